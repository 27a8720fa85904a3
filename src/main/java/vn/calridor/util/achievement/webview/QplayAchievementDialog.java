package vn.calridor.util.achievement.webview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import vn.calridor.util.achievement.IQplayAchievementListener;
import vn.calridor.util.achievement.IQplayAchievementUserInfo;
import vn.calridor.util.achievement.QplayAchievementUserInfo;
import vn.calridor.util.ui.QplayDialog;

/** The achievement page of the product or of a player in a web view over the game; closing it tells the listener. */
public class QplayAchievementDialog extends QplayDialog {
	private static final String URL_PAGE = "http://achievement.example/acv/page";
	WebView mWebView;
	QplayAchievementUserInfo mUserInfo;
	IQplayAchievementListener mListener;

	public QplayAchievementDialog(Activity context, QplayAchievementUserInfo userInfo, IQplayAchievementListener listener) {
		super(context);
		mUserInfo = userInfo;
		mListener = listener;
		mWebView = new WebView(getActivity());
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		addCustomView(mWebView);
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(Color.parseColor("#333333"));
		shape.setCornerRadius(5);
		shape.setStroke(2, Color.parseColor("#dddddd"));
		mMainView.setBackgroundDrawable(shape);
	}

	public void showProductPage(String productId, String channelId, String cpId) {
		showPage(productId, channelId, cpId, 0, null);
	}

	public void showProductPage(String productId, String channelId, String cpId, int selectTab) {
		showPage(productId, channelId, cpId, selectTab, null);
	}

	public void showUserPage(String productId, String channelId, String cpId, String userId) {
		showPage(productId, channelId, cpId, 0, userId);
	}

	public void showUserPage(String productId, String channelId, String cpId, int selectTab, String userId) {
		showPage(productId, channelId, cpId, selectTab, userId);
	}

	private void showPage(String productId, String channelId, String cpId, int selectTab, String userId) {
		Uri.Builder url = Uri.parse(URL_PAGE).buildUpon().appendQueryParameter("product_id", productId)
				.appendQueryParameter("channel_id", channelId).appendQueryParameter("cp_id", cpId)
				.appendQueryParameter("tab", "" + selectTab);
		if (userId != null)
			url.appendQueryParameter("user_id", userId);
		show();
		mWebView.loadUrl(url.build().toString());
	}

	@Override
	public void onBackPressed() {
		if (mListener != null)
			mListener.onAchievementViewClose(mUserInfo, null, IQplayAchievementUserInfo.TYPE_NETWORK);
		super.onBackPressed();
	}
}
