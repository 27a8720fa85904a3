package vn.calridor.game.electro.utils;

public class EsLoadParams {
	// Level-1 SMS syntax; when none is set the syntax comes with the server's payment info ("smsPrefix")
	private static String sEsPaymentContentLevel1 = null;

	public static String getEsPaymentContentLevel1() {
		return sEsPaymentContentLevel1;
	}
}
