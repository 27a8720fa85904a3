package vn.calridor.util.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.Toast;

@SuppressWarnings("unused")
public class QplayContentLayout extends RelativeLayout {

	/**
	 * Regains focus once the soft keypad has been hidden.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		int lastKeypadHeight = -100;

		public void onGlobalLayout() {
			Rect r = new Rect();
			mMainView.getWindowVisibleDisplayFrame(r);
			int screenHeight = mMainView.getRootView().getHeight();
			// r.bottom is the position above soft keypad or device button.
			// if keypad is shown, the r.bottom is smaller than that before.
			int keypadHeight = screenHeight - (r.bottom - r.top);

			if (keypadHeight < lastKeypadHeight && keypadHeight < screenHeight * 0.15) {
				requestFocus();
				lastKeypadHeight = -100;
			} else {
				lastKeypadHeight = keypadHeight;
			}
		}
	};

	/**
	 * Listen keyevent in order to detect onBackPressed
	 */
	private OnKeyListener mOnKeyListener = new OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					onBackPressed();
					return true;
				default:
					break;
				}
			}
			return false;
		}
	};

	/**
	 * It like a mainview that holds anothers
	 */
	protected RelativeLayout mMainView;
	private Activity mContext;

	public QplayContentLayout(Activity context) {
		super(context);
		this.mContext = context;
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mMainView = new RelativeLayout(getContext());

		/*
		 * Add onkeylistener to get notify when the user press the onkeybutton in
		 * order to process onbackpressed
		 */
		this.setOnKeyListener(mOnKeyListener);
		mMainView.setOnKeyListener(mOnKeyListener);

		addView(mMainView);

		setVisibility(View.GONE);
	}

	public void addCustomView(View v) {
		v.setOnKeyListener(mOnKeyListener);
		mMainView.addView(v);
	}

	public void dismiss() {
		getViewTreeObserver().removeGlobalOnLayoutListener(
				mGlobalLayoutListener);

		ViewGroup parent = (ViewGroup) mContext.getWindow().getDecorView()
				.getRootView();
		parent.removeView(QplayContentLayout.this);

		setVisibility(View.GONE);
	}

	public View findView(int id) {
		return mMainView.findViewById(id);
	}

	/**
	 * when call this method, layout can't be use anymore
	 */
	public void finish() {
		dismiss();

		mGlobalLayoutListener = null;
		if (mMainView != null) {
			mMainView.removeAllViews();
			mMainView = null;
		}
	}

	public Activity getActivity() {
		return mContext;
	}

	public boolean isFinished() {
		return mMainView == null;
	}

	public void onBackPressed() {
		finish();
	}

	public void setContentView(int layoutResId) {
		View inflateView = View.inflate(mContext, layoutResId, null);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		inflateView.setLayoutParams(layoutParams);

		setContentView(inflateView);
	}

	public void setContentView(View v) {
		v.setOnKeyListener(mOnKeyListener);
		mMainView.addView(v);
	}

	public void show() {
		setVisibility(View.VISIBLE);

		/*
		 * This line is important so EditText widget on this layout can't get the
		 * focus
		 */
		mMainView.setFocusableInTouchMode(true);

		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		ViewGroup parent = (ViewGroup) mContext.getWindow().getDecorView()
				.getRootView();
		parent.addView(this);

		getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);

		bringToFront();

		mMainView.requestFocus();
	}

	private Toast mToast;

	public void showToast(final String _msg) {
		if (_msg != null) {
			mContext.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (mToast == null) {
						mToast = Toast.makeText(mContext, _msg,
								Toast.LENGTH_SHORT);
					} else {
						mToast.setText(_msg);
					}
					mToast.show();
				}
			});
		}
	}
}
