package vn.calridor.util.qplayhighscore.webview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import vn.calridor.util.qplayhighscore.IQplayHighScoreListener;
import vn.calridor.util.qplayhighscore.IQplayHighScoreUserInfo;
import vn.calridor.util.qplayhighscore.QplayHighScoreUserInfo;
import vn.calridor.util.ui.QplayDialog;

/** The player's score page in a web view over the game; closing it tells the listener. */
public class QplayHighscoreDialog extends QplayDialog {
	WebView mWebView;
	QplayHighScoreUserInfo mUserInfo;
	IQplayHighScoreListener mListener;
	String mUrl;

	public QplayHighscoreDialog(Activity context, QplayHighScoreUserInfo userInfo, IQplayHighScoreListener listener,
			String url) {
		super(context);
		mUserInfo = userInfo;
		mListener = listener;
		mUrl = url;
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

	@Override
	public void onBackPressed() {
		if (mListener != null)
			mListener.onScoreViewClose(mUserInfo, IQplayHighScoreUserInfo.TYPE_NETWORK);
		super.onBackPressed();
	}

	@Override
	public void show() {
		super.show();
		mWebView.loadUrl(mUrl);
	}
}
