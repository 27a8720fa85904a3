/*
 * Sends a login as a form POST carrying type, username and password to a fixed endpoint and parses
 * the pipe-separated reply: field 0 is the result code, where "1" means success, field 1 is an ID
 * and field 6 is a token. loginDirectly does this on the calling thread and stores the ID and
 * token in preferences. loginShowLoading shows a progress dialog and runs the same request on a
 * new thread through run(), which hands the outcome to hRefresh as message 0 (success) or 1
 * (failure) so the ILoginEvent callbacks run on the Handler's thread. Both paths reset the shared
 * result fields first, so an instance handles one login at a time.
 */
package vn.calridor.util.qplaylogin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import vn.calridor.util.qplayhighscore.QplayHighScoreClient;
import vn.calridor.util.security.SecurityHighscoreManager;
import vn.calridor.util.security.CalridorQplayLoginPreferenceManager;

public class QplayLoginRestClient implements Runnable {
	/**
	 * Result codes handed to ILoginEvent; the Handler in initHandler picks one per outcome.
	 */
	public static final int CODE_ERROR_UNKNOW = -1;
	public static final int CODE_FAILURE = 0;
	public static final int CODE_SUCCESS = 1;
	public static final int CODE_ERROR_SERVER_UNKNOW = 2;
	public static final int CODE_ERROR_NETWORK_CONNECTION = 3;

	public static final String PAR_USERNAME = "username";
	public static final String PAR_PASSWORD = "password";
	public static final String PAR_TYPE = "type";
	private static final String URL = "http://connectdb.service.example/checkdb";
	private static final String TYPE = "1";

	public enum RequestMethod {
		POST, GET
	}

	/**
	 * Form parameters, rebuilt by request() for every login; shared with execute(), which reads
	 * them to build the query string or form body.
	 */
	private ArrayList<NameValuePair> params;
	private ArrayList<NameValuePair> headers;
	private String msgWaiting;

	private String mUsername;
	private String mPassword;
	private String mDescription;
	
	private Exception mException;
	/**
	 * Whole trimmed reply; mResultCode, mResultID and mResultToken are its pipe-separated fields
	 * 0, 1 and 6.
	 */
	private String mResultString;
	private String mResultCode;
	private String mResultID;
	private String mResultToken;
	private String mResultMessage;
	
	private Handler hRefresh;
	private ProgressDialog mProgressDialog;
	private Context mContext;
	private ILoginEvent mEvent;

	/**
	 * Body and status of the most recent call, overwritten by executeRequest; the body stays from
	 * an earlier call if a reply has no entity.
	 */
	private String response;
	private int responseCode;
	CalridorQplayLoginPreferenceManager preferenceManager;

	/**
	 * Must run on a thread with a Looper, such as the UI thread, because initHandler creates a
	 * Handler bound to the current thread's Looper.
	 */
	public QplayLoginRestClient(Context context, ILoginEvent event, String msgWaiting) {
		this.mContext = context;
		this.mEvent = event;
		this.msgWaiting = msgWaiting;
		
		preferenceManager = CalridorQplayLoginPreferenceManager
				.getCalridorPreference(mContext);

		this.params = new ArrayList<NameValuePair>();
		this.headers = new ArrayList<NameValuePair>();
		
		initProgressDialog();
		initHandler();
	}

	/**
	 * Convert inputstream to string
	 */
	private static String convertStreamToString(InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			// readLine strips line endings and each line gets "\n" back, so the result always ends
			// with a newline when the body is non-empty; request() trims it.
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e; // a broken body is no answer
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Add new param
	 * 
	 * @param name
	 * @param value
	 */
	public void addParam(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
	}

	/**
	 * Add new header
	 * 
	 * @param name
	 * @param value
	 */
	public void addHeader(String name, String value) {
		headers.add(new BasicNameValuePair(name, value));
	}

	/**
	 * execute HTTP REST with full url ready (method and params)
	 * 
	 * @param request
	 * @param url
	 * @throws Exception
	 */
	private void executeRequest(HttpUriRequest request, String url)
			throws Exception {
		// A new client per call; shutting down its connection manager in finally releases its
		// connections whether or not the request threw.
		HttpClient client = new DefaultHttpClient();
		HttpResponse httpResponse;
		InputStream instream = null;

		try {
			httpResponse = client.execute(request);
			responseCode = httpResponse.getStatusLine().getStatusCode();

			// Pull content stream from response
			HttpEntity entity = httpResponse.getEntity();
			if (entity != null) {
				instream = entity.getContent();
				response = convertStreamToString(instream);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (client != null)
				client.getConnectionManager().shutdown();
			if (instream != null)
				instream.close();
		}
	}

	/**
	 * execute on an HTTP method
	 * 
	 * @param method
	 *            HttpGet / HttpPost
	 * @throws Exception
	 */
	public void execute(RequestMethod method) throws Exception {
		switch (method) {
		case GET: {
			// Add params to url
			String combinedParams = "";
			// The first pair goes straight after "?" because the string's length is then 1, and
			// later pairs are joined with "&". Example: type=1 then username=ab gives
			// "?type=1&username=ab". Only values are URL-encoded, not names.
			if (!params.isEmpty()) {
				combinedParams = combinedParams + "?";
				for (NameValuePair p : params) {
					String paramString = p.getName() + "="
							+ URLEncoder.encode(p.getValue(), "UTF-8");
					if (combinedParams.length() > 1)
						combinedParams = combinedParams + "&" + paramString;
					else
						combinedParams += paramString;
				}
			}

			HttpGet request = new HttpGet(URL + combinedParams);

			// add headers
			for (NameValuePair h : headers)
				request.addHeader(h.getName(), h.getValue());

			executeRequest(request, URL);
			break;
		}
		case POST: {
			HttpPost request = new HttpPost(URL);

			// add headers
			for (NameValuePair h : headers)
				request.addHeader(h.getName(), h.getValue());

			// With no parameters the POST is sent with no body.
			if (!params.isEmpty())
				request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			executeRequest(request, URL);
			break;
		}
		}
	}

	/**
	 * Retrieve exception if have
	 * 
	 * @return
	 */
	public Exception getException() {
		return mException;
	}

	/**
	 * Retrieve server response data
	 * 
	 * @return
	 */
	public String getResponse() {
		return response;
	}

	/**
	 * Retrieve server response code
	 * 
	 * @return int
	 */
	public int getResponseCode() {
		return responseCode;
	}

	public ILoginEvent getLoginEvent() {
		return mEvent;
	}

	public void initHandler() {
		hRefresh = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Stays -1 when the failure is neither a network error nor a reply code of "0".
				int code = CODE_ERROR_UNKNOW;
				switch (msg.what) {
				case 0:
					releaseProgressDialog();
					if (mEvent != null)
						mEvent.onLoginSuccess(QplayLoginRestClient.this,
								mResultID, mResultToken, CODE_SUCCESS,
								mResultMessage, null);
					break;
				case 1:
					releaseProgressDialog();
					if (mException != null) {
						// UnknownHostException is itself an IOException, so it has to be tested
						// first or it would be reported as code 3.
						if (mException instanceof UnknownHostException) {
							code = CODE_ERROR_SERVER_UNKNOW;
						} else if (mException instanceof IOException) {
							code = CODE_ERROR_NETWORK_CONNECTION;
						} else {
							// For any other exception the caller gets its text as the message.
							mResultMessage = mException.toString();
						}
					} else if ("0".equals(mResultCode)) {
						code = CODE_FAILURE;
					}
					if (mEvent != null)
						mEvent.onLoginFailure(QplayLoginRestClient.this, "",
								"", code, mResultMessage, mException);
					break;
				}
			}

		};
	}

	/**
	 * Create Progress dialog
	 */
	protected void initProgressDialog() {
		releaseProgressDialog();

		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setTitle(null);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(msgWaiting);
		mProgressDialog
				.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Disable key Search
						return (keyCode == KeyEvent.KEYCODE_SEARCH)
								&& (event.getRepeatCount() == 0);
					}
				});
	}

	/**
	 * Blocking, so it must not be called on the UI thread. Returns true only when the reply code
	 * is "1"; request and parsing exceptions go to the caller.
	 */
	public boolean loginDirectly(String username, String password,
			String description) throws Exception {
		boolean isSuccess = false;

		clearParam();
		mUsername = username;
		mPassword = password;
		mDescription = description;

		mException = null;
		mResultString = null;
		mResultCode = null;
		mResultID = null;
		mResultToken = null;
		mResultMessage = null;
		
		try {
			mResultString = request(mUsername, mPassword, mDescription);
			String[] arrString = mResultString.split("\\|");
			mResultCode = arrString[0];
			if ("1".equals(mResultCode)) {
				isSuccess = true;
				mResultID = arrString[1];
				mResultToken = arrString[6];
				preferenceManager.saveValue(
						CalridorQplayLoginPreferenceManager.DATA_FIELD_ID,
						mResultID);
				preferenceManager.saveValue(
						CalridorQplayLoginPreferenceManager.DATA_FIELD_TOKEN,
						mResultToken);
			}
		} catch (Exception e) {
			throw e;
		}

		return isSuccess;
	}

	public void loginShowLoading(String username, String password,
			String description) {
		// The dialog being visible serves as a busy flag: a second call while a login is pending
		// does nothing.
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
			clearParam();
			mUsername = username;
			mPassword = password;
			mDescription = description;

			mException = null;
			mResultCode = null;
			mResultString = null;
			mResultID = null;
			mResultToken = null;
			mResultMessage = null;
			
			new Thread(this).start();
		}
	}

	protected void releaseProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}

	/**
	 * Clear cached parameter
	 */
	public void clearParam() {
		this.params.clear();
	}

	/**
	 * Clear cached header
	 */
	public void clearHeader() {
		this.headers.clear();
	}

	/**
	 * The description argument is not added to the form. Throws if the reply has no body, because
	 * getResponse() is then null.
	 */
	public String request(String username, String password,
			String description) throws Exception {
		clearParam();
		addParam(PAR_TYPE, TYPE);
		addParam(PAR_USERNAME, username);
		addParam(PAR_PASSWORD, password);
		execute(QplayLoginRestClient.RequestMethod.POST);

		return getResponse().trim();
	}

	@Override
	public void run() {
		// Worker threads have no Looper; preparing one lets code on this thread create Handlers
		// without throwing.
		Looper.prepare();

		String[] arrString = null;
		try {
			mResultString = request(mUsername, mPassword, mDescription);
			arrString = mResultString.split("\\|");
			mResultCode = arrString[0];
			// Any code other than "1", including an unparseable one, is reported as failure
			// through message 1 with mException left null.
			if (!"1".equals(mResultCode)) {
				hRefresh.sendEmptyMessage(1);
				return;
			}
		} catch (Exception e) {
			mException = e;
			hRefresh.sendEmptyMessage(1);
			return;
		}
		mResultID = arrString[1];
		mResultToken = arrString[6];
		
		// Check if user change other account
		try {
			// After a successful login, a stored non-empty virtual name is handed to
			// QplayHighScoreClient.changeUser with a key computed from the username and the new
			// token; if the server refuses, the virtual name is cleared.
			String virtualName = preferenceManager.getStringValue(
					CalridorQplayLoginPreferenceManager.DATA_FIELD_VIRTUAL_NAME,
					"");
			if (virtualName != null && !virtualName.trim().equals("")) {
				SecurityHighscoreManager sm = new SecurityHighscoreManager();
				String highscoreCurrent_SecurityKey = sm.getSHAHighscore(
						mUsername, "0", "0", mResultToken);
				boolean result = QplayHighScoreClient.changeUser(virtualName,
						mUsername, highscoreCurrent_SecurityKey);
				if (!result) {
					// Clear HighScore
					preferenceManager
							.clearData(CalridorQplayLoginPreferenceManager.DATA_FIELD_VIRTUAL_NAME);
				}
			}
		} catch (Exception e) {
		}

		hRefresh.sendEmptyMessage(0);
	}

	/**
	 * 
	 * @param event
	 */
	public void setLoginEvent(ILoginEvent event) {
		this.mEvent = event;
	}
}
