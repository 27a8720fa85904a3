/*
 * Shows a payment web page inside a dialog and turns the page's outcome into calls on an
 * IWapChargingListener. The constructor builds the web view with a progress bar and exposes a
 * bridge object to page script. It also styles the dialog frame, and show() then loads the URL.
 * Each bridge method reports to the listener on the UI thread and then posts CODE_FINISH to
 * mHandler, which finishes the dialog. A successful payment also queues a download of the returned
 * link into the public Downloads folder.
 */
package vn.calridor.util.wapcharging.webview;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import vn.calridor.util.ui.QplayDialog;
import vn.calridor.util.wapcharging.IWapChargingListener;
import vn.calridor.util.wapcharging.WapChargingCreating;

public class WapChargingDialog extends QplayDialog {
	private static final int CODE_FINISH                    = 1;
	WapChargingWebView mWebView;
	WapChargingCreating wapChargingCreating;
	IWapChargingListener mListener;
	String mUrl;

	public WapChargingDialog(Activity context,
			WapChargingCreating wapCharging, IWapChargingListener listener,
			String url) {
		super(context);
		wapChargingCreating = wapCharging;
		mListener = listener;
		mUrl = url;
		ProgressBar progressBar = new ProgressBar(getActivity());
		mWebView = new WapChargingWebView(getActivity(), progressBar, mUrl);
		// Page script calls the bridge methods through the name PaymentWebInterface, which only
		// works with JavaScript enabled on the next line.
		mWebView.addJavascriptInterface(new WapChargingWebInterface(context),
				"PaymentWebInterface");
		mWebView.getSettings().setJavaScriptEnabled(true);
		addCustomView(mWebView);
		// Dark fill, 5-pixel rounded corners and a 2-pixel light border for the dialog's main
		// view.
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(Color.parseColor("#333333"));
		shape.setCornerRadius(5);
		shape.setStroke(2, Color.parseColor("#dddddd"));
		mMainView.setBackgroundDrawable(shape);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(params);
		addCustomView(progressBar);
	}

	@Override
	public void onBackPressed() {
		// Backing out is reported as a denial with zero codes and no message, before the
		// superclass handles the key.
		if (mListener != null)
			mListener.onWapChargingDeny(wapChargingCreating, 0, 0, null);
		super.onBackPressed();
	}

	@Override
	public void show() {
		super.show();
		// Loading waits until the dialog is visible, and every call to show() loads the URL again.
		mWebView.loadUrl(mUrl);
	}

	/**
	 * The web view invokes these methods off the UI thread, so each one hands its listener call to
	 * runOnUiThread and finishes the dialog through mHandler.
	 */
	public class WapChargingWebInterface {
		Context context;

		/** Instantiate the interface and set the context */
		WapChargingWebInterface(Context c) {
			context = c;
		}

		public void onPaymentDeny() {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (mListener != null)
						mListener.onWapChargingDeny(wapChargingCreating, 0, 0, null);
				}
			});
			mHandler.sendEmptyMessage(CODE_FINISH);
		}

		public void onPaymentFailure(final String message) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (mListener != null)
						mListener.onWapChargingFailure(
								wapChargingCreating, 0, 1, message);
				}
			});
			mHandler.sendEmptyMessage(CODE_FINISH);
		}

		public void onPaymentNeutral() {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (mListener != null)
						mListener.onWapChargingNeural(wapChargingCreating, 0, 0, null);
				}
			});
			mHandler.sendEmptyMessage(CODE_FINISH);
		}

		public void onPaymentSuccess(final int money, final String message,
				String link) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (mListener != null)
						mListener.onWapChargingSuccess(wapChargingCreating,
								money, 1, message);
				}
			});
			mHandler.sendEmptyMessage(CODE_FINISH);
			DownloadManager downloadManager = (DownloadManager) getActivity()
					.getSystemService(Context.DOWNLOAD_SERVICE);

			DownloadManager.Request request = new DownloadManager.Request(
					Uri.parse(link));

			if (Build.VERSION.SDK_INT >= 11) {
				request.allowScanningByMediaScanner();
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			}

			// Saved in the public Downloads folder under the fixed name qplay.txt, whatever the
			// link points to.
			request.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS, "qplay.txt");

			downloadManager.enqueue(request);
		}
	}

	/**
	 * Bound to the looper of the thread that builds the dialog; CODE_FINISH finishes the dialog
	 * and any other code is ignored.
	 */
	protected Handler mHandler   = new Handler() {
		                             @Override
		                             public void handleMessage(Message msg) {
			                             switch (msg.what) {
				                             case CODE_FINISH:
					                             finish();
				                             default:
					                             break;
			                             }
		                             }
	                             };

}
