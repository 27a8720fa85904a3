package vn.calridor.util.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.calridor.gdx.backends.CalridorPreferences;
import vn.calridor.util.ui.QplayLoadParam;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoresTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/** Replaces a stored checksum, in preferences and in the external properties file. */
	private void tamper(String folder, String name, String key) throws Exception {
		// The checksum lives under key + "::sum" both in preferences and in the external file, so
		// both copies are changed. The file is touched only if the store wrote one.
		ctx.getSharedPreferences(name, 0).edit().putString(key + "::sum", "AAAA").commit();
		File file = new File(Environment.getExternalStorageDirectory() + "/data/" + folder + "/" + name);
		if (file.exists()) {
			Properties p = new Properties();
			p.load(new FileInputStream(file));
			p.setProperty(key + "::sum", "AAAA");
			p.store(new FileOutputStream(file), null);
		}
	}

	@Test
	public void perDeviceStoreKeepsValuesAndRefusesAChangedChecksum() throws Exception {
		// Written by one instance and read by a fresh one, so the value must come from storage.
		new CalridorPerdevicePreferenceManager(ctx, "qstore/game", "REFPARTNERKEY", 1).saveValue("KEY", "calridor");
		CalridorPerdevicePreferenceManager store = new CalridorPerdevicePreferenceManager(ctx, "qstore/game", "REFPARTNERKEY", 1);
		assertEquals("calridor", store.getStringValue("KEY", null));
		tamper("qstore/game", "REFPARTNERKEY", "KEY");
		try {
			// The per-device store throws on a mismatched checksum instead of returning the
			// default.
			store.getStringValue("KEY", null);
			fail("a changed checksum must be refused");
		} catch (InvalidChecksumException expected) {
		}
	}

	@Test
	public void partnerStoreKeepsPaymentContentAndRefusesAChangedChecksum() throws Exception {
		new CalridorToPartnerPreferenceManager(ctx, ctx.getPackageName(), "calridor").setPaymentContentLevel1("QS");
		CalridorToPartnerPreferenceManager store = new CalridorToPartnerPreferenceManager(ctx);
		assertEquals("QS", store.getPaymentContentLevel1());
		tamper("qstore/" + ctx.getPackageName(), "REFPARTNERPAYMENTCONTENT", "payment_content_level1");
		// The partner store answers null on a bad checksum instead of throwing.
		assertNull(store.getPaymentContentLevel1());
	}

	@Test
	public void loginStoreFeedsTheLoadParamsAndRefusesAChangedChecksum() throws Exception {
		CalridorQplayLoginPreferenceManager.getCalridorPreference(ctx)
				.saveValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_NAME, "an");
		QplayLoadParam param = new QplayLoadParam(ctx);
		assertEquals("an", param.getUserName());
		tamper("qstore/qplaylogin", "QPLAYLOGIN", CalridorQplayLoginPreferenceManager.DATA_FIELD_NAME);
		// The same param now reads null, so it reads the store on each call rather than once at
		// construction.
		assertNull(param.getUserName());
	}

	@Test
	public void installChecksumCarriesTheTimedKeyItWasMadeWith() {
		// as the score checksum: the key's length, the key (an MD5 of the times and the clock), then the hash
		String sum = new SecurityInstallManager().getSHAHighscore("device01", "500", "101", "1");
		// Worked length: "32" + 32 hex chars + 44 Base64 chars (a 32-byte hash, one "=" of
		// padding) = 78 characters.
		assertTrue(sum, sum.matches("32[0-9a-f]{32}[A-Za-z0-9+/]{43}="));
	}

	@Test
	public void gamePreferencesSurviveANewStore() {
		new CalridorPreferences(new CalridorPreferenceManager(ctx, ctx.getPackageName(), "chickeninvader", 1)).putInteger("coins", 350);
		CalridorPreferences again = new CalridorPreferences(new CalridorPreferenceManager(ctx, ctx.getPackageName(), "chickeninvader", 1));
		assertEquals(350, again.getInteger("coins", 0));
	}
}
