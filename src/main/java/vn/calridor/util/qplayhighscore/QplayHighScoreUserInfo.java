/*
 * Posts a game score to an online high-score service and shows score boards, either for a
 * logged-in user or for an anonymous virtual user whose client code is fetched and stored on first
 * post. prepareUserInfo loads name, token and virtual name from the login preference store into
 * fields, and isLogin decides from those fields which identity is used. Network posts run off the
 * UI thread, either on a plain thread that reports through mHandlerPostScore or in
 * PostVirtualScoreTask; both release the progress dialog and report success or failure to the
 * listener. sendScoreRawQuestion chooses between SMS, a wap-charging phone lookup and the HTTP
 * send-score dialog. setContext must be called before any method that shows a dialog.
 */
package vn.calridor.util.qplayhighscore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

import vn.calridor.util.core;
import vn.calridor.util.httpclient.HttpEventListener;
import vn.calridor.util.network.NetworkUtil;
import vn.calridor.util.qplayhighscore.webview.QplayHighscoreDialog;
import vn.calridor.util.qplaylogin.ILoginEvent;
import vn.calridor.util.qplaylogin.LoginLayout;
import vn.calridor.util.qplaylogin.LoginIDInfo;
import vn.calridor.util.qplaylogin.QplayLoginRestClient;
import vn.calridor.util.qplaylogin.RegisterIDInfo;
import vn.calridor.util.security.InvalidChecksumException;
import vn.calridor.util.security.SecurityHighscoreManager;
import vn.calridor.util.security.CalridorQplayLoginPreferenceManager;
import vn.calridor.util.wapcharging.WapChargingAdapter;

/**
 * Serves as the high-score facade, as the HTTP listener for the wap-charging phone lookup, and as
 * the login event sink handed to LoginLayout.
 */
public class QplayHighScoreUserInfo implements
		IQplayHighScoreUserInfo, HttpEventListener, ILoginEvent {

	/**
	 * Channel codes reported to the listener callbacks; within this class only TYPE_NETWORK is
	 * ever passed.
	 */
	public static final int TYPE_SMS = 1;
	public static final int TYPE_NETWORK = 2;
	public static final int TYPE_WAP_CHARGING = 3;
	
	/**
	 * Price text shown in the send-score question; sendScoreRawQuestionHandler replaces it.
	 */
	private String mstrPrice = "Giá 10.000 xu!";
	private QplayHighscoreDialog mHighscoreLayout;
	private SendHighScoreDialog mSendHighScoreLayout;
	private LoginIDInfo mLoginIDInfo;
	private RegisterIDInfo mRegisterIDInfo;
	private Activity mContext;
	/**
	 * The user fields stay null until prepareUserInfo runs, are set to "" when a preference read
	 * fails, and are set back to null by doLogout.
	 */
	private String mstrUserName = null;
	private String mstrVirtualUserName = null;
	private String mstrUserPassword = null;
	private String mstrUserToken = null;
	/**
	 * Kept as a decimal string; the numeric setters map any value of zero or less to "1".
	 */
	private String mstrScore = null;
	private String mstrProductID = null;
	/**
	 * The constructor replaces this default with the channel from core.param.
	 */
	private String mstrChannelID = "1";
	private String mstrUserSHA = null;
	/**
	 * Filled by the wap phone lookup and cleared by each sendScoreRawQuestionHandler call; while
	 * it is set and the user is not logged in, openScoreActivity shows the board by phone number.
	 */
	private String mstrPhoneNumber = null;
	private AlertDialog mHighscoreDialog = null;
	/**
	 * True while the wap-charging phone lookup is in flight; both onReceive callbacks reset it.
	 */
	protected boolean mIsWebChecking = false;
	
	private IQplayHighScoreListener mListener;
	/**
	 * Both are created lazily in prepareUserInfo, so doPostScore and doPostVirtualScore depend on
	 * prepareUserInfo having run first.
	 */
	private SecurityHighscoreManager security;
	private CalridorQplayLoginPreferenceManager prepference;

	/**
	 * At most one progress dialog is held; initProgressDialog releases the previous one before
	 * creating a new one.
	 */
	private ProgressDialog mProgressDialog;
	
	/**
	 * Product and channel IDs come from core.param; setProductID can override the product later.
	 */
	public QplayHighScoreUserInfo() {
		mstrProductID = core.param.getItemProductID();
		mstrChannelID = core.param.getChannelID();
	}
	
	/**
	 * Returns a new, unstarted thread that runs doPostScore and puts either its result string
	 * (null means success) or the thrown exception into message.obj for mHandlerPostScore.
	 */
	private Thread createPostScoreThread() {
		return new Thread(new Runnable() {
			@Override
			public void run() {
				// Obtaining the message from mHandlerPostScore sets it as the target, so
				// sendToTarget delivers the result on that handler's looper thread.
				Message message = mHandlerPostScore.obtainMessage();
				try {
					message.obj = doPostScore();
				} catch (Exception e) {
					message.obj = e;
				}
				message.sendToTarget();
			}
		});
	}
	
	/** Handler used to ask the user whether to post his/her high score online or not */
	private Handler mHandlerAskScore = new Handler() {
		// The no-argument Handler constructor binds to the looper of the thread that builds this
		// object, so the question dialog appears on that thread.
		@Override
		public void handleMessage(Message message) {
			// The message content is ignored; the price comes from mstrPrice, which
			// sendScoreRawQuestionHandler sets before sending.
			sendScoreRawQuestion(mstrPrice);
		}
	};
	
	/** Handler use to show the answer of the thread that posts user info and score to online server. They must be login prior. */
	private Handler mHandlerPostScore = new Handler() {
		@Override
		public void handleMessage(Message message) {
			try {
				// Rethrowing the carried exception lets a single catch handle both failures thrown
				// by doPostScore and error strings returned by it.
				if (message.obj instanceof Exception) {
					throw (Exception) message.obj;
				}
				String result = (String) message.obj;
				// Any non-null result, including the "NOT_LOGIN" marker, is treated as error text.
				if (null != result) {
					throw new Exception(result);
				}
			} catch (Exception e) {
				// The progress dialog is dismissed before the error alert is built, so the alert
				// is not hidden behind it.
				releaseProgressDialog();
				
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("Có lỗi: "
						+ NetworkUtil.getNetworkExceptionMsg(e));
				builder.setNegativeButton("OK", null);
				builder.show();
				if (null != mListener) {
					mListener.onSendScoreFailure(QplayHighScoreUserInfo.this, TYPE_NETWORK);
				}
				return;
			}

			releaseProgressDialog();

			if (null != mListener) {
				mListener.onSendScoreSuccess(QplayHighScoreUserInfo.this, TYPE_NETWORK);
			}
		}
	};

	/** Handler use to post score to online server, with the virtual user when not logged in. */
	private Handler mHandlerPostVirtualScore = new Handler() {
		@Override
		public void handleMessage(Message message) {
			try {
				// Unlike PostVirtualScoreTask, this runs doPostVirtualScore synchronously on the
				// handler's own thread.
				String result = doPostVirtualScore();
				if (null != result) {
					throw new Exception(result);
				}
			} catch (Exception e) {
				releaseProgressDialog();
				
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("Có lỗi: "
						+ NetworkUtil.getNetworkExceptionMsg(e));
				builder.setNegativeButton("OK", null);
				builder.show();
				if (null != mListener) {
					mListener.onSendScoreFailure(QplayHighScoreUserInfo.this, TYPE_NETWORK);
				}
				return;
			}

			releaseProgressDialog();

			// After a successful post, both the score dialog and the send-score dialog are closed
			// before the listener is told.
			if (null != mHighscoreDialog && mHighscoreDialog.isShowing()) {
				mHighscoreDialog.dismiss();
			}
			hideSendScoreView();
			
			if (null != mListener) {
				mListener.onSendScoreSuccess(QplayHighScoreUserInfo.this, TYPE_NETWORK);
			}
		}
	};
	
	/** Loads the stored user name, token and virtual user name from preferences */
	private void prepareUserInfo(Context context, LoginIDInfo loginIDInfo,
			RegisterIDInfo registerIDInfo) {
		// Created once and reused on later calls.
		if (null == prepference) {
			prepference = CalridorQplayLoginPreferenceManager
					.getCalridorPreference(context);
		}
		if (null == security) {
			security = new SecurityHighscoreManager();
		}

		// If any of the three reads throws, all three fields are reset to "", even ones that were
		// already read, so isLogin then returns false.
		try {
			mstrUserName = prepference.getStringValue(
					CalridorQplayLoginPreferenceManager.DATA_FIELD_NAME, "");
			mstrUserToken = prepference.getStringValue(
					CalridorQplayLoginPreferenceManager.DATA_FIELD_TOKEN, "");
			mstrVirtualUserName = prepference.getStringValue(
					CalridorQplayLoginPreferenceManager.DATA_FIELD_VIRTUAL_NAME, "");
		} catch (Exception e) {
			mstrUserName = "";
			mstrUserToken = "";
			mstrVirtualUserName = "";
		}
	}

	private void showScoreView(String userName, String isVirtual)
			throws UnsupportedEncodingException {
		// The board URL is built from the user name, identity kind, product and channel.
		mHighscoreLayout = new QplayHighscoreDialog(mContext, this, mListener, 
				QplayHighScoreClient.getViewScoreLink(userName, isVirtual, mstrProductID, mstrChannelID));
		mHighscoreLayout.show();
	}
	
	@Override
	public void doLogout() {
		if (null == prepference) {
			prepference = CalridorQplayLoginPreferenceManager.getCalridorPreference(mContext);
		}
		prepference.clearData(CalridorQplayLoginPreferenceManager.DATA_FIELD_NAME);
		mstrUserName = null;
		prepference.clearData(CalridorQplayLoginPreferenceManager.DATA_FIELD_TOKEN);
		mstrUserToken = null;
		prepference.clearData(CalridorQplayLoginPreferenceManager.DATA_FIELD_PASSWORD);
		prepference.clearData(CalridorQplayLoginPreferenceManager.DATA_FIELD_VIRTUAL_NAME);
		mstrVirtualUserName = null;
	}
	
	@Override
	public String doPostScore() throws Exception {
		// The name is null only before prepareUserInfo or after doLogout; a marker string is
		// returned instead of an exception, and callers treat it as an error.
		if (null == mstrUserName) {
			return "NOT_LOGIN";
		}
		// A name or token that is present but blank fails here with a login error.
		if (!isLogin()) {
			throw new Exception("Lỗi đăng nhập!");
		}

		// The signature covers name, score, product and token, and is sent with the post so the
		// server can check it.
		mstrUserSHA = security.getSHAHighscore(mstrUserName, mstrScore,
				mstrProductID, mstrUserToken);

		return QplayHighScoreClient.doPostScore(mstrUserName, QplayHighScoreClient.URL_USER_REAL, mstrScore,
				mstrProductID, mstrUserSHA);
	}

	@Override
	public String doPostVirtualScore() throws Exception {
		String strMessage;
		// Not logged in: the score is posted under the virtual identity.
		if (!isLogin()) {
			// On the first virtual post, a new client code and token are fetched from the server.
			if (null == mstrVirtualUserName
					|| "".equals(mstrVirtualUserName.trim())) {
				QplayHighScoreGetClientCodeXMLHandler clientCode = QplayHighScoreClient
						.getNewClientCode();
				mstrVirtualUserName = clientCode.getClientCode();
				mstrUserToken = clientCode.getToken();
				
				// Only a non-blank client code is persisted; the token is kept only in
				// mstrUserToken.
				if (mstrVirtualUserName != null
						&& !mstrVirtualUserName.trim().equals("")) {
					prepference.saveValue(
							CalridorQplayLoginPreferenceManager.DATA_FIELD_VIRTUAL_NAME,
							mstrVirtualUserName);
				}
			}
			mstrUserSHA = security.getSHAHighscore(mstrVirtualUserName,
					mstrScore, mstrProductID, mstrUserToken);

			strMessage = QplayHighScoreClient.doPostScore(mstrVirtualUserName,
					QplayHighScoreClient.URL_USER_VIRTUAL, mstrScore, mstrProductID, mstrUserSHA);
		} else {
			// A logged-in user is posted under the real name.
			strMessage = doPostScore();
		}

		return strMessage;
	}
	
	@Override
	public String getPhoneNumber(Context context) {
		String phonnumber = null;
		
		CalridorQplayLoginPreferenceManager preference = CalridorQplayLoginPreferenceManager.getCalridorPreference(context);
		try {
			// A checksum failure is swallowed and leaves the result null.
			phonnumber = preference.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_PHONE_NUMBER, null);
		} catch (InvalidChecksumException e) {
		}
		
		return phonnumber;
	}
	
	@Override
	public String getScore() {
		// Normalises the stored value the same way setScore(String) does; for example " 0 "
		// becomes "1", and the field itself is updated.
		if (null == mstrScore || "".equals(mstrScore.trim())
				|| "0".equals(mstrScore.trim())) {
			mstrScore = "1";
		}
		return mstrScore;
	}
	
	@Override
	public Intent getScoreWebActivity() throws UnsupportedEncodingException {
		// Returns null both when offline, after showing the network alert, and when not logged in,
		// after prepareUserInfoLogin opens the login view.
		if (!NetworkUtil.haveInternet(mContext)) {
			showNetworkMesagess();
			return null;
		}
		if (prepareUserInfoLogin()) {
			String strIsVirtual = QplayHighScoreClient.URL_USER_REAL;
			String strUserName = "";
			if (isLogin()) {
				strUserName = mstrUserName;
				strIsVirtual = QplayHighScoreClient.URL_USER_REAL;
			} else {
				strUserName = mstrVirtualUserName;
				strIsVirtual = QplayHighScoreClient.URL_USER_VIRTUAL;
			}
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(QplayHighScoreClient
					.getViewScoreLink(strUserName, strIsVirtual,
							mstrProductID, mstrChannelID)));
			return i;
		}
		
		// not logged in, maybe QplayLogin Dialog is showing, do nothing:
		return null;
	}
	
	@Override
	public String getSngId(Context context) {
		String sngid = null;
		
		CalridorQplayLoginPreferenceManager preference = CalridorQplayLoginPreferenceManager.getCalridorPreference(context);
		try {
			sngid = preference.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_SNG_ID, null);
		} catch (InvalidChecksumException e) {
		}
		
		return sngid;
	}
	
	@Override
	public String getTotalUserName(Context context) {
		// Returns the first non-empty value among email, name and virtual name; a read that throws
		// just moves on to the next field, and null is returned if none is usable.
		String username = null;
		
		CalridorQplayLoginPreferenceManager preference = CalridorQplayLoginPreferenceManager.getCalridorPreference(context);
		try {
			username = preference.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_EMAIL, null);
			if (null != username && !"".equals(username)) {
				return username;
			}
		} catch (Exception e) {
		}
		try {
			username = preference.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_NAME, null);
			if (null != username && !"".equals(username)) {
				return username;
			}
		} catch (Exception e) {
		}
		try {
			username = preference.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_VIRTUAL_NAME, null);
			if (null != username && !"".equals(username)) {
				return username;
			}
		} catch (Exception e) {
		}

		return null;
	}
	
	@Override
	public String getUserName() {
		// The three getters map null to "" so callers never receive null.
		return mstrUserName == null ? "" : mstrUserName;
	}

	@Override
	public String getUserPassword() {
		return mstrUserPassword == null ? "" : mstrUserPassword;
	}
	
	@Override
	public String getUserToken() {
		return mstrUserToken == null ? "" : mstrUserToken;
	}
	
	@Override
	public void getWebViewScore() throws UnsupportedEncodingException {
		if (!NetworkUtil.haveInternet(mContext)) {
			showNetworkMesagess();
			return;
		}
		if (prepareUserInfoLogin()) {
			String strIsVirtual = QplayHighScoreClient.URL_USER_REAL;
			String strUserName = "";
			if (isLogin()) {
				strUserName = mstrUserName;
				strIsVirtual = QplayHighScoreClient.URL_USER_REAL;
			} else {
				strUserName = mstrVirtualUserName;
				strIsVirtual = QplayHighScoreClient.URL_USER_VIRTUAL;
			}
	
			WebView webview = new WebView(mContext);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.loadUrl(QplayHighScoreClient.getViewScoreLink(strUserName, strIsVirtual,
					mstrProductID, mstrChannelID));
			new AlertDialog.Builder(mContext).setView(webview).setNegativeButton("Đóng", null).show();
		}
	}
	
	@Override
	public void hideScoreView() {
		// Finishing the dialog and dropping the reference makes a repeat call do nothing.
		if (null != mHighscoreLayout) {
			mHighscoreLayout.finish();
			mHighscoreLayout = null;
		}
	}
	
	@Override
	public void hideSendScoreView() {
		if (null != mSendHighScoreLayout) {
			mSendHighScoreLayout.finish();
			mSendHighScoreLayout = null;
		}
	}
	
	/**
	 * The dialog cannot be cancelled; the key listener consumes the first press of the search key
	 * (repeat count 0), and all other keys get default handling.
	 */
	protected void initProgressDialog() {
		releaseProgressDialog();
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setTitle(null);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("Vui lòng đợi...");
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (KeyEvent.KEYCODE_SEARCH == keyCode && event.getRepeatCount() == 0) {
					return true;
				}
				return false;
			}
		});
	}
	
	/**
	 * Both name and token must be non-null and non-blank after trimming; for example name "abc"
	 * with token "  " gives false.
	 */
	@Override
	public boolean isLogin() {
		// Verify with user info:		
		return null != mstrUserName
				&& !"".equals(mstrUserName.trim()) && null != mstrUserToken
				&& !"".equals(mstrUserToken.trim());
	}
	
	/**
	 * Unlike most callbacks here, this one calls mListener without a null check, so a listener
	 * must be set first.
	 */
	protected boolean isOkToSendScore() {
		return mListener.onValidBeforeSendScore(this, TYPE_NETWORK);
	}
	
	@Override
	public void logout() {
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
		
		alert.setMessage("Bạn có muốn đăng xuất khỏi hệ thống không?");
		alert.setPositiveButton("Có",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int button) {
						// Storage is cleared before the listener hears of the logout, so the
						// listener sees the logged-out state.
						doLogout();
						onLogoutSuccess();
					}
				});
		alert.setNegativeButton("Không", null);
		alert.show();
	}
	
	@Override
	public void onLoginFailure(QplayLoginRestClient sender, String name,
			String code, int type, String result, Exception exception) {}
	
	@Override
	public void onLoginSuccess(QplayLoginRestClient sender, String name,
			String token, int type, String result, Exception exception) {
		// the login dialog may be shown over the send score dialog,
		// so after login success the send score dialog is notified:
		if (null != mSendHighScoreLayout) {
			// re-load username and token
			try {
				mstrUserName = prepference.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_NAME, "");
				mstrUserToken = prepference.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_TOKEN, "");
			} catch (Exception e) {
				mstrUserName = "";
				mstrUserToken = "";
			}
			
			mSendHighScoreLayout.onLoginSuccess(null, name, token, type, result, exception);
		}
	}
	
	protected void onLogoutSuccess() {
		if (null != mListener) {
			mListener.onLogoutSuccess(this, TYPE_NETWORK);
		}
	}
	
	@Override
	public void onReceiveFailure(int requestType, int resultCode, String response) {
		releaseProgressDialog();
		mIsWebChecking = false;
		
		sendScoreRAWQuestionHTTP(mstrPrice);
	}
	
	@Override
	public void onReceiveSuccess(int requestType, int resultCode, String response) {
		releaseProgressDialog();
		mIsWebChecking = false;
		
		if (null != response) {
			String[] stringArray = response.split("\\|");
			if (stringArray.length > 1) {
				mstrPhoneNumber = stringArray[1];
				
				prepference.saveValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_PHONE_NUMBER, mstrPhoneNumber);
			}

			core.payment.sendWapScoreRAWQuestion("", this, mListener);
		} else {
			sendScoreRAWQuestionHTTP(mstrPrice);
		}
	}
	
	protected void onSendScoreDeny() {
		// mListener must be non-null here.
		mListener.onSendScoreDeny(this, TYPE_NETWORK);
	}
	
	@Override
	public void openScoreActivity() throws UnsupportedEncodingException {
		String strUserName;
		String strIsVirtual;
		
		if (!NetworkUtil.haveInternet(mContext)) {
			showNetworkMesagess();
			return;
		}
		prepareUserInfo();
		if (isLogin()) {
			strUserName = mstrUserName;
			strIsVirtual = QplayHighScoreClient.URL_USER_REAL;
		} else {
			if (null != mstrPhoneNumber) {
				strUserName = mstrPhoneNumber;
				strIsVirtual = QplayHighScoreClient.URL_USER_PHONE;
			} else {
				strUserName = mstrVirtualUserName;
				strIsVirtual = QplayHighScoreClient.URL_USER_VIRTUAL;
			}
		}
		showScoreView(strUserName, strIsVirtual);
	}
	
	@Override
	public void openScoreActivityLogin() {
		try {
			if (prepareUserInfoLogin()) {
				openScoreActivity();
			}
		} catch (Exception e) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
			dialog.setNegativeButton("Đóng", null);
			dialog.setMessage(e.getMessage());
			dialog.show();
		}
	}
	
	@Override
	public void openScoreWebActivity() throws UnsupportedEncodingException {
		// Starts the ACTION_VIEW intent only when getScoreWebActivity built one.
		Intent i = getScoreWebActivity();
		if (null != i) {
			mContext.startActivity(i);
		}
	}
	
	@Override
	public void postScore() {
		if (!NetworkUtil.haveInternet(mContext)) {
			showNetworkMesagess();
		} else if (prepareUserInfoLogin()) {
			initProgressDialog();
			mProgressDialog.show();
			Thread thread = createPostScoreThread();
			thread.start();
		}
	}
	
	@Override
	public void postVirtualScore() {
		if (!NetworkUtil.haveInternet(mContext)) {
			showNetworkMesagess();
		} else {
			prepareUserInfo();
			initProgressDialog();
			mProgressDialog.show();
			PostVirtualScoreTask postVirtualScoreTask = new PostVirtualScoreTask();
			postVirtualScoreTask.execute();
		}
	}
	
	@Override
	public void prepareUserInfo() {
		prepareUserInfo(mContext, mLoginIDInfo, mRegisterIDInfo);
	}
	
	@Override
	public boolean prepareUserInfoLogin() {
		prepareUserInfo();
		if (!isLogin()) {
			showLoginView();
			return false;
		}
		return true;
	}
	
	/**
	 * Calling it again after a release has no further effect.
	 */
	protected void releaseProgressDialog() {
		if (null != mProgressDialog) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			mProgressDialog = null;
		}
	}
	
	@Override
	public boolean sendScoreRAWQuestionHTTP(String price) {
		// Replaces the held send-score dialog, which is the one onLoginSuccess forwards to; this
		// method always returns true.
		mSendHighScoreLayout = new SendHighScoreDialog(mContext, this, price);
		mSendHighScoreLayout.show();
		
		return true;
	}
	
	@Override
	public boolean sendScoreRawQuestion(String price) {
		boolean result;
		
		// SMS is chosen first when enabled and a payment object exists; wap charging also needs a
		// mobile network and hasWapCharging; otherwise the HTTP dialog is used. On the wap path
		// the real outcome arrives later through onReceiveSuccess or onReceiveFailure.
		if (core.param.isSendScoreBySMS() && null != core.payment) {
			// if core is on sending sms score, send score by sms:
			result = core.payment.sendSMSScoreRAWQuestion("", this, mListener);
		} else if (core.param.isSendScoreByWapCharging() && NetworkUtil.haveMobileNetwork(mContext) && null != core.payment && core.payment.hasWapCharging()) {
			// if core is on wap charging, do wap charging:
			initProgressDialog();
			mProgressDialog.show();
			checkWebChargingAvailableHandler.sendEmptyMessage(0);
			result = true;
		} else {
			// shows callback for ask name, phone number and send sms:
			result = sendScoreRAWQuestionHTTP(price);
		}
		
		return result;
	}
	
	@Override
	public void sendScoreRawQuestionHandler(String price) {
		// Stores the price, drops any earlier phone number, and asks through mHandlerAskScore so
		// the question is shown on that handler's thread.
		mstrPrice = price;
		mstrPhoneNumber = null;
		mHandlerAskScore.sendEmptyMessage(0);
	}
	
	@Override
	public IQplayHighScoreUserInfo setContext(Activity context) {
		// The setters that return this allow chained configuration.
		mContext = context;
		return this;
	}
	
	@Override
	public IQplayHighScoreUserInfo setListener(IQplayHighScoreListener listener) {
		mListener = listener;
		return this;
	}
	
	@Override
	public IQplayHighScoreUserInfo setLoginIDInfo(LoginIDInfo loginIDInfo) {
		mLoginIDInfo = loginIDInfo;
		return this;
	}
	
	@Override
	public void setProductID(String productid) {
		mstrProductID = productid;
	}
	
	@Override
	public IQplayHighScoreUserInfo setRegisterIDInfo(
			RegisterIDInfo registerIDInfo) {
		mRegisterIDInfo = registerIDInfo;
		return this;
	}
	
	@Override
	public void setScore(int score) {
		// For example -5 or 0 is stored as "1", and 42 as "42".
		if (score <= 0) {
			score = 1;
		}
		mstrScore = "" + score;
	}
	
	@Override
	public void setScore(long score) {
		if (score <= 0) {
			score = 1;
		}
		mstrScore = "" + score;
	}
	
	@Override
	public void setScore(String score) {
		// Only null, blank or "0" are replaced with "1"; other text, such as "abc", is kept
		// without any numeric check.
		mstrScore = score;
		if (null == mstrScore || "".equals(mstrScore.trim())
				|| "0".equals(mstrScore.trim())) {
			mstrScore = "1";
		}
	}
	
	@Override
	public void showLoginView() {
		// A new login layout is created on each call, with this object receiving its login events.
		LoginLayout loginLayout = new LoginLayout(mContext, mLoginIDInfo,
				mRegisterIDInfo, this);
		loginLayout.show();
	}
	
	@Override
	public void showNetworkMesagess() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Lỗi kết nối mạng!");

		// The positive button opens Wi-Fi settings, the negative one cancels, and the dialog
		// cannot be dismissed any other way.
		builder.setMessage("Bạn phải mở kết nối mạng!!!")
				.setCancelable(false)
				.setPositiveButton("Đồng ý",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mContext.startActivity(new Intent(
										Settings.ACTION_WIFI_SETTINGS));
							}
						})
				.setNegativeButton("Không",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
		builder.show();
	}
	
	@Override
	public boolean validUserInfo() {
		// Requires a product ID and a non-empty name of at most 100 characters made only of ASCII
		// letters and digits; for example "player_1" fails because of the underscore.
		return !(null == mstrUserName || null == mstrProductID
				|| "".equals(mstrUserName) || mstrUserName.length() > 100 || !Pattern
				.compile("^[A-Za-z0-9]*$").matcher(mstrUserName).matches());
	}

	/** Handler used to check whether wap charging is available, via the phone number lookup */
	private Handler checkWebChargingAvailableHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// The flag is set before the lookup starts; this object is the adapter's listener, and
			// its onReceive callbacks clear the flag.
			mIsWebChecking = true;
			
			new WapChargingAdapter(QplayHighScoreUserInfo.this)
				.getNumber(mContext);
		}
	};
	
	/**
	 * Returns the exception from the post, or null on success, and onPostExecute reports it on the
	 * UI thread.
	 */
	private class PostVirtualScoreTask extends AsyncTask<String, Void, Exception> {

		@Override
		protected Exception doInBackground(String... params) {
			Exception exception = null;
			try {
				try {
					// Looper.prepare throws when the thread already has a looper, which happens on
					// reused pool threads, so that failure is ignored.
					Looper.prepare();
				} catch (Exception e) {
					// ignore keep on
				}
				// A non-null result string is error text and is turned into an exception.
				String result = doPostVirtualScore();
				if (null != result) {
					throw new Exception(result);
				}
			} catch (Exception e) {
				exception = e;
			}
			
			return exception;
		}
		
		@Override
		protected void onPostExecute(Exception result) {
			// On failure, the progress dialog is released, an error alert is shown and the
			// listener is told of the failure; on success, any open score dialogs are closed and
			// the listener is told of the success.
			if (null != result) {
				releaseProgressDialog();
				
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("Có lỗi: "
						+ NetworkUtil.getNetworkExceptionMsg(result));
				builder.setNegativeButton("OK", null);
				builder.show();
				if (null != mListener) {
					mListener.onSendScoreFailure(QplayHighScoreUserInfo.this, TYPE_NETWORK);
				}
			} else {
				releaseProgressDialog();
				
				if (null != mHighscoreDialog && mHighscoreDialog.isShowing()) {
					mHighscoreDialog.dismiss();
				}
				hideSendScoreView();
				
				if (null != mListener) {
					mListener.onSendScoreSuccess(QplayHighScoreUserInfo.this, TYPE_NETWORK);
				}
			}
		}
	}
}
