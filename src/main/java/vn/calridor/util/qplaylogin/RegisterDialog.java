/*
 * Registration dialog: three text fields filtered to at most 20 allowed characters, a gender radio
 * button, and Register and Cancel buttons. A Register click validates the input on the UI thread,
 * shows a progress dialog and starts a worker thread that calls AccountServiceAdapter.register
 * with this dialog as the HttpEventListener. Its failure callback shows an alert. Its success
 * callback posts to mHandle, which shows a confirmation whose button reports the credentials to
 * IRegisterEvent and closes the dialog through super.finish, skipping the overridden finish that
 * reports failure. buttonProgressing stops a second registration from starting while one is
 * pending.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import vn.calridor.util.httpclient.HttpEventListener;
import vn.calridor.util.network.NetworkUtil;
import vn.calridor.util.ui.QplayDialog;

public class RegisterDialog extends QplayDialog implements Runnable,
View.OnClickListener, HttpEventListener
{
	public static final int MAX_REGISTER_TIME = 3;
	private static final int ACTION_REGIST = 2;
	/**
	 * Set when a Register click is accepted and cleared when validation fails or a network
	 * callback arrives.
	 */
	private boolean buttonProgressing;
	private int mAction = 0;
	IRegisterEvent mEvent;
	RegisterIDInfo idInfo;

	EditText mtxtLoginName;
	EditText mtxtPassword;
	EditText mtxtConfirmPassword;
	Button mbtnRegister;
	Button mbtnCancel;
	RadioButton mrdbMale;

	private static final int HANDLE_MSG_REGIST_SUCCESS = 5;

	private ProgressDialog mProgressDialog;

	public RegisterDialog(Activity context, RegisterIDInfo IDInfo,
			IRegisterEvent event)
	{
		super(context);

		mEvent = event;
		idInfo = IDInfo;
		setContentView(idInfo.mMainLayoutID);
		mtxtLoginName = (EditText) findView(idInfo.mUsernameViewID);
		mtxtPassword = (EditText) findView(idInfo.mPassword1ViewID);
		mtxtConfirmPassword = (EditText) findView(idInfo.mPassword2ViewID);
		mbtnRegister = (Button) findView(idInfo.mRegisterViewID);
		mbtnCancel = (Button) findView(idInfo.mCancelViewID);
		mbtnRegister.setOnClickListener(this);
		mbtnCancel.setOnClickListener(this);
		mrdbMale = (RadioButton) findView(idInfo.mMaleViewID);

		// Only letters, digits and a few symbols are accepted
		InputFilter inFilter = new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// Returning "" drops the whole inserted chunk if any one character is not allowed,
				// and null keeps it unchanged. Example: pasting "ab c" inserts nothing because of
				// the space. isLetterOrDigit accepts Unicode letters, so accented letters pass.
				for (int i = start; i < end; i++) {
					if (!Character.isLetterOrDigit(source.charAt(i))
							&& source.charAt(i) != ')'
							&& source.charAt(i) != '('
							&& source.charAt(i) != ':'
							&& source.charAt(i) != '='
							&& source.charAt(i) != '?'
							&& source.charAt(i) != '!'
							&& source.charAt(i) != '>'
							&& source.charAt(i) != '<'
							&& source.charAt(i) != '.'
							&& source.charAt(i) != '-'
							&& source.charAt(i) != '_'
							&& source.charAt(i) != '*') {
						return "";
					}
				}

				return null;
			}
		};
		InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(
				20);
		mtxtLoginName.setFilters(new InputFilter[] { inFilter, lengthFilter });
		mtxtPassword.setFilters(new InputFilter[] { inFilter, lengthFilter });
		mtxtConfirmPassword.setFilters(new InputFilter[] { inFilter,
				lengthFilter });

		mtxtLoginName.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mtxtPassword.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mtxtConfirmPassword.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		if (!NetworkUtil.haveInternet(getActivity())) {
			Toast.makeText(
					getActivity(),
					"Bạn phải mở kết nối mạng để đăng ký",
					Toast.LENGTH_LONG).show();
		}

		// Requests a garbage collection once the views are set up; the JVM may ignore it.
		Runtime.getRuntime().gc();
	}

	private void doRegist()
	{
		this.mAction = RegisterDialog.ACTION_REGIST;

		new Thread(this).start();
	}

	private void showProgress()
	{
		mProgressDialog.show();
	}

	/**
	 * Checks run in order, and the first one that fails shows its own alert and returns false:
	 * network, empty fields, then the 5-character minimum for name and password, then that both
	 * passwords match. Values are trimmed first, so " abcd " counts as 4 characters and is
	 * rejected.
	 */
	private boolean validRegister()
	{
		String mLoginName = mtxtLoginName.getText().toString().trim();
		String mPassword = mtxtPassword.getText().toString().trim();
		String mConfirmPassword = mtxtConfirmPassword.getText().toString()
				.trim();

		if (!NetworkUtil.haveInternet(getActivity()))
		{
			AlertDialog.Builder bBox = new AlertDialog.Builder(getActivity());
			bBox.setMessage("Bạn phải bật kết nối mạng để đăng ký");
			bBox.setNegativeButton("Đóng", null);
			bBox.show();
			return false;
		}

		if (mLoginName.equals("") || mPassword.equals(""))
		{
			AlertDialog.Builder bBox = new AlertDialog.Builder(getActivity());
			bBox.setMessage("Bạn phải nhập tên đăng nhập và mật khẩu");
			bBox.setNegativeButton("Đóng", null);
			bBox.show();
			return false;
		}

		if (mLoginName.length() < 5)
		{
			AlertDialog.Builder bBox = new AlertDialog.Builder(getActivity());
			bBox.setMessage("Tên đăng nhập ít nhất phải dài 5 ký tự");
			bBox.setNegativeButton("Đóng", null);
			bBox.show();
			return false;
		}

		if (mPassword.length() < 5)
		{
			AlertDialog.Builder bBox = new AlertDialog.Builder(getActivity());
			bBox.setMessage("Mật khẩu ít nhất phải dài 5 ký tự");
			bBox.setNegativeButton("Đóng", null);
			bBox.show();
			return false;
		}

		if (!mPassword.equals(mConfirmPassword))
		{
			AlertDialog.Builder bBox = new AlertDialog.Builder(getActivity());
			bBox.setMessage("Hai mật khẩu phải trùng khớp");
			bBox.setNegativeButton("Đóng", null);
			bBox.show();
			return false;
		}

		return true;
	}

	/**
	 * Cancel and any other path through this method report failure to the listener; the success
	 * path calls super.finish directly so the listener is not also told of a failure.
	 */
	@Override
	public void finish()
	{
		super.finish();
		mEvent.onRegisteFailure();
	}

	/**
	 * Create Progress dialog
	 */
	protected void initProgressDialog()
	{
		// A new dialog is built on every Register click; releaseProgressDialog dismisses and drops
		// the old one first.
		releaseProgressDialog();

		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setCancelable(false);
		mProgressDialog.setTitle(null);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("Vui lòng đợi...");
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event)
			{
				// Disable key Search
				return (keyCode == KeyEvent.KEYCODE_SEARCH)
						&& (event.getRepeatCount() == 0);
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == mbtnRegister.getId())
		{
			onRegistClick();
		}
		else if (id == mbtnCancel.getId())
		{
			onCloseClick();
		}
	}

	public void onCloseClick()
	{
		finish();
	}

	@Override
	public void onReceiveFailure(int requestType, int resultCode, String message)
	{
		mProgressDialog.dismiss();

		buttonProgressing = false;

		// Only CODE_FAILURE and the network-error code set a message. For CODE_FAILURE, a message
		// of exactly two pipe-separated parts shows its second part, otherwise a generic text.
		// Other codes show an alert with only the close button.
		String[] arr = message.split("\\|");
		AlertDialog.Builder bBox = new AlertDialog.Builder(getActivity());
		switch (resultCode)
		{
			case QplayLoginRestClient.CODE_FAILURE:
				if ((arr != null) && (arr.length == 2))
				{
					bBox.setMessage(arr[1]);
				}
				else
				{
					bBox.setMessage("Đăng ký tài khoản không thành công.");
				}
			break;

			case QplayLoginRestClient.CODE_ERROR_NETWORK_CONNECTION:
				bBox.setMessage("Lỗi kết nối mạng, bạn hãy bật mạng internet lên (Wifi/3G/GPRS)!");
			break;

			default:
			break;
		}
		bBox.setNegativeButton("Đóng", null);
		bBox.show();
	}

	@Override
	public void onReceiveSuccess(int requestType, int resultCode, String message)
	{
		mProgressDialog.dismiss();

		buttonProgressing = false;
		// The success alert is posted through mHandle so that it is built on the thread mHandle
		// belongs to.
		mHandle.sendEmptyMessage(HANDLE_MSG_REGIST_SUCCESS);
	}

	public void onRegistClick()
	{
		if (!buttonProgressing)
		{
			// Set before validation so that repeated taps are ignored while alerts or the request
			// are pending.
			buttonProgressing = true;
			boolean bRet = validRegister();
			if (!bRet)
			{
				buttonProgressing = false;
			}

			if (bRet)
			{
				initProgressDialog();
				showProgress();

				doRegist();
			}
		}

	}

	public void registSuccess()
	{
		AlertDialog.Builder bBox = new AlertDialog.Builder(getActivity());
		bBox.setMessage("Đăng ký thành công");
		bBox.setNegativeButton("Đóng", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				String sLogin = mtxtLoginName.getText().toString().trim();
				String sPassword = mtxtPassword.getText().toString().trim();
				mEvent.onRegisteSuccess(sLogin, sPassword);

				RegisterDialog.super.finish();
			}

		});
		bBox.show();
	}

	protected void releaseProgressDialog()
	{
		if (mProgressDialog != null)
		{
			if (mProgressDialog.isShowing())
			{
				mProgressDialog.dismiss();
			}
			mProgressDialog = null;
		}
	}

	@Override
	public void run()
	{
		// Gives the worker thread a Looper in case the adapter or listener code creates Handlers
		// on it.
		Looper.prepare();

		String mLoginName = mtxtLoginName.getText().toString().trim();
		String mPassword = mtxtPassword.getText().toString().trim();
		String mEmail = null;

		// Gender is sent as "0" when the male button is checked and "1" otherwise; no email is
		// sent.
		String strSex = "1";
		if (mrdbMale.isChecked())
		{
			strSex = "0";
		}
		else
		{
			strSex = "1";
		}

		if (mAction == RegisterDialog.ACTION_REGIST)
		{
			AccountServiceAdapter mAdapter = new AccountServiceAdapter(this);
			mAdapter.register(mLoginName, mPassword, strSex, mEmail);
		}
	}

	/**
	 * Created when the dialog is constructed, so it is bound to the Looper of the constructing
	 * thread.
	 */
	public Handler mHandle = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{

			case HANDLE_MSG_REGIST_SUCCESS:
				registSuccess();
				break;
			default:
				break;
			}
		}
	};
}
