package vn.calridor.util.qplaylogin;

import android.content.Context;

public class QplayLogin {
	
	public static boolean doLoginDirectly(Context context, String username, String password, String productDescription) throws Exception{
		return (new QplayLoginRestClient(context, null, "Vui lòng đợi...")).loginDirectly(username, password, productDescription);
	}
}
