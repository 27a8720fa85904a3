package vn.calridor.game.electro.payment;

public interface EsPaymentEventListener {
	void onPaymentSuccess(int kindPayment, String recognizeCode, int result, String detail,
			int value, String smsName, String smsSyntax, String smsContent);
	void onPaymentDeny(int kindPayment, String recognizeCode, int result, String detail,
			int value, String serial, String pin, String refCode);
}
