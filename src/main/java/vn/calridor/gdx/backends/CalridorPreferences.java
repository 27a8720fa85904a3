/*
 * Adapts a CalridorPreferenceManager to the libGDX Preferences interface. Booleans, ints and
 * strings map to the manager's typed calls, while floats and longs are stored in string form and
 * parsed back on read. Each getter catches InvalidChecksumException, prints it and returns the
 * default instead. The bulk and housekeeping methods do nothing: contains reports false and get
 * returns null.
 */
package vn.calridor.gdx.backends;

import com.badlogic.gdx.Preferences;

import java.util.Map;

import vn.calridor.util.security.InvalidChecksumException;
import vn.calridor.util.security.CalridorPreferenceManager;

public class CalridorPreferences implements Preferences {
	
	/**
	 * All reads and writes go straight to this single manager, and the wrapper keeps no cache of
	 * its own.
	 */
	private final CalridorPreferenceManager mPreferences;
	
	public CalridorPreferences(CalridorPreferenceManager preferences) {
		mPreferences = preferences;
	}

	@Override
	@Deprecated
	public void clear() {
	}

	@Override
	@Deprecated
	public boolean contains(String key) {
		return false;
	}

	@Override
	@Deprecated
	public void flush() {
	}

	@Override
	@Deprecated
	public Map<String, ?> get() {
		return null;
	}

	@Override
	public boolean getBoolean(String key) {
		// If the stored value fails its checksum, the stack trace is printed and false is
		// returned, the same as for a missing key.
		boolean ret = false;
		try {
			ret = mPreferences.getBooleanValue(key, false);
		} catch (InvalidChecksumException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public boolean getBoolean(String key, boolean defValue) {
		boolean ret = defValue;
		try {
			ret = mPreferences.getBooleanValue(key, defValue);
		} catch (InvalidChecksumException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public float getFloat(String key) {
		float ret = 0;
		try {
			String sret = mPreferences.getStringValue(key, "0");
			// Unlike the two-argument form, a stored string that is not a number lets
			// NumberFormatException reach the caller here.
			ret = Float.parseFloat(sret);
		} catch (InvalidChecksumException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public float getFloat(String key, float defValue) {
		float ret = defValue;
		try {
			// The default is turned into text so the manager's string read can hand it back, e.g.
			// defValue 1.5f goes in as "1.5" and parses back to 1.5.
			String sret = mPreferences.getStringValue(key, String.valueOf(defValue));
			// Stored text that is not a valid float falls back to defValue instead of throwing.
			ret = Float.parseFloat(sret);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (InvalidChecksumException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int getInteger(String key) {
		int ret = 0;
		try {
			ret = mPreferences.getIntValue(key, 0);
		} catch (InvalidChecksumException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int getInteger(String key, int defValue) {
		int ret = defValue;
		try {
			ret = mPreferences.getIntValue(key, defValue);
		} catch (InvalidChecksumException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public long getLong(String key) {
		long ret = 0;
		try {
			String sret = mPreferences.getStringValue(key, "0");
			// Longs use the same string storage as floats, e.g. 1234567890123 is saved as that
			// digit string; text that is not a number throws NumberFormatException from this
			// one-argument form.
			ret = Long.parseLong(sret);
		} catch (InvalidChecksumException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public long getLong(String key, long defValue) {
		long ret = defValue;
		try {
			String sret = mPreferences.getStringValue(key, String.valueOf(defValue));
			ret = Long.parseLong(sret);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (InvalidChecksumException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public String getString(String key) {
		String ret = null;
		try {
			// Null is the default, so both a missing key and a checksum failure yield null.
			ret = mPreferences.getStringValue(key, null);
		} catch (InvalidChecksumException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public String getString(String key, String defValue) {
		String ret = defValue;
		try {
			ret = mPreferences.getStringValue(key, defValue);
		} catch (InvalidChecksumException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public void put(Map<String, ?> vals) {
		// Each value is routed by its runtime type; a null value or a value of any other type,
		// such as Double, is skipped without error.
		for (Map.Entry<String, ?> entry : vals.entrySet()) {
            if(entry.getValue() instanceof Boolean)
            	this.putBoolean(entry.getKey(), (Boolean)entry.getValue());
            if(entry.getValue() instanceof Integer)
            	this.putInteger(entry.getKey(), (Integer)entry.getValue());
            if(entry.getValue() instanceof Long)
            	this.putLong(entry.getKey(), (Long)entry.getValue());
            if(entry.getValue() instanceof String)
            	this.putString(entry.getKey(), (String)entry.getValue());
            if(entry.getValue() instanceof Float)
            	this.putFloat(entry.getKey(), (Float)entry.getValue());
        }
	}

	@Override
	public void putBoolean(String key, boolean val) {
		mPreferences.saveValue(key, val);
	}

	@Override
	public void putFloat(String key, float val) {
		// Stored as text, e.g. 0.25f becomes "0.25", which matches how getFloat reads it back with
		// Float.parseFloat.
		mPreferences.saveValue(key, String.valueOf(val));
	}

	@Override
	public void putInteger(String key, int val) {
		mPreferences.saveValue(key, val);
	}

	@Override
	public void putLong(String key, long val) {
		mPreferences.saveValue(key, String.valueOf(val));
	}

	@Override
	public void putString(String key, String val) {
		mPreferences.saveValue(key, val);
	}

	@Override
	public void remove(String key) {
		// Removal is delegated to the manager's clearData for this single key.
		mPreferences.clearData(key);
	}

}
