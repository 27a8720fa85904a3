package vn.calridor.util.achievement;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import vn.calridor.game.util.SunUtil;
import vn.calridor.util.achievement.manager.network.NetworkAchievementAdapter;
import vn.calridor.util.httpclient.HttpEventListener;
import vn.calridor.util.qplaylogin.weblogin.IQplayAccountEvent;
import vn.calridor.util.qplaylogin.weblogin.QplayAccountDialog;
import vn.calridor.util.security.CalridorQplayLoginPreferenceManager;
import vn.calridor.util.ui.QplayContentLayout;

/**
 * Đây là một thiết kế mẫu cho chức năng nhận thành tựu.<br>
 */
public class BasicSendAchievementDialog extends QplayContentLayout implements HttpEventListener, IQplayAccountEvent {

	/**
	 * Null or empty means no logged-in user; checkAndSend reloads it from preferences before every
	 * send.
	 */
	private String mstrUserId;

	/**
	 * Lớp chứa tham số cho Layout của thành tựu, truyền vào để Lớp này tự gọi
	 * đúng ID.
	 * 
	 */
	public static final class AchievementDialogContent {
		public int idLayoutRoot;
		public int idImgEffect;
		public int idImgAchievement;
		public int idBtnOk;
		public int idBtnCancel;

		/**
		 * Khởi tạo nội dung của Activity chứa Phần Thành tựu nhận được.
		 * 
		 * @pre <i>Truyền ID các View tương ứng</i>
		 * @post <i>Sử dụng trong phương thức setDialogLayout của class
		 *       implement IQplayAchievementUserInfo. Hiển thị nội dung của
		 *       Activity tương ứng.</i>
		 * @param idLayoutRoot
		 *            resource id của layout của activity chứa nội dung về thành
		 *            tựu.
		 * @param idImgEffect
		 *            resource id của ImageView tạo hiệu ứng (vòng sáng quay
		 *            vòng)
		 * @param idImgAchievement
		 *            resource id của ImageView chứa hình ảnh của thành tựu
		 * @param idBtnOk
		 *            resource id của Button Đồng ý
		 * @param idBtnCancel
		 *            resource id của Button Không
		 */
		public AchievementDialogContent(int idLayoutRoot, int idImgEffect, int idImgAchievement, int idBtnOk,
				int idBtnCancel) {
			super();
			this.idLayoutRoot = idLayoutRoot;
			this.idImgEffect = idImgEffect;
			this.idImgAchievement = idImgAchievement;
			this.idBtnOk = idBtnOk;
			this.idBtnCancel = idBtnCancel;
		}
	}

	/**
	 * Constructor
	 */
	public BasicSendAchievementDialog(Activity context, IQplayAchievementListener listener,
			AchievementDialogContent content, QplayAchievementElement achievement, String userId) {
		super(context);
		// ARGB colour: alpha 0x99 over white gives a partly see-through backdrop.
		this.setBackgroundColor(Color.parseColor("#99ffffff"));
		mAchievementEvent = listener;
		mDialogContent = content;
		mstrUserId = userId;
		if (mDialogContent != null) {
			this.setContentView(mDialogContent.idLayoutRoot);
			mMainView.findViewById(mDialogContent.idBtnOk).setOnClickListener(mOnClickListener);
			mMainView.findViewById(mDialogContent.idBtnCancel).setOnClickListener(mOnClickListener);
		}
		// Must come after setContentView, since the achievement image is looked up in mMainView.
		setAchievement(achievement);
	}

	private AchievementDialogContent mDialogContent;
	QplayAchievementElement mAchievement;
	private IQplayAchievementListener mAchievementEvent;

	/**
	 * Ok starts the send path; Cancel goes through onBackPressed so the listener hears a deny.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == mDialogContent.idBtnOk) {
				checkAndSend();
			} else if (id == mDialogContent.idBtnCancel) {
				// cancel
				onBackPressed();
			}
		}
	};

	/**
	 * Kiểm tra điều kiện để gửi thành tựu cho server\n
	 */
	private void checkAndSend() {
		// The listener can veto the send; login is asked only when no user id is stored.
		if (mAchievementEvent.onValidBeforeSendAchievement(null, mAchievement, IQplayAchievementUserInfo.TYPE_NETWORK)) {
			prepareUserInfo();
			// Kiểm tra thông tin và nếu không có thông tin
			// mở hộp thoại yêu cầu xác thực
			if (mstrUserId == null || mstrUserId.equals("")) {
				showLoginDialog();
			} else {
				doSendAchievement();
			}
		}
	}

	QplayAccountDialog loginDialog;

	/**
	 * Mở hộp thoại xác thực tài khoản
	 */
	public void showLoginDialog() {
		loginDialog = new QplayAccountDialog(getActivity(), this);
		loginDialog.show();
	}

	private void doSendAchievement() {
		initProgressDialog();
		mProgressDialog.show();
		// A new adapter per send; its result returns through onReceiveSuccess or onReceiveFailure
		// on this object.
		NetworkAchievementAdapter consume = new NetworkAchievementAdapter(this);
		consume.sendAchievement(getActivity(), mstrUserId, mAchievement.getTypeId(), mAchievement.getId());
	}

	/**
	 * Đọc một Drawable từ file trong assets.
	 */
	public static Drawable getDrawableFromFile(Context context, String fileName) {
		// Returns null when the asset is missing or unreadable; read errors are dropped and the
		// stream is closed either way.
		InputStream is = null;
		Drawable d = null;
		try {
			is = context.getAssets().open(fileName);
			d = Drawable.createFromStream(is, null);
		} catch (IOException ioe) {
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException ioe) {
			}
		}
		return d;
	}

	private Animation initAnimation() {
		// Animation.RESTART has the value of RELATIVE_TO_SELF, so the 0.5f pivots put the turn at
		// the view's own centre.
		RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);
		// Thiết lập các tham số cho đối tượng Animation
		anim.setDuration(5000); // Thời gian thực hiện animation
		anim.setRepeatMode(Animation.RESTART); // Lặp lại animation
		anim.setRepeatCount(Animation.INFINITE); // Lặp lại vô hạn
		anim.setInterpolator(new AccelerateDecelerateInterpolator()); // Có
																		// gia
																		// tốc
																		// khi
																		// bắt
																		// đầu
																		// và
																		// kết
																		// thúc
		return anim;
	}

	private ProgressDialog mProgressDialog;

	/**
	 * Khởi tạo hộp thoại Tiến độ để người chơi chờ thực hiện\n 
	 */
	private void initProgressDialog() {
		// Drops any earlier dialog first so a repeated send never leaves one showing with no
		// reference.
		releaseProgressDialog();
		mProgressDialog = new ProgressDialog(getActivity());
		// Not cancelable: back cannot dismiss it while the request is pending; only the receive
		// callbacks release it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setTitle(null);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("Vui lòng đợi...");
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Hủy hộp thoại tiến độ để người chơi quay lại thực hiện công việc ban đầu
	 */
	private void releaseProgressDialog() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			mProgressDialog = null;
		}
	}

	@Override
	public void onBackPressed() {
		mAchievementEvent.onSendAchievementDeny(null, mAchievement, IQplayAchievementUserInfo.TYPE_NETWORK);
		super.onBackPressed();
	}

	@Override
	public void onReceiveSuccess(int typeContainer, int id, String content) {
		// Dialog and listener work is moved to the UI thread, as this callback comes from the
		// network adapter.
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				mAchievementEvent.onSendAchievementSuccess(null, mAchievement,
						IQplayAchievementUserInfo.TYPE_NETWORK);
				// hide progress dialog
				releaseProgressDialog();
				finish();
			}
		});
	}

	@Override
	public void onReceiveFailure(int typeContainer, int id, String error) {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				mAchievementEvent
						.onSendAchievementFailure(null, mAchievement, IQplayAchievementUserInfo.TYPE_NETWORK);
				finish();
				// hide progress dialog
				releaseProgressDialog();
			}
		});
	}

	@Override
	public void onLoginSuccess(String userId, String userData) {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// đóng hộp loginDialog
				loginDialog.finish();
			}
		});
		mstrUserId = userId;
		doSendAchievement();
	}

	/**
	 * A failed login leaves this layout open with nothing sent, so Ok can be pressed again.
	 */
	@Override
	public void onLoginFailure() {
	}

	@Override
	public void onWebClose() {
	}

	/**
	 * Truy xuất dữ liệu đã lưu của người chơi và đưa vào mstrUserId\n
	 */
	public void prepareUserInfo() {
		// A missing key gives "" and a read error gives null; checkAndSend treats both as logged
		// out.
		CalridorQplayLoginPreferenceManager consumer = CalridorQplayLoginPreferenceManager.getCalridorPreference(getActivity());

		try {
			mstrUserId = consumer.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_SNG_ID, "");
		} catch (Exception e) {
			mstrUserId = null;
		}
	}

	/**
	 * Thiết lập Hình thành tựu.
	 */
	public void setAchievement(QplayAchievementElement achievement) {
		mAchievement = achievement;
		// set image
		ImageView img_achievement = (ImageView) mMainView.findViewById(mDialogContent.idImgAchievement);
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		// Scale against a 480 px short side, capped at 1: 720x1280 gives 1.5, cut to 1; 320x480
		// gives about 0.67.
		float density = Math.min(dm.heightPixels, dm.widthPixels) / 480f;
		if (density > 1f) {
			density = 1;
		}
		Bitmap bmp = SunUtil.getBitmapFromAsset(getActivity(), achievement.getImageName(), density);
		// When the asset cannot be loaded the layout's own image stays.
		if (bmp != null) {
			img_achievement.setImageBitmap(bmp);
		}
	}

	@Override
	public void show() {
		// Nothing is shown while no achievement is set.
		if (mAchievement != null) {
			super.show();
		}
	}
}
