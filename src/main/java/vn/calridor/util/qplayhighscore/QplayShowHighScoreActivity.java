/*
 * Shows a web page full-screen in a WebView with JavaScript and zoom controls enabled, loading the
 * URL passed in the launching Intent.
 */
package vn.calridor.util.qplayhighscore;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class QplayShowHighScoreActivity extends Activity {

	WebView mWebview; 
	 
	@Override 
	public void onCreate(Bundle savedInstanceState) { 
	    super.onCreate(savedInstanceState); 

	    mWebview  = new WebView(this); 

	    mWebview.getSettings().setJavaScriptEnabled(true); 
	    mWebview.getSettings().setSupportZoom(true);
	    mWebview.getSettings().setBuiltInZoomControls(true);
	    setContentView(mWebview); 
	    
	    Bundle extras = getIntent().getExtras();
		// Without extras the url stays null and is still handed to loadUrl.
		String url = (extras != null) ? extras.getString("vn.calridor.util.url") : null;
	    
	    mWebview.loadUrl(url);
	} 
}
