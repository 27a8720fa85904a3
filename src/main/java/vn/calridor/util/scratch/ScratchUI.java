/*
 * Shows a dialog for entering a prepaid top-up card, checks the input locally, and hands valid
 * submissions to a RestClient that reports back through the IScratchListener callbacks this class
 * implements. Callers must call setViewID and setString or the description setters first, then
 * createScratchDialog to inflate the layout and build the dialog, then showScratchDialog for each
 * display. The RestClient outcome is handled here: failures raise an error dialog, and success
 * clears the form and is passed on to the caller's listener. A static wrong-card counter and
 * timestamp are shared by every instance and block submissions for 30 minutes after three wrong
 * cards.
 */
package vn.calridor.util.scratch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.regex.Pattern;

import vn.calridor.util.network.NetworkUtil;

public class ScratchUI implements DialogInterface.OnClickListener, IScratchListener {

	private ViewGroup mViewGroup;
	private AlertDialog mainAlertDialog;
	private Context mContext;
	private TextView tvDescription;

	private RadioButton rdVina, rdMobi, rdViettel;
	private EditText txtSeri, txtCode;
	private Spinner spnScratchType;
	private TableRow tbrSeri;

	private int mMainLayoutID;

	private int mintVinaViewID;
	private int mintMobiViewID;
	private int mintViettelViewID;

	private int mDescriptionViewID;
	private int mCodeViewID;
	private int mintSeriViewID;
	private int mintTableRowSeriID;
	private int mintTypeViewID;

	private String mScratchButton = "Nạp thẻ";
	private String mCancelButton = "Không";
	private String mOtherButton = "Khác";
	private boolean mblnShowOtherButton = true;
	private String mTitle = "Nạp thẻ điện thoại";
	private String mstrDescription = "";
	private String mstrPreDescription = "";

	private String mstrProductDescription = "ANDROID";

	private IScratchListener mEvent;

	private String mstrWaiting = "Vui lòng đợi ...";

	private RestClient restClient;
	
	/**
	 * Counts wrong-card failures across all instances; reset only by validSystax once the lockout
	 * window has passed.
	 */
	private static int sintWrongTimes = 0;

	private static long sintLastWrongTimes;
	
	/**
	 * 3600 * 1000 / 2 = 1,800,000 ms, the lockout window measured from the last wrong card.
	 */
	private static final long MILISECONDS_30_MINS = 3600 * 1000 / 2; 

	private String[] array_spinner;

	public ScratchUI(Context context, int mainLayoutID, ViewGroup viewGroup,
			String strProductDescription) {
		array_spinner = new String[3];
		array_spinner[0] = "Vina";
		array_spinner[1] = "Mobi";
		array_spinner[2] = "Viettel";
		
		this.mMainLayoutID = mainLayoutID;
		this.mContext = context;
		this.mViewGroup = viewGroup;
		this.mstrProductDescription = strProductDescription;
	}

	/**
	 * Needs the view IDs from setViewID, because findViewById runs here. Button texts, title and
	 * description are read once at this point, so setString and the description setters must come
	 * before it.
	 */
	public void createScratchDialog() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View textEntryView = inflater.inflate(this.mMainLayoutID,
				this.mViewGroup);

		this.tvDescription = (TextView) textEntryView
				.findViewById(this.mDescriptionViewID);
		this.rdMobi = (RadioButton) textEntryView
				.findViewById(this.mintMobiViewID);
		this.rdVina = (RadioButton) textEntryView
				.findViewById(this.mintVinaViewID);
		this.rdViettel = (RadioButton) textEntryView
				.findViewById(this.mintViettelViewID);
		this.txtCode = (EditText) textEntryView.findViewById(this.mCodeViewID);

		this.tbrSeri = (TableRow) textEntryView
				.findViewById(this.mintTableRowSeriID);
		this.txtSeri = (EditText) textEntryView
				.findViewById(this.mintSeriViewID);
			this.spnScratchType = (Spinner) textEntryView
					.findViewById(this.mintTypeViewID);

		this.tvDescription.setText(Html.fromHtml((this.mstrPreDescription
				+ "<br>" + this.mstrDescription)));

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setView(textEntryView);
		builder.setTitle(this.mTitle);
		// The positive button's handler is replaced in showScratchDialog, so this listener only
		// covers the negative and neutral buttons.
		builder.setPositiveButton(this.mScratchButton, this);
		builder.setNegativeButton(this.mCancelButton, this);
		builder.setNeutralButton(this.mOtherButton, this);

		mainAlertDialog = builder.create();
	}

	public void hideOtherButton() {
		mblnShowOtherButton = false;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		// BUTTON3 and BUTTON2 are the platform's older constants for the neutral and negative
		// buttons. restClient is passed as it is and stays null until the first valid submission.
		case AlertDialog.BUTTON3:
			if (mEvent != null) {
				mEvent.onScratchNeural(restClient, 0, 1, null);
			}
			break;
		case AlertDialog.BUTTON2:
			if (mEvent != null) {
				mEvent.onScratchDeny(restClient, 0, 1, null);
			}
			break;
		}
	}

	/**
	 * RestClient receives this object as its listener; the neutral and deny callbacks take no
	 * action here, and only failure and success are handled.
	 */
	@Override
	public void onScratchNeural(RestClient client, int money,
			int code, String message) {
	}

	@Override
	public void onScratchDeny(RestClient client, int money,
			int code, String message) {

	}

	@Override
	public void onScratchFailure(RestClient client, int money,
			int code, String message) {
		AlertDialog.Builder errorBuilder = new AlertDialog.Builder(mContext);

		// Codes with no case here still produce a dialog, but it has no message. Only the two
		// wrong-card codes advance the lockout counter and restart its window.
		switch (code) {
		case RestClient.CODE_ERROR_UNKNOW:
			errorBuilder.setMessage(message);
			break;
		case RestClient.CODE_ERROR_NETWORK_CONNECTION:
			errorBuilder
					.setMessage("Lỗi kết nối mạng, bạn hãy bật mạng internet lên (Wifi/3G/GPRS)!");
			break;
		case RestClient.CODE_ERROR_SERVER_UNKNOW:
			errorBuilder.setMessage("Lỗi server, mời bạn quay lại sau!");
			break;
		case RestClient.CODE_ERROR_NOT_EXISTS_CODE:
			errorBuilder.setMessage("Thẻ không tồn tại hoặc đã được sử dụng!");
			sintWrongTimes++;
			sintLastWrongTimes = System.currentTimeMillis();
			break;
		case RestClient.CODE_ERROR_ALREADY_USED:
			errorBuilder.setMessage("Thẻ đã được sử dụng!");
			sintWrongTimes++;
			sintLastWrongTimes = System.currentTimeMillis();
			break;
			
		}

		errorBuilder.setNegativeButton("Đóng", null);
		errorBuilder.show();
	}

	@Override
	public void onScratchSuccess(RestClient client, int money,
			int code, String message) {
		// Dismisses the entry dialog and clears both fields so the next showScratchDialog starts
		// empty. The default confirmation appears only when no caller listener is registered;
		// otherwise the caller's listener gets the result in its place.
		mainAlertDialog.dismiss();

		if (txtCode != null) {
			txtCode.setText("");
		}
		if (txtSeri != null) {
			txtSeri.setText("");
		}
		if (mEvent == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage("Nạp thẻ thành công!\nVui lòng giữ lại thẻ để đối chiếu!");
			builder.setNegativeButton("Đóng", null);
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			mEvent.onScratchSuccess(client, money, code,
					message);
		}
	}

	public void setDescription(String value) {
		mstrDescription = value;
	}

	public void setPreDescription(String value) {
		mstrPreDescription = value;
	}

	public void setProductDescription(String value) {
		mstrProductDescription = value;
	}

	/**
	 * strExRates is not stored. The description given here replaces any value from setDescription.
	 */
	public void setString(String title, String description, String scratchBtnText,
			String cancelBtnText, String otherBtnText, String strWaiting,
			String strExRates) {
		mScratchButton = scratchBtnText;
		mCancelButton = cancelBtnText;
		mOtherButton = otherBtnText;
		mTitle = title;
		mstrDescription = description;
		mstrWaiting = strWaiting;
	}

	public void setViewID(int code, int vina, int mobi, int viettel, int seriTableRowID, 
			int seriViewID, int description) {
		this.mCodeViewID = code;
		this.mintVinaViewID = vina;
		this.mintMobiViewID = mobi;
		this.mintViettelViewID = viettel;
		this.mDescriptionViewID = description;
		this.mintTableRowSeriID = seriTableRowID;
		this.mintSeriViewID = seriViewID;
	}

	public void showOtherButton() {
		mblnShowOtherButton = true;
	}

	/**
	 * createScratchDialog must run first. The description is overwritten with strExchangeRate,
	 * replacing the pre-description and description text. The listener is kept until the next
	 * call.
	 */
	public void showScratchDialog(IScratchListener listener,
			String strExchangeRate) {
		mEvent = listener;

		this.tvDescription.setText(Html.fromHtml(strExchangeRate));
		// getButton returns the buttons only after show, so the positive handler and neutral
		// visibility are set afterwards. Setting an OnClickListener directly on the button
		// replaces the dialog's automatic dismiss, so the dialog stays open when validation fails
		// or the request fails.
		mainAlertDialog.show();
		mainAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (validSystax()) {
							// The client is created once and reused, so the waiting text in use is
							// whatever mstrWaiting held at the first valid submission.
							if (restClient == null) {
								restClient = new RestClient(mContext,
										ScratchUI.this, mstrWaiting);
							}

							final String strCode = txtCode.getText().toString()
									.trim();
							final String strSeri = txtSeri.getText().toString()
									.trim();
							
							// The second radio button wins if checked, then the third; otherwise
							// "VINA" is sent. validSystax has already ensured that one button is
							// checked.
							String strTelCo = "VINA";
								if(rdMobi.isChecked()) {
									strTelCo = "MOBI";
								} else {
									if(rdViettel.isChecked()) {
										strTelCo = "VT";
									} else {
										strTelCo = "VINA";
									}
								}
							
							restClient.scratchShowLoading(
									strTelCo,
									mstrProductDescription, strCode, strSeri, 1);
						}
					}
				});

		Button neutral = mainAlertDialog
				.getButton(DialogInterface.BUTTON_NEUTRAL);
		// Applies the visibility chosen by hideOtherButton or showOtherButton at display time;
		// toggling those later has no effect until the next show.
		if (neutral != null) {
			neutral.setVisibility(mblnShowOtherButton ? View.VISIBLE
					: View.GONE);
		}
	}

	/**
	 * Checks run in order and stop at the first failure, each showing its own dialog:
	 * connectivity, lockout, code, serial, then card type. The failed field gets focus where there
	 * is one.
	 */
	public boolean validSystax() {
		String strCode = txtCode.getText().toString().trim();
		String strSeri = txtSeri.getText().toString().trim();

		AlertDialog.Builder errorBuilder = new AlertDialog.Builder(mContext);
		errorBuilder.setNegativeButton("Đóng", null);
		
		if (!NetworkUtil.haveInternet(mContext)) {
			errorBuilder
					.setMessage("Không tìm thấy kết nối mạng Internet! Bạn phải bật mạng Internet lên (Wifi/3G/GPRS)");
			errorBuilder.show();

			return false;
		} else {
			// After 3 wrong cards in a row, block input for 30 minutes since the last failure
			if(sintWrongTimes >= 3) {
				// Math.abs treats a clock set backwards as elapsed time too. For example, 630,000
				// ms after the last wrong card, 1,170,000 ms remain; integer division gives 19,
				// and adding 1 gives 20 minutes. Right at the failure this gives 31, which the cap
				// below lowers to 30.
				if(Math.abs(sintLastWrongTimes - System.currentTimeMillis()) < MILISECONDS_30_MINS) {
					long leftMinutes = MILISECONDS_30_MINS - Math.abs(sintLastWrongTimes - System.currentTimeMillis());
					leftMinutes = leftMinutes / 1000 / 60 + 1;
					if(leftMinutes > 30) {
						leftMinutes = 30;
					}
					
					String strLeftMinutes = leftMinutes + "";
					if(leftMinutes <= 0) {
						strLeftMinutes = "1";
					}
					
					errorBuilder.setMessage("Bạn nhập sai quá 3 lần liên tiếp. Mời bạn quay lại sau " + strLeftMinutes + " phút!");
					errorBuilder.show();
					
					return false;
				} else {
					// The window has passed, so the counter starts again from zero and the
					// submission continues.
					sintWrongTimes = 0;
					sintLastWrongTimes = System.currentTimeMillis();
				}
			} 
				
			// toString never returns null, so in practice only the empty check matters.
			if (strCode == null || "".equals(strCode)) {
				txtCode.requestFocus();
				errorBuilder.setMessage("Mã số thẻ cào không được để trống!");
				errorBuilder.show();

				return false;
			} else {
				if (strCode.length() < 12 || strCode.length() > 14) {
					txtCode.requestFocus();
					errorBuilder
							.setMessage("Mã số thẻ cào phải dài 12 đến 14 chữ số!");
					errorBuilder.show();

					return false;
				} else {
					// Length is checked first, so the regex only has to confirm that the 12 to 14
					// characters are all digits.
					if (!Pattern.matches("^\\d+$", strCode)) {
						txtCode.requestFocus();
						errorBuilder.setMessage("Mã số thẻ cào phải là chữ số!");
						errorBuilder.show();

						return false;
					} else {
						if (strSeri == null || "".equals(strSeri)) {
							txtSeri.requestFocus();
							errorBuilder.setMessage("Số seri không được để trống!");
							errorBuilder.show();
							return false;
						} else {
							if (strSeri.length() < 9) {
								txtSeri.requestFocus();
								errorBuilder
										.setMessage("Số seri phải có ít nhất 9 ký tự!");
								errorBuilder.show();
								return false;
							} else {
								// The earlier length check rejects empty input, so the regex's *
								// only needs to reject non-alphanumeric characters.
								if (!Pattern.matches("^[A-Za-z0-9]*$", strSeri)) {
									txtSeri.requestFocus();
									errorBuilder
											.setMessage("Số seri chỉ được chứa chữ cái hoặc chữ số!");
									errorBuilder.show();
									return false;
								} else {
									if (rdVina.isChecked() == false
											&& rdMobi.isChecked() == false && rdViettel.isChecked() == false) {
										errorBuilder
												.setMessage("Bạn phải chọn loại thẻ cào: Vina / Mobi / Viettel!");
										errorBuilder.show();
										return false;
									} else {
										return true;
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
