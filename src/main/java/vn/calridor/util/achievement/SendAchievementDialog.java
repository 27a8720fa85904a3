/*
 * Shows a dialog congratulating the player on an achievement and, on confirmation, posts it to the
 * network. The constructor builds the layout in code and then calls setAchievement, which fills in
 * the asset image and a message ending with the price. The send button asks the listener to
 * validate, reads the stored user id, and then either sends at once or opens a login dialog whose
 * success callback sends. Sending shows a blocking progress dialog until the HTTP callbacks report
 * back on the UI thread, notify the listener and close both dialogs; cancel or back reports a
 * denial instead.
 */
package vn.calridor.util.achievement;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import vn.calridor.util.achievement.manager.network.NetworkAchievementAdapter;
import vn.calridor.util.httpclient.HttpEventListener;
import vn.calridor.util.qplaylogin.weblogin.IQplayAccountEvent;
import vn.calridor.util.qplaylogin.weblogin.QplayAccountDialog;
import vn.calridor.util.security.CalridorQplayLoginPreferenceManager;
import vn.calridor.util.ui.QplayDialog;

public class SendAchievementDialog extends QplayDialog implements HttpEventListener, IQplayAccountEvent {

	/**
	 * Receives the validation, success, failure and deny callbacks; checkAndSend and the HTTP
	 * callbacks call it without a null check, so it must be non-null there.
	 */
	private IQplayAchievementListener mAchievementEvent;
	QplayAchievementElement mAchievement;
	private QplayAchievementUserInfo mAchievementUserInfo;
	/**
	 * User id for the network send, filled by prepareUserInfo or the login callback; null or empty
	 * means a login is needed first.
	 */
	private String mstrUserId;
	/**
	 * Spinner shown while the send request runs; it is recreated on each send and cleared by
	 * releaseProgressDialog.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * View ids matched in the click listener's switch; the two values must stay distinct so the
	 * buttons can be told apart.
	 */
	private static final int ID_SEND = 0;
	private static final int ID_CANCEL = 2;
	
	private static final String LABEL_SEND = "Gửi";
	private static final String LABEL_CANCEL = "Hủy";
	
	private LinearLayout mLayout;
	private TextView mTxtUpperMessage;
	private TextView mTxtLowerMessage;
	private ImageView mImage;
	private Button mBtnSend;
	private Button mBtnCancel;
	/**
	 * Price text appended to the lower message; it must be set before setAchievement runs, or the
	 * message would read "null".
	 */
	private String mStrPrice;

	public SendAchievementDialog(Activity activity, QplayAchievementUserInfo userInfo, IQplayAchievementListener achievementEvent,
		AchievementDialogContent dialogContent, QplayAchievementElement achievement, String strPrice) {
		super(activity);

		
		mAchievementUserInfo = userInfo;
		mAchievementEvent = achievementEvent;

		// create layout programatically
		GradientDrawable dialogBg = new GradientDrawable();
		dialogBg.setColor(Color.parseColor("#333333"));
		dialogBg.setCornerRadius(5);
		dialogBg.setStroke(2, Color.parseColor("#dddddd"));
		
		mMainView.setBackgroundDrawable(dialogBg);
		
		mLayout = new LinearLayout(this.getActivity());
		LinearLayout.LayoutParams lpParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mLayout.setLayoutParams(lpParam);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mLayout.setPadding(5, 5, 5, 5);
		
		// top message
		mTxtUpperMessage = new TextView(this.getActivity());
		mTxtUpperMessage.setPadding(5, 5, 5, 5);
		mTxtUpperMessage.setText("Xin chúc mừng, bạn đã đạt được danh hiệu:");
		mTxtUpperMessage.setTextColor(Color.WHITE);
		mTxtUpperMessage.setGravity(Gravity.CENTER);
		mLayout.addView(mTxtUpperMessage);
		
		// image 
		mImage = new ImageView(getActivity());
		mLayout.addView(mImage);
		
		// bottom message
		mTxtLowerMessage = new TextView(this.getActivity());
		mTxtLowerMessage.setPadding(5, 5, 5, 5);
		mTxtLowerMessage.setTextColor(Color.WHITE);
		mTxtLowerMessage.setGravity(Gravity.CENTER);
		mLayout.addView(mTxtLowerMessage);
		
		// button split into 2 linear layouts
		LinearLayout lnLayoutBtn = new LinearLayout(getActivity());
		lnLayoutBtn.setLayoutParams(lpParam);
		lnLayoutBtn.setOrientation(LinearLayout.HORIZONTAL);
		// Both buttons share these params: zero width with equal weight makes them split the row
		// evenly, whatever their labels.
		LinearLayout.LayoutParams lpButton = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.1f);// button layout

		mBtnSend = new Button(getActivity());
		mBtnSend.setText(LABEL_SEND);
		mBtnSend.setLayoutParams(lpButton);
		mBtnSend.setId(ID_SEND);
		mBtnSend.setOnClickListener(mOnClickListener);
		lnLayoutBtn.addView(mBtnSend);
		
		mBtnCancel = new Button(getActivity());
		mBtnCancel.setText(LABEL_CANCEL);
		mBtnCancel.setLayoutParams(lpButton);
		mBtnCancel.setId(ID_CANCEL);
		mBtnCancel.setOnClickListener(mOnClickListener);
		lnLayoutBtn.addView(mBtnCancel);
		
		mLayout.addView(lnLayoutBtn);
		
		setContentView(mLayout);
		
		// Stored before setAchievement because that call builds the lower message from mStrPrice.
		mStrPrice = strPrice;

		setAchievement(achievement);
		
	}

	/**
	 * Set the achievement to send.
	 * @param achievement
	 */
	public void setAchievement(QplayAchievementElement achievement) {
		
		// A null achievement is ignored and mAchievement keeps its value; if it stays null, show()
		// refuses to display the dialog.
		if (achievement != null) {

			this.mAchievement = achievement;
			Bitmap image = getBitmapFromFile(this.getActivity(), achievement.getImageName());
			// If the asset cannot be loaded, the image view is left empty.
			if (image != null) {
				mImage.setImageBitmap(image);
			}
			
			mTxtLowerMessage.setText(achievement.getName() +
					"\n" +
					"\n" + "Bạn có muốn khoe với cộng đồng Qplay không? Giá " + mStrPrice
					);
		}
	}
	
	/**
	 * Loads a bitmap from the app's assets and shrinks it on screens whose shorter side is under
	 * 480 pixels; returns null if the asset cannot be opened.
	 */
	public static Bitmap getBitmapFromFile(Context context, String fileName) {
		
		Bitmap bitmap = null;
		
		AssetManager assetManager = context.getAssets();

		InputStream inputStream = null;
		
		try {
			
			inputStream = assetManager.open(fileName);
			
			bitmap = BitmapFactory.decodeStream(inputStream);
			
			// Scale the bitmap depending on the screen resolution
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int minScreenWidth = Math.min(dm.heightPixels, dm.widthPixels);
			
			float fit = 480F;
			// Scale is the shorter screen side over 480, capped at 1 so images are never enlarged;
			// e.g. a 360-pixel side gives 0.75, turning a 200x200 image into 150x150.
			float scale = minScreenWidth / fit;
			
			if (scale > 1F) {
				scale = 1F;
			}
			
			bitmap = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth() * scale), (int)(bitmap.getHeight() * scale), true);
			
		} catch (IOException e) {
			
		} finally {
			// The stream is closed whether or not decoding succeeded, and a failure to close is
			// ignored.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		
		return bitmap;
		
	}
	
	/**
	 * Same asset loading as getBitmapFromFile but returns an unscaled Drawable, or null if the
	 * asset cannot be opened.
	 */
	public static Drawable getDrawableFromFile(Context context, String fileName) {
		
		Drawable drawable = null;
		
		AssetManager assetManager = context.getAssets();

		InputStream inputStream = null;
		
		try {
			
			inputStream = assetManager.open(fileName);
			
			drawable = Drawable.createFromStream(inputStream, null);
			
		} catch (IOException e) {
			
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		
		return drawable;
		
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Cancel goes through onBackPressed, so it also reports a denial to the listener.
			switch (v.getId()) {
			case ID_SEND:
				checkAndSend();
				break;
			case ID_CANCEL:
				onBackPressed();
			}
		}
	};
	

	/**
	 * Actually send achievement after validation.
	 */
	private void checkAndSend() {
		// The listener can veto the send; if it returns false, nothing happens and the dialog
		// stays open.
		if (mAchievementEvent.onValidBeforeSendAchievement(null, mAchievement, IQplayAchievementUserInfo.TYPE_NETWORK)) {

			// check prepare account info and send achievement
			prepareUserInfo();
			// A missing preference value (empty default) and a read error (null) both lead to the
			// login dialog.
			if (mstrUserId == null || mstrUserId.equals("")) {
				showLoginDialog();
			} else {
				doSendAchievement();
			}

		}
	}
	
	/**
	 * Kept so that onLoginSuccess can close the login dialog it opened.
	 */
	QplayAccountDialog loginDialog;

	public void showLoginDialog() {
		loginDialog = new QplayAccountDialog(getActivity(), this);
		loginDialog.show();
	}
	
	private void doSendAchievement() {
		initProgressDialog();
		mProgressDialog.show();
		// This dialog is passed as the HTTP listener, so the result arrives in onReceiveSuccess or
		// onReceiveFailure.
		NetworkAchievementAdapter netAdapter = new NetworkAchievementAdapter(this);
		netAdapter.sendAchievement(getActivity(), mstrUserId, mAchievement.getTypeId(), mAchievement.getId());
	}
	
	/*
	 * Pull user info from preference.
	 */
	public void prepareUserInfo() {
		CalridorQplayLoginPreferenceManager pref = CalridorQplayLoginPreferenceManager.getCalridorPreference(
				getActivity());

		try {
			// Any exception gives null, which checkAndSend treats the same as having no stored id.
			mstrUserId = pref.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_SNG_ID, "");
		} catch (Exception e) {
			mstrUserId = null;
		}

	}

	private void initProgressDialog() {
		
		// Dismisses any earlier spinner first, so repeated sends do not stack dialogs.
		releaseProgressDialog();
		
		// Mask all UI of the Activity
		mProgressDialog = new ProgressDialog(getActivity());
		// Not cancelable, so back cannot dismiss it while the request runs.
		mProgressDialog.setCancelable(false);

		// Init dialog
		mProgressDialog.setTitle(null);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("Vui lòng đợi...");
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				
				// The first press of the search key is consumed so it cannot close the dialog; all
				// other keys go on to default handling.
				if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
					
					// Avoid user to close the dialog unintentionally
					return true;
					
				} else {
					
					return false;
					
				}
				
			}
			
		});

	}

	private void releaseProgressDialog() {

		if (mProgressDialog != null) {
			
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			
			mProgressDialog = null;
			
		}

	}

	@Override
	public void onReceiveSuccess(int protocolId, int subId, String extraData) {
		// Posted to the UI thread because it touches dialogs; the listener hears of success before
		// the spinner and this dialog close.
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mAchievementEvent.onSendAchievementSuccess(null, mAchievement, IQplayAchievementUserInfo.TYPE_NETWORK);
				releaseProgressDialog();
				SendAchievementDialog.this.finish();
			}
		});

	}

	@Override
	public void onReceiveFailure(int protocolId, int subId, String message) {
		// Follows the success path on the UI thread but tells the listener the send failed.
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mAchievementEvent.onSendAchievementFailure(null, mAchievement, IQplayAchievementUserInfo.TYPE_NETWORK);
				SendAchievementDialog.this.finish();
				releaseProgressDialog();
			}
		});
		
	}

	
	
	@Override
	public void onBackPressed() {
		
		// Tells the listener the player declined before the default back handling runs; clicks on
		// the cancel button arrive here too.
		if (mAchievementEvent != null) {
			mAchievementEvent.onSendAchievementDeny(null, mAchievement, IQplayAchievementUserInfo.TYPE_NETWORK);
		}
		
		super.onBackPressed();
	}

	@Override
	public void onWebClose() {

	}

	@Override
	public void onLoginSuccess(String userId, String userData) {
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Only closing the login dialog is posted to the UI thread; storing the id and
				// starting the send run on the calling thread.
				loginDialog.finish();
			}
		});
		
		// prepare user Id
		mstrUserId = userId;
		
		// Uses the id from the login callback directly, without rereading preferences.
		doSendAchievement();
		
	}

	/**
	 * A failed login is ignored here; pressing send again runs the check and the login again.
	 */
	@Override
	public void onLoginFailure() {
		
	}
	
	/**
	 * Override so that dialog won't show when user hasn't unlocked any achievement.
	 */
	@Override
	public void show() {
		
		// With no achievement there is nothing to announce, so the dialog is not shown.
		if (mAchievement == null) {
			return;
		}
		
		super.show();
	}
	
}
