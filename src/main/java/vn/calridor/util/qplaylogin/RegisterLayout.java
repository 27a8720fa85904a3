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
			public CharSequence filter(CharSequence source, int start, int end, Spanned arg3, int arg4, int arg5) {
				for (int index = start; index < end; index++) {
					if (!Character.isLetterOrDigit(source.charAt(index))) {
						if (source.charAt(index) != ')' && source.charAt(index) != '(' && source.charAt(index) != ':' && source.charAt(index) != '=' && source.charAt(index) != '?' && source.charAt(index) != '!' && source.charAt(index) != '>' && source.charAt(index) != '<' && source.charAt(index) != '.' && source.charAt(index) != '-' && source.charAt(index) != '_' && source.charAt(index) != '*')
							return "";
					}
				}
				return null;
			}
		};

		InputFilter lengthFilter = new InputFilter.LengthFilter(20);

		mtxtLoginName.setFilters(new InputFilter[] { characterFilter, lengthFilter });
		mtxtPassword.setFilters(new InputFilter[] { characterFilter, lengthFilter });
		mtxtConfirmPassword.setFilters(new InputFilter[] { characterFilter, lengthFilter });
		mtxtLoginName.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mtxtPassword.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mtxtConfirmPassword.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		// Kiểm tra kết nối mạng
		if (!NetworkUtil.haveInternet(getActivity())) {
			Toast.makeText(getActivity(), "B\u00e1\u00ba\u00a1n ph\u00e1\u00ba\u00a3i m\u00e1\u00bb\u0178 k\u00e1\u00ba\u00bft n\u00e1\u00bb\u2018i m\u00e1\u00ba\u00a1ng \u00c4\u2018\u00e1\u00bb\u0192 \u00c4\u2018\u00c4\u0192ng k\u00c3\u00bd", Toast.LENGTH_LONG).show();
		}

		Runtime.getRuntime().gc();
	}

	private void doRegist() {
		mAction = ACTION_REGIST;
		new Thread(this).start();
	}

	/**
	 * Hiển thị hộp thoại đang xử lý
	 */
	private void showProgress() {
		mProgressDialog.show();
	}

	private boolean validRegister() {
		boolean result = false;
		String loginName = mtxtLoginName.getText().toString().trim();
		String password = mtxtPassword.getText().toString().trim();
		String confirmPassword = mtxtConfirmPassword.getText().toString().trim();

		if (!NetworkUtil.haveInternet(getActivity())) {
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setMessage("B\u00e1\u00ba\u00a1n ph\u00e1\u00ba\u00a3i b\u00e1\u00ba\u00adt k\u00e1\u00ba\u00bft n\u00e1\u00bb\u2018i m\u00e1\u00ba\u00a1ng \u00c4\u2018\u00e1\u00bb\u0192 \u00c4\u2018\u00c4\u0192ng k\u00c3\u00bd");
			alert.setNegativeButton("\u00c4\ufffd\u00c3\u00b3ng", null);
			alert.show();
		} else if (loginName.equals("") || password.equals("")) {
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setMessage("B\u00e1\u00ba\u00a1n ph\u00e1\u00ba\u00a3i nh\u00e1\u00ba\u00adp t\u00c3\u00aan \u00c4\u2018\u00c4\u0192ng nh\u00e1\u00ba\u00adp v\u00c3\u00a0 m\u00e1\u00ba\u00adt kh\u00e1\u00ba\u00a9u");
			alert.setNegativeButton("\u00c4\ufffd\u00c3\u00b3ng", null);
			alert.show();
		} else if (loginName.length() < 5) {
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setMessage("T\u00c3\u00aan \u00c4\u2018\u00c4\u0192ng nh\u00e1\u00ba\u00adp \u00c3\u00adt nh\u00e1\u00ba\u00a5t ph\u00e1\u00ba\u00a3i d\u00c3\u00a0i 5 k\u00c3\u00bd t\u00e1\u00bb\u00b1");
			alert.setNegativeButton("\u00c4\ufffd\u00c3\u00b3ng", null);
			alert.show();
		} else if (password.length() < 5) {
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setMessage("M\u00e1\u00ba\u00adt kh\u00e1\u00ba\u00a9u \u00c3\u00adt nh\u00e1\u00ba\u00a5t ph\u00e1\u00ba\u00a3i d\u00c3\u00a0i 5 k\u00c3\u00bd t\u00e1\u00bb\u00b1");
			alert.setNegativeButton("\u00c4\ufffd\u00c3\u00b3ng", null);
			alert.show();
		} else if (!password.equals(confirmPassword)) {
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setMessage("Hai m\u00e1\u00ba\u00adt kh\u00e1\u00ba\u00a9u ph\u00e1\u00ba\u00a3i tr\u00c3\u00b9ng kh\u00e1\u00bb\u203ap");
			alert.setNegativeButton("\u00c4\ufffd\u00c3\u00b3ng", null);
			alert.show();
		} else {
			result = true;
		}
		return result;
	}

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
		mProgressDialog.setCancelable(false);
		mProgressDialog.setTitle(null);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("Vui l\u00c3\u00b2ng \u00c4\u2018\u00e1\u00bb\u00a3i...");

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
		String[] sArr = response.split("\\|");
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		switch (statusCode) {
		case 3:
			alert.setMessage("L\u00e1\u00bb\u2014i k\u00e1\u00ba\u00bft n\u00e1\u00bb\u2018i m\u00e1\u00ba\u00a1ng, b\u00e1\u00ba\u00a1n h\u00c3\u00a3y b\u00e1\u00ba\u00adt m\u00e1\u00ba\u00a1ng internet l\u00c3\u00aan (Wifi/3G/GPRS)!");
			break;
		case 0:
			if (sArr != null && sArr.length == 2) {
				alert.setMessage(sArr[1]);
			} else {
				alert.setMessage("\u00c4\ufffd\u00c4\u0192ng k\u00c3\u00bd t\u00c3\u00a0i kho\u00e1\u00ba\u00a3n kh\u00c3\u00b4ng th\u00c3\u00a0nh c\u00c3\u00b4ng.");
			}
			break;
		default:
			break;
		}
		alert.setNegativeButton("\u00c4\ufffd\u00c3\u00b3ng", null);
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
		alert.setMessage("\u00c4\ufffd\u00c4\u0192ng k\u00c3\u00bd th\u00c3\u00a0nh c\u00c3\u00b4ng");

		alert.setNegativeButton("\u00c4\ufffd\u00c3\u00b3ng", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				String loginName = mtxtLoginName.getText().toString().trim();
				String password = mtxtPassword.getText().toString().trim();
				mEvent.onRegisteSuccess(loginName, password);
				RegisterLayout.super.finish();
			}
		});
		alert.show();
	}

	protected void releaseProgressDialog() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing())
				mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		buttonProgressing = false;
	}

	@Override
	public void run() {
		Looper.prepare();
		String loginName = mtxtLoginName.getText().toString().trim();
		String password = mtxtPassword.getText().toString().trim();

		String sex = "1";
		if (mrdbMale.isChecked()) {
			sex = "0";
		}

		if (mAction == ACTION_REGIST) {
			AccountServiceAdapter accAdapter = new AccountServiceAdapter(this);
			accAdapter.register(loginName, password, sex, null);
		}
	}
}
