package stubs.start;

/**
 * Starts every stand-in server of stubs/ (the start's part: each keeps what it is sent from then on).
 */
final class StandIns {
	private StandIns() {
	}

	static void start() throws Exception {
		stubs.account.AccountService.start();
		stubs.achievement.AchievementService.start();
		stubs.billing.CouponServer.start();
		stubs.billing.ScratchGateway.start();
		stubs.billing.WapChargingApi.start();
		stubs.feedback.FeedbackServer.start();
		stubs.gameserver.GameServer.start();
		stubs.scores.HighScoreServer.start();
		stubs.scores.QplayScoreServer.start();
		stubs.social.SocialService.start();
		stubs.upload.UploadServer.start();
	}
}
