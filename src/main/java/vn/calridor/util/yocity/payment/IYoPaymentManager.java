/*
 * Contract for a payment manager that the host configures, prepares for SMS, scratch-card or
 * coupon payment, and releases; the three set methods return the manager so calls can be chained.
 */
package vn.calridor.util.yocity.payment;

import android.view.ViewGroup;

public interface IYoPaymentManager {
	void onResume();
	void release();
	IYoPaymentManager setPaymentInfo(YoPaymentInfo[] paymentInfoList);
	IYoPaymentManager setRecognizeCode(String recognizeCode);
	IYoPaymentManager setPaymentListener(IYoPaymentListener paymentListener) ;
	
	void prepareSMS();
	void setSmsContent(String number, String content);
	void prepareScratch(int main_layout_id, ViewGroup viewRoot, int code_id,
			int vina_id, int mobi_id, int viettel_id, int rowSeri_id,
			int seri_id, int description_id, String description);
	void prepareCoupon(int main_layout_id, ViewGroup viewRoot, int code_id,
			int description_id, String description);
	void setItemProductID(String id);
}
