/*
 * Shows a full-screen splash view, starts its animation at once through a handler message, and
 * leaves for MainTabLayoutActivity after 3200 ms, a back key press or a touch down, whichever
 * comes first. The flag blnIsStopAnim makes that exit run once, so later triggers such as the
 * delayed stop message do nothing.
 */
package vn.calridor.game.chickeninvader_e;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import vn.calridor.util.core;
import vn.calridor.util.ui.SplashView;

public class SplashScreen extends Activity {
    /**
     * Becomes true once the exit has run and is checked so the next screen is started only once.
     */
    private boolean blnIsStopAnim;
    private Handler hRefresh;
    private FrameLayout mlayout;
    private SplashView mView;
    /**
     * handleMessage matches the literal values 0 and 1, so MSG_START_ANIM and MSG_STOP_ANIM must
     * keep those values.
     */
    public static int SPLASH_TIME = 3200;
    public static int MSG_START_ANIM = 0;
    public static int MSG_STOP_ANIM = 1;

    public SplashScreen() {
        this.blnIsStopAnim = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.splash);
        this.mlayout = (FrameLayout) findViewById(R.id.splash_view);
        this.mView = new SplashView(this);
        this.mlayout.addView(this.mView);
        core.param.doSplashAnalytics();
        this.blnIsStopAnim = false;
        // Created in onCreate, the handler runs its messages on the UI thread, where the view can
        // be touched.
        this.hRefresh = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        SplashScreen.this.runAnimation();
                        return;
                    case 1:
                        SplashScreen.this.stopAnimation();
                        return;
                    default:
                        return;
                }
            }
        };
        this.hRefresh.sendEmptyMessage(MSG_START_ANIM);
        // If the user already left, this message still arrives but stopAnimation returns at its
        // guard.
        this.hRefresh.sendEmptyMessageDelayed(MSG_STOP_ANIM, SPLASH_TIME);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                stopAnimation();
                // Consuming back stops the default close, so the main screen is still opened.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                break;
        }
        return true;
    }

    public void runAnimation() {
        this.blnIsStopAnim = false;
        this.mView.startAnim();
    }

    public void stopAnimation() {
        if (!this.blnIsStopAnim) {
            this.mView.stopAnim();
            this.blnIsStopAnim = true;
            startActivity(new Intent(this, MainTabLayoutActivity.class));
            // Finishing removes the splash from the back stack, so back from the main screen does
            // not return here.
            finish();
        }
    }
}
