/*
 * Spins an asset image around its own centre on a white background, inside a SurfaceView sized by
 * the width and height given to the constructor. When the surface is created, the image is loaded
 * and scaled, and an inner render thread starts. About every 25 ms that thread locks the holder's
 * canvas and calls draw, which advances the angle, rebuilds a rotated copy and centres it on the
 * screen centre. When the surface is destroyed, the thread is stopped and joined before the source
 * bitmap is recycled, so drawing never touches a released bitmap.
 */
package vn.calridor.util.achievement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.io.InputStream;

class QplayAchievementSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private Bitmap bmpBackground, bmpDrawingBg;
    private int intAngle;
    private Point pBgCenter;
    private MyThread thread;
    public float width, height;
    private Point pScreenCenter;
    public Context myContext;
    private Rect rBackgroundDst;
    private Paint paint;
    private Matrix mMatrix;

    public QplayAchievementSurfaceView(Context context, float width, float height) {
        super(context);
        getHolder().addCallback(this);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        this.width = width;
        this.height = height;
        pScreenCenter = new Point((int) width / 2, (int) height / 2);
        myContext = context;
        rBackgroundDst = new Rect(0, 0, 0, 0);
        paint = new Paint();
        paint.setAntiAlias(true);
        mMatrix = new Matrix();
    }

    /**
     * Opens an asset and scales it by the shorter screen side divided by 480, capped at 1, so
     * images only shrink: on 320x480 the ratio is 0.667 and a 300px image becomes 200px, while on
     * 720x1280 the ratio of 1.5 is cut to 1. If opening the asset throws IOException, null is
     * returned.
     */
    private Bitmap getBitmapFromFile(String _strPath) {

        Bitmap bmp = null;
        InputStream is = null;
        try {

            is = myContext.getAssets().open(_strPath);
            bmp = BitmapFactory.decodeStream(is);
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            // Scale relative to a 480px short side, never enlarging
            float screen_ratio = Math.min(dm.heightPixels, dm.widthPixels) / 480.0f;
            if (screen_ratio > 1f) {
                screen_ratio = 1f;
            }

            bmp = Bitmap.createScaledBitmap(bmp, (int) (bmp.getWidth() * screen_ratio),
                    (int) (bmp.getHeight() * screen_ratio), true);

        } catch (IOException e) {
        } finally {
            // The stream is closed whether or not decoding worked, and a failure to close is
            // ignored.
            if (is != null)
                try {
                    is.close();
                } catch (IOException ioe) {
                }
        }

        return bmp;

    }

    /**
     * Advances the angle 2 degrees per frame and wraps it back into 0..358, so one full turn takes
     * 180 frames, about 4.5 s at the 25 ms frame period. Rotating through createBitmap yields a
     * bitmap sized to the rotated bounds, which is why the destination rectangle is rebuilt from
     * the new size on every call.
     */
    private void loop() {
        intAngle += 2;
        if (intAngle >= 360)
            intAngle -= 360;

        mMatrix.reset();
        mMatrix.postRotate(intAngle, pBgCenter.x, pBgCenter.y);
        bmpDrawingBg = Bitmap.createBitmap(bmpBackground, 0, 0, bmpBackground.getWidth(), bmpBackground.getHeight(),
                mMatrix, true);
        // Half sizes centre the rectangle on the screen centre; a 300x300 image at 45 degrees
        // comes back about 424x424, so it spans the centre ±212.
        int intDwidth = bmpDrawingBg.getWidth() / 2;
        int intDheight = bmpDrawingBg.getHeight() / 2;
        rBackgroundDst.left = pScreenCenter.x - intDwidth;
        rBackgroundDst.right = pScreenCenter.x + intDwidth;
        rBackgroundDst.top = pScreenCenter.y - intDheight;
        rBackgroundDst.bottom = pScreenCenter.y + intDheight;
    }

    /**
     * Called by the render thread while it holds the holder lock, and each call moves the
     * animation one step, so the spin speed follows the frame rate. Any exception is dropped, so
     * the thread keeps looping.
     */
    @Override
    public void draw(Canvas canvas) {
        try {
            loop();
            // A full white fill is needed because the rotated image changes size, and without it
            // edges from the previous frame would stay visible.
            canvas.drawColor(0xffffffff);
            canvas.drawBitmap(bmpDrawingBg, null, rBackgroundDst, paint);
        } catch (Exception e) {
        }
    }

    /**
     * Must run before the first loop, which reads pBgCenter and bmpBackground; until then the
     * unrotated image is what gets drawn.
     */
    public void initComponent() {
        bmpBackground = getBitmapFromFile("acv/acv_bg_effect.png");
        pBgCenter = new Point(bmpBackground.getWidth() / 2, bmpBackground.getHeight() / 2);
        intAngle = 0;
        bmpDrawingBg = bmpBackground;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void releaseComponent() {
        if (bmpBackground != null)
            bmpBackground.recycle();
        bmpBackground = null;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Each new surface reloads the bitmap and starts a fresh thread, because a finished Thread
     * cannot be started again.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        initComponent();
        thread = new MyThread();
        thread.setRunning(true);
        thread.start();

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag ends the loop after its current frame, and the join is retried until
        // it returns, so releaseComponent never runs while a frame is still drawing.
        boolean retry = true;
        thread.setRunning(false);
        while (retry) {
            try {
                thread.join();
                retry = false;
            } catch (Exception e) {
            }
        }
        releaseComponent();

    }

    class MyThread extends Thread {

        /**
         * Target frame period in milliseconds.
         */
        public static final int NORMAL_DELAY_TIME = 25;
        private long sleepTime, startTime, delayTime;
        /**
         * Volatile, so a stop requested from the UI thread through setRunning is seen by the loop.
         */
        private volatile boolean run = false;
        private SurfaceHolder sh;

        public MyThread() {
            sh = getHolder();
            delayTime = NORMAL_DELAY_TIME;
        }

        public MyThread(int _delayTime) {
            sh = getHolder();
            delayTime = _delayTime;
        }

        @Override
        public void run() {
            while (run) {
                Canvas canvas = null;
                try {
                    startTime = System.currentTimeMillis();
                    canvas = sh.lockCanvas(null);
                    synchronized (sh) {
                        draw(canvas);
                    }
                } catch (IllegalThreadStateException ie) {
                    ie.printStackTrace();
                } finally {
                    // Only a canvas that was actually locked is posted back.
                    if (canvas != null) {
                        sh.unlockCanvasAndPost(canvas);
                    }
                }
                // Sleeps only for the rest of the period: a 10 ms frame sleeps 15 ms, and a frame
                // of 25 ms or more does not sleep at all.
                sleepTime = delayTime - (System.currentTimeMillis() - startTime);
                if (sleepTime > 0) {
                    try {
                        sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        public void setRunning(boolean b) {
            run = b;
        }
    }
}
