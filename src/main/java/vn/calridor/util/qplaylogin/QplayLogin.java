package vn.calridor.util.qplaylogin;

import android.content.Context;

public class QplayLogin {
	
	public static boolean doLoginDirectly(Context context, String username, String password, String productDescription) throws Exception{
		return (new QplayLoginRestClient(context, null, "Vui l\u00c3\u00b2ng \u00c4\u2018\u00e1\u00bb\u00a3i...")).loginDirectly(username, password, productDescription);
	}
}
