package vn.calridor.util.sms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.KeyEvent;

import vn.seagull.util.SmsManager;

public class SmsCreating {

	private ISmsListener mSmsEvent;
	private String mSmsNumber;
	private String mSmsMessage;
	private String mWaitingMsg;
	private String[] mSmsNumberList;

	private Context mContext;
	private ProgressDialog mProgressDialog;
	private PendingIntent mSentPI;
	private boolean mIsQuestionSendSMS = false;
	private boolean mIsSendingSMS = false;
	private BroadcastReceiver mReceiver = null;
	private int mRecognizeCode = 0;
	private boolean mblnDimissDialogOnSend = true;
	private boolean mblnShowOtherButton = true;
	private String mstrPreDescription = "";
	private AlertDialog alertBox;
	private String mExtraCode;
	private String mExtraValue;
	String sendingNumber = null;

	private DialogInterface.OnClickListener dialogSendSMSClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			mIsQuestionSendSMS = false;
			mSmsEvent.onSendSMSDeny(mRecognizeCode);
			mSmsEvent.onSendSMSNeural(mRecognizeCode);
		}
	};

	public SmsCreating(Context context, ISmsListener smsEvent, String extraCode, String extraValue) {
		mContext = context;
		mSmsEvent = smsEvent;
		mExtraCode = extraCode;
		mExtraValue = extraValue;
	}

	public Dialog createDialogSendSMSQuestion(String message, String waitingMsg,
			String agreeCaption, String noCaption, String number, String smsDescription,
			int recognizeCode, String title, String otherCaption) {
		if (mIsQuestionSendSMS || mIsSendingSMS || (mSentPI == null) || (mContext == null)
				|| (dialogSendSMSClickListener == null)) {
			return null;
		}
		mIsQuestionSendSMS = true;
		this.mSmsNumber = number;
		sendingNumber = number;
		this.mSmsMessage = smsDescription;
		this.mRecognizeCode = recognizeCode;
		this.mWaitingMsg = waitingMsg;

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(message);
		builder.setPositiveButton(agreeCaption, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (mblnDimissDialogOnSend) {
					alertBox.dismiss();
				}
				if (!mIsSendingSMS) {
					mIsSendingSMS = true;
					initProgressDialog();
					mProgressDialog.show();
					SmsManager.getDefault().sendTextMessage(mSmsNumber, null, mSmsMessage,
							mSentPI, null);
				}
			}
		});
		builder.setNegativeButton(noCaption, dialogSendSMSClickListener);
		// Show other button
		if (otherCaption != null && mblnShowOtherButton) {
			builder.setNeutralButton(otherCaption, dialogSendSMSClickListener);
		}

		if (title != null) {
			builder.setTitle(title);
		}
		builder.setCancelable(false);
		alertBox = builder.create();
		return alertBox;
	}

	public ISmsListener getSmsEvent() {
		return mSmsEvent;
	}

	/**
	 * Dont use "Other" button option
	 */
	public void hideOtherButton() {
		this.mblnShowOtherButton = false;
	}

	protected void initProgressDialog() {
		releaseProgressDialog();
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setTitle(null);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(mWaitingMsg);
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0);
			}
		});
	}

	/**
	 * Class is showing question dialog
	 */
	public boolean isQuestionSendSMS() {
		return mIsQuestionSendSMS;
	}

	/**
	 * Class is sending SMS
	 */
	public boolean ismIsSendingSMS() {
		return mIsSendingSMS;
	}

	/**
	 * Prepare to send SMS
	 */
	public void prepareSMS() {
		Intent localIntent = new Intent("SMS_SENT");
		localIntent.putExtra(mExtraCode, mExtraValue);
		if (mSentPI != null) {
			mSentPI.cancel();
		}
		mSentPI = PendingIntent.getBroadcast(mContext, 0, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		mReceiver = new BroadcastReceiver() {
			public void onReceive(Context cxt, Intent paramAnonymousIntent) {
				if (mProgressDialog != null) {
					releaseProgressDialog();
				}
				if ((alertBox != null) && (alertBox.isShowing())) {
					alertBox.dismiss();
				}
				mSmsEvent.onSendSMSSuccess(mRecognizeCode, sendingNumber);
				mIsSendingSMS = false;
				mIsQuestionSendSMS = false;
			}
		};
		mContext.registerReceiver(mReceiver, new IntentFilter("SMS_SENT"));
	}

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
	 * Send SMS without comfirm question
	 */
	public void sendSMS(String number, String smsDescription) {
		this.mSmsNumber = number;
		this.mSmsMessage = smsDescription;
		if (mblnDimissDialogOnSend && alertBox != null) {
			alertBox.dismiss();
		}
		if (!mIsSendingSMS) {
			mIsSendingSMS = true;
			initProgressDialog();
			mProgressDialog.show();
			SmsManager.getDefault().sendTextMessage(mSmsNumber, null, mSmsMessage, mSentPI, null);
		}
	}

	public void setDimissDialogOnSend(boolean dimissDialogOnSend) {
		this.mblnDimissDialogOnSend = dimissDialogOnSend;
	}

	public void setPreDescription(String strPreDescription) {
		mstrPreDescription = strPreDescription;
	}

	public void setSmsEvent(ISmsListener smsEvent) {
		this.mSmsEvent = smsEvent;
	}

	/**
	 * Show "Other" button option
	 */
	public void showOtherButton() {
		this.mblnShowOtherButton = true;
	}

	/**
	 * Show question dialog to selec sending SMS number with each message
	 */
	public void showSendSMSListQuestion(CharSequence[] items, final String[] messages,
			String waitingMsg, final String agreeCaption, final String noCaption,
			String[] numbers, String sms_sending, int recognizeCode, String title,
			final String otherCaption) {
		if (!mIsQuestionSendSMS && !mIsSendingSMS && (mSentPI != null) && (mContext != null)
				&& (dialogSendSMSClickListener != null)) {
			mIsQuestionSendSMS = true;
			this.mSmsNumberList = numbers;
			this.mSmsMessage = sms_sending;
			this.mRecognizeCode = recognizeCode;
			this.mWaitingMsg = waitingMsg;
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						final int position) {
					AlertDialog.Builder confirmDialog = new AlertDialog.Builder(mContext);
					confirmDialog.setMessage(messages[position]);
					confirmDialog.setPositiveButton(agreeCaption, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							if (mblnDimissDialogOnSend) {
								alertBox.dismiss();
							}
							if (!mIsSendingSMS) {
								mIsSendingSMS = true;
								initProgressDialog();
								mProgressDialog.show();
								SmsManager.getDefault().sendTextMessage(mSmsNumberList[position],
										null, mSmsMessage, mSentPI, null);
								sendingNumber = mSmsNumberList[position];
							}
						}
					});
					if (otherCaption != null) {
						confirmDialog.setNeutralButton(noCaption, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								alertBox.show();
							}
						});
					}
					confirmDialog.setCancelable(false);
					confirmDialog.show();
				}
			});
			builder.setNegativeButton(noCaption, dialogSendSMSClickListener);
			// Show other button
			if (otherCaption != null && mblnShowOtherButton) {
				builder.setNeutralButton(otherCaption, dialogSendSMSClickListener);
			}
			if (title != null) {
				builder.setTitle(title);
			}
			builder.setCancelable(false);
			alertBox = builder.create();
			alertBox.show();
		}
	}

	public void showSendSMSQuestion(String message, String waitingMsg, String agreeCaption,
			String noCaption, String number, String smsDescription, int recognizeCode) {
		showSendSMSQuestion(message, waitingMsg, agreeCaption, noCaption, number, smsDescription,
				recognizeCode, null, null);
	}

	public void showSendSMSQuestion(String message, String waitingMsg, String agreeCaption,
			String noCaption, String number, String smsDescription, int recognizeCode, String title) {
		showSendSMSQuestion(message, waitingMsg, agreeCaption, noCaption, number, smsDescription,
				recognizeCode, title, null);
	}

	/**
	 * Show confirm dialog before sending SMS to the given number
	 */
	public void showSendSMSQuestion(String message, String waitingMsg, String agreeCaption,
			String noCaption, String number, String smsDescription, int recognizeCode,
			String title, String otherCaption) {
		if (mIsQuestionSendSMS || mIsSendingSMS || (mSentPI == null) || (mContext == null)
				|| (dialogSendSMSClickListener == null)) {
			return;
		}
		Log.e("Banga", "SmsCreating------>showSendSMSQuestion");
		mIsQuestionSendSMS = true;
		this.mSmsNumber = number;
		sendingNumber = number;
		this.mSmsMessage = smsDescription;
		this.mRecognizeCode = recognizeCode;
		this.mWaitingMsg = waitingMsg;

		ConfirmDialog diaConfirm = new ConfirmDialog(mContext, this);
		diaConfirm.showDiag(message);
	}

	public void doSend() {
		if (mblnDimissDialogOnSend && alertBox != null) {
			alertBox.dismiss();
		}
		if (!mIsSendingSMS) {
			mIsSendingSMS = true;
			initProgressDialog();
			mProgressDialog.show();

			SmsManager.getDefault().sendTextMessage(mSmsNumber, null, mSmsMessage, mSentPI, null);
		}
	}

	public void doCancel() {
		mIsQuestionSendSMS = false;
	}

}
