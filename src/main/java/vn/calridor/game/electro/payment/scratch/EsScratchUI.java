package vn.calridor.game.electro.payment.scratch;

import android.content.Context;
import android.view.ViewGroup;

import vn.calridor.util.yocity.payment.scratch.IYoScratchListener;
import vn.calridor.util.yocity.payment.scratch.YoScratchUI;

/**
 * The scratch card dialog of YoScratchUI, reporting to an EsScratchEventListener:
 * the provider as payID and "pin seri username" as description.
 */
public class EsScratchUI extends YoScratchUI
{
	private String mstrUserName;

	public EsScratchUI(Context context, int main_layout_id, ViewGroup viewRoot, String description)
	{
		super(context, main_layout_id, viewRoot, description);
	}

	public void setUserName(String userName)
	{
		mstrUserName = userName;
	}

	public void showScratchDialog(final EsScratchEventListener listener, String initDescription)
	{
		showScratchDialog(new IYoScratchListener() {
			public void onScratchDeny(int operator, String cardCode, String seri, int code, String description) {
				listener.onScratchDeny(operator, code, description);
			}
			public void onScratchNeural(int operator, String cardCode, String seri, int code, String description) {
				listener.onScratchNeural(operator, code, description);
			}
			public void onScratchVerifyFailure(int operator, String cardCode, String seri, int code, String description) {
				listener.onScratchFailure(operator, code, description);
			}
			public void onScratchVerifySuccess(int operator, String cardCode, String seri, int code, String description) {
				listener.onScratchSuccess(operator, code, cardCode + " " + seri + " " + mstrUserName);
			}
		}, initDescription);
	}
}
