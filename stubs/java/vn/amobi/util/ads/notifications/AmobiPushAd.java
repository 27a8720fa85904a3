package vn.amobi.util.ads.notifications;

import android.content.Context;

/**
 * Stand-in for Amobi's push-ad notifications (an ad service that can't be had here): the request is accepted and
 * nothing is pushed.
 */
public class AmobiPushAd {
	public AmobiPushAd(Context context) {
	}

	public void sendRequest() {
	}
}
