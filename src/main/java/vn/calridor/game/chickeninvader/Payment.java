package vn.calridor.game.chickeninvader;

import com.badlogic.gdx.Preferences;

/** Cầu nối từ game sang ứng dụng Android (AndroidPayment). */
public interface Payment {

	enum PaymentType {
		PAYMENT_TYPE_SMS, PAYMENT_TYPE_SCRATCH, PAYMENT_TYPE_COUPON, PAYMENT_WAP_CHARGING
	}

	enum HighscoreSendType {
		TYPE_SMS, TYPE_NETWORK, WAP_CHARGING
	}

	interface OnPaymentListener {
		void onPaymentSuccess(PaymentType type, int coint);

		void onPaymentFailure(PaymentType type, int coint);

		void onPaymentDeny(PaymentType type, int coint);
	}

	interface OnHighScoreListener {
		boolean onValidBeforeSendScore(HighscoreSendType type);

		void onSendScoreSuccess(HighscoreSendType type);

		void onSendScoreFailure();

		void onSendScoreDeny();

		void onScoreViewClose();

		void onLogoutSuccess();
	}

	void setPaymentListener(OnPaymentListener listener);

	void setHighScoreListener(OnHighScoreListener listener);

	void onRequestPayment();

	void postHighScore(long value);

	void showHighScoreView();

	void onToast(String message, int time);

	void onExit();

	void onInfo();

	void onShare();

	void onDownload();

	void showAdview();

	void hideAdview();

	void showSocial();

	void hideSocial();

	Preferences onLoadPreferences();

	Preferences onLoadPreferences(String packageName, String preferencesName);
}
