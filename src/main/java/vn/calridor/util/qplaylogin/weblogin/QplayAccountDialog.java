package vn.calridor.util.qplaylogin.weblogin;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import vn.calridor.util.security.CalridorQplayLoginPreferenceManager;
import vn.calridor.util.ui.QplayDialog;

/**
 * The Qplay account page in a web view over the game. A login there ends on the success address carrying the user id,
 * which is kept as the login store's SNG id and handed to the listener.
 */
public class QplayAccountDialog extends QplayDialog {
	private static final String URL_ACCOUNT = "http://account.example/account/login";
	private static final String URL_SUCCESS = "http://account.example/account/success";
	private static final String URL_FAILURE = "http://account.example/account/failure";
	WebView mWebView;
	IQplayAccountEvent mListener;

	public QplayAccountDialog(Activity context, IQplayAccountEvent listener) {
		super(context);
		mListener = listener;
		mWebView = new WebView(getActivity());
		mWebView.setWebViewClient(new AccountWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		addCustomView(mWebView);
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(Color.parseColor("#333333"));
		shape.setCornerRadius(5);
		shape.setStroke(2, Color.parseColor("#dddddd"));
		mMainView.setBackgroundDrawable(shape);
	}

	@Override
	public void onBackPressed() {
		if (mListener != null)
			mListener.onWebClose();
		super.onBackPressed();
	}

	@Override
	public void show() {
		super.show();
		mWebView.loadUrl(URL_ACCOUNT);
	}

	private class AccountWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith(URL_SUCCESS)) {
				Uri uri = Uri.parse(url);
				String userId = uri.getQueryParameter("user_id");
				CalridorQplayLoginPreferenceManager.getCalridorPreference(getActivity())
						.saveValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_SNG_ID, userId);
				if (mListener != null)
					mListener.onLoginSuccess(userId, uri.getQueryParameter("user_data"));
				return true;
			}
			if (url.startsWith(URL_FAILURE) && mListener != null)
				mListener.onLoginFailure();
			return false;
		}
	}
}
