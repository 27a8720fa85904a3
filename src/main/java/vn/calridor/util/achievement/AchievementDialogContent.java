package vn.calridor.util.achievement;

/**
 * Only resource ids; nothing is checked here. IQplayAchievementUserInfo.setDialogLayout takes this
 * top-level type, while BasicSendAchievementDialog's constructor takes its own nested class of the
 * same name, so the two do not mix.
 */
public class AchievementDialogContent {
	public int idLayoutRoot;
	public int idImgEffect;
	public int idImgAchievement;
	public int idBtnOk;
	public int idBtnCancel;

	/**
	 * Khởi tạo nội dung của Activity chứa Phần Thành tựu nhận được.
	 * 
	 * @pre <i>Truyền ID các View tương ứng</i>
	 * @post <i>Sử dụng trong phương thức setDialogLayout của class implement
	 *       IQplayAchievementUserInfo. Hiển thị nội dung của Activity tương ứng.</i>
	 * @param idLayoutRoot
	 *            resource id của layout của activity chứa nội dung về thành
	 *            tựu.
	 * @param idImgEffect
	 *            resource id của ImageView tạo hiệu ứng (vòng sáng quay vòng)
	 * @param idImgAchievement
	 *            resource id của ImageView chứa hình ảnh của thành tựu
	 * @param idBtnOk
	 *            resource id của Button Đồng ý
	 * @param idBtnCancel
	 *            resource id của Button Không
	 */
	public AchievementDialogContent(int idLayoutRoot, int idImgEffect,
			int idImgAchievement, int idBtnOk, int idBtnCancel) {
		super();
		this.idLayoutRoot = idLayoutRoot;
		this.idImgEffect = idImgEffect;
		this.idImgAchievement = idImgAchievement;
		this.idBtnOk = idBtnOk;
		this.idBtnCancel = idBtnCancel;
	}
}
