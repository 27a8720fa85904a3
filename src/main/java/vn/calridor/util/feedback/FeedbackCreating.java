/*
 * Drives the feedback flow on screen: a dialog with a multiline text box collects the message, a
 * progress dialog covers the send, and the outcome is forwarded to an IFeedbackEvent. Device data
 * from Build and app data from QplayLoadParam are combined with the text and handed to a
 * FeedbackAdapter, which calls back into onReceiveSuccess or onReceiveFailure. Two flags keep the
 * flow single: mIsQuestionFeedback while the question dialog is open and mIsRequesting while a
 * send is in flight. Both are cleared by the adapter callbacks, and the question flag also by the
 * negative and neutral buttons.
 */
package vn.calridor.util.feedback;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Scroller;
import android.widget.Toast;

import vn.calridor.util.httpclient.HttpEventListener;
import vn.calridor.util.ui.QplayLoadParam;

public class FeedbackCreating implements HttpEventListener {

    private IFeedbackEvent mFeedbackEvent;
	private Context mContext;
	private String mstrPreDescription = "";
	/**
	 * Stops showFeedbackQuestion from stacking a second dialog.
	 */
	private boolean mIsQuestionFeedback = false;
	/**
	 * Set before the send starts and cleared on either reply, so a second tap or request call
	 * while waiting is ignored.
	 */
	private boolean mIsRequesting = false;
	private boolean mblnShowOtherButton = true;
	private String mWaitingMsg;
	/**
	 * When true, the question dialog closes as soon as content is sent; otherwise it stays up
	 * until a success reply dismisses it.
	 */
	private boolean mblnDimissDialogOnSend = true;
	private AlertDialog alertBox;
	private ProgressDialog mProgressDialog;
	
	FeedbackAdapter mAdapter;
	
	public FeedbackCreating(Context context, IFeedbackEvent feedbackEvent) {
		mContext = context;
		this.mFeedbackEvent = feedbackEvent;
		this.mAdapter = new FeedbackAdapter(this);
	}
	
	/**
	 * Reads the app and device fields fresh on each send and passes them with the content to the
	 * adapter.
	 */
	private void doSendFeedBack(Context context, String content) {
		if (mAdapter == null) {
			mAdapter = new FeedbackAdapter(this);
		}

		QplayLoadParam loadParam = new QplayLoadParam(context);
		
		String modelName = Build.MODEL;		
		String androidVersion = Build.VERSION.RELEASE;
		String productID = loadParam.getProductID();
		int versionCode = loadParam.getVersionCode();
		String versionName = loadParam.getVersionName();
		String smsCode = loadParam.getPaymentContentLevel1();
		String nick = loadParam.getYocityName();
		String sngID = loadParam.getSngId();
		String phoneNumber = loadParam.getPhoneNumber();
		
		mAdapter.sendFeedback(context, FeedbackFields.TYPE_SEND_FEEDBACK, 
			modelName, androidVersion, productID, versionCode, versionName, smsCode, nick, sngID, phoneNumber, 
			content);
	}

	public IFeedbackEvent getFeedbackEvent() {
		return mFeedbackEvent;
	}

	public void hideOtherButton() {
		mblnShowOtherButton = false;
	}

	// Waiting dialog shown while the feedback is being sent; swallows the search key
	protected void initProgressDialog(){
		releaseProgressDialog();
		
		mProgressDialog = new ProgressDialog(mContext);
		// Not cancelable, so it stays up until a reply releases it; its message is the waiting
		// text from the last showFeedbackQuestion call.
		mProgressDialog.setCancelable(false);			
		mProgressDialog.setTitle(null);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(mWaitingMsg);
		
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {			
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consumes the first press of the search key; repeated events and other keys fall
				// through to default handling.
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					if (event.getRepeatCount() == 0) {						
						return true;
					}				
				}
				return false;
			}
		});		
	}

	public boolean isQuestionFeedback() {
		return mIsQuestionFeedback;
	}

	public boolean ismIsRequesting() {
		return mIsRequesting;
	}

	// event for FeedbackAdapter
	public void onReceiveFailure(int requestType, int errorCode, String errorMsg) {
		mIsRequesting = false;
		if (mProgressDialog != null) {
			releaseProgressDialog();	
			
			mIsQuestionFeedback = false;		
			
			if (mFeedbackEvent != null) {
				mFeedbackEvent.onFeedbackFailure(this, 0, errorMsg);
			}
		}
	}

	// event for FeedbackAdapter
	public void onReceiveSuccess(int requestType, int resultCode, String result) {
		mIsRequesting = false;
		// Forwards only TYPE_SEND_FEEDBACK replies, closing the question dialog first if it was
		// kept open during the send.
		if (mProgressDialog != null) {
			releaseProgressDialog();		
			mIsRequesting = false;
			switch(requestType) {				
				case FeedbackFields.TYPE_SEND_FEEDBACK:
					mIsQuestionFeedback = false;
					if (alertBox != null && alertBox.isShowing()) {
						alertBox.dismiss();
					}
					if (mFeedbackEvent != null) {
						mFeedbackEvent.onFeedbackSuccess(this, FeedbackFields.TYPE_SEND_FEEDBACK, result);
					}
					break;
			}
		}
	}

	public void releaseProgressDialog() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			// Nulling the field lets the reply callbacks tell whether a send is still being shown.
			mProgressDialog = null;
		}	
	}

	/**
	 * Sends content without the question dialog and without checking that it is non-empty; a
	 * dialog is closed only if one exists and the dismiss flag is set.
	 */
	public void request(String feedbackContent) {
		
		if (mblnDimissDialogOnSend && alertBox != null) {
			alertBox.dismiss();
		}

		if (!mIsRequesting) {
			mIsRequesting = true;
			initProgressDialog();
			mProgressDialog.show();
			doSendFeedBack(mContext, feedbackContent);
		}
	}

	public void setDimissDialogOnSend(boolean b) {
		this.mblnDimissDialogOnSend = b;
	}
	public void setFeedbackEvent(IFeedbackEvent mFeedbackEvent) {
		this.mFeedbackEvent = mFeedbackEvent;
	}
	public void setPreDescription(String description) {
		mstrPreDescription = description;
	}

	public void showFeedbackQuestion(String mesg, String strWaitingMsg, String strPositiveButton, String strNegativeButton) {
		showFeedbackQuestion(mesg,strWaitingMsg,strPositiveButton,strNegativeButton,null, null);
	}

	public void showFeedbackQuestion(String mesg, String strWaitingMsg, String strPositiveButton, String strNegativeButton, String strTitle) {
		showFeedbackQuestion(mesg,strWaitingMsg,strPositiveButton,strNegativeButton,strTitle, null);
	}

	public void showFeedbackQuestion(String mesg, String strWaitingMsg, String strPositiveButton, 
									 String strNegativeButton, String strTitle,
									 String strMiddleButton) {
		// Returns quietly while a dialog is open or a send is running.
		if (mIsQuestionFeedback || mIsRequesting) return;
		if (mContext !=null && dialogOnClickListener != null) {
			mIsQuestionFeedback = true;
			mWaitingMsg = strWaitingMsg;

			AlertDialog.Builder alert = new AlertDialog.Builder(this.mContext);
			alert.setMessage(mesg);
			// Set an EditText view to get user input 
			final EditText input = new EditText(mContext);

			input.setInputType(InputType.TYPE_CLASS_TEXT);
			input.setLines(3);
			input.setSingleLine(false);

			input.setVerticalScrollBarEnabled(true);
			input.setScroller(new Scroller(mContext));
			// Input is capped at 500 characters.
			input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) } );
			alert.setView(input);

			// The positive button gets a null listener here and its own View listener after
			// show(), because getButton returns null until the dialog is shown, and a View
			// listener keeps the dialog from closing on click so empty input can be rejected in
			// place.
			alert.setPositiveButton(strPositiveButton, null);
			alert.setNegativeButton(strNegativeButton, dialogOnClickListener);
			if (strMiddleButton != null && mblnShowOtherButton) {
				alert.setNeutralButton(strMiddleButton, dialogOnClickListener);
			}
			if (strTitle != null) {
				alert.setTitle(strTitle);
			}
			alert.setCancelable(false);
			alertBox = alert.create();
			alertBox.show();
			alertBox.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String content = input.getText().toString().trim();
					// Text is trimmed, so whitespace-only input counts as empty and shows a short
					// toast while the dialog stays open.
					if (content.length() > 0) {
						if (mblnDimissDialogOnSend) {
							alertBox.dismiss();
						}

						if (!mIsRequesting) {
							mIsRequesting = true;
							initProgressDialog();
							mProgressDialog.show();
							doSendFeedBack(mContext, content);
						}
					}
					else {
						Toast.makeText(mContext, "Bạn chưa nhập nội dung góp ý", Toast.LENGTH_SHORT).show();
					}
				}
			});
			
		}
	}

	private DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener()
	{
        // Handles only the negative and neutral buttons; clearing the question flag lets the
        // dialog be shown again, and listeners receive type 0 with no message.
        @Override
		public void onClick(DialogInterface dialog, int button)
			{
			switch (button)
				{
				case DialogInterface.BUTTON_NEGATIVE:
					mIsQuestionFeedback = false;
					if (mFeedbackEvent != null) {
						mFeedbackEvent.onFeedbackDeny(FeedbackCreating.this, 0, null);
					}
					break;
				case DialogInterface.BUTTON_NEUTRAL:
					mIsQuestionFeedback = false;
					if (mFeedbackEvent != null) {
						mFeedbackEvent.onFeedbackNeural(FeedbackCreating.this, 0, null);
					}
					break;
				}
			}
		};

		/**
		 * Affects only dialogs built after the call.
		 */
		public void showOtherButton() {
			mblnShowOtherButton = true;
		}
}
