package vn.seagull.util;

import android.app.PendingIntent;

/**
 * Sends text messages through Android's SmsManager.
 */
public class SmsManager {
	private static final SmsManager sDefault = new SmsManager();

	private SmsManager() {
	}

	public static SmsManager getDefault() {
		return sDefault;
	}

	public void sendTextMessage(String destinationAddress, String scAddress, String text,
			PendingIntent sentIntent, PendingIntent deliveryIntent) {
		android.telephony.SmsManager.getDefault().sendTextMessage(destinationAddress, scAddress, text,
				sentIntent, deliveryIntent);
	}
}
