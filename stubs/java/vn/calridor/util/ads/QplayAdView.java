package vn.calridor.util.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the studio's ad banner (an ad service that can't be had here): a plain view that is shown when an ad is
 * asked for and hidden on request; it loads nothing.
 */
public class QplayAdView extends FrameLayout {
	public QplayAdView(Context context) {
		super(context);
	}

	public QplayAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
