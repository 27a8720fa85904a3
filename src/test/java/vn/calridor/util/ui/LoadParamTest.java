package vn.calridor.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.calridor.util.security.SecurityManifestManager;

@RunWith(RobolectricTestRunner.class)
public class LoadParamTest {
	// the payment number triple built into CalridorLoadParam
	private static final String CODE = "+RKOHmPMJTH1U8MLyZa9Anu5OT7vrdrjR6whqSmbQ8O32xy59vak7ZQYZBkzjCzOkRN5BdQgJ00=";
	private static final String PHRASE = "vdrfTpZEQrjfwDA6s2qgr6BKUNZJ3tKcMLzm5lcO6qw=";
	private static final String CHECK_SUM = "UqsKdsxttL2tCtNXWENBKxsDgjmcpQeVqN2TJwGWXvk=";

	/**
	 * Reads the meta-data of the app's own manifest.
	 */
	private final QplayLoadParam param = new QplayLoadParam(RuntimeEnvironment.getApplication());

	@Test
	public void readsTheManifestMetaDataAndBuildsThePaymentContent() {
		assertEquals("1", param.getChannelID());
		assertEquals("101", param.getItemProductID());
		assertEquals("vn.calridor.game.chickeninvader_e.SplashScreen", param.getVHClassLauncher());
		assertEquals(10, param.getVHMinuteFirst());
		assertEquals("http://downloads.example/qplay/chickeninvader", param.getDownloadQplayURI());
		assertEquals("ADN1 CHICKEN", param.getPaymentContent());
		// The '-' is dropped from the name and the parts are joined by '+': "a-n", 101, 1200 give
		// "an+101+1200+".
		assertEquals("KL CHICKEN an+101+1200+", param.getPaymentContentHighscore("a-n", 1200));
	}

	@Test
	public void builtInSmsNumberComesOutOnlyWithItsChecksum() {
		SecurityManifestManager manifest = new SecurityManifestManager(param);
		assertEquals("6711", manifest.decryptSMSNumber(CODE, PHRASE, CHECK_SUM));
		// With one checksum character changed the result is null, not a different number.
		assertNull(manifest.decryptSMSNumber(CODE, PHRASE, "V" + CHECK_SUM.substring(1)));
	}
}
