package vn.calridor.util.qplaylogin.weblogin;

/** Events of the Qplay account page (QplayAccountDialog). */
public interface IQplayAccountEvent {
	void onLoginSuccess(String userId, String userData);

	void onLoginFailure();

	/**
	 * Called when the page is left with back, whether logged in or not.
	 */
	void onWebClose();
}
