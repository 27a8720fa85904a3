/*
 * Posts a feedback form to a fixed endpoint and reports the outcome to an HttpEventListener on the
 * thread that created the adapter. sendFeedback resets and fills the shared CustomHttpClient
 * parameters, records the request type in mType, then starts a RequestTask that runs the POST off
 * the main thread. The task hands its response to onReceive, which sorts it by its first
 * pipe-separated field and posts a message to mHandler, whose handler calls the listener's success
 * or failure method with mType. Parameters must be set before execute, since the task reads them
 * from the shared client.
 */
package vn.calridor.util.feedback;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import vn.calridor.util.httpclient.CustomHttpClient;
import vn.calridor.util.httpclient.HttpEventListener;

public class FeedbackAdapter {
	/**
	 * Request type reported with every callback; sendFeedback sets it before the task starts.
	 */
	int mType;
	HttpEventListener eventListener;
	CustomHttpClient httpClient;
	private Context mContext;

	/**
	 * Built with the no-argument constructor, so messages are handled on the looper of the thread
	 * that created the adapter. A connection error reaches the listener with a null message; the
	 * other codes carry the raw response.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FeedbackFields.CODE_CONNECTION_ERROR:
				if (eventListener != null) {
					eventListener.onReceiveFailure(mType, FeedbackFields.CODE_CONNECTION_ERROR, null);
				}
				break;
			case FeedbackFields.CODE_FAILURE:
				if (eventListener != null) {
					eventListener.onReceiveFailure(mType, FeedbackFields.CODE_FAILURE, (String)msg.obj);
				}
				break;
			case FeedbackFields.CODE_SUCCESS:
				if (eventListener != null) {
					eventListener.onReceiveSuccess(mType, FeedbackFields.CODE_SUCCESS, (String)msg.obj);
				}
				break;
			}
		}
	};

	public FeedbackAdapter(HttpEventListener eventListener){
		this.eventListener = eventListener;
		this.httpClient = new CustomHttpClient(FeedbackFields.URL);
		mContext = null;
	}

	public void execute() {
		new RequestTask().execute();
	}

	public void onReceive(String result) {
		Message msg;
		if (result == null) {
			mHandler.sendEmptyMessage(FeedbackFields.CODE_CONNECTION_ERROR);
		} else {
			// The whole response is forwarded, not just the tail: for "1|ok" the first field "1"
			// matches RESULT_SUCCESS, giving CODE_SUCCESS with "1|ok"; any other first field is
			// treated as a failure.
			String[] resultParam = result.split("\\|");
			if (FeedbackFields.RESULT_SUCCESS.equals(resultParam[0])) {
				msg = mHandler.obtainMessage(FeedbackFields.CODE_SUCCESS, result);
				mHandler.sendMessage(msg);
			} else {
				msg = mHandler.obtainMessage(FeedbackFields.CODE_FAILURE, result);
				mHandler.sendMessage(msg);
			}
		}
	}

	
	public void sendFeedback(Context context, int device_type, String device_model, String os_version,
			String product_id, int version_code, String version_name, String sms_code, String nick_qplay,
			String sng_id, String phone_number,
			String content) {
		this.mContext = context;
		httpClient.setUrl(FeedbackFields.URL);
		// Clearing first keeps fields from an earlier request out of this one; null optional
		// fields below are left out rather than sent.
		httpClient.clearParam();
		httpClient.addParam(FeedbackFields.PAR_DEVICE_TYPE, device_type+"");
		httpClient.addParam(FeedbackFields.PAR_DEVICE_MODEL, device_model);
		httpClient.addParam(FeedbackFields.PAR_OS_VERSION, os_version);
		httpClient.addParam(FeedbackFields.PAR_PRODUCT_ID, product_id+"");
		httpClient.addParam(FeedbackFields.PAR_VERSION_CODE, version_code+"");
		httpClient.addParam(FeedbackFields.PAR_VERSION_NAME, version_name);
		httpClient.addParam(FeedbackFields.PAR_SMS_CODE, sms_code);
		if (nick_qplay != null) {
			httpClient.addParam(FeedbackFields.PAR_QPLAY_NICK, nick_qplay);
		}
		if (sng_id != null) {
			httpClient.addParam(FeedbackFields.PAR_SNG_ID, sng_id);
		}
		if (phone_number != null) {
			httpClient.addParam(FeedbackFields.PAR_PHONE_NUMBER, phone_number);
		}
		httpClient.addParam(FeedbackFields.PAR_CONTENT, content);
		mType = FeedbackFields.TYPE_SEND_FEEDBACK;
		execute();
	}
    
    private class RequestTask extends AsyncTask<String, Void, String> {		
        @Override
		protected String doInBackground(String... params) {
        	String result;
        	// Any exception from the request becomes a null result, which onReceive reports as a
        	// connection error.
        	try {
        		result = httpClient.request(CustomHttpClient.RequestMethod.POST);
        		
        	} catch (Exception ex) {
        		ex.printStackTrace();
        		result = null;        		
        	}
        	
            return result;
        }

        
        /**
         * Runs on the main thread after the background call returns.
         */
        @Override
        protected void onPostExecute(String result) {           
        	onReceive(result);
        }
    }    
}
