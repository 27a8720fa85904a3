package vn.calridor.util.achievement.manager.network;

import android.content.Context;
import android.os.AsyncTask;

import vn.calridor.util.achievement.IQplayAchievementUserInfo;
import vn.calridor.util.httpclient.CustomHttpClient;
import vn.calridor.util.httpclient.HttpEventListener;
import vn.calridor.util.ui.QplayLoadParam;

/**
 * Sends a reached achievement of a user to the achievement service, answering the listener on the UI thread with the
 * service's text ("1|..." on success) and the achievement's id.
 */
public class NetworkAchievementAdapter {
	private static final String URL_SEND = "http://achievement.example/acv/send";
	private static final String RESULT_SUCCESS = "1";

	private HttpEventListener mListener;
	private CustomHttpClient mHttpClient;
	private int mId;

	public NetworkAchievementAdapter(HttpEventListener listener) {
		mListener = listener;
	}

	public void sendAchievement(Context context, String userId, int typeId, int id) {
		QplayLoadParam loadParam = new QplayLoadParam(context);
		mHttpClient = new CustomHttpClient(URL_SEND); // each send its own client: an earlier one may still be running
		mHttpClient.addParam("user_id", userId);
		mHttpClient.addParam("product_id", loadParam.getItemProductID());
		mHttpClient.addParam("channel_id", loadParam.getChannelID());
		mHttpClient.addParam("type_id", "" + typeId);
		mHttpClient.addParam("achievement_id", "" + id);
		mId = id;
		new RequestTask().execute();
	}

	/**
	 * The task takes the client and id when it is created, so a later sendAchievement that
	 * replaces them changes neither this request nor the id it reports.
	 */
	private class RequestTask extends AsyncTask<Void, Void, String> {
		private final CustomHttpClient mClient = mHttpClient;
		private final int mTaskId = mId;

		@Override
		protected String doInBackground(Void... params) {
			try {
				return mClient.request(CustomHttpClient.RequestMethod.POST);
			} catch (Exception e) {
				// Any failure, including a timeout or an HTTP status of 400 or more, reaches the
				// listener as a failure with a null text.
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if (mListener == null)
				return;
			// Only a first "|"-separated part of exactly "1" succeeds: "1|ok" does, "10|ok"
			// doesn't.
			if (result != null && RESULT_SUCCESS.equals(result.split("\\|")[0]))
				mListener.onReceiveSuccess(IQplayAchievementUserInfo.TYPE_NETWORK, mTaskId, result);
			else
				mListener.onReceiveFailure(IQplayAchievementUserInfo.TYPE_NETWORK, mTaskId, result);
		}
	}
}
