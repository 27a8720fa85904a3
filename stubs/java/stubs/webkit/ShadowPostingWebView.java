package stubs.webkit;

import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Stands in for the device's web engine in WebView.postUrl (Robolectric's WebView loads nothing): posts the form to the
 * page's server and shows the page it answers (loadDataWithBaseURL with the posted URL as base).
 */
@Implements(WebView.class)
public class ShadowPostingWebView extends ShadowWebView {
	@Implementation
	protected void postUrl(String url, byte[] postData) {
		String page;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.getOutputStream().write(postData);
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != -1;) {
				out.write(b);
			}
			page = out.toString("UTF-8");
		} catch (Exception e) {
			page = "<html><body>" + e + "</body></html>";
		}
		loadDataWithBaseURL(url, page, "text/html", "utf-8", url);
	}
}
