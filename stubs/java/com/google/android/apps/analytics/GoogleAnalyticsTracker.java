package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Google Analytics tracker (an SDK that can't be had here): while started for an account it writes
 * each page view to the log instead of dispatching it to Google.
 */
public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();
	private String mAccountId;

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void start(String accountId, int dispatchPeriod, Context context) {
		mAccountId = accountId;
	}

	public void trackPageView(String page) {
		if (mAccountId != null) {
			Log.i("GoogleAnalyticsTracker", mAccountId + " " + page);
		}
	}

	public void stop() {
		mAccountId = null;
	}
}
