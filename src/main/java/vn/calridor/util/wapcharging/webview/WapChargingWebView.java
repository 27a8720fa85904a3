package vn.calridor.util.wapcharging.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * The web view of the WAP charging purchase page, showing the progress bar while a page loads
 */
public class WapChargingWebView extends WebView {

	public WapChargingWebView(Context context, final ProgressBar progressBar, String url) {
		super(context);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
			}
		});
	}
}
