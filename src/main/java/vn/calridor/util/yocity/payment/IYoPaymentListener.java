/*
 * Callbacks through which the payment manager hands SMS, scratch-card and coupon payment outcomes
 * to the host app.
 */
package vn.calridor.util.yocity.payment;

public interface IYoPaymentListener {
	void onSendSmsSuccess(int kindPayment,String recognizeCode,int result,String detail,int money, String smsName, String smsSyntax, String smsContent);
	void onSendSmsFailure(int kindPayment,String recognizeCode,int result,String detail,int money, String smsNumber, String smsSyntax, String smsContent);
	void onScratchVerifySuccess(int kindPayment,String smSerial,String smSerialPin,String refCode,int realValue,String message);
	void onScratchVerifyFailure(int kindPayment,String smSerial,String smSerialPin,int realValue,String message);
	/**
	 * The manager's deny calls fill only the payment kind, recognize code and result, and leave
	 * every other argument 0 or null.
	 */
	void onPaymentDeny(int kindPayment,String recognizeCode, int result, String detail,
			int value, String serial, String pin, String refCode);
}
