package vn.calridor.util.achievement;

/**
 * Lớp Callback khi có sự kiện xảy ra về vấn đề xét Thành tựu đạt được\n
 */
public interface IQplayAchievementListener {
	/**
	 * Kiểm tra điều kiện trước khi gửi Thành tựu đến server\n
	 * 
	 * @param userInfo
	 *            (IQplayAchievementUserInfo)
	 * @param achievementItem
	 *            (QplayAchievementElement)
	 * @param typeContainer
	 *            (int)
	 * @return boolean - true nếu được phép gửi Thành tựu
	 */
	boolean onValidBeforeSendAchievement(IQplayAchievementUserInfo userInfo, QplayAchievementElement achievementItem,
			int typeContainer);

	/**
	 * Thiết lập sự kiện thành công khi gửi Thành tựu đến server\n
	 * 
	 * @param userInfo
	 *            (IQplayAchievementUserInfo)
	 * @param achievementItem
	 *            (QplayAchievementElement)
	 * @param typeContainer
	 *            (int)
	 * @return void
	 */
	void onSendAchievementSuccess(IQplayAchievementUserInfo userInfo, QplayAchievementElement achievementItem,
			int typeContainer);

	/**
	 * Thiết lập sự kiện thất bại khi gửi Thành tựu đến server\n
	 * 
	 * @param userInfo
	 *            (IQplayAchievementUserInfo)
	 * @param achievementItem
	 *            (QplayAchievementElement)
	 * @param typeContainer
	 *            (int)
	 * @return void
	 */
	void onSendAchievementFailure(IQplayAchievementUserInfo userInfo, QplayAchievementElement achievementItem,
			int typeContainer);

	/**
	 * Thiết lập sự kiện bác bỏ việc gửi Thành tựu đến server\n
	 * 
	 * @param userInfo
	 *            (IQplayAchievementUserInfo)
	 * @param achievementItem
	 *            (QplayAchievementElement)
	 * @param typeContainer
	 *            (int)
	 * @return void
	 */
	void onSendAchievementDeny(IQplayAchievementUserInfo userInfo, QplayAchievementElement achievementItem,
			int typeContainer);

	/**
	 * Thiết lập sự kiện khi đạt được Thành tựu\n
	 * 
	 * @param userInfo
	 *            (IQplayAchievementUserInfo)
	 * @param achievementItem
	 *            (QplayAchievementElement)
	 * @param typeContainer
	 *            (int)
	 * @return void
	 */
	void onAchievementReached(IQplayAchievementUserInfo userInfo, QplayAchievementElement achievementItem,
			int typeContainer);

	/**
	 * Thiết lập sự kiện đóng view Thành tựu\n
	 * 
	 * @param userInfo
	 *            (IQplayAchievementUserInfo)
	 * @param achievementItem
	 *            (QplayAchievementElement)
	 * @param typeContainer
	 *            (int)
	 * @return void
	 */
	void onAchievementViewClose(IQplayAchievementUserInfo userInfo, QplayAchievementElement achievementItem,
			int typeContainer);
}
