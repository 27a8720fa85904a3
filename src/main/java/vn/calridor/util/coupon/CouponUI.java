package vn.calridor.util.coupon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import vn.calridor.util.network.NetworkUtil;

/**
 * Dialog for entering a 6-character coupon code. It checks the code locally, sends it through a
 * lazily created CouponClient, and receives the client's results itself as the ICouponListener.
 * Results are forwarded to the listener given in showCouponDialog.
 */
public class CouponUI implements DialogInterface.OnClickListener, ICouponListener {
	private Context mContext = null;
	private AlertDialog mainAlertDialog = null;
	private String mCouponButton = "Nạp thẻ";
	private String mCancelButton = "Không";
	private String mOtherButton = "Khác";
	private String mTitle = "Nạp thẻ qplay";
	private String mstrDescription = "Vui lòng nhập mã số thẻ qplay";
	private String mstrPreDescription = "";
	private String mstrWaiting = "Vui lòng đợi...";
	private String mstrProductID = null;
	private boolean mblnShowOtherButton = true;
	// Layout and viewID
	private int mMainLayoutID;
	private int mDescriptionViewID;
	private int mCodeViewID;
	// View
	private TextView tvDescription = null;
	private EditText txtCode = null;
	// ViewGroup Container, send null if not have
	private ViewGroup mViewGroup = null;
	// Save wrong time
	private static int sintWrongTimes = 0;
	private static long sintLastWrongTimes = 0;
	// 30 mins
	private final static long MILISECONDS_30_MINS = 30 * 60 * 1000;
	// Event for this dialog
	private ICouponListener mEvent = null;
	// CouponClient that sends the coupon code
	private CouponClient couponClient = null;

	/**
	 * The product ID stays null and is passed as null to doCouponShowLoading unless setProductID
	 * is called.
	 */
	public CouponUI(Context pContext, int pMainLayoutID, ViewGroup pViewGroup) {
		this(pContext, null, pMainLayoutID, pViewGroup);
	}

	public CouponUI(Context pContext, String pstrProductID, int pMainLayoutID,
			ViewGroup pViewGroup) {
		mMainLayoutID = pMainLayoutID;
		mContext = pContext;
		mViewGroup = pViewGroup;
		mstrProductID = pstrProductID;
	}

	/**
	 * Create dialog
	 */
	public void createCouponDialog() {
		// Call setViewID and setString first. The view IDs default to 0, so findViewById would
		// return null and setHint would throw. Texts are copied into the dialog only here.
		AlertDialog.Builder alertDialogBuilder = null;
		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a non-null container, inflate attaches the layout to it and returns the container,
		// so the lookups below search the container.
		View layout = layoutInflater.inflate(mMainLayoutID, mViewGroup);

		tvDescription = (TextView) layout.findViewById(mDescriptionViewID);
		txtCode = (EditText) layout.findViewById(mCodeViewID);

		txtCode.setHint("Nhập mã số thẻ qplay.");
		tvDescription.setText(mstrPreDescription + mstrDescription);

		alertDialogBuilder = new AlertDialog.Builder(mContext);
		alertDialogBuilder.setView(layout);
		alertDialogBuilder.setTitle(mTitle);
		// Taps on this button never reach onClick below; showCouponDialog replaces its click
		// handler after show(), so the dialog is not closed automatically when the code fails
		// validation.
		alertDialogBuilder.setPositiveButton(mCouponButton, this);
		alertDialogBuilder.setNegativeButton(mCancelButton, this);
		// The neutral button is always added; hideOtherButton only changes its visibility when
		// showCouponDialog runs.
		alertDialogBuilder.setNeutralButton(mOtherButton, this);

		mainAlertDialog = alertDialogBuilder.create();
	}

	// Get Coupon Client in order to store something
	public CouponClient getCouponClient() {
		return couponClient;
	}

	/**
	 * Hide other button
	 */
	public void hideOtherButton() {
		mblnShowOtherButton = false;
	}

	/**
	 * onClick for button negative, positive, neutral
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only negative and neutral are handled here; both report status 0 and error 1.
		switch (which) {
		case DialogInterface.BUTTON_NEGATIVE:
			if (mEvent != null) {
				mEvent.onCouponDeny(couponClient, 0, 1,
						null);
			}
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			if (mEvent != null) {
				mEvent.onCouponNeural(couponClient, 0,
						1, null);
			}
			break;
		}
	}

	/**
	 * onCouponDeny
	 */
	@Override
	public void onCouponDeny(CouponClient pCouponClient, int pintStatus,
			int pintError, String pstrDescription) {
		// NOTE: this function do notthing
		// nothing in here!
	}

	/**
	 * onCouponFailure
	 */
	@Override
	public void onCouponFailure(CouponClient pCouponClient, int pintStatus,
			int pintError, String pstrDescription) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				mContext);

		// Error codes not listed leave the message unset, so the dialog shows only the close
		// button.
		switch (pintError) {
		case CouponClient.CODE_ERROR_UNKNOW:
			alertDialogBuilder.setMessage(pstrDescription);
			break;
		case CouponClient.CODE_ERROR_SERVER_UNKNOW:
			alertDialogBuilder
					.setMessage("Lỗi server, mời bạn quay lại sau!");
			break;
		case CouponClient.CODE_ERROR_NETWORK_CONNECTION:
			alertDialogBuilder
					.setMessage("Lỗi kết nối mạng, bạn hãy bật mạng internet lên (Wifi/3G/GPRS)!");
			break;
		case CouponClient.CODE_ERROR_NOT_EXISTS_CODE:
			alertDialogBuilder
					.setMessage("Thẻ không tồn tại hoặc đã được sử dụng!");
			// Only unknown-code and already-used errors count toward the three-strike lockout;
			// network and server errors do not.
			sintWrongTimes++;
			sintLastWrongTimes = System.currentTimeMillis();
			break;
		case CouponClient.CODE_ERROR_ALREADY_USED:
			alertDialogBuilder.setMessage("Thẻ đã được sử dụng!");
			sintWrongTimes++;
			sintLastWrongTimes = System.currentTimeMillis();
			break;
		}
		alertDialogBuilder.setNegativeButton("Đóng", null);
		alertDialogBuilder.show();
	}

	/**
	 * onCouponNeural
	 */
	@Override
	public void onCouponNeural(CouponClient pCouponClient, int pintStatus,
			int pintError, String pstrDescription) {
		// NOTE: this function do notthing
	}

	/**
	 * onCouponSuccess
	 */
	@Override
	public void onCouponSuccess(CouponClient pCouponClient, int pintStatus,
			int pintError, String pstrDescription) {
		// A success clears the lockout. This requires that createCouponDialog has run.
		sintWrongTimes = 0;
		sintLastWrongTimes = System.currentTimeMillis();
		mainAlertDialog.dismiss();

		// With no listener a default message is shown; otherwise the listener must tell the user.
		if (mEvent == null) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					mContext);
			alertDialogBuilder.setMessage("Nạp thẻ thành công");

			alertDialogBuilder.setNegativeButton("Đóng", null);
			AlertDialog alert = alertDialogBuilder.create();
			alert.show();
		} else {
			mEvent.onCouponSuccess(pCouponClient, pintStatus, pintError,
					pstrDescription);
		}
	}

	/**
	 * Set description content. This is too long content or content that can not
	 * show for same dialog
	 * 
	 * @param pstrDescription
	 */
	public void setDescription(String pstrDescription) {
		// Takes effect only if set before createCouponDialog.
		mstrDescription = pstrDescription;
	}

	/**
	 * Set pre-description content. This is short content that show for the
	 * first of word.
	 * 
	 * @param pstrPreDescription
	 */
	public void setPreDescription(String pstrPreDescription) {
		mstrPreDescription = pstrPreDescription;
	}

	/**
	 * Set productID
	 * 
	 * @param pstrProductID
	 */
	public void setProductID(String pstrProductID) {
		mstrProductID = pstrProductID;
	}

	/**
	 * Set all string in dialog, include title, description, button coupon,
	 * button cancel, button other and string waiting when load
	 * 
	 * @param pstrTitle
	 * @param pstrDescription
	 * @param pstrCouponButton
	 * @param pstrCancelButton
	 * @param pstrOtherButton
	 * @param pstrWaiting
	 */
	public void setString(String pstrTitle, String pstrDescription,
			String pstrCouponButton, String pstrCancelButton,
			String pstrOtherButton, String pstrWaiting) {
		// The waiting text is read only when the CouponClient is first created, so later changes
		// do not reach an existing client.
		mCouponButton = pstrCouponButton;
		mCancelButton = pstrCancelButton;
		mOtherButton = pstrOtherButton;
		mTitle = pstrTitle;
		mstrDescription = pstrDescription;
		mstrWaiting = pstrWaiting;
	}

	/**
	 * Set viewID to set text for description and code
	 * 
	 * @param pintCodeViewID
	 * @param pintDescriptionViewID
	 */
	public void setViewID(int pintCodeViewID, int pintDescriptionViewID) {
		mCodeViewID = pintCodeViewID;
		mDescriptionViewID = pintDescriptionViewID;
	}

	/**
	 * Show dialog with pstrDescription content
	 * 
	 * @param pEventCard
	 * @param pstrDescription
	 */
	public void showCouponDialog(ICouponListener pEventCard,
			String pstrDescription) {
		mEvent = pEventCard;
		// This replaces the pre-description plus description set in createCouponDialog. It throws
		// if createCouponDialog has not run.
		tvDescription.setText(pstrDescription);

		mainAlertDialog.show();
		// getButton returns null before show(), so this must follow show().
		mainAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (validSystax()) {
							// Created once and reused; getCouponClient returns null until the
							// first code passes validation.
							if (couponClient == null) {
								couponClient = new CouponClient(mContext,
										CouponUI.this, mstrWaiting);
							}

							String strCode = txtCode.getText().toString()
									.trim();
							couponClient.doCouponShowLoading(mstrProductID,
									strCode);
						}
					}
				});
		Button other = mainAlertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
		if(other != null) {
			other.setVisibility(mblnShowOtherButton ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * Show other button
	 */
	public void showOtherButton() {
		mblnShowOtherButton = true;
	}

	/**
	 * Valid code card including:
	 * 1 long from 0-9, a-z, Uppercase and Lowercase
	 * 2 Wrong time
	 * 3 Available network
	 * @return true: if is ok! otherwise, false
	 */
	public boolean validSystax() {
		// Checks run in this order: lockout, then network, then format. A locked-out user sees
		// only the lockout message.
		String strCode = txtCode.getText().toString().trim();
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				mContext);
		alertDialogBuilder.setNegativeButton("Đóng", null);

		// 3 Wrong time
		if (sintWrongTimes >= 3) {
			long llngCurrentTimes = System.currentTimeMillis();

			// Math.abs keeps the lockout working if the clock moved backwards. Example: 10 min 30
			// s after the last wrong code, (1,800,000 − 630,000) / 1000 / 60 + 1 = 20 minutes are
			// reported. The result is clamped to 1..30.
			if (Math.abs(sintLastWrongTimes - llngCurrentTimes) < MILISECONDS_30_MINS) {
				long llngLeftTimes = (MILISECONDS_30_MINS - Math
						.abs(sintLastWrongTimes - llngCurrentTimes))
						/ 1000 / 60 + 1;
				llngLeftTimes = llngLeftTimes > 30 ? 30 : llngLeftTimes;
				llngLeftTimes = llngLeftTimes <= 0 ? 1 : llngLeftTimes;
				alertDialogBuilder
						.setMessage("Bạn đã nhập sai 3 lần liên tiếp. Mời bạn quay lại sau "
								+ llngLeftTimes + " phút!");
				alertDialogBuilder.show();
				return false;
			} else {
				// After 30 minutes the count is cleared, giving three new attempts.
				sintWrongTimes = 0;
				sintLastWrongTimes = System.currentTimeMillis();
			}
		}

		// 3 Available network
		if (!NetworkUtil.haveInternet(mContext)) {
			alertDialogBuilder
					.setMessage("Không tìm thấy kết nối mạng! Bạn hãy bật mạng Internet lên (Wifi/3G/GPRS)!");
			alertDialogBuilder.show();
			return false;
		}

		// 4 is null or empty
		if (strCode == null || "".equals(strCode)) {
			alertDialogBuilder
					.setMessage("Bạn phải nhập mã số thẻ qplay!");
			alertDialogBuilder.show();
			return false;
		} else if (strCode.length() != 6) {
			alertDialogBuilder
					.setMessage("Mã số thẻ qplay phải dài 6 ký tự!");
			alertDialogBuilder.show();
			return false;
		} else if (!strCode.matches("^[A-Za-z0-9]*$")) {
			alertDialogBuilder
					.setMessage("Mã số qplay phải là dạng ký tự hoặc chữ số (0-9, A-Z)!");
			alertDialogBuilder.show();
			return false;
		}

		return true;
	}
}
