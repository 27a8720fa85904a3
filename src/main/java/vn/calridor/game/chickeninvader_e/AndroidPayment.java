/*
 * Connects the game's payment, high-score, dialog, ad and social requests to the Android UI and to
 * the core payment and high-score services, and turns the services' numeric callbacks back into
 * the game's enum-based listener calls. onCreate sets things up in a fixed order: first the
 * payment methods, then the login and register layouts, then the content view, the push ad and the
 * social web view. Game requests such as exit, share, payment or the ad and social toggles only
 * post an int code to mHandle, whose handleMessage does the UI work on the activity's thread. The
 * state shared across calls is the two listeners, the lazily created preferences and the views
 * found in onCreate.
 */
package vn.calridor.game.chickeninvader_e;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplication;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import calridor.social.DynamicTabLayout;
import calridor.social.SocialHighScore;

import vn.amobi.util.ads.notifications.AmobiPushAd;
import vn.calridor.game.chickeninvader.Payment;
import vn.calridor.gdx.backends.CalridorException;
import vn.calridor.gdx.backends.CalridorPreferences;
import vn.calridor.util.ads.QplayAdView;
import vn.calridor.util.core;
import vn.calridor.util.payment.IPaymentListener;
import vn.calridor.util.qplayhighscore.IQplayHighScoreListener;
import vn.calridor.util.qplayhighscore.IQplayHighScoreUserInfo;
import vn.calridor.util.qplaylogin.LoginIDInfo;
import vn.calridor.util.qplaylogin.RegisterIDInfo;
import vn.calridor.util.security.CalridorPreferenceManager;

public class AndroidPayment extends AndroidApplication implements
		Payment, IPaymentListener, IQplayHighScoreListener {

	/**
	 * Game-side receiver of payment results. It stays null until setPaymentListener runs, and
	 * while it is null the three onPayment callbacks drop their results.
	 */
	private OnPaymentListener mPaymentListener = null;
	/**
	 * Game-side receiver of high-score events, set by setHighScoreListener. The logout,
	 * view-close, send-success and validation callbacks call it directly, so it must be set before
	 * any score flow can call back.
	 */
	private OnHighScoreListener mHighScoreListener = null;
	/**
	 * Created once by the two-argument onLoadPreferences; the no-argument overload only returns
	 * it.
	 */
	protected CalridorPreferences mPreferences = null;
	/**
	 * Assigned in onCreate after the main layout is set. A subclass may add its view to it only
	 * after super.onCreate has returned.
	 */
	protected FrameLayout mainframe;
	public static final String DEFAULT_PREFIX_NUMBER = "6711"; // Default Tel
																// Prefix
	public static final String DEFAULT_MESSAGE_CODE = "ADN"; // Default
																// Payment
																// Message Code
	public static final String DEFAULT_MESSAGE_CODE_LEVEL_2 = ""; // Default
																	// Payment
																	// Message
																	// Code
																	// Level 2
	public static final String SMS_EXTRA_CODE = "calridor";
	public static final int DEFAULT_COINS_ITEM_POSTSCORE = 10000;
	public static final int DEFAULT_WEB_MONEY = 15000;
	/**
	 * Serve as Message.what codes for mHandle. The first four also serve as the ids that
	 * showDialog passes to onCreateDialog.
	 */
	public static final int EXIT_DIALOG = 0, ABOUT_DIALOG = 1,
			SHARE_DIALOG = 2, DOWNLOAD_DIALOG = 3, REQUESTPAYMENT = 4,
			HIGHSCORE = 5, SEND_SCORE_SUCESS_NEWORK = 6, ADVIEW_SHOW = 7,
			ADVIEW_HIDE = 8, SOCIAL_SHOW = 9, SOCIAL_HIDE = 10;

	/**
	 * Found in the main layout. It is only loaded or hidden inside mHandle, in response to the
	 * ADVIEW_SHOW and ADVIEW_HIDE codes.
	 */
	private QplayAdView adview;

	@Override
	public void hideAdview() {
		// Like the other show and hide requests, this only posts a code; the view change happens
		// later in mHandle.
		Message msg = new Message();
		msg.what = ADVIEW_HIDE;
		mHandle.sendMessage(msg);
	}

	@Override
	public void hideSocial() {
		Message msg = new Message();
		msg.what = SOCIAL_HIDE;
		mHandle.sendMessage(msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The payment core must get its context, recognize code and this listener before the card,
		// SMS and wap preparation below. buildPaymentMethodList has to come after all of those
		// prepare calls.
		super.onCreate(savedInstanceState);
		// Init the core
		core.payment.setContext(this).setRecognizeCode(SMS_EXTRA_CODE)
				.setPaymentListener(AndroidPayment.this);

		// Keeps the screen on and lets the activity appear over, and dismiss, the lock screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		// Full Screen
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above must run before setContentView, which comes further down.
		// These flags make the window fullscreen and clear any forced non-fullscreen flag.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		// Prepare card
		core.payment.prepareCard(R.layout.card_main_landscape,
				(ViewGroup) findViewById(R.id.layout_root),
				R.id.txt_scratch_code, R.id.radio_group,
				R.id.radio_scratch_vina, R.id.radio_scratch_mobi,
				R.id.radio_scratch_viettel, R.id.radio_scratch_coupon,
				R.id.tbr_scratch_seri, R.id.txt_scratch_seri,
				R.id.tv_scratch_description, R.id.button_scratch,
				R.id.button_other, R.id.button_cancel,
				getString(R.string.payment_description_scratch));
		// Prepare Sms
		core.payment.prepareSMS(getString(R.string.buy_game_text_1));
		// Prepare Wap charging for channel "1"
		if (core.param.getChannelID().equals("1")) {
			// Wap charging is added only when the channel id is exactly "1"; on other channels the
			// list is built from the card and SMS methods alone.
			core.payment.prepareWapCharging(
					getString(R.string.buy_game_text_web), DEFAULT_WEB_MONEY,
					"xu", 30000);
		}
		// Build it to finish building the payment
		core.payment.buildPaymentMethodList();

		/** Prepare the Login ** */
		// The Login Info collection
		LoginIDInfo LI = new LoginIDInfo(R.layout.calridor_login,
				R.id.text_login_name, R.id.text_password, R.id.check_remember,
				R.id.button_login, R.id.button_regist, R.id.button_close,
				"<thông tin thêm, chưa dùng đến>");
		// The Register Info collection
		RegisterIDInfo RI = new RegisterIDInfo(R.layout.calridor_register,
				R.id.text_login_name, R.id.text_password,
				R.id.text_confirm_password, R.id.rdb_male, R.id.rdb_female,
				R.id.button_regist, R.id.button_close);
		// Build the login
		core.user.highscore.setContext(this).setListener(this)
				.setLoginIDInfo(LI).setRegisterIDInfo(RI);
		// Finally prepare the user info
		core.user.highscore.prepareUserInfo();

		/** Using AdMobi Push **/
		setContentView(R.layout.main);
		// These lookups only work after setContentView, so they must stay below it.
		mainframe = (FrameLayout) findViewById(R.id.main_frame);
		
		adview = (QplayAdView) findViewById(R.id.main_menu_adView);
		// A push-ad request is sent on each activity creation.
		AmobiPushAd push = new AmobiPushAd(this);
		push.sendRequest();
		String product_id = core.param.getProductID();
		String channel_id = core.param.getChannelID();

		/** Social Game **/
		String advertise_url = "BLA";
		// Integer.parseInt throws for a non-numeric id. For example, channel "1" parses to 1, but
		// "abc" lands in the catch, which logs the error and skips the social view while the rest
		// of onCreate is unaffected.
		try {
			DynamicTabLayout social = new DynamicTabLayout(this);
			social.loadWebPage(R.id.webview, R.id.imgSocialGameHot,
					Integer.parseInt(product_id),
					Integer.parseInt(channel_id), advertise_url);
		} catch (Exception e) {
			Log.d("Product_id channel_id parse error ",
					"Product_id channel_id parse error ");
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Called by showDialog for an id that has not been built yet; Android keeps the result per
		// id, so each dialog is built once. An id outside the four cases returns null.
		Dialog dialog = null;
		switch (id) {
		// This dialog cannot be cancelled, so the back key does not close it. Yes finishes the
		// activity; no has no listener and only dismisses the dialog.
		case EXIT_DIALOG:
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
					this);
			builder.setTitle(this.getResources().getString(
					R.string.confirm_dialog_title));
			builder.setMessage(this.getResources().getString(
					R.string.exit_app_dialog_message));
			builder.setNeutralButton(
					this.getResources().getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AndroidPayment.this.finish();
						}
					});
			builder.setNegativeButton(
					this.getResources().getString(R.string.no), null);
			builder.setCancelable(false);
			dialog = builder.create();
			break;
		// The neutral button opens the download link; close only dismisses the dialog.
		case ABOUT_DIALOG:
			android.app.AlertDialog.Builder builder_about = new android.app.AlertDialog.Builder(
					this);
			builder_about.setTitle(this.getResources().getString(
					R.string.about_title));
			builder_about.setMessage(this.getResources().getString(
					R.string.about_message));
			builder_about.setNeutralButton(
					this.getResources().getString(R.string.LS_OTHER_GAME),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							core.param.openDownloadLink(AndroidPayment.this);
						}
					});
			builder_about.setNegativeButton(
					this.getResources().getString(R.string.LS_CLOSE), null);
			dialog = builder_about.create();
			break;

		// Yes passes the title, subject and content strings to core.param.openShareDialog; no
		// cancels the dialog.
		case SHARE_DIALOG:
			AlertDialog.Builder shareDialogBuilder = new AlertDialog.Builder(
					this);
			shareDialogBuilder.setTitle(R.string.title_share);
			shareDialogBuilder.setMessage(R.string.message_share_title);
			shareDialogBuilder.setCancelable(false)
					.setPositiveButton(R.string.yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									core.param.openShareDialog(
											AndroidPayment.this,
											getString(R.string.title_share),
											getString(R.string.message_share_subject),
											getString(R.string.message_share_content));
								}
							})
					.setNegativeButton(R.string.no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			dialog = shareDialogBuilder.create();
			break;
		// Yes opens the same download link as the about dialog; no cancels.
		case DOWNLOAD_DIALOG:
			AlertDialog.Builder downloadDialogBuilder = new AlertDialog.Builder(
					this);
			downloadDialogBuilder.setTitle(R.string.title_download);
			downloadDialogBuilder.setMessage(R.string.message_download_title);
			downloadDialogBuilder.setCancelable(false)
					.setPositiveButton(R.string.yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									core.param.openDownloadLink(AndroidPayment.this);
								}
							})
					.setNegativeButton(R.string.no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			dialog = downloadDialogBuilder.create();
			break;
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDownload() {
		Message msg = new Message();
		msg.what = DOWNLOAD_DIALOG;
		mHandle.sendMessage(msg);
	}

	@Override
	public void onExit() {
		Message msg = new Message();
		msg.what = EXIT_DIALOG;
		mHandle.sendMessage(msg);
	}

	@Override
	public void onInfo() {
		Message msg = new Message();
		msg.what = ABOUT_DIALOG;
		mHandle.sendMessage(msg);
	}

	@Override
	public Preferences onLoadPreferences() {
		// Throws until the two-argument overload has run, so callers must first create the
		// preferences by package and file name.
		if (mPreferences == null) {
			throw new CalridorException(
					"You haven't create Preferences by using packageName() and preferencesName() you cant use this method");
		} else {
			return mPreferences;
		}

	}

	@Override
	public Preferences onLoadPreferences(String packageName,
			String preferencesName) {
		// Only the first call creates the object. A later call with other names still returns the
		// first preferences: after ("a","x") then ("b","y"), both calls return the "a"/"x" store.
		if (mPreferences == null) {
			CalridorPreferenceManager manager = new CalridorPreferenceManager(this,
					packageName, preferencesName, Context.MODE_PRIVATE);
			mPreferences = new CalridorPreferences(manager);
		}
		return mPreferences;
	}

	@Override
	public void onLogoutSuccess(IQplayHighScoreUserInfo UINFO, int Code) {
		// The user info and code are ignored; the game learns only that a logout happened.
		mHighScoreListener.onLogoutSuccess();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onPaymentDeny(int paymentCode, String responseCode,
			int paymentID, String paymentIDInfo, int additionInfo,
			String additionnalMsg1, String additionnalMsg2,
			String additionnalMsg3) {
		// Results are dropped while no listener is set.
		if (mPaymentListener != null) {
			PaymentType type = null;
			// Payment codes: 1 = SMS, 2 = scratch card, 3 = coupon
			switch (paymentCode) {
			case 1:
				type = PaymentType.PAYMENT_TYPE_SMS;
				break;
			case 2:
				type = PaymentType.PAYMENT_TYPE_SCRATCH;
				break;
			case 3:
				type = PaymentType.PAYMENT_TYPE_COUPON;
				break;
			}
			// Codes other than 1, 2 or 3 leave type null, and the listener gets null along with
			// additionInfo. responseCode, the payment id fields and the extra messages are not
			// passed on.
			mPaymentListener.onPaymentDeny(type, additionInfo);
		}

	}

	@Override
	public void onPaymentFailure(int paymentCode, String responseCode,
			int paymentID, String paymentIDInfo, int additionInfo,
			String additionnalMsg1, String additionnalMsg2,
			String additionnalMsg3) {
		if (mPaymentListener != null) {
			PaymentType type = null;
			// Uses the same mapping as onPaymentDeny; code 5 is not listed, so it reaches the
			// listener as a null type.
			switch (paymentCode) {
			case 1:
				type = PaymentType.PAYMENT_TYPE_SMS;
				break;
			case 2:
				type = PaymentType.PAYMENT_TYPE_SCRATCH;
				break;
			case 3:
				type = PaymentType.PAYMENT_TYPE_COUPON;
				break;
			}
			mPaymentListener.onPaymentFailure(type, additionInfo);
		}
	}

	@Override
	public void onPaymentSuccess(int paymentCode, String responseCode,
			int paymentID, String paymentIDInfo, int additionInfo,
			String additionnalMsg1, String additionnalMsg2,
			String additionnalMsg3) {
		if (mPaymentListener != null) {
			PaymentType type = null;
			// Unlike deny and failure, success also maps code 5. For example, paymentCode 5 with
			// additionInfo 7 becomes onPaymentSuccess(PAYMENT_WAP_CHARGING, 7).
			switch (paymentCode) {
			case 1:
				type = PaymentType.PAYMENT_TYPE_SMS;
				break;
			case 2:
				type = PaymentType.PAYMENT_TYPE_SCRATCH;
				break;
			case 3:
				type = PaymentType.PAYMENT_TYPE_COUPON;
				break;
			case 5:
				type = PaymentType.PAYMENT_WAP_CHARGING;
				break;
			}
			mPaymentListener.onPaymentSuccess(type, additionInfo);
		}
	}

	@Override
	public void onRequestPayment() {
		// The payment screen itself is set up and shown in mHandle's REQUESTPAYMENT case.
		Message msg = new Message();
		msg.what = REQUESTPAYMENT;
		mHandle.sendMessage(msg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with release in onStop, so the payment core is resumed each time the activity
		// comes back to the front.
		if (core.payment != null) {
			core.payment.onResume();
		}
	}

	@Override
	public void onScoreViewClose(IQplayHighScoreUserInfo UINFO, int Code) {
		Log.e("Close HighScore View", " Request when Show HighScoreView close");
		// The close is forwarded without the user info or code.
		mHighScoreListener.onScoreViewClose();
	}

	/**
	 * Denied and failed score sends, here and in onSendScoreFailure, are not reported to the game.
	 */
	@Override
	public void onSendScoreDeny(IQplayHighScoreUserInfo UINFO, int Code) {
	}

	@Override
	public void onSendScoreFailure(IQplayHighScoreUserInfo UINFO, int Code) {

	}

	@Override
	public void onSendScoreSuccess(IQplayHighScoreUserInfo UINFO, int Code) {
		//Update Social High score
		try {
		// Pushes the core's stored score string to the social board. Any failure, such as a score
		// that Long.parseLong rejects, is swallowed so the game listener below is still notified.
		SocialHighScore updateHS = new SocialHighScore(this);
		updateHS.updateUserHighScore(Long.parseLong(core.user.highscore
				.getScore()));
			} catch (Exception e) {
			}
		// Codes 2 and 3 also open the score view through mHandle. Code 1 only reports TYPE_SMS,
		// and any other code reports null.
		HighscoreSendType type = null;
		// Send types: 1 = SMS, 2 = network, 3 = wap charging
		switch (Code) {
		case 1:
			type = HighscoreSendType.TYPE_SMS;
			break;
		case 2:
			type = HighscoreSendType.TYPE_NETWORK;
			Message msg = new Message();
			msg.what = SEND_SCORE_SUCESS_NEWORK;
			mHandle.sendMessage(msg);
			break;
		case 3:
			type = HighscoreSendType.WAP_CHARGING;
			Message msgg = new Message();
			msgg.what = SEND_SCORE_SUCESS_NEWORK;
			mHandle.sendMessage(msgg);
			break;
		}
		mHighScoreListener.onSendScoreSuccess(type);

	}

	@Override
	public void onShare() {
		Message msg = new Message();
		msg.what = SHARE_DIALOG;
		mHandle.sendMessage(msg);
	}

	@Override
	protected void onStop() {
		// Releases the payment core when the activity leaves the screen; core.payment.onResume in
		// onResume is the matching call.
		if (core.payment != null) {
			core.payment.release();
		}
		super.onStop();
	}

	@Override
	public void onToast(final String message, final int time) {
		// Posting to mHandle creates the Toast on the handler's thread, so this method can be
		// called from any thread. time is the Toast duration, such as Toast.LENGTH_SHORT.
		mHandle.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), message, time).show();
			}
		});
	}

	@Override
	public boolean onValidBeforeSendScore(IQplayHighScoreUserInfo UINFO, int Code) {
		// Uses the same code mapping as onSendScoreSuccess. The game listener's boolean is
		// returned unchanged to the high-score core.
		HighscoreSendType type = null;
		switch (Code) {
		case 1:
			type = HighscoreSendType.TYPE_SMS;
			break;
		case 2:
			type = HighscoreSendType.TYPE_NETWORK;
			break;
		case 3:
			type = HighscoreSendType.WAP_CHARGING;
			break;
		}
		return mHighScoreListener.onValidBeforeSendScore(type);
	}

	@Override
	public void postHighScore(long value) {

		// Zero and negative scores are ignored. A positive score is stored in the core before the
		// message is posted, so it is in place when the HIGHSCORE case starts the send.
		if (value > 0) {
			core.user.highscore.setScore(value);
			Message msg = new Message();
			msg.what = HIGHSCORE;
			mHandle.sendMessage(msg);
		}
	}

	@Override
	public void setHighScoreListener(OnHighScoreListener listener) {
		mHighScoreListener = listener;
	}

	@Override
	public void setPaymentListener(OnPaymentListener listener) {
		mPaymentListener = listener;
	}

	@Override
	public void showAdview() {
		Message msg = new Message();
		msg.what = ADVIEW_SHOW;
		mHandle.sendMessage(msg);
	}

	@Override
	public void showHighScoreView() {
		// Reuses the code that opens the score activity after a network send; there is no separate
		// view-only code.
		Message msg = new Message();
		msg.what = SEND_SCORE_SUCESS_NEWORK;
		mHandle.sendMessage(msg);
	}

	@Override
	public void showSocial() {
		Message msg = new Message();
		msg.what = SOCIAL_SHOW;
		mHandle.sendMessage(msg);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity,
	 * which is the UI thread. Requests posted here from the game therefore change dialogs and
	 * views only on that thread.
	 */
	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EXIT_DIALOG:
				showDialog(EXIT_DIALOG);
				break;
			case ABOUT_DIALOG:
				showDialog(ABOUT_DIALOG);
				break;
			case SHARE_DIALOG:
				showDialog(SHARE_DIALOG);
				break;
			case DOWNLOAD_DIALOG:
				showDialog(DOWNLOAD_DIALOG);
				break;
			case REQUESTPAYMENT:
				// The description and message codes are set again before every display, so each
				// request shows the same content.
				core.payment.setPreDescription("Bạn không đủ xu để thực hiện giao dịch. Hãy nạp thêm xu vào!");
				core.payment.setPaymentContent(DEFAULT_MESSAGE_CODE,
						DEFAULT_MESSAGE_CODE_LEVEL_2);
				core.payment.showDefaultPayment();
				break;
			case HIGHSCORE:
				// Formats DEFAULT_COINS_ITEM_POSTSCORE with the pattern in formatter. In a locale
				// that groups with commas, 10000 becomes "$10,000", and the question text becomes
				// "$10,000 xu!".
				String currency = formatter.format(DEFAULT_COINS_ITEM_POSTSCORE);
				String postScoreDescription = currency + " xu!";
				core.user.highscore
						.sendScoreRawQuestionHandler(postScoreDescription);
				break;
			case SEND_SCORE_SUCESS_NEWORK:
				// If the score view cannot be opened, the exception message is shown in a short
				// toast rather than escaping the handler.
				try {
					core.user.highscore.openScoreActivity();
				} catch (Exception e) {
					onToast("Không mở được bảng điểm: " + e.getMessage(), Toast.LENGTH_SHORT);
				}
				break;
			case ADVIEW_SHOW:
				adview.loadAd();
				break;
			case ADVIEW_HIDE:
				adview.hide();
				break;
			case SOCIAL_SHOW:
				DynamicTabLayout.show();
				break;
			case SOCIAL_HIDE:
				DynamicTabLayout.hide();
			}
		}
	};

	/**
	 * Used only by the HIGHSCORE case. The literal $ prefix and digit grouping give strings such
	 * as $10,000.
	 */
	private final NumberFormat formatter = new DecimalFormat("$###,###");
}
