package vn.calridor.util.visit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import java.util.Date;

import vn.calridor.gdx.backends.CalridorApplication;
import vn.calridor.util.core;
import vn.calridor.util.network.NetworkUtil;
import vn.calridor.util.security.InvalidChecksumException;
import vn.calridor.util.security.CalridorPreferenceManager;

/** Ghé thăm web site trước khi thanh toán: cùng cổng kích hoạt như VisitLauncherTime khi mở game. */
public class PaymentScriptVisit {
	protected String mstrQuestionBuyFirst;
	protected String mstrQuestionBuySecond;
	protected String mstrPositive = "Đồng ý";
	protected String mstrNegative = "Không";

	// So phut / so ngay truoc khi phai kich hoat
	protected int mintFirstMinutes;
	protected int mintSecondDay;

	protected final static String PREFER_BUY_FIRST = "BUY_FIRST";
	protected final static String PREFER_BUY_FIRST_INSTALL = "FIRST_INSTALL";
	protected final static String PREFER_BUY_LAST_BUY = "FIRST_LAST_BUY";

	protected final CalridorApplication mActivity;
	protected CalridorPreferenceManager preferenceManager;

	public PaymentScriptVisit(CalridorApplication activity) {
		mActivity = activity;
		mstrQuestionBuyFirst = core.param.getVHMsgFirst();
		mstrQuestionBuySecond = core.param.getVHMsgSecond();
		mintFirstMinutes = core.param.getVHMinuteFirst();
		mintSecondDay = core.param.getVHDaySecond();
		preferenceManager = new CalridorPreferenceManager(activity,
				core.param.getVHPreferenceClass(), "BUY", Activity.MODE_WORLD_READABLE);
	}

	/** @return true khi con trong thoi gian dung thu / da kich hoat; neu khong, hoi ghe tham web site. */
	public boolean doVisitForPayment() {
		boolean blnBuyFirst;
		long lastFirstInstall;
		long lastSecondBuy = 0;
		try {
			blnBuyFirst = preferenceManager.getBooleanValue(PREFER_BUY_FIRST, false);
			String strFirst = preferenceManager.getStringValue(PREFER_BUY_FIRST_INSTALL, null);
			if (strFirst == null) {
				lastFirstInstall = new Date().getTime();
				preferenceManager.saveValue(PREFER_BUY_FIRST_INSTALL, "" + lastFirstInstall);
			} else {
				lastFirstInstall = Long.parseLong(strFirst);
			}
			strFirst = preferenceManager.getStringValue(PREFER_BUY_LAST_BUY, null);
			if (strFirst != null) {
				lastSecondBuy = Long.parseLong(strFirst);
			}
		} catch (InvalidChecksumException ex) {
			blnBuyFirst = false;
			lastFirstInstall = new Date().getTime();
			preferenceManager.saveValue(PREFER_BUY_FIRST_INSTALL, "" + lastFirstInstall);
		}
		boolean isSuccess = true;
		if (blnBuyFirst) {
			long l1 = Math.abs(new Date().getTime() - lastSecondBuy);
			if (mintSecondDay > 0 && l1 > 24L * 60 * 60 * 1000 * mintSecondDay) {
				isSuccess = false;
			}
		} else {
			long l1 = Math.abs(new Date().getTime() - lastFirstInstall);
			if (mintFirstMinutes > 0 && l1 > 60L * 1000 * mintFirstMinutes) {
				isSuccess = false;
			}
		}
		if (!isSuccess) {
			new AlertDialog.Builder(mActivity).setMessage(blnBuyFirst ? mstrQuestionBuyFirst : mstrQuestionBuySecond)
					.setCancelable(false).setNegativeButton(mstrNegative, null)
					.setPositiveButton(mstrPositive, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							onVisitSuccess();
						}
					}).show();
		}
		return isSuccess;
	}

	public void onVisitSuccess() {
		if (NetworkUtil.haveInternet(mActivity)) {
			Intent qplayIntent = new Intent(mActivity, VisitQplayActivity.class);
			qplayIntent.putExtra("vn.calridor.util.url", core.param.getDownloadQplayURI());
			mActivity.startActivity(qplayIntent);
			preferenceManager.saveValue(PREFER_BUY_FIRST, true);
			preferenceManager.saveValue(PREFER_BUY_LAST_BUY, "" + new Date().getTime());
		} else {
			new AlertDialog.Builder(mActivity).setMessage("Bạn phải mở kết nối mạng Internet!").setCancelable(false)
					.setNegativeButton(mstrNegative, null)
					.setPositiveButton(mstrPositive, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							mActivity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
						}
					}).show();
		}
	}
}
