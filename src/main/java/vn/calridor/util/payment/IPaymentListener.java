package vn.calridor.util.payment;

public interface IPaymentListener {
	void onPaymentSuccess(int nPaymentType, String strMsg, int nCode, String strCodeDescription, int nTelco, String strSmsCode, String strMessage, String strSmsContent);
	void onPaymentFailure(int nPaymentType, String strMsg, int nCode, String strCodeDescription, int nTelco, String strSmsCode, String strMessage, String strSmsContent);
	void onPaymentDeny(int nPaymentType, String strMsg, int nCode, String strCodeDescription, int nTelco, String strSmsCode, String strMessage, String strSmsContent);
	
}
