/*
 * Shared constants for the feedback flow: result codes passed to listeners, response prefixes, the
 * request type, POST parameter names and the endpoint used by FeedbackAdapter.
 */
package vn.calridor.util.feedback;

public class FeedbackFields {
	/**
	 * Used both as Message.what values in the adapter's handler and as codes handed to listeners.
	 */
	public static final int CODE_SUCCESS = 1;
	public static final int CODE_FAILURE = 0;
	public static final int CODE_CONNECTION_ERROR = -1;

	/**
	 * Compared against the text before the first pipe in a server response.
	 */
	protected static final String RESULT_SUCCESS = "1";
	protected static final String RESULT_FAILURE = "0";
	protected static final String RESULT_MISSING_PARAMETERS = "-1";

	protected static final int TYPE_SEND_FEEDBACK = 1;
	
	protected static final String PAR_DEVICE_TYPE = "device_type";
	protected static final String PAR_DEVICE_MODEL = "device_model";
	protected static final String PAR_OS_VERSION = "os_version";
	protected static final String PAR_PRODUCT_ID = "product_id";
	protected static final String PAR_VERSION_CODE = "version_code";
	protected static final String PAR_VERSION_NAME = "version_name";
	protected static final String PAR_SMS_CODE = "sms_code";
	protected static final String PAR_SNG_ID = "sng_id";
	protected static final String PAR_QPLAY_NICK = "nick_qplay";
	protected static final String PAR_PHONE_NUMBER = "phone_number";
	protected static final String PAR_CONTENT = "content";    

	protected static final String URL = "http://api.example/feedback/androidapp";
}
