package vn.calridor.util.achievement;

import android.app.Activity;

/**
 * Dùng làm Interface tương tác với các hành động của ứng dụng\n
 */
public interface IQplayAchievementUserInfo {

	/**
	 * Dùng để thiết lập Ngữ cảnh mà Vật phẩm Thành tựu thuộc về\.\n
	 * 
	 * @param context
	 *            (Activity)
	 * @return IQplayAchievementUserInfo
	 */
	public IQplayAchievementUserInfo setContext(Activity context);

	/**
	 * Thiết lập listener nhận các sự kiện về Thành tựu\n
	 * 
	 * @param listener
	 *            (IQplayAchievementListener)
	 * @return IQplayAchievementUserInfo
	 */
	public IQplayAchievementUserInfo setListener(IQplayAchievementListener listener);

	/**
	 * Thiết lập thông tin cho Ngữ cảnh của Thành tựu\n
	 * 
	 * @return void
	 */
	public void prepareUserInfo();

	/**
	 * Thiết lập sự kiện Người dùng nạp thêm tiền\n
	 * 
	 * @param money
	 *            (int)
	 * @return void
	 */
	public void onPurchaseMoney(int money);

	/**
	 * Thiết lập sự kiện cho phép thông báo cho tất cả mọi người về Thành tựu\n
	 * 
	 * @return void
	 */
	public void onShare();

	/**
	 * Thiết lập thời điểm bắt đầu tiến trình về Thành tựu\n
	 * 
	 * @return void
	 */
	public void onStartGame();

	/**
	 * Dừng lại tiến trình cập nhật Thành tựu\n
	 * 
	 * @return void
	 */
	public void onStopGame();

	/**
	 * Xem Thành tựu\n
	 * 
	 * @return void
	 */
	public void openAchievementView();

	/**
	 * Mở View Thành tựu theo loại\n
	 * 
	 * @param typeContainer
	 *            (int - Loại Thành tựu)
	 * @return void
	 */
	public void openAchievementView(int typeContainer);

	/**
	 * Thiết lập một hộp thoại để hiển thị nội dung của Thành tựu\n
	 * 
	 * @param content
	 *            (AchievementDialogContent - Nội dung của View Thành tựu)
	 * @param price
	 *            (String)
	 * @return void
	 */
	public void setDialogLayout(AchievementDialogContent content, String price);

	/**
	 * Gửi Thành tựu mới cho Người dùng\n
	 * 
	 * @param achievementItem
	 *            (QplayAchievementElement - Một giá trị của Thành tựu)
	 * @return void
	 */
	public void showSendAchievementDialog(QplayAchievementElement achievementItem);

	/**
	 * Loại tiền trả, chốt sử dụng khi nạp
	 */
	public final static int TYPE_SMS = 1, TYPE_NETWORK = 2, TYPE_WAP_CHARGING = 3;

	/**
	 * Thiết lập giá trị của Thành tựu dạng Tiền\n
	 */
	public final static QplayAchievementElement[] TYPE_MONEY = {
			// ID - NAME - BALANCE - TYPE - IMG
			new QplayAchievementElement(1, "Đại gia cấp 1", 5000, 1, "acv/acv_money_1.png"),
			new QplayAchievementElement(2, "Đại gia cấp 2", 10000, 1, "acv/acv_money_1.png"),
			new QplayAchievementElement(3, "Đại gia cấp 3", 15000, 1, "acv/acv_money_1.png"),
			new QplayAchievementElement(4, "Đại gia cấp 4", 30000, 1, "acv/acv_money_1.png"),
			new QplayAchievementElement(5, "Đại gia cấp 5", 50000, 1, "acv/acv_money_1.png"),
			new QplayAchievementElement(6, "Triệu phú cấp 1", 75000, 1, "acv/acv_money_2.png"),
			new QplayAchievementElement(7, "Triệu phú cấp 2", 100000, 1, "acv/acv_money_2.png"),
			new QplayAchievementElement(8, "Triệu phú cấp 3", 130000, 1, "acv/acv_money_2.png"),
			new QplayAchievementElement(9, "Triệu phú cấp 4", 165000, 1, "acv/acv_money_2.png"),
			new QplayAchievementElement(10, "Triệu phú cấp 5", 205000, 1, "acv/acv_money_2.png"),
			new QplayAchievementElement(11, "Tỷ phú cấp 1", 250000, 1, "acv/acv_money_3.png"),
			new QplayAchievementElement(12, "Tỷ phú cấp 2", 300000, 1, "acv/acv_money_3.png"),
			new QplayAchievementElement(13, "Tỷ phú cấp 3", 360000, 1, "acv/acv_money_3.png"),
			new QplayAchievementElement(14, "Tỷ phú cấp 4", 420000, 1, "acv/acv_money_3.png"),
			new QplayAchievementElement(15, "Tỷ phú cấp 5", 500000, 1, "acv/acv_money_3.png"), };

	/**
	 * Thiết lập loại Thành tựu dạng Thời gian\n
	 */
	public final static QplayAchievementElement[] TYPE_TIME = {
			// ID - NAME - BALANCE - TYPE - IMG
			new QplayAchievementElement(1, "Tập sự cấp 1", 1 * 30 * 1000, 2, "acv/acv_time_1.png"),
			new QplayAchievementElement(2, "Tập sự cấp 2", 1 * 3 * 60 * 1000, 2, "acv/acv_time_1.png"),
			new QplayAchievementElement(3, "Tập sự cấp 3", 1 * 10 * 60 * 1000, 2, "acv/acv_time_1.png"),
			new QplayAchievementElement(4, "Tập sự cấp 4", 1 * 20 * 60 * 1000, 2, "acv/acv_time_1.png"),
			new QplayAchievementElement(5, "Tập sự cấp 5", 1 * 30 * 60 * 1000, 2, "acv/acv_time_1.png"),
			new QplayAchievementElement(6, "Nghiệp dư cấp 1", 1 * 45 * 60 * 1000, 2, "acv/acv_time_2.png"),
			new QplayAchievementElement(7, "Nghiệp dư cấp 2", 1 * 60 * 60 * 1000, 2, "acv/acv_time_2.png"),
			new QplayAchievementElement(8, "Nghiệp dư cấp 3", 1 * 80 * 60 * 1000, 2, "acv/acv_time_2.png"),
			new QplayAchievementElement(9, "Nghiệp dư cấp 4", 1 * 110 * 60 * 1000, 2, "acv/acv_time_2.png"),
			new QplayAchievementElement(10, "Nghiệp dư cấp 5", 1 * 150 * 60 * 1000, 2, "acv/acv_time_2.png"),
			new QplayAchievementElement(11, "Chuyên nghiệp câp 1", 1 * 200 * 60 * 1000, 2, "acv/acv_time_3.png"),
			new QplayAchievementElement(12, "Chuyên nghiệp câp 2", 1 * 250 * 60 * 1000, 2, "acv/acv_time_3.png"),
			new QplayAchievementElement(13, "Chuyên nghiệp câp 3", 1 * 310 * 60 * 1000, 2, "acv/acv_time_3.png"),
			new QplayAchievementElement(14, "Chuyên nghiệp câp 4", 1 * 380 * 60 * 1000, 2, "acv/acv_time_3.png"),
			new QplayAchievementElement(15, "Chuyên nghiệp câp 5", 1 * 450 * 60 * 1000, 2, "acv/acv_time_3.png"), };

	/**
	 * Xác định loại Thành tựu dạng lượt Chia sẻ\n
	 */
	public final static QplayAchievementElement[] TYPE_SHARE = {
			// ID - NAME - BALANCE - TYPE - IMG
			new QplayAchievementElement(1, "Cởi mở cấp 1", 1, 3, "acv/acv_share_1.png"),
			new QplayAchievementElement(2, "Cởi mở cấp 2", 2, 3, "acv/acv_share_1.png"),
			new QplayAchievementElement(3, "Cởi mở cấp 3", 4, 3, "acv/acv_share_1.png"),
			new QplayAchievementElement(4, "Cởi mở cấp 4", 7, 3, "acv/acv_share_1.png"),
			new QplayAchievementElement(5, "Cởi mở cấp 5", 10, 3, "acv/acv_share_1.png"),
			new QplayAchievementElement(6, "Thân thiện cấp 1", 14, 3, "acv/acv_share_2.png"),
			new QplayAchievementElement(7, "Thân thiện cấp 2", 19, 3, "acv/acv_share_2.png"),
			new QplayAchievementElement(8, "Thân thiện cấp 3", 24, 3, "acv/acv_share_2.png"),
			new QplayAchievementElement(9, "Thân thiện cấp 4", 30, 3, "acv/acv_share_2.png"),
			new QplayAchievementElement(10, "Thân thiện cấp 5", 37, 3, "acv/acv_share_2.png"),
			new QplayAchievementElement(11, "Đáng yêu cấp 1", 45, 3, "acv/acv_share_3.png"),
			new QplayAchievementElement(12, "Đáng yêu cấp 2", 54, 3, "acv/acv_share_3.png"),
			new QplayAchievementElement(13, "Đáng yêu cấp 3", 64, 3, "acv/acv_share_3.png"),
			new QplayAchievementElement(14, "Đáng yêu cấp 4", 75, 3, "acv/acv_share_3.png"),
			new QplayAchievementElement(15, "Đáng yêu cấp 5", 90, 3, "acv/acv_share_3.png"), };

}
