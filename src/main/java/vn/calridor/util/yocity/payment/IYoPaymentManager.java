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
	void prepareScratch(int cashCardMaxLength, ViewGroup parent, int input,
			int textsize, int margin, int paddingleft, int paddingright,
			int textcolor, int paddingTop, String defaultCode);
	void prepareCoupon(int cashCardMaxLength, ViewGroup parent, int input,
			int textsize, String textcolor);
	void setItemProductID(String id);
}
