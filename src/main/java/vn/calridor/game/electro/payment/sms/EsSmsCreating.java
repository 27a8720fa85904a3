/*
 * Runs a confirm-then-send SMS flow. prepareSMS builds a sent-status PendingIntent tagged with an
 * extra pair and a random token, and registers a receiver for the "SMS_SENT" broadcast. The
 * question methods show a non-cancelable dialog; confirming shows a progress dialog and sends the
 * text with that PendingIntent. The receiver matches the extra and token, closes the dialogs and
 * reports success or failure to the ISmsListener with the recognize code. The flags
 * mIsQuestionSendSMS and mIsSendingSMS block a second question or send while one is open, and the
 * question methods show nothing until prepareSMS has created mSentPI.
 */
package vn.calridor.game.electro.payment.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import java.math.BigInteger;
import java.security.SecureRandom;

import vn.seagull.util.SmsManager;
import vn.calridor.util.sms.ISmsListener;
import vn.calridor.util.ui.CalridorLoadParam;

public class EsSmsCreating {

	/**
	 * Extra key for the per-prepare token, so the receiver acts only on broadcasts from the
	 * current PendingIntent.
	 */
	private static final String SENT_TOKEN_EXTRA = "sms_sent_token";
	private static final SecureRandom SENT_TOKEN_RANDOM = new SecureRandom();

	/**
	 * Regenerated by each prepareSMS call; the receiver compares it with the token carried in the
	 * broadcast.
	 */
	private String mSentToken;
	private AlertDialog alertBox;
	private ProgressDialog mProgressDialog;
	private PendingIntent mSentPI;
	private String mstrPreDescription = "";

	/**
	 * Set while a question dialog is open; cleared by deny, neutral, or any matched sent
	 * broadcast.
	 */
	private boolean mIsQuestionSendSMS = false;
	/**
	 * Set when a send starts; cleared only when the receiver handles a matched broadcast.
	 */
	private boolean mIsSendingSMS = false;
	private Context mContext;
	private ISmsListener mSmsEvent;
	private String mExtraCode;
	private String mExtraValue;
	private BroadcastReceiver mReceiver = null;
	private String mSmsNumber;
	private String mSmsMessage;
	private String[] mSmsNumberList;
	private String mWaitingMsg;
	/**
	 * Number that onSendSMSSuccess reports.
	 */
	String sendingNumber = null;
	/**
	 * Caller-supplied code passed to every listener callback, so one listener can tell requests
	 * apart.
	 */
	private int mRecognizeCode = 0;

	/**
	 * When true, the confirming click dismisses the question dialog before the send starts.
	 */
	private boolean mblnDimissDialogOnSend = true;
	private boolean mblnShowOtherButton = true;

	private CalridorLoadParam mLoadParam;

	public EsSmsCreating(Context context, ISmsListener smsEvent, String extraCode, String extraValue,
			CalridorLoadParam loadParam) {
		mContext = context;
		mSmsEvent = smsEvent;
		mExtraCode = extraCode;
		mExtraValue = extraValue;
		mLoadParam = loadParam;
	}

	public ISmsListener getSmsEvent() {
		return mSmsEvent;
	}

	public void hideOtherButton() {
		mblnShowOtherButton = false;
	}

	/**
	 * Always replaces any previous dialog. The message comes from mWaitingMsg, which only the
	 * question methods set, so a direct sendSMS shows the last question's text, or null.
	 */
	protected void initProgressDialog() {
		releaseProgressDialog();

		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setTitle(null);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(mWaitingMsg);
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consumes the first Search key press; other keys pass through. Back cannot close
				// it because it is non-cancelable.
				if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
					return true;
				}
				return false;
			}
		});
	}

	public boolean isQuestionSendSMS() {
		return mIsQuestionSendSMS;
	}

	public boolean ismIsSendingSMS() {
		return mIsSendingSMS;
	}

	/**
	 * Does nothing when hasSMS is false; mSentPI then stays null, and every question method
	 * returns without showing a dialog.
	 */
	public void prepareSMS() {
		if (mLoadParam.hasSMS()) {
			Intent intent = new Intent("SMS_SENT");
			intent.setPackage(mContext.getPackageName());
			intent.putExtra(mExtraCode, mExtraValue);
			// 130 random bits written in base 32 give at most 26 characters, since each digit
			// holds 5 bits (130 / 5 = 26).
			mSentToken = new BigInteger(130, SENT_TOKEN_RANDOM).toString(32);
			intent.putExtra(SENT_TOKEN_EXTRA, mSentToken);
			// Cancelling first makes getBroadcast create a new PendingIntent, instead of updating
			// the extras of the live one under request code 0.
			if (mSentPI != null) {
				mSentPI.cancel();
			}
			mSentPI = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// Unregistering the old receiver means repeated prepareSMS calls leave exactly one
			// registered.
			if (mReceiver != null) {
				mContext.unregisterReceiver(mReceiver);
				mReceiver = null;
			}

			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {

					if (intent.hasExtra(mExtraCode)) {
						String extra = intent.getStringExtra(mExtraCode);

						String token = intent.getStringExtra(SENT_TOKEN_EXTRA);

						// Both the extra value and the token must match. A broadcast from an
						// earlier prepare carries an old token and is ignored.
						if (mExtraValue != null && mExtraValue.equals(extra) && mSentToken != null
								&& mSentToken.equals(token)) {

							// The SMS framework sets the result code on the sent broadcast;
							// RESULT_OK means success and any other code is handled as failure.
							switch (getResultCode()) {
							case Activity.RESULT_OK:

								if (mProgressDialog != null) {
									releaseProgressDialog();
								}

								if (alertBox != null && alertBox.isShowing()) {
									alertBox.dismiss();
								}

								mSmsEvent.onSendSMSSuccess(mRecognizeCode, sendingNumber);
								mIsSendingSMS = false;
								mIsQuestionSendSMS = false;
								break;
							default:

								// onSendSMSFailure fires only while a progress dialog still
								// exists. Both flags are reset either way.
								if (mProgressDialog != null) {
									releaseProgressDialog();

									mSmsEvent.onSendSMSFailure(mRecognizeCode);
								}
								mIsSendingSMS = false;
								mIsQuestionSendSMS = false;
								break;
							}
						}
					}
				}
			};

			mContext.registerReceiver(mReceiver, new IntentFilter("SMS_SENT"));
		}
	}

	/**
	 * Unregisters the receiver; after the first call the null field makes further calls do
	 * nothing.
	 */
	public void release() {
		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	public void releaseProgressDialog() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			mProgressDialog = null;
		}
	}

	/**
	 * Sends without a question dialog, using the mSentPI from prepareSMS. While a send is in
	 * progress the number and message are stored but nothing is sent.
	 */
	public void sendSMS(String number, String message) {
		mSmsNumber = number;
		mSmsMessage = message;

		if (mblnDimissDialogOnSend && alertBox != null) {
			alertBox.dismiss();
		}
		if (!mIsSendingSMS) {
			mIsSendingSMS = true;
			initProgressDialog();
			mProgressDialog.show();
			SmsManager.getDefault().sendTextMessage(mSmsNumber, null, mSmsMessage, mSentPI, null);
			sendingNumber = mSmsNumber;
		}
	}

	/**
	 * Moves the receiver registration to the new context so sent broadcasts still reach it.
	 */
	public EsSmsCreating setContext(Context context) {
		if (mReceiver != null && context != mContext) {
			mContext.unregisterReceiver(mReceiver);
			context.registerReceiver(mReceiver, new IntentFilter("SMS_SENT"));
		}
		mContext = context;

		return this;
	}

	public void setDimissDialogOnSend(boolean dimissDialogOnSend) {
		mblnDimissDialogOnSend = dimissDialogOnSend;
	}

	/**
	 * The receiver reads this field when a broadcast arrives, but mSentPI keeps the values from
	 * prepareSMS. Changing it afterwards makes later broadcasts mismatch until prepareSMS runs
	 * again.
	 */
	public EsSmsCreating setExtraCode(String extraCode) {
		mExtraCode = extraCode;

		return this;
	}

	/**
	 * Same rule as setExtraCode: call prepareSMS after changing the value.
	 */
	public EsSmsCreating setExtraValue(String extraValue) {
		mExtraValue = extraValue;

		return this;
	}

	public void setPreDescription(String preDescription) {
		mstrPreDescription = preDescription;
	}

	public EsSmsCreating setSmsEvent(ISmsListener smsEvent) {
		mSmsEvent = smsEvent;

		return this;
	}

	public void showOtherButton() {
		mblnShowOtherButton = true;
	}

	/**
	 * Maps menuList from AlertBox to SMS Destination menuList
	 * 
	 * @param menuList
	 *            : MenuList=ConfirmMsgList
	 */
	public void showSendSMSListQuestion(CharSequence[] menuList, final String[] confirmMsg, String waitingMsg,
			String strPositive, String strNegative, String[] smsNumber, String smsMessage, int recognizeCode,
			String pszTitle, String strNeural) {

		// Skipped while another question or send is open, before prepareSMS has created mSentPI,
		// or without a context.
		if (!mIsQuestionSendSMS && !mIsSendingSMS && mSentPI != null && mContext != null
				&& dialogSendSMSClickListener != null) {

			mIsQuestionSendSMS = true;

			mSmsNumberList = smsNumber;
			mSmsMessage = smsMessage;
			mRecognizeCode = recognizeCode;
			mWaitingMsg = waitingMsg;

			AlertDialog.Builder alertBoxBuilder = new AlertDialog.Builder(mContext);
			// Tapping item pos opens a second confirmation showing confirmMsg[pos], and confirming
			// sends to smsNumber[pos], so the arrays must line up with menuList. For example, item
			// 1 shows confirmMsg[1] and sends to smsNumber[1].
			alertBoxBuilder.setItems(menuList, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, final int pos) {

					// Confirm Msg
					AlertDialog.Builder sendQuestion = new AlertDialog.Builder(mContext);
					sendQuestion.setMessage(confirmMsg[pos]);
					sendQuestion.setPositiveButton(strPositive, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (mblnDimissDialogOnSend) {
								// alertBox here is the list dialog, not the confirmation.
								alertBox.dismiss();
							}
							if (!mIsSendingSMS) {
								mIsSendingSMS = true;
								initProgressDialog();
								mProgressDialog.show();
								SmsManager.getDefault().sendTextMessage(mSmsNumberList[pos], null, mSmsMessage,
										mSentPI, null);
								sendingNumber = mSmsNumberList[pos];
							}
						}
					});
					if (strNegative != null) {
						// The negative label is reused as a neutral button that reopens the list
						// dialog.
						sendQuestion.setNeutralButton(strNegative, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								alertBox.show();
							}
						});
					}
					sendQuestion.setCancelable(false);
					sendQuestion.show();
				}
			});

			// Dialog button
			// Cancel
			alertBoxBuilder.setNegativeButton(strNegative, dialogSendSMSClickListener);
			// The neutral button appears only when a label is given and hideOtherButton has not
			// been called.
			if (strNeural != null && mblnShowOtherButton) {
				alertBoxBuilder.setNeutralButton(strNeural, dialogSendSMSClickListener);
			}



			// Assign dialog title
			if (pszTitle != null) {
				alertBoxBuilder.setTitle(pszTitle);
			}

			// Assign dialog properties
			alertBoxBuilder.setCancelable(false);

			// Show alertbox
			alertBox = alertBoxBuilder.create();
			alertBox.show();
		}
	}

	public void showSendSMSQuestion(String strSmsQuestion, String waitingMsg, String strPositive, String strNegative,
			String smsNumber, String smsMessage, int recognizeCode) {

		showSendSMSQuestion(strSmsQuestion, waitingMsg, strPositive, strNegative, smsNumber, smsMessage, recognizeCode,
				null, null);
	}

	public void showSendSMSQuestion(String strSmsQuestion, String waitingMsg, String strPositive, String strNegative,
			String smsNumber, String smsMessage, int recognizeCode, String pszTitle) {
		showSendSMSQuestion(strSmsQuestion, waitingMsg, strPositive, strNegative, smsNumber, smsMessage, recognizeCode,
				pszTitle, null);
	}

	public void showSendSMSQuestion(String strSmsQuestion, String waitingMsg, String strPositive, String strNegative,
			String smsNumber, String smsMessage, int recognizeCode, String pszTitle, String strNeural) {

		// Same gate as the list variant.
		if (!mIsQuestionSendSMS && !mIsSendingSMS && mSentPI != null && mContext != null
				&& dialogSendSMSClickListener != null) {

			mIsQuestionSendSMS = true;

			mSmsNumber = smsNumber;
			// Set at question time so a success callback reports this number.
			sendingNumber = smsNumber;
			mSmsMessage = smsMessage;
			mRecognizeCode = recognizeCode;
			mWaitingMsg = waitingMsg;

			AlertDialog.Builder alertBoxBuilder = new AlertDialog.Builder(mContext);
			alertBoxBuilder.setMessage(strSmsQuestion);
			alertBoxBuilder.setPositiveButton(strPositive, dialogSendSMSClickListener);
			alertBoxBuilder.setNegativeButton(strNegative, dialogSendSMSClickListener);
			if (strNeural != null && mblnShowOtherButton) {
				alertBoxBuilder.setNeutralButton(strNeural, dialogSendSMSClickListener);
			}

			if (pszTitle != null) {
				alertBoxBuilder.setTitle(pszTitle);
			}

			alertBoxBuilder.setCancelable(false);
			alertBox = alertBoxBuilder.create();
			alertBox.show();
			// Replacing the button's view listener after show() stops the dialog closing by
			// itself. Whether it closes now depends on mblnDimissDialogOnSend, and
			// dialogSendSMSClickListener never sees this positive click.
			alertBox.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					if (mblnDimissDialogOnSend) {
						alertBox.dismiss();
					}
					if (!mIsSendingSMS) {
						mIsSendingSMS = true;

						if (mLoadParam.hasSMS()) {

							initProgressDialog();
							mProgressDialog.show();
							SmsManager.getDefault().sendTextMessage(mSmsNumber, null, mSmsMessage, mSentPI, null);
						} else if (mLoadParam.canSendSMSWithoutPermission()) {
							Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
							sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
							sendIntent.setType("vnd.android-dir/mms-sms");
							sendIntent.setData(Uri.parse("sms:" + mSmsNumber));
							sendIntent.putExtra("sms_body", mSmsMessage);
							mContext.startActivity(sendIntent);
							alertBox.dismiss();
						}
					}
				}
			});
		}
	}

	/**
	 * Shared by both question dialogs. It handles only negative (deny) and neutral clicks,
	 * clearing the question flag before notifying the listener.
	 */
	private DialogInterface.OnClickListener dialogSendSMSClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON_NEGATIVE:

				mIsQuestionSendSMS = false;

				if (mSmsEvent != null) {
					mSmsEvent.onSendSMSDeny(mRecognizeCode);
				}
				break;
			case AlertDialog.BUTTON_NEUTRAL:
				mIsQuestionSendSMS = false;
				if (mSmsEvent != null) {
					mSmsEvent.onSendSMSNeural(mRecognizeCode);
				}
				break;
			}
		}
	};
}
