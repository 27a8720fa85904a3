/*
 * Asks the user to confirm a text message in a dialog, sends it with a progress dialog, and
 * reports the result to an ISmsListener. prepareSMS must run before any show method, because those
 * methods do nothing while mSentPI is null. prepareSMS also registers the receiver that turns the
 * platform's sent-status broadcast into a success or failure callback. Two flags,
 * mIsQuestionSendSMS and mIsSendingSMS, block a second dialog or send while one is active, and the
 * receiver or the dialog buttons clear them. release unregisters the receiver that prepareSMS
 * registered.
 */
package vn.calridor.util.yocity.payment.sms;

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

import java.security.SecureRandom;

import vn.seagull.util.SmsManager;
import vn.calridor.util.core;
import vn.calridor.util.sms.ISmsListener;

public class YoSmsCreating {
	/**
	 * Extra key for a random token, so the receiver only accepts broadcasts from the PendingIntent
	 * made by the same prepareSMS call.
	 */
	private static final String EXTRA_SENT_TOKEN = "sms_sent_token";
	private static final SecureRandom sRandom = new SecureRandom();

	private String mSentToken;

	private String mstrPreDescription = "";

	/**
	 * True from the moment a question dialog is shown until the user declines or a send result
	 * arrives.
	 */
	private boolean mIsQuestionSendSMS = false;
	private boolean mIsSendingSMS = false;

	private String mSmsNumber;
	private String[] mSmsNumberList;
	private String mSmsMessage;

	private PendingIntent mSentPI;

	private Context mContext;
	private String mExtraCode;
	private String mExtraValue;

	private ISmsListener mSmsEvent;

	private BroadcastReceiver mReceiver = null;

	private ProgressDialog mProgressDialog;
	private AlertDialog alertBox;

	/**
	 * Number passed to onSendSMSSuccess: set when the single-number question is shown, and set
	 * right after the send call on the other paths.
	 */
	String	sendingNumber = null;
	/**
	 * Handed back in every listener callback so the caller can tell which request the result
	 * belongs to.
	 */
	private int mRecognizeCode = 0;
	private String mWaitingMsg;
	
	private boolean mblnDimissDialogOnSend = true;
	private boolean mblnShowOtherButton = true;
	
	public YoSmsCreating(Context context, ISmsListener smsEvent, String extraCode, String extraValue) {
		this.mContext 	= context;
		this.mSmsEvent 	= smsEvent;
		this.mExtraCode = extraCode;
		this.mExtraValue= extraValue;
	}

	public ISmsListener getSmsEvent() {
		return mSmsEvent;
	}

	public void hideOtherButton() {
		mblnShowOtherButton = false;
	}
	
	/**
	 * Any previous progress dialog is released first, so at most one is held. The key listener
	 * reports the first Search key press (repeat count 0) as handled, and all other keys pass
	 * through.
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
				if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
					return true;
				} else {
					return false;
				}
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
	 * Each call makes a new token, PendingIntent and receiver, so a result from an earlier send is
	 * ignored after this runs.
	 */
	public void prepareSMS() {
		Intent mSentIntent = new Intent("SMS_SENT");
		mSentIntent.setPackage(mContext.getPackageName());
		mSentIntent.putExtra(mExtraCode, mExtraValue);
		// Long.toHexString drops leading zeros, so the token is 2 to 32 hex characters long; for
		// example, 31 gives "1f".
		final String sentToken = Long.toHexString(sRandom.nextLong()) + Long.toHexString(sRandom.nextLong());
		mSentToken = sentToken;
		mSentIntent.putExtra(EXTRA_SENT_TOKEN, sentToken);
		// The old PendingIntent is cancelled before a new one is made for the same action and
		// request code 0.
		if (mSentPI != null)
			mSentPI.cancel();
		mSentPI = PendingIntent.getBroadcast(mContext, 0, mSentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Only one receiver stays registered; without this, each call would leave another one
		// registered on the context.
		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The receiver matches on the final local sentToken, not the field, so it stays
				// bound to this call's token.
				if (intent.hasExtra(mExtraCode) && sentToken.equals(intent.getStringExtra(EXTRA_SENT_TOKEN))) {
					String tmpCode = intent.getStringExtra(mExtraCode);
					if (mExtraValue != null && mExtraValue.equals(tmpCode)) {
						// The result code is the send status the platform sets on the broadcast;
						// only RESULT_OK counts as success.
						switch (getResultCode()) {
						case Activity.RESULT_OK:
							if (mProgressDialog != null)
								releaseProgressDialog();
							
							if (alertBox != null && alertBox.isShowing())
								alertBox.dismiss();
							
							mSmsEvent.onSendSMSSuccess(mRecognizeCode, sendingNumber);
							mIsSendingSMS = false;
							mIsQuestionSendSMS = false;
							break;

						// On failure the listener is told only if a progress dialog was still
						// held, but both flags reset either way.
						default:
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
		// Matches the "SMS_SENT" action; the intent was limited to this app's package when it was
		// built.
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
			if (mProgressDialog.isShowing())
				mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Sends right away without a question dialog; a call made while a send is in progress only
	 * updates the number and message.
	 */
	public void sendSMS(String smsNumber, String smsMessage) {
		this.mSmsNumber = smsNumber;
		this.mSmsMessage = smsMessage;
		
		if (mblnDimissDialogOnSend)
			if (alertBox != null) alertBox.dismiss();
		if (!mIsSendingSMS) {
			mIsSendingSMS = true;
			initProgressDialog();

			mProgressDialog.show();

			SmsManager.getDefault().sendTextMessage(mSmsNumber, null, mSmsMessage, mSentPI, null);
			sendingNumber = mSmsNumber;
		}
	}

	public void setDimissDialogOnSend(boolean mblnDimissDialogOnSend) {
		this.mblnDimissDialogOnSend = mblnDimissDialogOnSend;
	}
	
	public void setPreDescription(String strDes) {
		mstrPreDescription = strDes;
	}

	public void setSmsEvent(ISmsListener smsEvent) {
		this.mSmsEvent = smsEvent;
	}

	public void showOtherButton() {
		mblnShowOtherButton = true;
	}
	
	/**
	 * Tapping list item i confirms with confirmMsg[i] and sends to smsNumberList[i], so both
	 * arrays need at least as many entries as smsName.
	 */
	public void showSendSMSListQuestion(final CharSequence[] smsName, final String[] confirmMsg, String waitingMsg, final String positive,
			final String negative, String[] smsNumberList, String smsMessage, int recognizeCode, String title, final String neutral) {

		if (mIsQuestionSendSMS || mIsSendingSMS)
			return;
		if (mSentPI != null && mContext != null && dialogSendSMSClickListener != null) {
			mIsQuestionSendSMS = true;
			mSmsNumberList = smsNumberList;
			mSmsMessage = smsMessage;
			mRecognizeCode = recognizeCode;
			mWaitingMsg = waitingMsg;

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			
			builder.setItems(smsName, new DialogInterface.OnClickListener()
		     // Click event for single list choice
			{
                public void onClick(DialogInterface dialog, final int which) {
                	  AlertDialog.Builder builder2 = new AlertDialog.Builder(mContext);
                	  builder2.setMessage(confirmMsg[which]);
                	  builder2.setPositiveButton(positive, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface confirmDialog, int which2) {
							if (mblnDimissDialogOnSend)
				            	alertBox.dismiss();
							// The shared mSentPI carries the result back to the receiver from
							// prepareSMS.
							if (!mIsSendingSMS) {
								mIsSendingSMS = true;
								initProgressDialog();
								mProgressDialog.show();

								SmsManager.getDefault().sendTextMessage(mSmsNumberList[which], null, mSmsMessage, mSentPI, null);
								
								sendingNumber = mSmsNumberList[which];
							}
						}
                	  });
                	  // The negative label is reused as a back button that shows the list dialog
                	  // again, because choosing a list item dismisses it.
                	  if (negative != null) {
                		  builder2.setNeutralButton(negative, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface backDialog, int which2) {
								alertBox.show();
							}
                		  });
                	  }
                	  
                	  		builder2.setCancelable(false);
                	  		builder2.show();
						
                }});
			// Negative and neutral go to the shared listener; this dialog has no positive button.
			builder.setNegativeButton(negative, dialogSendSMSClickListener);
			if (neutral != null && mblnShowOtherButton)
				builder.setNeutralButton(neutral, dialogSendSMSClickListener);
			if (title != null)
				builder.setTitle(title);
			builder.setCancelable(false);

			alertBox = builder.create();
			alertBox.show();
		}
	}

	/**
	 * Shows the question with no title and no neutral button.
	 */
	public void showSendSMSQuestion(final String question, String waitingMsg, String positive, String negative, String smsNumber, String smsMessage,
			int recognizeCode) {
		showSendSMSQuestion(question, waitingMsg, positive, negative, smsNumber, smsMessage, recognizeCode, null, null);
	}

	/**
	 * Shows the question with a title but no neutral button.
	 */
	public void showSendSMSQuestion(final String question, String waitingMsg, String positive, String negative, String smsNumber, String smsMessage,
			int recognizeCode, String title) {
		showSendSMSQuestion(question, waitingMsg, positive, negative, smsNumber, smsMessage, recognizeCode, title, null);
	}

	public void showSendSMSQuestion(final String question, String waitingMsg, String positive, String negative, String smsNumber, String smsMessage,
			int recognizeCode, String title, String neutral) {
		if (mIsQuestionSendSMS || mIsSendingSMS)
			return;
		if (mSentPI != null && mContext != null && dialogSendSMSClickListener != null) {
			mIsQuestionSendSMS = true;
			mSmsNumber = smsNumber;
			sendingNumber = smsNumber;
			mSmsMessage = smsMessage;
			mRecognizeCode = recognizeCode;
			mWaitingMsg = waitingMsg;

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage(question);

			builder.setPositiveButton(positive, dialogSendSMSClickListener);
			builder.setNegativeButton(negative, dialogSendSMSClickListener);
			if (neutral != null && mblnShowOtherButton)
				builder.setNeutralButton(neutral, dialogSendSMSClickListener);
			if (title != null)
				builder.setTitle(title);
			builder.setCancelable(false);

			alertBox = builder.create();
			alertBox.show();
			// Replacing the positive button's view listener after show() stops the dialog's
			// automatic dismiss, so the dialog stays open when mblnDimissDialogOnSend is false.
			alertBox.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mblnDimissDialogOnSend)
						alertBox.dismiss();
					if (!mIsSendingSMS) {
						mIsSendingSMS = true;
						// There are three paths: send directly with a progress dialog, hand off to
						// a messaging app, or report failure at once.
						if (core.param.hasSMS()) {
							initProgressDialog();
							mProgressDialog.show();

							SmsManager.getDefault().sendTextMessage(mSmsNumber, null, mSmsMessage, mSentPI, null);
						} else if (core.param.canSendSMSWithoutPermission()) {
							// The handoff builds a URI such as "sms:" followed by the number, with
							// the text in sms_body. No sent broadcast follows, so the flags are
							// cleared here.
							Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
							String url = "";
							url += "sms:" + mSmsNumber;
							sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
							sendIntent.setType("vnd.android-dir/mms-sms");
							sendIntent.setData(Uri.parse(url));
							sendIntent.putExtra("sms_body", mSmsMessage);
							sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(sendIntent);
							alertBox.dismiss();
							mIsSendingSMS = false;
							mIsQuestionSendSMS = false;
						} else {
							alertBox.dismiss();
							mIsSendingSMS = false;
							mIsQuestionSendSMS = false;
							if (mSmsEvent != null)
								mSmsEvent.onSendSMSFailure(mRecognizeCode);
						}
					}
				}
			});
		}
	}
	
	/**
	 * Handles only the neutral and negative buttons, and clears just mIsQuestionSendSMS, since no
	 * send is under way at that point.
	 */
	private DialogInterface.OnClickListener dialogSendSMSClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_NEUTRAL:
				mIsQuestionSendSMS = false;
				if (mSmsEvent != null)
					mSmsEvent.onSendSMSNeural(mRecognizeCode);
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				mIsQuestionSendSMS = false;
				if (mSmsEvent != null)
					mSmsEvent.onSendSMSDeny(mRecognizeCode);
				break;
			}
		}
	};
}
