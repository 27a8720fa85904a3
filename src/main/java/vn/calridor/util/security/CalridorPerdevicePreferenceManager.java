/*
 * Preference manager whose unique ID comes from the device. Both constructors pass their arguments
 * straight to CalridorPreferenceManager, and getUniqueID is overridden to return getDeviceID().
 */
package vn.calridor.util.security;

import android.content.Context;

public class CalridorPerdevicePreferenceManager extends CalridorPreferenceManager 
{

	public CalridorPerdevicePreferenceManager(Context context, String strFileFolder, String strSaveFile, int mode) {
		super(context, strFileFolder, strSaveFile, mode);
	}
	public CalridorPerdevicePreferenceManager(Context context, String strFileFolder, String strSaveFile, int mode, String strUniqueID) {
		super(context, strFileFolder, strSaveFile, mode, strUniqueID );		
	}
	protected String getUniqueID()
	{
		return getDeviceID();
		
	}
}
