/*
 * Static helpers that ask Android system services about connectivity and the SIM, and turn a
 * network exception into a user-facing message. Every call reads the service again and nothing is
 * cached, so each result reflects the state at the moment of the call.
 */
package vn.calridor.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.net.UnknownHostException;

public class NetworkUtil {
	static public boolean haveInternet(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// No active network gives a null NetworkInfo, so a missing network and a network that is
		// not connected both return false.
		if (info == null || !info.isConnected()) {
			return false;
		} else {
			// roaming connections are treated as offline
			if (info.isRoaming()) {
				return false;
			}
		}
		return true;
	}

	static public boolean haveMobileNetwork(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (info == null || !info.isConnected()) {
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @param context
	 * @return Operator code of the SIM card, if it is ready. If not, return null.
	 */
	static public String getNetworkProvider(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns null if the telephony service is unavailable or the SIM is in any state other
		// than ready, such as absent or locked.
		if (telephonyManager != null
				&& telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			return telephonyManager.getSimOperator();
		}
		return null;
	}

	static public String getNetworkExceptionMsg(Exception e) {
		// UnknownHostException is a subclass of IOException, so it must be tested first; otherwise
		// it would get the generic connection-error message.
		if (e instanceof UnknownHostException) {
			return "Không tìm thấy server!";
		} else if (e instanceof IOException) {
			return "Lỗi kết nối mạng";
		} else {
			// Any other exception falls through to its own message, which can be null.
			return e.getMessage();
		}
	}

}
