package vn.calridor.util.wapcharging;

import android.content.Context;
import android.os.AsyncTask;

import vn.calridor.util.httpclient.CustomHttpClient;
import vn.calridor.util.httpclient.HttpEventListener;
import vn.calridor.util.network.NetworkUtil;

/**
 * Asks the WAP charging server for the phone number of the connection and for the purchase
 */
public class WapChargingAdapter {
	int mType;
	HttpEventListener eventListener;
	CustomHttpClient httpClient = new CustomHttpClient(WapChargingFields.URL);

	public WapChargingAdapter(HttpEventListener eventListener) {
		this.eventListener = eventListener;
	}

	private void setParams(Context context, String url, String device) {
		httpClient.setUrl(url);
		httpClient.clearParam();
		httpClient.addParam(WapChargingFields.PAR_DEVICE, device);
		String network = NetworkUtil.getNetworkProvider(context);
		if (network != null) {
			httpClient.addParam(WapChargingFields.PAR_NETWORK, network);
		}
	}

	/** Asks the phone number of the mobile connection: answer "0|number" */
	public void getNumber(Context context) {
		setParams(context, WapChargingFields.URL, "AND");
		mType = WapChargingFields.TYPE_GET_NUMBER;
		new RequestTask().execute(CustomHttpClient.RequestMethod.GET);
	}

	public void purchase(Context context, String device, int value, String description) {
		setParams(context, WapChargingFields.PURCHASE_URL, device);
		httpClient.addParam(WapChargingFields.PAR_VALUE, Integer.toString(value));
		httpClient.addParam(WapChargingFields.PAR_DESCRIPTION, description);
		mType = WapChargingFields.TYPE_PURCHASE;
		new RequestTask().execute(CustomHttpClient.RequestMethod.POST);
	}

	/** The purchase page the web view shows */
	public String getPurchaseUrl(Context context, String device, int value, String description,
			String message, String prize, int type) {
		setParams(context, WapChargingFields.PURCHASE_URL, device);
		httpClient.addParam(WapChargingFields.PAR_VALUE, Integer.toString(value));
		httpClient.addParam(WapChargingFields.PAR_DESCRIPTION, description);
		httpClient.addParam(WapChargingFields.PAR_TYPE, Integer.toString(type));
		httpClient.addParam(WapChargingFields.PAR_HTML, "1");
		if (message != null) httpClient.addParam(WapChargingFields.PAR_MESSAGE, message);
		if (prize != null) httpClient.addParam(WapChargingFields.PAR_PRIZE, prize);
		try {
			return httpClient.getRequestUrl();
		} catch (Exception e) {
			return WapChargingFields.PURCHASE_URL;
		}
	}

	private class RequestTask extends AsyncTask<CustomHttpClient.RequestMethod, Void, String> {
		@Override
		protected String doInBackground(CustomHttpClient.RequestMethod... method) {
			try {
				return httpClient.request(method[0]);
			} catch (Exception ex) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				eventListener.onReceiveFailure(mType, WapChargingFields.CODE_CONNECTION_ERROR, null);
			} else if (WapChargingFields.RESULT_SUCCESS.equals(result.split("\\|")[0])) {
				eventListener.onReceiveSuccess(mType, WapChargingFields.CODE_SUCCESS, result);
			} else {
				eventListener.onReceiveFailure(mType, WapChargingFields.CODE_FAILURE, result);
			}
		}
	}
}
