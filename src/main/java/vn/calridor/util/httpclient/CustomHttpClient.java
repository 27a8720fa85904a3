package vn.calridor.util.httpclient;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class CustomHttpClient {
	public static enum RequestMethod
	{
		POST,
		GET
	}

	/** How long a connect, or a wait for the server's answer, may take (ms) */
	private static final int TIMEOUT = 20000;

	private String mUrl;
	private ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

	public CustomHttpClient(String url) {
		mUrl = url;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void addParam(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
	}

	public void clearParam() {
		params.clear();
	}

	/** The url with the params as its query */
	public String getRequestUrl() throws IOException {
		StringBuilder url = new StringBuilder(mUrl);
		for (NameValuePair p : params) {
			// The first param opens the query with '?' and the rest join with '&': url?a=1&b=x+y
			// for b "x y".
			url.append(url.length() == mUrl.length() ? '?' : '&');
			// Only values are encoded; names go in as given.
			url.append(p.getName()).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
		}
		return url.toString();
	}

	/** Sends the params and answers the response's text; throws an IOException when the server doesn't answer in time */
	public String request(RequestMethod method) throws Exception {
		HttpUriRequest request;
		if (method == RequestMethod.GET) {
			request = new HttpGet(getRequestUrl());
		} else {
			// A POST sends the params as a UTF-8 form body and leaves the url bare.
			HttpPost post = new HttpPost(mUrl);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			request = post;
		}
		HttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
		try {
			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			String text = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
			// The body is read first, but a status of 400 or more throws, so an error page never
			// reaches callers as a result.
			if (status >= 400) {
				throw new IOException("HTTP " + status);
			}
			return text.trim();
		} finally {
			// Each request has its own client, shut down here even when execute or the status
			// check throws.
			client.getConnectionManager().shutdown();
		}
	}
}
