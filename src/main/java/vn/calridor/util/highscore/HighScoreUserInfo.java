/*
 * Holds one user's high-score identity and results for one product, and drives the dialogs that
 * show them. The constructor loads a stored client code and name from a preference store. The
 * fetch and post methods call HighScoreClient and cache or persist what comes back, asking for a
 * client code first when none is held. showHighscoreDialog loads the top ten and position on a
 * background thread. A Handler then closes the progress dialog and shows an alert built from the
 * cached position.
 */
package vn.calridor.util.highscore;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import vn.calridor.util.core;
import vn.calridor.util.network.NetworkUtil;
import vn.calridor.util.security.InvalidChecksumException;
import vn.calridor.util.security.CalridorPreferenceManager;

public class HighScoreUserInfo {
	private Context mContext;
	private Exception mException;
	private ProgressDialog mProgressDialog;
	private CalridorPreferenceManager prepference;
	
	private String mstrUserName = null;
	private String mstrUserCode = null;
	private String mstrScore = null;
	private String mstrProductID = null;
	
	private ArrayList<HighScoreNode> marrTopTen = null;
	private HighScoreNode[] marrPosition = null;
	private DialogInterface.OnClickListener mListener = null;
	/**
	 * Formats scores for display. For example, 1234567 becomes $1,234,567 where the locale groups
	 * digits with commas.
	 */
	private NumberFormat formatter = new DecimalFormat("$###,###");
	
	/**
	 * The Handler is created with the object, so it is bound to the constructing thread's Looper.
	 * The loader thread's message makes the dialog work run there, not on the background thread.
	 */
	private Handler mHandlerShowScore = new Handler() {
		public void handleMessage(Message msg) {
			releaseProgressDialog();
			showHighscore(mListener);
		}
	};

	private Thread createThreadLoadHighscore() {
		return new Thread(new Runnable() {
			public void run() {
				loadHighScore();
				// The message is sent even when loading failed, so the handler can report
				// mException.
				mHandlerShowScore.sendEmptyMessage(0);
			}
		});
	}

	private void loadHighScore() {
		// If the top-ten request fails, the position request is skipped and the exception is kept
		// for showHighscore.
		try {
			fetchTopTen();
			fetchPosition();
		}
		catch (Exception e) {
			mException = e;
		}
	}
	
	private void prepareUserInfo() {
		prepference = new CalridorPreferenceManager(mContext, "vn.calridor.util.highscore", "HighScore", 1);
		
		try {
			mstrUserCode = prepference.getStringValue("ClientCode", null);
		}
		catch (InvalidChecksumException e) {
			mstrUserCode = null;
		}

		try {
			mstrUserName = prepference.getStringValue("ClientName", null);
		}
		catch (InvalidChecksumException e) {
			mstrUserName = null;
		}
	}

	private void showHighscore(DialogInterface.OnClickListener listener) {
		String strMessage = null;

		if (mException != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage(mException.getMessage());
			builder.setPositiveButton("OK", null);
			builder.show();
		}

		// After any error alert, the method still tries the cached position and returns silently
		// if there is no current-user score. Long.parseLong throws on non-numeric score text. The
		// message shows the user's score and rank, then the slot 0 and slot 2 scores when present.
		HighScoreNode[] ar = getPosition();
		if (ar == null || ar.length < 2 || ar[1] == null || ar[1].strUserScore == null)
			return;

		strMessage = "Với " + formatter.format(Long.parseLong(ar[1].strUserScore)) + " điểm,\nbạn đứng thứ " + ar[1].intPosition;

		if (ar[0] != null && ar[0].strUserScore != null)
			strMessage += "\n\nĐối thủ trên bạn: " + formatter.format(Long.parseLong(ar[0].strUserScore)) + " điểm";
		if (ar[2] != null && ar[2].strUserScore != null)
			strMessage += "\n\nĐối thủ dưới bạn:\n" + formatter.format(Long.parseLong(ar[2].strUserScore)) + " điểm";

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(strMessage);
		builder.setPositiveButton("OK", listener);
		builder.show();
	}

	public HighScoreUserInfo(Context context) {
		mContext = context;
		prepareUserInfo();
		setProductID(core.param.getItemProductID());
	}
	
	public HighScoreUserInfo(Context context, String strProductID) {
		mContext = context;
		prepareUserInfo();
		setProductID(strProductID);
	}

	public void fetchClientCode() throws Exception {
		// Contacts the server only when no code is held, and stores the new code for later
		// instances.
		if (mstrUserCode == null) {
			mstrUserCode = HighScoreClient.doGetClientCode();
			prepference.saveValue("ClientCode", mstrUserCode);
		}
	}
	
	public HighScoreNode[] fetchPosition() throws Exception {
		if (mstrProductID == null)
			return null;
		
		// With no code held, this obtains one and returns null without querying the position.
		if (mstrUserCode == null) 
			fetchClientCode();
		else {
			marrPosition = HighScoreClient.getPosition(mstrUserCode, mstrProductID);
			return marrPosition;
		}
		return null;
	}
	
	public ArrayList<HighScoreNode> fetchTopTen() throws Exception {
		if (mstrProductID == null)
			return null;
			
		marrTopTen = HighScoreClient.getTopTen(mstrProductID);
		return marrTopTen;
	}
	
	public String getClientCode() {
		return mstrUserCode;
	}
	
	public HighScoreNode[] getPosition(){
		return marrPosition;
	}
	
	public ArrayList<HighScoreNode> getTopten(){
		return marrTopTen;
	}
	
	public String getUserName() {
		return (mstrUserName == null? "" : mstrUserName);
	}
	
	protected void initProgressDialog() {
		releaseProgressDialog();
		
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setTitle(null);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("Vui lòng đợi...");
		// Consumes the first press of the search key and lets other keys through.
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) 
					return true;
				else
					return false;
			}
		});
	}
	
	public void postName() throws Exception {
		if (mstrUserName == null)
			return;
		
		if (mstrUserCode == null) {
			fetchClientCode();
		}
		HighScoreClient.doPostUserName(mstrUserCode, mstrUserName);
	}
	
	public void postScore() throws Exception {
		// Skips silently when there is no score or product id.
		if (mstrScore == null || mstrProductID == null)
			return;
		
		if (mstrUserCode == null) {
			fetchClientCode();
		}
		HighScoreClient.doPostScore(mstrUserCode, mstrScore, mstrProductID);
	}
	
	protected void releaseProgressDialog() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing())
				mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	
	public void resetClientCode() throws Exception {
		mstrUserCode = null;
		fetchClientCode();
	}
	
	public void setProductID(String strProductID) {
		mstrProductID = strProductID;
	}
	
	public void setScore(int points) {
		mstrScore = (points + "");
	}
	
	public void setScore(long points) {
		mstrScore = (points + "");
	}
	
	public void setScore(String strPoints) {
		mstrScore = strPoints;
	}
	
	public void setUserName(String strUserName) {
		mstrUserName = strUserName;
		prepference.saveValue("ClientName", mstrUserName);
	}
	
	public void showHighscoreDialog() {
		showHighscoreDialog(null);
	}
	
	public void showHighscoreDialog(DialogInterface.OnClickListener listener) {
		mListener = listener;
		boolean mIsHasInternet = NetworkUtil.haveInternet(mContext);
		
		if (!mIsHasInternet) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setNegativeButton("OK", null);
			builder.setMessage("Bạn phải có kết nối Internet (Wifi/3G/GPRS) mở sử dụng được tính năng này!");
			builder.show();
		}
		else {
			String mUserCode = getClientCode();
			if(mUserCode == null || mUserCode.equals("")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("Bạn phải chơi và ghi điểm mới sử dụng được tính năng này!");
				builder.setPositiveButton("OK", null);
				builder.show();
			} else {
				// Cleared first so an earlier failure is not shown again.
				mException = null;
				// The thread starts before the dialog is shown. When this is called on the
				// Handler's thread, its message cannot be handled until this method returns, so
				// show runs before release.
				createThreadLoadHighscore().start();
				initProgressDialog();
				mProgressDialog.show();
			}
		}
	}
}
