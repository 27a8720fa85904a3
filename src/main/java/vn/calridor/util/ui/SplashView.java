package vn.calridor.util.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The splash animation: the game's name fades in on a black screen while it runs.
 */
public class SplashView extends View implements Runnable {
	private static final int FRAME_TIME = 40;
	private static final int ALPHA_STEP = 8;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final String mstrTitle;
	private int mintAlpha = 0;
	private boolean mblnRunning = false;

	public SplashView(Context context) {
		super(context);
		mstrTitle = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		mPaint.setColor(Color.WHITE);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(32 * context.getResources().getDisplayMetrics().density);
		setBackgroundColor(Color.BLACK);
	}

	public void startAnim() {
		mblnRunning = true;
		mintAlpha = 0;
		removeCallbacks(this);
		post(this);
	}

	public void stopAnim() {
		mblnRunning = false;
		removeCallbacks(this);
	}

	@Override
	public void run() {
		if (!mblnRunning) {
			return;
		}
		mintAlpha = Math.min(255, mintAlpha + ALPHA_STEP);
		invalidate();
		if (mintAlpha < 255) {
			postDelayed(this, FRAME_TIME);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setAlpha(mintAlpha);
		canvas.drawText(mstrTitle, getWidth() / 2f, getHeight() / 2f, mPaint);
	}
}
