package vn.calridor.util.coupon;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.UnknownHostException;

import vn.calridor.util.httpclient.CustomHttpClient;

/**
 * Sends a Qplay coupon code to the coupon server and reports its answer, on the UI thread, to the listener
 */
public class CouponClient implements Runnable {
	// error codes, the same as the scratch card's
	public static final int CODE_SUCCESS = 1;
	public static final int CODE_ERROR_UNKNOW = 0;
	public static final int CODE_ERROR_SERVER_UNKNOW = 2;
	public static final int CODE_ERROR_NETWORK_CONNECTION = 3;
	public static final int CODE_ERROR_NOT_EXISTS_CODE = 5;
	public static final int CODE_ERROR_ALREADY_USED = 6;

	public static final String PAR_PRODUCT_ID = "product_id";
	public static final String PAR_CODE = "code";
	private static final String URL = "http://coupon.example/coupon/use";

	private ICouponListener mEvent;
	private ProgressDialog mProgressDialog;
	private CustomHttpClient mHttpClient = new CustomHttpClient(URL);
	private Handler mHandler;

	public CouponClient(Context context, ICouponListener event, String msgWaiting) {
		mEvent = event;
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(msgWaiting);
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				mProgressDialog.dismiss();
				if (msg.what == CODE_SUCCESS) {
					mEvent.onCouponSuccess(CouponClient.this, msg.arg2, CODE_SUCCESS, (String) msg.obj);
				} else {
					mEvent.onCouponFailure(CouponClient.this, 0, msg.what, (String) msg.obj);
				}
			}
		};
	}

	public void doCouponShowLoading(String productID, String code) {
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
			mHttpClient.clearParam();
			mHttpClient.addParam(PAR_PRODUCT_ID, productID == null ? "" : productID);
			mHttpClient.addParam(PAR_CODE, code);
			new Thread(this).start();
		}
	}

	@Override
	public void run() {
		Message msg;
		try {
			String response = mHttpClient.request(CustomHttpClient.RequestMethod.GET);
			CouponXMLHandler handler = new CouponXMLHandler();
			Xml.parse(new ByteArrayInputStream(response.getBytes("UTF-8")), Xml.Encoding.UTF_8, handler);
			CouponNode node = handler.getCouponNode();
			if (node == null || node.mstrError == null) {
				msg = mHandler.obtainMessage(CODE_ERROR_SERVER_UNKNOW);
			} else {
				int value = node.mstrValue == null ? 0 : Integer.parseInt(node.mstrValue.trim());
				msg = mHandler.obtainMessage(Integer.parseInt(node.mstrError.trim()), 0, value, node.mstrResponseMsg);
			}
		} catch (UnknownHostException e) {
			msg = mHandler.obtainMessage(CODE_ERROR_SERVER_UNKNOW);
		} catch (IOException e) {
			msg = mHandler.obtainMessage(CODE_ERROR_NETWORK_CONNECTION);
		} catch (Exception e) {
			msg = mHandler.obtainMessage(CODE_ERROR_UNKNOW, e.toString());
		}
		mHandler.sendMessage(msg);
	}
}
