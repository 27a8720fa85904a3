package vn.calridor.util.qplayhighscore.webview;

import android.app.Activity;

import vn.calridor.util.qplayhighscore.IQplayHighScoreListener;
import vn.calridor.util.qplayhighscore.IQplayHighScoreUserInfo;
import vn.calridor.util.qplayhighscore.QplayHighScoreUserInfo;
import vn.calridor.util.ui.QplayWebDialog;

/** The player's score page in a web view over the game; closing it tells the listener. */
public class QplayHighscoreDialog extends QplayWebDialog {
	QplayHighScoreUserInfo mUserInfo;
	IQplayHighScoreListener mListener;
	String mUrl;

	public QplayHighscoreDialog(Activity context, QplayHighScoreUserInfo userInfo, IQplayHighScoreListener listener,
			String url) {
		super(context);
		mUserInfo = userInfo;
		mListener = listener;
		mUrl = url;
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
