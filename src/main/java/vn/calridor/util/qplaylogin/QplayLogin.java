package vn.calridor.util.qplaylogin;

import android.content.Context;
import android.os.Looper;

public class QplayLogin {
	
	/**
	 * Logs in with no form. The boolean result and any exception come directly from
	 * QplayLoginRestClient.loginDirectly.
	 */
	public static boolean doLoginDirectly(Context context, String username, String password, String productDescription) throws Exception{
		// called off the main thread (it waits for the network): the client's handler and dialog need a looper there
		if (null == Looper.myLooper()) {
			Looper.prepare();
		}
		return (new QplayLoginRestClient(context, null, "Vui lòng đợi...")).loginDirectly(username, password, productDescription);
	}
}
