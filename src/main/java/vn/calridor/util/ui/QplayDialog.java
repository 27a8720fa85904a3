package vn.calridor.util.ui;

import android.app.Activity;
import android.graphics.Color;
import android.widget.RelativeLayout;

public class QplayDialog extends QplayContentLayout {

	public QplayDialog(Activity context) {
		super(context);

		setBackgroundColor(Color.parseColor("#99000000"));

		LayoutParams wrapWrapLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		wrapWrapLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		wrapWrapLayout.setMargins(10, 10, 10, 10);

		mMainView.setLayoutParams(wrapWrapLayout);
	}

}
