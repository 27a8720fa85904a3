package vn.calridor.util.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A web page in an overlay over the game, in the studio's rounded frame (as WapChargingDialog draws it). */
public class QplayWebDialog extends QplayDialog {
	protected WebView mWebView;

	public QplayWebDialog(Activity context) {
		super(context);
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
}
