package vn.calridor.gdx.backends;

import com.badlogic.gdx.Preferences;

/** Cầu nối từ game sang activity (CalridorApplication): thanh toán, điểm, quảng cáo, thống kê, preferences. */
public interface IActivityHandler {

	enum PaymentType {
		PAYMENT_TYPE_SMS, PAYMENT_TYPE_SCRATCH, PAYMENT_TYPE_COUPON, PAYMENT_TYPE_WAP_CHARGING
	}

	enum HighscoreType {
		TYPE_SMS, TYPE_NETWORK, TYPE_WAP_CHARGING
	}

	interface OnPaymentListener {
		void onPaymentSuccess(PaymentType type, int buid);

		void onPaymentFailure(PaymentType type, int buid);

		void onPaymentDeny(PaymentType type, int buid);
	}

	interface OnHighscoreListener {
		boolean onValidBeforeSendScore(HighscoreType type);

		void onSendScoreSuccess(HighscoreType type);

		void onSendScoreFailure(HighscoreType type);

		void onSendScoreDeny(HighscoreType type);

		void onScoreViewClose();

		void onLogoutSuccess();
	}

	void setPaymentListener(OnPaymentListener listener);

	void setHighscoreListener(OnHighscoreListener listener);

	void onRequestPayment();

	void postHighScore(long score);

	void onLogoutHighScore();

	void postVisitRunnable(Runnable runnable);

	void onToast(String text, int duration);

	void onShare();

	void onDownload();

	void onShowAdmob();

	void onPaidAdmob();

	void onTrackPageView(String pageName);

	Preferences onLoadPreferences();

	Preferences onLoadPreferences(String packageName, String preferencesName);
}
