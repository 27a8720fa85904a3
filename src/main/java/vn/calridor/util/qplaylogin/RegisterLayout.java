/*
 * Builds a sign-up screen from the view IDs in a RegisterIDInfo, checks the typed name and
 * passwords, and sends the registration on a background thread. A register click passes the
 * buttonProgressing guard and validRegister, then shows a progress dialog and starts run, which
 * calls AccountServiceAdapter with this layout as the HttpEventListener. The failure callback
 * shows an alert. The success callback posts a message so registSuccess runs on the handler's
 * thread; once its dialog is closed, registSuccess hands the credentials to IRegisterEvent.
 * Cancel, or any other call to finish, reports failure to that listener.
 */
package vn.calridor.util.qplaylogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import vn.calridor.util.httpclient.HttpEventListener;
import vn.calridor.util.network.NetworkUtil;
import vn.calridor.util.ui.QplayContentLayout;

public class RegisterLayout extends QplayContentLayout implements Runnable, View.OnClickListener, HttpEventListener {
	Button mbtnRegister;
	Button mbtnCancel;

	RadioButton mrdbMale;
	private boolean buttonProgressing;

	private static final int ACTION_REGIST = 2;
	private static final int HANDLE_MSG_REGIST_SUCCESS = 5;

	public final static int MAX_REGISTER_TIME = 3;

	/** Hộp thoại tiến trình */
	private ProgressDialog mProgressDialog;

	EditText mtxtLoginName;
	EditText mtxtPassword;
	EditText mtxtConfirmPassword;

	IRegisterEvent mEvent;

	RegisterIDInfo idInfo;

	/** Hành động thực hiện: đăng nhập/đăng ký */
	private int mAction = 0;

	/**
	 * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
	 * creates this layout; onReceiveSuccess posts here so registSuccess builds its dialog on that
	 * thread instead of the caller's.
	 */
	public Handler mHandle = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case HANDLE_MSG_REGIST_SUCCESS:
				registSuccess();
				break;

			default:
				break;
			}
		}
	};

	public RegisterLayout(Activity activity, RegisterIDInfo idInfo, IRegisterEvent event) {
		super(activity);
		mEvent = event;
		this.idInfo = idInfo;
		this.setContentView(this.idInfo.mMainLayoutID);
		mtxtLoginName = (EditText) findView(idInfo.mUsernameViewID);
		mtxtPassword = (EditText) findView(idInfo.mPassword1ViewID);
		mtxtConfirmPassword = (EditText) findView(idInfo.mPassword2ViewID);

		mbtnRegister = (Button) findView(idInfo.mRegisterViewID);
		mbtnCancel = (Button) findView(idInfo.mCancelViewID);

		mbtnRegister.setOnClickListener(this);
		mbtnCancel.setOnClickListener(this);

		mrdbMale = (RadioButton) findView(idInfo.mMaleViewID);

		InputFilter characterFilter = new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Accepts an inserted chunk only if every character is a letter, a digit or one of
				// the listed punctuation marks. Any other character rejects the whole chunk by
				// returning an empty string, while null keeps the input as typed. For example,
				// pasting "ab c" inserts nothing because of the space.
				for (int index = start; index < end; index++) {
					if (!Character.isLetterOrDigit(source.charAt(index))) {
						if (source.charAt(index) != ')' && source.charAt(index) != '(' && source.charAt(index) != ':' && source.charAt(index) != '=' && source.charAt(index) != '?' && source.charAt(index) != '!' && source.charAt(index) != '>' && source.charAt(index) != '<' && source.charAt(index) != '.' && source.charAt(index) != '-' && source.charAt(index) != '_' && source.charAt(index) != '*')
							return "";
					}
				}
				return null;
			}
		};

		// Caps each field at 20 characters; with the 5-character minimum in validRegister, a
		// trimmed name or password must be 5 to 20 characters long.
		InputFilter lengthFilter = new InputFilter.LengthFilter(20);

		mtxtLoginName.setFilters(new InputFilter[] { characterFilter, lengthFilter });
		mtxtPassword.setFilters(new InputFilter[] { characterFilter, lengthFilter });
		mtxtConfirmPassword.setFilters(new InputFilter[] { characterFilter, lengthFilter });
		mtxtLoginName.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mtxtPassword.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mtxtConfirmPassword.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		// Kiểm tra kết nối mạng
		if (!NetworkUtil.haveInternet(getActivity())) {
			// Only warns here; validRegister blocks the actual registration if there is still no
			// connection at click time.
			Toast.makeText(getActivity(), "Bạn phải mở kết nối mạng để đăng ký", Toast.LENGTH_LONG).show();
		}

		Runtime.getRuntime().gc();
	}

	private void doRegist() {
		// mAction is set before the thread starts so run sees ACTION_REGIST; with any other value
		// run skips the request.
		mAction = ACTION_REGIST;
		new Thread(this).start();
	}

	/**
	 * Hiển thị hộp thoại đang xử lý
	 */
	private void showProgress() {
		mProgressDialog.show();
	}

	/**
	 * Checks run in order and only the first failing one shows an alert: network, empty name or
	 * password, name under 5, password under 5, then mismatch. An empty confirmation is caught by
	 * the mismatch check. Lengths are taken after trim, so "  abcd " counts as 4.
	 */
	private boolean validRegister() {
		boolean result = false;
		String loginName = mtxtLoginName.getText().toString().trim();
		String password = mtxtPassword.getText().toString().trim();
		String confirmPassword = mtxtConfirmPassword.getText().toString().trim();

		if (!NetworkUtil.haveInternet(getActivity())) {
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setMessage("Bạn phải bật kết nối mạng để đăng ký");
			alert.setNegativeButton("Đóng", null);
			alert.show();
		} else if (loginName.equals("") || password.equals("")) {
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setMessage("Bạn phải nhập tên đăng nhập và mật khẩu");
			alert.setNegativeButton("Đóng", null);
			alert.show();
		} else if (loginName.length() < 5) {
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setMessage("Tên đăng nhập ít nhất phải dài 5 ký tự");
			alert.setNegativeButton("Đóng", null);
			alert.show();
		} else if (password.length() < 5) {
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setMessage("Mật khẩu ít nhất phải dài 5 ký tự");
			alert.setNegativeButton("Đóng", null);
			alert.show();
		} else if (!password.equals(confirmPassword)) {
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setMessage("Hai mật khẩu phải trùng khớp");
			alert.setNegativeButton("Đóng", null);
			alert.show();
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Overrides the parent close so that cancelling reports onRegisteFailure; registSuccess calls
	 * the parent finish directly to skip this.
	 */
	public void finish() {
		super.finish();
		mEvent.onRegisteFailure();
	}

	/**
	 * Tạo hộp thoại tiến trình
	 */
	protected void initProgressDialog() {
		// Giải phóng nếu đã khởi tạo ProgressDialog trước đó
		releaseProgressDialog();

		// Khởi tạo ProgressDialog
		mProgressDialog = new ProgressDialog(getActivity());
		// The dialog cannot be cancelled, and the key listener below consumes the first press of
		// the search key, so the dialog stays until a response callback dismisses it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setTitle(null);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("Vui lòng đợi...");

		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0)
					return true;
				return false;
			}
		});
	}

	public void onClick(View v) {
		int id = v.getId();
		// Compares the clicked view's ID against the two buttons; clicks from any other view are
		// ignored.
		if (id == mbtnRegister.getId()) {
			onRegistClick();
		} else if (id == mbtnCancel.getId()) {
			onCloseClick();
		}

	}

	public void onCloseClick() {
		finish();
	}

	public void onReceiveFailure(int requestCode, int statusCode, String response) {
		Log.w("libUI", "failure");
		mProgressDialog.dismiss();
		buttonProgressing = false;
		// For CODE_FAILURE, a response shaped "code|message" splits into two parts and the second
		// is shown: "E1|Name taken" shows "Name taken". Any other part count falls back to the
		// generic message.
		String[] sArr = response.split("\\|");
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		switch (statusCode) {
		case QplayLoginRestClient.CODE_ERROR_NETWORK_CONNECTION:
			alert.setMessage("Lỗi kết nối mạng, bạn hãy bật mạng internet lên (Wifi/3G/GPRS)!");
			break;
		case QplayLoginRestClient.CODE_FAILURE:
			if (sArr != null && sArr.length == 2) {
				alert.setMessage(sArr[1]);
			} else {
				alert.setMessage("Đăng ký tài khoản không thành công.");
			}
			break;
		default:
			break;
		}
		alert.setNegativeButton("Đóng", null);
		alert.show();
	}

	public void onReceiveSuccess(int requestCode, int statusCode, String response) {
		Log.w("libUI", "success");
		mProgressDialog.dismiss();
		buttonProgressing = false;
		mHandle.sendEmptyMessage(HANDLE_MSG_REGIST_SUCCESS);
	}

	/**
	 * Hàm thực hiện thao tác khi click đăng ký
	 */
	public void onRegistClick() {
		// buttonProgressing blocks repeat clicks while a request is pending; it is cleared here on
		// validation failure or in either response callback.
		if (!buttonProgressing) {
			buttonProgressing = true;
			// Kiểm tra điều kiện
			if (!validRegister()) {
				buttonProgressing = false;
			} else {
				// Hiển thị hộp thoại tiến trình
				initProgressDialog();
				showProgress();

				doRegist();
			}
		}
	}

	public void registSuccess() {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setMessage("Đăng ký thành công");

		alert.setNegativeButton("Đóng", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String loginName = mtxtLoginName.getText().toString().trim();
				String password = mtxtPassword.getText().toString().trim();
				mEvent.onRegisteSuccess(loginName, password);
				// Calls the parent finish directly so the overridden finish does not also fire
				// onRegisteFailure after a success.
				RegisterLayout.super.finish();
			}
		});
		alert.show();
	}

	/**
	 * Does nothing when no dialog exists; otherwise dismisses a showing dialog and drops the
	 * reference so initProgressDialog builds a fresh one each time.
	 */
	protected void releaseProgressDialog() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing())
				mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	public void run() {
		// Attaches a Looper to this worker thread before the request is built.
		Looper.prepare();
		String loginName = mtxtLoginName.getText().toString().trim();
		String password = mtxtPassword.getText().toString().trim();

		// Sex code sent to the service: "0" when the male button is checked, otherwise "1".
		String sex = "1";
		if (mrdbMale.isChecked()) {
			sex = "0";
		}

		if (mAction == ACTION_REGIST) {
			// Passes this layout as the listener, so the result comes back through
			// onReceiveSuccess or onReceiveFailure.
			AccountServiceAdapter accAdapter = new AccountServiceAdapter(this);
			accAdapter.register(loginName, password, sex, null);
		}
	}
}
