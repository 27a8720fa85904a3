/*
 * Callbacks from YoScratchUI: deny and neutral come from the matching dialog buttons, and verify
 * success reports the chosen provider, PIN and serial.
 */
package vn.calridor.util.yocity.payment.scratch;

public interface IYoScratchListener {

	public void onScratchDeny(int operator, String cardCode,String seri, int code, String description);
	public void onScratchNeural(int operator, String cardCode,String seri, int code, String description);
	public void onScratchVerifyFailure(int operator, String cardCode,String seri, int code, String description);
	public void onScratchVerifySuccess(int operator, String cardCode,String seri, int code, String description);
}
