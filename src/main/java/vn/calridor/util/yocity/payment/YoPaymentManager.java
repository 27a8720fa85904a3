/*
 * Sets up payment for an item by SMS, scratch card and coupon, keeping the parts in fields
 * inherited from YoBasePaymentManager. Callers chain setPaymentInfo, setPaymentListener and
 * setRecognizeCode first, because the prepare methods read the payment info and the recognize
 * code. setSmsContent builds the SMS text and passes it to the scratch dialog if one already
 * exists. A scratch dialog built later gets the text through its constructor. prepareCoupon must
 * run before setItemProductID, which uses the coupon UI that prepareCoupon creates.
 */
package vn.calridor.util.yocity.payment;

import android.content.Context;
import android.view.ViewGroup;

import java.text.DecimalFormat;

import vn.calridor.util.core;
import vn.calridor.util.coupon.CouponUI;
import vn.calridor.util.yocity.payment.scratch.YoScratchUI;
import vn.calridor.util.yocity.payment.sms.YoSmsCreating;

public class YoPaymentManager extends YoBasePaymentManager implements IYoPaymentManager 
{
	private String mstrItemProductID;
	/**
	 * Payment options from setPaymentInfo, read by prepareSMS, prepareScratch and setSmsContent;
	 * setSmsContent assumes at least one entry.
	 */
	private YoPaymentInfo[] mPaymentInfo;

	
	
	public YoPaymentManager(Context context) 
	{
		super(context);
	}

	/**
	 * Channels "1" and "2" get the channel ID appended to the syntax.
	 */
	private void setPaymentContent(String syntax, String paymentContent)
	{
		String channelID = core.param.getChannelID();
		// With channel "2", syntax S and content "item user", the text is "S2 item user"; any
		// other channel gives "S item user".
		if ("1".equals(channelID) || "2".equals(channelID))
			mSMSContent = syntax + channelID + " " + paymentContent;
		else
			mSMSContent = syntax + " " + paymentContent;
		// Keeps a scratch dialog that was already built in step with the new text.
		if (mScratchUI != null)
			mScratchUI.setProductDescription(mSMSContent);
	}

	@Override
	public void onResume() {
		// mSmsCreating stays null when prepareSMS returned early or never ran, so resuming then
		// does nothing.
		if (mSmsCreating != null)
			mSmsCreating.prepareSMS();
	}

	@Override
	public void prepareCoupon(int main_layout_id, ViewGroup viewRoot,
			int code_id, int description_id, String description) {
		mCouponUI = new CouponUI(mContext, main_layout_id, viewRoot);
		mCouponUI.setProductID(core.param.getItemProductID());
		mCouponUI.setViewID(code_id, description_id);
		mCouponUI.createCouponDialog();
		mstrCouponDescription = description;
	}

	@Override
	public void prepareSMS() 
	{
		// Without this capability no SMS helper is created, and onResume and release skip it.
		if (!core.param.canSendSMSWithoutPermission())
			return;
		// Both code arguments come from setRecognizeCode, so it must be called first.
		mSmsCreating = new YoSmsCreating(mContext, this, mRecognizeCode, mRecognizeCode);
		mSmsCreating.setDimissDialogOnSend(false);
		// Groups thousands, so 10000 formats as 10,000 under an English locale.
		DecimalFormat dt = new DecimalFormat("###,###");
		
		mSMSNumber = core.param.getYocitySMSNumber();
		int length = mPaymentInfo.length;
		for (int i = 0;i < length;i++)
		{
			// Picks the first SMS entry whose master has '7' as its second character. Its master
			// becomes the number only if core.param gave none, and its realMoney and money fill
			// the confirmation question.
			if (mPaymentInfo[i].kind == YoPaymentInfo.KIND_PAYMENT_SMS && mPaymentInfo[i].master.charAt(1) == '7')
			{
				if (mSMSNumber == null || "".equals(mSMSNumber))
					mSMSNumber = mPaymentInfo[i].master;
				mstrSMSDescription = "Bạn có muốn mua " + dt.format(mPaymentInfo[i].realMoney) + " Gold bằng tin nhắn " + dt.format(mPaymentInfo[i].money) + "VNĐ không?\n Hoặc nhấn khác để sử dụng các hình thức thanh toán ưu đãi hơn.";
				break;
			}
		}
	}

	@Override
	public void prepareScratch(int main_layout_id, ViewGroup viewRoot,
			int code_id, int vina_id, int mobi_id, int viettel_id,
			int rowSeri_id, int seri_id, int description_id, String description) {
		mScratchUI = new YoScratchUI(mContext, main_layout_id, viewRoot, mSMSContent);
		mScratchUI.setViewID(code_id, vina_id, mobi_id, viettel_id, rowSeri_id, seri_id, description_id);
		if (mScratchUI != null && mSMSContent != null)
			mScratchUI.setProductDescription(mSMSContent);
		// This call looks up the provider radio buttons, so the showProvider calls below must come
		// after it.
		mScratchUI.createScratchDialog();
		mstrScratchDescription = description;
		int length = mPaymentInfo.length;
		for (int i = 0;i < length;i++)
		{
			// Any kind of 1 or more is passed on, but showProvider acts only on 1, 2 and 3.
			if (mPaymentInfo[i].kind >= 1)
				mScratchUI.showProvider(mPaymentInfo[i].kind);
		}
	}

	@Override
	public void release() {
		if (mSmsCreating != null)
		{
			mSmsCreating.release();
		}
	}

	@Override
	public void setItemProductID(String item_product_id) {
		mstrItemProductID = item_product_id;
		// Needs prepareCoupon to have created mCouponUI.
		mCouponUI.setProductID(mstrItemProductID);
	}

	@Override
	public IYoPaymentManager setPaymentInfo(YoPaymentInfo[] paymentInfo) {
		mPaymentInfo = paymentInfo;
		return this;
	}

	@Override
	public IYoPaymentManager setPaymentListener(IYoPaymentListener listener) {
		mListener = listener;
		return this;
	}

	@Override
	public IYoPaymentManager setRecognizeCode(String recognizeCode) {
		mRecognizeCode = recognizeCode;
		return this;
	}

	@Override
	public void setSmsContent(String item, String user) {
		String refCode = core.param.getYocityRefCode();
		
		String syntax = core.param.getYocityPaymentContentLevel1();
		// A null or empty configured syntax falls back to the first payment info's Syntax.
		if (syntax == null || syntax.equals(""))
			syntax = mPaymentInfo[0].Syntax;
		
		// With ref code R the content is "item@R user", otherwise "item user".
		if (refCode != null && !"".equals(refCode))
			setPaymentContent(syntax, item + "@" + refCode + " " + user);
		else 
			setPaymentContent(syntax, item + " " + user);
	}

	
}
