package vn.calridor.util.security;

import android.content.Context;

/**
 * The Qplay account store of this device (name, password, token, ids, phone number, virtual user).
 */
public class CalridorQplayLoginPreferenceManager extends CalridorPerdevicePreferenceManager {
	public static final String DATA_FIELD_ID = "id";
	public static final String DATA_FIELD_NAME = "name";
	public static final String DATA_FIELD_PASSWORD = "password";
	public static final String DATA_FIELD_TOKEN = "token";
	public static final String DATA_FIELD_EMAIL = "email";
	public static final String DATA_FIELD_PHONE_NUMBER = "phone_number";
	public static final String DATA_FIELD_SNG_ID = "sng_id";
	public static final String DATA_FIELD_VIRTUAL_NAME = "virtual_name";

	private CalridorQplayLoginPreferenceManager(Context context) {
		super(context, "qstore/qplaylogin", "QPLAYLOGIN", 1);
	}

	public static CalridorQplayLoginPreferenceManager getCalridorPreference(Context context) {
		return new CalridorQplayLoginPreferenceManager(context);
	}
}
