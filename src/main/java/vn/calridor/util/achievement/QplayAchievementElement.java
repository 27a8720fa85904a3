package vn.calridor.util.achievement;

/**
 * Thiết kế dạng Store cho Thành tựu\n
 * 
 */
public class QplayAchievementElement {
	/**
	 * Read-only after construction. Ids restart at 1 in each table of IQplayAchievementUserInfo,
	 * so an achievement is known by type id plus id, the pair sendAchievement receives.
	 */
	private int mId;
	private String mName;
	// Thành tựu đạt được khi đạt đến mThreshold
	private long mThreshold;
	// Loại hình Thành tựu mà đang đạt được
	private int mTypeId;
	// Hình ảnh của Thành tựu này
	private String mImageName;

	/**
	 * Khởi tạo thông tin của Thành tựu được chia thành từng Loại.
	 * 
	 * @param id
	 *            (int)
	 * @param name
	 *            (String)
	 * @param threshold
	 *            (long)
	 * @param typeId
	 *            (int)
	 * @param image
	 *            (String)
	 */
	public QplayAchievementElement(int id, String name, long threshold, int typeId, String image) {
		super();
		this.mId = id;
		this.mName = name;
		this.mThreshold = threshold;
		this.mTypeId = typeId;
		this.mImageName = image;
	}

	/**
	 * Lấy ID của Thành tựu\n
	 * 
	 * @return int
	 */
	public int getId() {
		return mId;
	}

	/**
	 * Lấy tên file hình ảnh biểu thị Thành tựu\n
	 * 
	 * @return String
	 */
	public String getImageName() {
		return mImageName;
	}

	/**
	 * Lấy tên của Thành tựu\n
	 * 
	 * @return String
	 */
	public String getName() {
		return mName;
	}

	/**
	 * Lấy ngưỡng cần đạt của Thành tựu hiện tại\n
	 * 
	 * @return long
	 */
	public long getThreshold() {
		// Unit follows the type: money for 1, milliseconds for 2 (3*60*1000 = 180000 for level 2),
		// share count for 3.
		return mThreshold;
	}

	/**
	 * Lấy loại hình Thành tựu\n
	 * 
	 * @return int
	 */
	public int getTypeId() {
		return mTypeId;
	}
}
