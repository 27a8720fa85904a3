/*
 * Drives a carrier-billed purchase. A showWapChargingQuestion overload builds a purchase URL
 * through WapChargingAdapter and wraps it in a WapChargingDialog. showWapChargingListQuestion
 * builds a price list with confirmation dialogs instead. Both call checkAvailability, which with a
 * mobile network shows a progress dialog and asks the adapter for the phone number. The adapter
 * answers through onReceiveSuccess or onReceiveFailure with a request code: after the lookup the
 * web dialog is shown, and after a purchase success or failure is reported. mIsQuestionWapCharging
 * blocks new questions while one is open, and mIsRequesting blocks overlapping requests.
 */
package vn.calridor.util.wapcharging;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import vn.calridor.util.httpclient.HttpEventListener;
import vn.calridor.util.network.NetworkUtil;
import vn.calridor.util.security.CalridorQplayLoginPreferenceManager;
import vn.calridor.util.wapcharging.webview.WapChargingDialog;

public class WapChargingCreating implements HttpEventListener,
		IWapChargingListener {

	/**** INSTANCE VARIABLE ****/
	private String mstrPreDescription = "";
	private String mExtraCode;
	private String mExtraValue;
	private int[] mValuesList;
	private String mDescription;
	private String mPhoneNumber;
	private String mWaitingMsg;
	private int mRecognizeCode;
	private int mValue;
	/**
	 * Set when a question starts; cleared by deny, neutral, success and purchase-failure paths.
	 */
	private boolean mIsQuestionWapCharging = false;
	/**
	 * Set by checkAvailability and the purchase paths, cleared at the start of both receive
	 * callbacks.
	 */
	private boolean mIsRequesting = false;
	WapChargingAdapter mAdapter;
	/**
	 * Decides whether the list dialog closes when a purchase is sent, in both the list
	 * confirmation and request.
	 */
	private boolean mblnDimissDialogOnSend = true;
	private boolean mblnShowOtherButton = true;

	/**** INSTANCE VARIABLE ****/
	private AlertDialog alertBox;
	private ProgressDialog mProgressDialog;
	private IWapChargingListener mWapChargingEvent;
	protected Activity mContext;
	/**
	 * Filled from the phone lookup reply and also saved to the login preference store.
	 */
	private String mstrPhoneNumber;

	/**** CONSTRUCTORS ****/
	public WapChargingCreating(Activity context,
			IWapChargingListener wapChargingEvent, String extraCode,
			String extraValue) {
		this.mContext = context;
		this.mWapChargingEvent = wapChargingEvent;
		this.mExtraCode = extraCode;
		this.mExtraValue = extraValue;
		// Used until a question sets mValue; onReceiveSuccess reports mValue as the amount after a
		// purchase.
		mValue = WapChargingFields.DEFAULT_MONEY;
		mAdapter = new WapChargingAdapter(this);
	}

	/**** METHODS ****/
	private DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
		// Only the neutral and negative buttons are handled; both clear the question flag and
		// report amount 0 with CODE_SUCCESS in the carrierId slot.
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			/**** NEUTRAL ****/
			case DialogInterface.BUTTON_NEUTRAL:
				mIsQuestionWapCharging = false;
				if (mWapChargingEvent != null)
					mWapChargingEvent.onWapChargingNeural(
							WapChargingCreating.this, 0,
							WapChargingFields.CODE_SUCCESS, null);
				break;

			/**** DENY ****/
			case DialogInterface.BUTTON_NEGATIVE:
				mIsQuestionWapCharging = false;
				if (mWapChargingEvent != null)
					mWapChargingEvent.onWapChargingDeny(
							WapChargingCreating.this, 0,
							WapChargingFields.CODE_SUCCESS, null);
				break;

			}
		}
	};

	/**
	 * A Handler built with no arguments binds to the Looper of the thread that constructs this
	 * object, so the progress dialog and phone lookup run on that thread in a later loop pass.
	 */
	private Handler checkWapChargingAvailableHandler = new Handler() {
		public void handleMessage(Message msg) {
			initProgressDialog();
			mProgressDialog.show();
			if (mAdapter == null)
				mAdapter = new WapChargingAdapter(WapChargingCreating.this);
			mAdapter.getNumber(mContext);
		}
	};

	/**
	 * Any previous progress dialog is released first, so only one exists at a time.
	 */
	protected void initProgressDialog() {
		releaseProgressDialog();
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setTitle(null);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(mWaitingMsg);
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// The first Search press is consumed; other keys pass through, and
				// setCancelable(false) keeps Back from closing the dialog.
				if (keyCode == KeyEvent.KEYCODE_SEARCH
						&& event.getRepeatCount() == 0) {
					return true;
				} else
					return false;
			}
		});
	}

	private WapChargingDialog dialog;

	/**
	 * Overload with no title and no neutral label.
	 */
	public void showWapChargingQuestion(String message,
			String waitingMessage, String positive, String negative, int value,
			String description, int recognizeCode, String prize,
			int wapChargingtype) {
		showWapChargingQuestion(message, waitingMessage, positive, negative,
				value, description, recognizeCode, null, null, prize,
				wapChargingtype);
	}

	public void showWapChargingQuestion(String message,
			String waitingMessage, String positive, String negative, int value,
			String description, int recognizeCode, String title,
			String prize, int wapChargingtype) {
		showWapChargingQuestion(message, waitingMessage, positive, negative,
				value, description, recognizeCode, title, null, prize,
				wapChargingtype);
	}

	public void showWapChargingQuestion(String message,
			String waitingMessage, String positive, String negative, int value,
			String description, int recognizeCode, String title,
			String neutral, String prize, int wapChargingtype) {
		// Ignored while a question is open or a request is pending, so repeated taps start only
		// one flow.
		if (mIsQuestionWapCharging == false && mIsRequesting == false
				&& mContext != null
				&& dialogOnClickListener != null) {
			mIsQuestionWapCharging = true;
			mDescription = description;
			mRecognizeCode = recognizeCode;
			mWaitingMsg = waitingMessage;
			mValue = value;
			// A fresh adapter builds the URL from this call's amount, description, message, prize
			// and type.
			mAdapter = new WapChargingAdapter(this);
			String url = mAdapter.getPurchaseUrl(mContext,
					"AND", mValue, mDescription, message,
					prize, wapChargingtype);

			// The web dialog is not shown here; onReceiveSuccess shows it once the phone lookup
			// succeeds.
			dialog = new WapChargingDialog(mContext, this, this, url);
			checkAvailability();
		}
	}

	public void showWapChargingListQuestion(CharSequence[] items,
			final String[] confirmMsgs, String waitingMessage,
			String positive, String negative, final int[] valuesList,
			final String descriptions, int recognizeCode, String title,
			String neutral, String number) {
		if (mIsQuestionWapCharging == false && mIsRequesting == false
				&& mContext != null
				&& dialogOnClickListener != null) {
			mIsQuestionWapCharging = true;
			this.mValuesList = valuesList;
			this.mDescription = descriptions;
			this.mRecognizeCode = recognizeCode;
			this.mWaitingMsg = waitingMessage;
			this.mPhoneNumber = number;
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			// Choosing an item opens a confirmation using confirmMsgs at that index, and sends
			// mValuesList at the same index; both arrays must be at least as long as items. With
			// valuesList {10000, 20000}, confirming the second item charges 20000.
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, final int whichItem) {
					AlertDialog.Builder builder1 = new AlertDialog.Builder(
							mContext);
					builder1.setMessage(confirmMsgs[whichItem]);
					builder1.setPositiveButton(positive,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									if (mblnDimissDialogOnSend) {
										alertBox.dismiss();
									}
									boolean isConfirmed = false;
									/**** CHECK ****/
									if (!mIsRequesting) {
										isConfirmed = true;
									}

									/**** CONFIRMED ****/
									if (isConfirmed) {
										mIsRequesting = true;
										initProgressDialog();
										mProgressDialog.show();
										if (mAdapter == null)
											mAdapter = new WapChargingAdapter(
													WapChargingCreating.this);
										mAdapter.purchase(mContext,
												"ANDROID",
												mValuesList[whichItem],
												mDescription);
									}
								}
							});

					// This button takes the negative label and reopens the list dialog instead of
					// sending.
					if (neutral != null) {
						builder1.setNeutralButton(negative,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										alertBox.show();
									}
								});
					}

					builder1.setCancelable(false);
					builder1.show();
				}
			});
			// Both list buttons go through dialogOnClickListener, which ends the question and
			// notifies the listener.
			builder.setNegativeButton(negative, dialogOnClickListener);

			if (neutral != null && mblnShowOtherButton) {
				builder.setNeutralButton(neutral, dialogOnClickListener);
			}
			if (title != null)
				builder.setTitle(title);
			builder.setCancelable(false);
			alertBox = builder.create();

			checkAvailability();
		}
	}

	/**
	 * Does nothing while a request is pending. Without a mobile network the listener gets
	 * onStartWapChargingFailure at once and no lookup is sent.
	 */
	private void checkAvailability() {
		boolean isChecked = false;

		/**** CHECK ****/
		if (mIsRequesting == false) {
			mIsRequesting = true;
			isChecked = true;
		}

		/**** CHECKED ****/
		if (isChecked) {
			/**** CHECK NETWORK AVAILABLE ****/
			if (NetworkUtil.haveMobileNetwork(mContext)) {
				checkWapChargingAvailableHandler.sendEmptyMessage(0);
			} else {
				mWapChargingEvent.onStartWapChargingFailure(this, 0,
						WapChargingFields.CODE_SUCCESS, null);
			}
		}
	}

	public IWapChargingListener getWapChargingEvent() {
		return mWapChargingEvent;
	}

	public boolean isQuestionWapCharging() {
		return mIsQuestionWapCharging;
	}

	/**
	 * Not forwarded; start failures are reported by calling the outer listener directly.
	 */
	@Override
	public void onStartWapChargingFailure(WapChargingCreating purchase,
			int value, int carrierId, String description) {
	}

	@Override
	public void onWapChargingDeny(WapChargingCreating purchase, int value,
			int carrierId, String description) {
		// The forwarding callbacks end the question and pass the call on with this object in place
		// of the given purchase argument.
		mIsQuestionWapCharging = false;
		if (mWapChargingEvent != null)
			mWapChargingEvent.onWapChargingDeny(this, value, carrierId,
					description);
	}

	@Override
	public void onWapChargingFailure(WapChargingCreating purchase, int value,
			int carrierId, String description) {
		mIsQuestionWapCharging = false;
		if (mWapChargingEvent != null)
			mWapChargingEvent.onWapChargingFailure(this, value, carrierId,
					description);
	}

	@Override
	public void onWapChargingNeural(WapChargingCreating purchase, int value,
			int carrierId, String description) {
		mIsQuestionWapCharging = false;
		if (mWapChargingEvent != null)
			mWapChargingEvent.onWapChargingNeural(this, value, carrierId,
					description);
	}

	@Override
	public void onWapChargingSuccess(WapChargingCreating purchase, int value,
			int carrierId, String description) {
		mIsQuestionWapCharging = false;
		if (mWapChargingEvent != null)
			mWapChargingEvent.onWapChargingSuccess(this, value, carrierId,
					description);
	}

	/**
	 * Dismisses only if showing, then drops the reference, so a second call does nothing.
	 */
	public void releaseProgressDialog() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing())
				mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	public void onReceiveFailure(int requestCode, int id, String description) {
		// The pending flag is cleared first; the rest runs only if a progress dialog is still
		// held, so a reply arriving after release only clears the flag.
		mIsRequesting = false;

		/**** RELEASE PROGRESS DIALOG ****/
		if (mProgressDialog != null) {
			releaseProgressDialog();

			// A failed phone lookup reports a start failure and leaves the question flag set; any
			// other request code counts as a failed purchase, passing on the server description.
			switch (requestCode) {
			/**** REQUEST AVAILABILITY ****/
			case WapChargingFields.TYPE_GET_NUMBER:
				mWapChargingEvent.onStartWapChargingFailure(this, 0,
						WapChargingFields.CODE_SUCCESS, null);
				break;

			/**** REQUEST PURCHASE ****/
			default:
				mIsQuestionWapCharging = false;
				mWapChargingEvent.onWapChargingFailure(this, 0,
						WapChargingFields.CODE_SUCCESS, description);
				break;
			}
		}
	}

	@Override
	public void onReceiveSuccess(int requestCode, int id, String description) {
		mIsRequesting = false;
		/**** RELEASE PROGRESS DIALOG ****/
		if (mProgressDialog != null) {
			releaseProgressDialog();
			mIsRequesting = false;
			switch (requestCode) {
			case WapChargingFields.TYPE_GET_NUMBER:
				// After the lookup the web dialog is shown, unless it is already showing.
				if(dialog != null)
				{
					if (dialog.isShown() == false)
						dialog.show();
				}
				if(description != null)
				{
					// split takes a regex, so the bar is escaped; a reply "x|y" stores "y" as the
					// phone number, and a reply with no bar stores nothing.
					String[] values = description.split("\\|");
					if(values.length > 1)
					{
						mstrPhoneNumber = values[1];
						CalridorQplayLoginPreferenceManager calridorData = CalridorQplayLoginPreferenceManager
						.getCalridorPreference(mContext);
					
						calridorData.saveValue(
								CalridorQplayLoginPreferenceManager.DATA_FIELD_PHONE_NUMBER,
								mstrPhoneNumber);
					}
				}
				break;
			case WapChargingFields.TYPE_PURCHASE:
				// A purchase success ends the question, closes the web dialog and reports mValue
				// as the amount.
				mIsQuestionWapCharging = false;
				if (dialog != null) {
					if(dialog.isShown())
						dialog.finish();
				}
				mWapChargingEvent.onWapChargingSuccess(this, mValue,
						WapChargingFields.CODE_SUCCESS, description);
				break;
			}
		}

	}

	/**
	 * Sends a purchase of the given amount directly, without the phone lookup and without setting
	 * the question flag; it is ignored while a request is pending.
	 */
	public void request(int value, String description) {
		this.mDescription = description;
		if (mblnDimissDialogOnSend && alertBox != null)
			alertBox.dismiss();
		boolean isConfirmed = false;
		/**** CHECK ****/
		if (!mIsRequesting) {
			isConfirmed = true;
		}

		/**** CONFIRMED ****/
		if (isConfirmed) {
			mIsRequesting = true;
			initProgressDialog();
			mProgressDialog.show();
			if (mAdapter == null)
				mAdapter = new WapChargingAdapter(WapChargingCreating.this);
			mAdapter.purchase(mContext, "ANDROID", value,
					mDescription);
		}
	}

	public boolean ismIsRequesting() {
		return mIsRequesting;
	}

	public void setDimissDialogOnSend(boolean isDissmiss) {
		mblnDimissDialogOnSend = isDissmiss;
	}

	public void setPreDescription(String preDescription) {
		mstrPreDescription = preDescription;
	}

	/**
	 * Takes effect only for list questions built after the call.
	 */
	public void hideOtherButton() {
		mblnShowOtherButton = false;
	}

	public void showOtherButton() {
		mblnShowOtherButton = true;

	}

	public void setWapChargingEvent(IWapChargingListener event) {
		this.mWapChargingEvent = event;

	}
}
