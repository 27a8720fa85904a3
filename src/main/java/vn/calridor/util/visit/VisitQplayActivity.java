/*
 * Shows a full-screen WebView with JavaScript and zoom controls enabled, loading the address
 * passed under the extra vn.calridor.util.url; VisitLauncherTime starts it for a result.
 */
package vn.calridor.util.visit;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class VisitQplayActivity extends Activity{
	
	WebView mWebview;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWebview  = new WebView(this);

        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);  
        settings.setBuiltInZoomControls(true);
        setContentView(mWebview);
        String strUrl = null;
        Bundle extras = getIntent().getExtras();
		if (extras != null) {
			strUrl = extras.getString("vn.calridor.util.url");
		}
        // strUrl stays null when the intent has no extras.
        mWebview.loadUrl(strUrl);
    }

}
