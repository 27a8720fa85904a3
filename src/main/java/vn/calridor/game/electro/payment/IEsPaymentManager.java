package vn.calridor.game.electro.payment;

import android.app.Activity;
import android.view.ViewGroup;

import com.electrotank.electroserver5.client.extensions.api.value.EsObject;

import vn.calridor.game.electro.payment.scratch.EsScratchRInfo;

/**
 * The setters typed IEsPaymentManager answer a manager, so the context, payment info, recognize
 * code and listener can be set in one chain.
 */
public interface IEsPaymentManager {
	void onResume();
	void release();
	IEsPaymentManager setContext(Activity activity);
	IEsPaymentManager setPaymentInfo(EsObject[] paymentInfoList);
	IEsPaymentManager setRecognizeCode(String recognizeCode);
	IEsPaymentManager setPaymentListener(EsPaymentEventListener paymentListener);
	
	void prepareSMS();
	void setPaymentContent(String prefix, String content);
	void setSmsContent(String username, String content, String server, String playerName);
	void setSmsDescription(String smsDescription);
	void prepareScratch(EsScratchRInfo rInfo, Activity activity);
	void prepareCoupon(int layoutFileId, ViewGroup groupRoot, int txtCodeId, int tvDescriptionId, String description);
	void setItemProductID(String id);
}
