/*
 * Receives the outcome of a payment as success, failure or deny. All three callbacks take the same
 * eight values: payment type, recognize code, result code and its description, money amount, SMS
 * code, message and SMS content.
 */
package vn.calridor.util.payment;

public interface IPaymentListener {
	void onPaymentSuccess(int nPaymentType, String strRecognizeCode, int nCode, String strCodeDescription, int nMoney, String strSmsCode, String strMessage, String strSmsContent);
	void onPaymentFailure(int nPaymentType, String strRecognizeCode, int nCode, String strCodeDescription, int nMoney, String strSmsCode, String strMessage, String strSmsContent);
	void onPaymentDeny(int nPaymentType, String strRecognizeCode, int nCode, String strCodeDescription, int nMoney, String strSmsCode, String strMessage, String strSmsContent);
	
}
