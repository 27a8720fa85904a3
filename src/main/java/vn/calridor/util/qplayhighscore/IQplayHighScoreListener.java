package vn.calridor.util.qplayhighscore;

/**
 * Callbacks from the high-score flow. Each one receives the user info involved and the channel
 * number it ran on.
 */
public interface IQplayHighScoreListener {
	boolean onValidBeforeSendScore(IQplayHighScoreUserInfo qplayHighScoreUserInfo, int channel);
	void onSendScoreSuccess(IQplayHighScoreUserInfo qplayHighScoreUserInfo, int channel);
	void onSendScoreDeny(IQplayHighScoreUserInfo qplayHighScoreUserInfo, int channel);
	void onSendScoreFailure(IQplayHighScoreUserInfo qplayHighScoreUserInfo, int channel);
	/**
	 * Sau khi xóa dữ liệu login.
	 * @param qplayHighScoreUserInfo
	 * @param channel
	 */
	void onLogoutSuccess(IQplayHighScoreUserInfo qplayHighScoreUserInfo, int channel);
	/**
	 * Khi đóng view
	 * @param qplayHighScoreUserInfo
	 * @param channel
	 */
	void onScoreViewClose(IQplayHighScoreUserInfo qplayHighScoreUserInfo, int channel);
}
