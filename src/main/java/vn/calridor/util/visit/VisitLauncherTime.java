/*
 * Gates the launch of a configured activity behind a timed prompt to visit a web page. onCreate
 * reads texts, limits and class names from core.param and loads the first-run time, the visited
 * flag and the last visit time from a preference store. It then checks elapsed time against a
 * minute limit before any visit, or a day limit after one. Within the limit it starts the target
 * activity and finishes; past it, a two-button dialog appears. Its positive button calls
 * onVisitSuccess, which opens VisitQplayActivity for a result and records the visit;
 * onActivityResult then starts the target.
 */
package vn.calridor.util.visit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import java.util.Date;

import vn.calridor.util.core;
import vn.calridor.util.network.NetworkUtil;
import vn.calridor.util.security.InvalidChecksumException;
import vn.calridor.util.security.CalridorPreferenceManager;

public class VisitLauncherTime extends Activity {
	// Hien thi thong bao dong y/khong dong y
	protected String mstrQuestionBuyFirst = "Bạn phải kích hoạt game miễn phí bằng cách ghé thăm web site của chúng tôi!";
	/**
	 * Shown by onCreateDialog while no visit is recorded (blnBuyFirst false); mstrQuestionBuyFirst
	 * is shown after a visit.
	 */
	protected String mstrQuestionBuySecond = "Bạn phải kích hoạt game miễn phí bằng cách ghé thăm web site của chúng tôi!";
	protected String mstrPositive = "Đồng ý";
	protected String mstrNegative = "Không";
	protected String mstrWaiting = "Vui lòng đợi ...";

	// So phut se hien thong thong bao lan 1 de kich hoat
	protected int mintFirstMinutes = 10;
	// So ngay se hien thong bao lan 2 de kich hoat
	protected int mintSecondDay = 10;

	// Tham so luu trong preference
	protected final static String PREFER_BUY_FIRST = "BUY_FIRST";
	/**
	 * Holds the first-run time as a decimal string of epoch milliseconds.
	 */
	protected final static String PREFER_BUY_FIRST_INSTALL = "FIRST_INSTALL";
	/**
	 * Holds the last visit time in the same format; when absent, lastSecondBuy is taken as 0.
	 */
	protected final static String PREFER_BUY_LAST_BUY = "FIRST_LAST_BUY";

	protected long lastFirstInstall = 0;
	protected long lastSecondBuy = 0;
	/**
	 * True once a visit has been recorded; it picks which limit onCreate checks and which question
	 * text the dialog shows.
	 */
	protected boolean blnBuyFirst = false;

	/**
	 * Fully qualified name of the activity to start, resolved with Class.forName after the check
	 * passes or after the visit returns.
	 */
	protected String mstrActivityClass = "";
	protected String mstrPreferenceClass = "";

	protected CalridorPreferenceManager preferenceManager;

	/**
	 * Hien thi cau hoi lua chon
	 * 
	 * @param question
	 * @param positive
	 * @param negative
	 */
	public Dialog createDialogVisitQuestion(String question, String waiting,
			String positive, String negative, String neutral, String neutralMsg) {

		// The buttons get null listeners here; onCreate attaches View listeners after showing, so
		// a press runs that code instead of closing the dialog. The waiting message stays in
		// alertBox for the other methods.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(question);
		builder.setCancelable(false);
		builder.setPositiveButton(positive, null);
		builder.setNegativeButton(negative, null);
		alertBox = builder.create();
		return alertBox;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for whatever result code the web page activity returns, so returning from it counts
		// as activation.
		Toast
				.makeText(this, "Kích hoạt game thành công!!!", Toast.LENGTH_LONG).show();
		try {
			// If the class name does not resolve, nothing is started, but the prompt is still
			// dismissed and this activity still finishes.
			Intent showPageIntent = new Intent(this, Class
					.forName(mstrActivityClass));
			startActivity(showPageIntent);
		} catch (ClassNotFoundException e) {
		}
		alertBox.dismiss();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Configuration must be read first because mstrPreferenceClass names the preference store
		// opened below.
		mstrActivityClass = core.param.getVHClassLauncher();
		mstrPreferenceClass = core.param.getVHPreferenceClass();

		mstrQuestionBuyFirst = core.param.getVHMsgFirst();
		mstrQuestionBuySecond = core.param.getVHMsgSecond();
		mintFirstMinutes = core.param.getVHMinuteFirst();
		mintSecondDay = core.param.getVHDaySecond();

		boolean isSuccess = true;
		preferenceManager = new CalridorPreferenceManager(this,
				mstrPreferenceClass, "BUY", Activity.MODE_WORLD_READABLE);
		if (preferenceManager != null) {
			try {
				blnBuyFirst = preferenceManager.getBooleanValue(PREFER_BUY_FIRST,
						false);
				String strFirst = preferenceManager.getStringValue(
						PREFER_BUY_FIRST_INSTALL, null);
				// On a first run the install time is stamped now and saved, so the minute window
				// counts from the first launch.
				if (strFirst == null) {
					lastFirstInstall = new Date().getTime();
					preferenceManager.saveValue(PREFER_BUY_FIRST_INSTALL, ""
							+ lastFirstInstall);
				} else {
					lastFirstInstall = Long.parseLong(strFirst);
				}
				strFirst = preferenceManager.getStringValue(PREFER_BUY_LAST_BUY,
						null);
				if (strFirst == null) {
					lastSecondBuy = 0;
				} else {
					lastSecondBuy = Long.parseLong(strFirst);
				}
			} catch (InvalidChecksumException ex) {
				blnBuyFirst = false;
				lastFirstInstall = new Date().getTime();
				preferenceManager.saveValue(PREFER_BUY_FIRST_INSTALL, ""
						+ lastFirstInstall);
			}
		}
		if (blnBuyFirst) {
			// Math.abs counts a clock set backwards as elapsed time too. With mintSecondDay 10 the
			// limit is 864,000,000 ms; 11 days after the last visit, isSuccess becomes false. The
			// 24L keeps the product in long; in int, 25 days would already overflow. A limit of
			// zero or less disables the check.
			long l1 = (new Date().getTime() - lastSecondBuy);
			l1 = Math.abs(l1);
			if (mintSecondDay > 0 && l1 > 24L * 60 * 60 * 1000 * mintSecondDay) {
				isSuccess = false;
			}
		} else {
			long l1 = (new Date().getTime() - lastFirstInstall);
			l1 = Math.abs(l1);
			// With mintFirstMinutes 10 the limit is 600,000 ms, so a launch 11 minutes after the
			// first run shows the prompt.
			if (mintFirstMinutes > 0 && l1 > 60L * 1000 * mintFirstMinutes) {
				isSuccess = false;
			}
		}
		if (isSuccess) {
			try {
				Intent showPageIntent = new Intent(this, Class
						.forName(mstrActivityClass));
				startActivity(showPageIntent);
			} catch (ClassNotFoundException e) {
			}
			finish();
		} else {
			// showDialog builds and shows the dialog synchronously, so getButton returns the real
			// buttons only after this call.
			showDialog(0);
			alertBox.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							onVisitSuccess();
						}
					});
			alertBox.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							// Closing without a visit leaves the recorded times unchanged, so the
							// prompt returns on the next launch.
							alertBox.dismiss();
							finish();
						}
					});
		}
	}

	private AlertDialog alertBox;

	@Override
	public Dialog onCreateDialog(int id) {
		// The id is ignored; the visited flag alone chooses the message.
		if (blnBuyFirst) {
			return createDialogVisitQuestion(mstrQuestionBuyFirst, mstrWaiting,
					mstrPositive, mstrNegative, null, null);
		} else {
			return createDialogVisitQuestion(mstrQuestionBuySecond, mstrWaiting,
					mstrPositive, mstrNegative, null, null);
		}
	}

	public void onVisitSuccess() {
		// Without a connection nothing is recorded. With one, the visit and the current time are
		// saved as soon as the page is opened, before any result comes back, so later launches use
		// the day window.
		if(NetworkUtil.haveInternet(this))
		{
			openQplayActivity();
			blnBuyFirst = true;
			Date currentDate = new Date();
			if (preferenceManager != null) {
				preferenceManager.saveValue(PREFER_BUY_FIRST, true);
				preferenceManager.saveValue(PREFER_BUY_LAST_BUY, ""
						+ currentDate.getTime());
			}
		}
		else
		{
			// The positive button opens Wi-Fi settings and leaves both dialogs up for another try;
			// the negative button closes both and finishes.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Bạn phải mở kết nối mạng Internet!")
			       .setCancelable(false)
			       .setPositiveButton(mstrPositive, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
			        	   startActivity(wifiIntent);
			           }
			       })
			       .setNegativeButton(mstrNegative, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			                alertBox.dismiss();
							finish();
			           }
			       });
			builder.show();
		}
	}

	public void openQplayActivity() {
		// The URL goes under the extra key VisitQplayActivity reads; request code 0 routes the
		// return into onActivityResult.
		Intent qplayIntent = new Intent(this, VisitQplayActivity.class);
		qplayIntent.putExtra("vn.calridor.util.url", core.param
				.getDownloadQplayURI());
		startActivityForResult(qplayIntent, 0);
	}
}
