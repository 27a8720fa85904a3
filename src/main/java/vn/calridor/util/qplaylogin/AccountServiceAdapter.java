package vn.calridor.util.qplaylogin;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.UnknownHostException;

import vn.calridor.util.httpclient.CustomHttpClient;
import vn.calridor.util.httpclient.HttpEventListener;

/**
 * Logs in and registers against the account service, answering the listener on the UI thread with the service's
 * pipe-separated text ("1|id|...|token" on success) or one of QplayLoginRestClient's failure codes.
 */
public class AccountServiceAdapter {
	public static final int TYPE_LOGIN = 1;
	public static final int TYPE_REGISTER = 2;
	private static final String URL_LOGIN = "http://connectdb.service.example/checkdb";
	private static final String URL_REGISTER = "http://connectdb.service.example/registration";
	private static final String PAR_SEX = "sex";
	private static final String PAR_EMAIL = "email";

	private HttpEventListener mListener;
	private CustomHttpClient mHttpClient = new CustomHttpClient(URL_LOGIN);
	private int mType;

	public AccountServiceAdapter(HttpEventListener listener) {
		mListener = listener;
	}

	public void login(String username, String password) {
		mHttpClient.setUrl(URL_LOGIN);
		mHttpClient.clearParam();
		mHttpClient.addParam(QplayLoginRestClient.PAR_TYPE, "1");
		mHttpClient.addParam(QplayLoginRestClient.PAR_USERNAME, username);
		mHttpClient.addParam(QplayLoginRestClient.PAR_PASSWORD, password);
		mType = TYPE_LOGIN;
		new RequestTask().execute();
	}

	public void register(String username, String password, String sex, String email) {
		mHttpClient.setUrl(URL_REGISTER);
		mHttpClient.clearParam();
		mHttpClient.addParam(QplayLoginRestClient.PAR_USERNAME, username);
		mHttpClient.addParam(QplayLoginRestClient.PAR_PASSWORD, password);
		mHttpClient.addParam(PAR_SEX, sex);
		if (email != null) {
			mHttpClient.addParam(PAR_EMAIL, email);
		}
		mType = TYPE_REGISTER;
		new RequestTask().execute();
	}

	private class RequestTask extends AsyncTask<Void, Void, String> {
		private Exception mException;

		@Override
		protected String doInBackground(Void... params) {
			try {
				return mHttpClient.request(CustomHttpClient.RequestMethod.POST);
			} catch (Exception e) {
				mException = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if (mListener == null) {
				return;
			}
			if (result != null && "1".equals(result.split("\\|")[0])) {
				mListener.onReceiveSuccess(mType, QplayLoginRestClient.CODE_SUCCESS, result);
				return;
			}
			int code = QplayLoginRestClient.CODE_ERROR_UNKNOW;
			if (mException instanceof UnknownHostException) {
				code = QplayLoginRestClient.CODE_ERROR_SERVER_UNKNOW;
			} else if (mException instanceof IOException) {
				code = QplayLoginRestClient.CODE_ERROR_NETWORK_CONNECTION;
			} else if (mException == null && "0".equals(result.split("\\|")[0])) {
				code = QplayLoginRestClient.CODE_FAILURE;
			}
			mListener.onReceiveFailure(mType, code, mException != null ? mException.toString() : result);
		}
	}
}
