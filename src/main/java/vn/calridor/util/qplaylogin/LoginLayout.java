/*
 * Builds a login screen from the layout and view IDs in a LoginIDInfo, checks the typed name and
 * password, and hands them to an AccountServiceAdapter created with this layout as its listener.
 * The buttonProgressing flag blocks further login or register clicks until one of the failure or
 * success callbacks clears it. On success the user id and token are taken from a pipe-separated
 * response and saved through the shared preference manager. Highscores of any stored virtual name
 * are moved to the new user, the ILoginEvent is told, and the success dialog is raised by posting
 * to mHandle.
 */
package vn.calridor.util.qplaylogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import vn.calridor.util.httpclient.HttpEventListener;
import vn.calridor.util.network.NetworkUtil;
import vn.calridor.util.qplayhighscore.QplayHighScoreClient;
import vn.calridor.util.security.SecurityHighscoreManager;
import vn.calridor.util.security.CalridorQplayLoginPreferenceManager;
import vn.calridor.util.ui.QplayContentLayout;

public class LoginLayout extends QplayContentLayout implements View.OnClickListener, IRegisterEvent, HttpEventListener{
	
	private static final int REGISTER_REQUEST_CODE = 200;
	EditText mtxtConfirmPassword;
	
	public static final int MAX_REGIST_NUMBER = 3;
	public static final int TIME_OUT_TIME = 30 * 1000;
	private AccountServiceAdapter adapter;
	private String mUsername;
	/**
	 * Only a default; the constructor replaces it with the LoginIDInfo value.
	 */
	private String mstrProductDescription = "ANDROID";

	private ProgressDialog mProgressDialog;
	/**
	 * Static, so it is shared by every instance; each constructor assigns it again.
	 */
	private static CalridorQplayLoginPreferenceManager preferenceManager=null;
	
	private final static int HANDLE_MSG_LOGIN_SUCCESS = 1;
	/**
	 * Created without a looper argument, so it binds to the constructing thread's looper and runs
	 * loginSuccess, and its dialog, on that thread.
	 */
	public Handler mHandle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLE_MSG_LOGIN_SUCCESS:{
				loginSuccess();
				break;
			}
			default:{
				break;
			}
			}
		}
	};

	/**
	 * Set by a login or register click; cleared only by validation failure or by a login or
	 * register callback.
	 */
	private boolean buttonProgressing;
	private ILoginEvent mLoginEvent;
	private LoginIDInfo mLoginIDInfo;
	private RegisterIDInfo mRegisterIDInfo;
	
	CheckBox mchkRemeber;
	EditText mtxtLoginName;
	EditText mtxtPassword;
	Button mbtnRegister;
	Button mbtnLogin;
	Button mbtnCancel;
	
	public LoginLayout(Activity parent, LoginIDInfo loginIDInfo, RegisterIDInfo registerIDInfo, ILoginEvent iLoginEvent){
		super(parent);
		
		mLoginEvent = iLoginEvent; 

		mLoginIDInfo = loginIDInfo;
		mRegisterIDInfo = registerIDInfo;

		// Must run before the findView calls, which look the IDs up in this layout.
		setContentView(mLoginIDInfo.mMainLayoutID);

		mchkRemeber = (CheckBox) findView(mLoginIDInfo.mRememberViewID);
		// Hidden, yet retrievePassword still ticks it and loginSuccess reads it.
		mchkRemeber.setVisibility(View.GONE);

		mtxtLoginName = (EditText) findView(mLoginIDInfo.mUsernameViewID);
		mtxtPassword = (EditText) findView(mLoginIDInfo.mPasswordViewID);

		mbtnRegister = (Button) findView(mLoginIDInfo.mRegisterViewID);
		mbtnLogin = (Button) findView(mLoginIDInfo.mLoginViewID);
		mbtnCancel = (Button) findView(mLoginIDInfo.mCancelViewID);

		mbtnRegister.setOnClickListener(this);
		mbtnLogin.setOnClickListener(this);
		mbtnCancel.setOnClickListener(this);
		mstrProductDescription = mLoginIDInfo.mProductDescription;
		preferenceManager = CalridorQplayLoginPreferenceManager.getCalridorPreference(getActivity());
		
		// Rejects any input containing characters other than letters, digits and a few symbols
		InputFilter chracterFilter = new InputFilter() {
			
			// Returning "" drops the whole inserted span if any character is outside letters,
			// digits and the listed symbols; null keeps the input. Pasting "ab c" inserts nothing
			// because of the space.
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				for (int i = start; i < end; i++) {
					if (!Character.isLetterOrDigit(source.charAt(i))&&source.charAt(i)!=')'&&source.charAt(i)!='('&&source.charAt(i)!=':'&&source.charAt(i)!='='&&source.charAt(i)!='?'&&source.charAt(i)!='!'
							&&source.charAt(i)!='>'&&source.charAt(i)!='<'&&source.charAt(i)!='.'&&source.charAt(i)!='-'&&source.charAt(i)!='_'&&source.charAt(i)!='*') {
						return "";
					}
				}
			
				return null;
			}
		};
		// Caps both fields at 20 characters, applied after the character filter.
		InputFilter.LengthFilter lf = new InputFilter.LengthFilter(20);
		mtxtLoginName.setFilters(new InputFilter[]{chracterFilter,lf });
		mtxtPassword.setFilters(new InputFilter[]{chracterFilter,lf });
		
		mtxtLoginName.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mtxtPassword.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		
		// Restores only the saved name; the password field is cleared only when reading the
		// preference throws.
		retrievePassword();
		
		// Only warns here; validLogin checks the connection again before each login.
		if(!NetworkUtil.haveInternet(getActivity())){
			Toast.makeText(getActivity(), "Bạn phải mở kết nối mạng để chơi trực tuyến", Toast.LENGTH_LONG).show();
		}
		
		Runtime.getRuntime().gc();
	}
	
	/**
	 * The dialog and adapter are created on first use and reused. The trimmed name is kept in
	 * mUsername for the highscore move in onReceiveSuccess.
	 */
	private void doLogin() {
		if (mProgressDialog == null) {
			initProgressDialog();
		}

		mProgressDialog.show();
		if (adapter == null) {
			adapter = new AccountServiceAdapter(this);
		}
		mUsername = mtxtLoginName.getText().toString().trim();
		String password = mtxtPassword.getText().toString().trim();
		
		adapter.login(mUsername, password);
	}

	/**
	 * Both branches save only the name; closing the dialog finishes this layout.
	 */
	private void loginSuccess() {
		if (mchkRemeber.isChecked()) {
			savePassword();
		} else {
			savePassword();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		builder.setMessage("Bạn đã đăng nhập thành công!");
		builder.setPositiveButton("Đóng", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.show();
	}

	private void onCloseClick() {
		finish();
	}
	
	/**
	 * The flag stays set after a valid form until onReceiveSuccess or onReceiveFailure resets it.
	 */
	private void onLoginClick(){
		if(buttonProgressing){
			return;
		}
		buttonProgressing = true;
		
		if(!validLogin()){
			buttonProgressing = false;
			return;
		}
		
		doLogin();
	}
	
	private void onRegistClick(){
		if(buttonProgressing){
			return;
		}
		buttonProgressing = true;
	
		// The flag stays set until the RegisterLayout calls onRegisteFailure or onRegisteSuccess.
		new RegisterLayout(getActivity(), mRegisterIDInfo, this).show();
	}
	
	private void retrievePassword() {
		try {
			mtxtLoginName.setText(preferenceManager.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_NAME,""));
		} catch (Exception e) {
			mtxtLoginName.setText("");
			mtxtPassword.setText("");
		}
		
		if(!mtxtLoginName.getText().toString().trim().equals("")){
			mchkRemeber.setChecked(true);
		}
	}
	
	/**
	 * Checks run in order and only the first failure is shown. Lengths are counted after trimming,
	 * so "  abcd " gives 4 and is rejected; with the input filter a valid length is 5 to 20.
	 */
	private boolean validLogin(){
		boolean blnIsValid = false;
		String strLoginName = mtxtLoginName.getText().toString().trim();
		String strPassword = mtxtPassword.getText().toString().trim();
		
		if(!NetworkUtil.haveInternet(getActivity())){
			AlertDialog.Builder aBuilder = new AlertDialog.Builder(getActivity());
			aBuilder.setMessage("Bạn phải bật kết nối mạng để chơi trực tuyến");
			aBuilder.setNegativeButton("Đóng", null);
			aBuilder.show();
		}else if(strLoginName.equals("") || strPassword.equals("")){
			AlertDialog.Builder aBuilder =new AlertDialog.Builder(getActivity());
			aBuilder.setMessage("Bạn phải nhập tên đăng nhập và mật khẩu");
			aBuilder.setNegativeButton("Đóng", null);
			aBuilder.show();
		}else if(strLoginName.length()<5){
			AlertDialog.Builder aBuilder =new AlertDialog.Builder(getActivity());
			aBuilder.setMessage("Tên đăng nhập ít nhất phải dài 5 ký tự");
			aBuilder.setNegativeButton("Đóng", null);
			aBuilder.show();
		}else if(strPassword.length()<5){
			AlertDialog.Builder aBuilder =new AlertDialog.Builder(getActivity());
			aBuilder.setMessage("Mật khẩu ít nhất phải dài 5 ký tự");
			aBuilder.setNegativeButton("Đóng", null);
			aBuilder.show();
		}else{
			blnIsValid = true;
		}
		
		return blnIsValid;
	}
	
	/**
	 * Removes both the saved name and the saved password keys.
	 */
	protected void clearSavedPassword(){
		preferenceManager.clearData(CalridorQplayLoginPreferenceManager.DATA_FIELD_NAME);
		preferenceManager.clearData(CalridorQplayLoginPreferenceManager.DATA_FIELD_PASSWORD);
	}
	
	/**
	 * Dismisses any shown dialog first. It cannot be cancelled, and a first search key press is
	 * consumed so that key does not act while the dialog is up.
	 */
	protected void initProgressDialog(){
		releaseProgressDialog();
		
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setCancelable(false);
		mProgressDialog.setTitle(null);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("Vui lòng đợi...");
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View view) {
		int btnID = view.getId();
		if(btnID == mbtnLogin.getId()){
			onLoginClick();
		}else if (btnID == mbtnRegister.getId()){
			onRegistClick();
		}else if(btnID == mbtnCancel.getId()){
			onCloseClick();
		}
	}
	
	@Override
	public void onReceiveFailure(int requestId, int errorCode, String message) {
		// Assumes doLogin already created the dialog.
		mProgressDialog.dismiss();
		
		buttonProgressing = false;
		AlertDialog.Builder aBuilder =new AlertDialog.Builder(getActivity());

        // An unlisted code leaves the message unset, so the alert shows only its button.
        switch (errorCode) {
			case QplayLoginRestClient.CODE_ERROR_UNKNOW:
				aBuilder.setMessage(message);
				break;
			case QplayLoginRestClient.CODE_FAILURE:
				aBuilder.setMessage("Tên đăng nhập hoặc mật khẩu không đúng!");
				break;
			case QplayLoginRestClient.CODE_ERROR_SERVER_UNKNOW:
				aBuilder.setMessage("Lỗi server, mời bạn quay lại sau!");
				break;
			case QplayLoginRestClient.CODE_ERROR_NETWORK_CONNECTION:
				aBuilder.setMessage("Lỗi kết nối mạng, bạn hãy bật mạng internet lên (Wifi/3G/GPRS)!");
				break;
		default:
			break;
		}
		
		aBuilder.setNegativeButton("Đóng", null);
		aBuilder.show();
	}

	@Override
	public void onReceiveSuccess(int requestId, int code, String response) {
		mProgressDialog.dismiss();
		
		// The response must hold at least seven fields: field 1 is the user id and field 6 the
		// security token.
		String dataArray[] = response.split("\\|");

		String userId = dataArray[1];
		String securitytoken = dataArray[6];
		
		// Any exception here is ignored so the login still completes. The virtual name is cleared
		// only when changeUser returns false.
		try {
			// Move highscores of a stored virtual user to the logged-in user
			String virtualName = preferenceManager.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_VIRTUAL_NAME, "");
			if(virtualName!=null && !virtualName.trim().equals(""))
			{
				SecurityHighscoreManager securityManager = new SecurityHighscoreManager();
				String encryptedData = securityManager.getSHAHighscore(mUsername, "0", "0", securitytoken);
				if(!QplayHighScoreClient.changeUser(virtualName, mUsername, encryptedData)){
					preferenceManager.clearData(CalridorQplayLoginPreferenceManager.DATA_FIELD_VIRTUAL_NAME);
				}
			}
		} catch (Exception e) {
		}
		
		preferenceManager.saveValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_ID, userId);
		preferenceManager.saveValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_TOKEN, securitytoken);
		savePassword();
		
		// The dialog is posted to the handler; the ILoginEvent below is called without waiting for
		// it.
		mHandle.sendEmptyMessage(HANDLE_MSG_LOGIN_SUCCESS);
		
		mLoginEvent.onLoginSuccess(null, userId, securitytoken, QplayLoginRestClient.CODE_SUCCESS, response, null);
		
		buttonProgressing = false;
	}

	@Override
	public void onRegisteFailure() {
		buttonProgressing = false;
	}

	@Override
	public void onRegisteSuccess(String username, String password) {
		// Only fills the form; the user must still press login.
		mtxtLoginName.setText(username);
		mtxtPassword.setText(password);
		
		buttonProgressing = false;
	}
	
	protected void releaseProgressDialog(){
		if(mProgressDialog!=null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
	}
	
	/**
	 * Saves only the trimmed name under DATA_FIELD_NAME; the password is not stored.
	 */
	protected void savePassword() {
		preferenceManager.saveValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_NAME,mtxtLoginName.getText().toString().trim());
	}
}
