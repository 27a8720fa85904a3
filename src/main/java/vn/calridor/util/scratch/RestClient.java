/*
 * Submits a prepaid scratch card's issuer, code, serial and description to a payment gateway as an
 * HTTP GET on a background thread, then reports the parsed outcome to an IScratchListener.
 * scratchShowLoading shows a progress dialog, resets the result fields and starts a thread that
 * runs run(); run() calls request(), which fills params and goes through execute() and
 * executeRequest(). The worker stores its results in instance fields and posts message 0 or 1 to a
 * Handler, which dismisses the dialog and calls the listener on the thread that built the client.
 * The constructor must therefore run on a thread with a Looper, normally the UI thread.
 */
package vn.calridor.util.scratch;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class RestClient implements Runnable{
	//nhà cung cấp
	public static final String ISSUER_VIETTEL = "VT";
	public static final String ISSUER_MOBI = "MOBI";
	public static final String ISSUER_VINA = "VINA";
	//mã lỗi chung cho các nhà cung cấp
	public static final int CODE_SUCCESS = 1; //thành công
	public static final int CODE_ERROR_UNKNOW = 0; //lỗi không xác định
	public static final int CODE_ERROR_SERVER_UNKNOW = 2; //lỗi không xác định server
	public static final int CODE_ERROR_NETWORK_CONNECTION = 3; //lỗi không kết nối được tới server để gửi request
	public static final int CODE_ERROR_SEND_REQUEST = 4; //lỗi khi send request
	public static final int CODE_ERROR_NOT_EXISTS_CODE = 5; //lỗi không tồn tại code
	public static final int CODE_ERROR_ALREADY_USED = 6; //lỗi mã đã được sử dụng để nạp tiền trước đây
	public static final int CODE_ERROR_SYNTAX = 7; //lỗi cú pháp
	//các tham số đối với request
	public static final String PAR_ISSUER = "iss"; //nhà cung cấp
	public static final String PAR_USERNAME = "user"; //tên tài khoản android
	public static final String PAR_PASSWORD = "pass"; //mật khẩu tài khoản android
	public static final String PAR_DESCRIPTION = "des"; //mô tả
	public static final String PAR_CARD_CODE = "code"; //số đỏ cho thẻ viettel
	public static final String PAR_CARD_SERIAL = "serial"; //số seri cho thẻ viettel

	private static final String URL = "http://paygate.example:8080/PayGateURL/";
	private static final String USERNAME = "android";
	private static final String PASSWORD ="YOUR_PASSWORD";
	private static final String[] PROVIDER = new String[]{ISSUER_VINA, ISSUER_MOBI, ISSUER_VIETTEL};

	private Context mContext;
	private IScratchListener mEvent;
	private String msgWaiting;
	private String mIssuer;
	private String mDescription;
	private String mScratchCode;
	private String mScratchSerial;
	/**
	 * Result fields are written by the worker thread in run() and read by the Handler after it
	 * receives the message.
	 */
	private String mResultCode;
	private String mResultString;
	private String mResultMessage;
	private String mResultMoney;
	private int mItemCode;

	/**
	 * Query parameters, rebuilt from scratch by each request(); headers are never cleared there,
	 * so added headers go with every later request.
	 */
	private ArrayList<NameValuePair> params;
	private ArrayList<NameValuePair> headers;

	private String response;
	private int responseCode;
	private Exception mException;
	private Handler hRefresh;
	private ProgressDialog mProgressDialog; //dialog đang gửi dữ liệu
	
	//convert từ inputstream tới chuỗi
	private static String convertStreamToString(InputStream is) {
		// Each line gets a trailing newline, so the text ends with one; request() trims it. A read
		// error is printed and the text read so far is returned.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	//thực thi request
	private void executeRequest(HttpUriRequest request, String url) throws Exception {
		// A new client is made per call and its connection manager is shut down in finally, so no
		// connection outlives the request.
		HttpClient client = new DefaultHttpClient();
		HttpResponse httpResponse;
		InputStream is = null;
		try {
			httpResponse = client.execute(request);
			// The status is only stored; the body is read whatever the status, and run() judges
			// success from the body alone.
			responseCode = httpResponse.getStatusLine().getStatusCode();
			HttpEntity entity = httpResponse.getEntity();

			if (entity != null) {
				is = entity.getContent();
				response = convertStreamToString(is);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			} 
			if (is != null) {
				is.close();
			}
		}
	}

	public static enum RequestMethod
	{
		POST,
		GET
	}

	/**
	 * Add a header
	 * @param name
	 * @param value
	 */
	public void addHeader(String name, String value)
	{
		headers.add(new BasicNameValuePair(name, value));
	}

	public void addParam(String name, String value)
	{
		params.add(new BasicNameValuePair(name, value));
	}

	public void clearHeader(){
		headers.clear();
	}

	public void clearParam(){
		params.clear();
	}

	public void execute(RequestMethod method) throws Exception
	{
		switch(method) {
		case GET:
		{
			String combinedParams = "";
			if(!params.isEmpty())
			{
				combinedParams += "?";
				for(NameValuePair p : params)
				{
					String paramString = p.getName() + "=" + URLEncoder.encode(p.getValue(), "UTF-8");
					// A length above 1 means a pair already follows the "?", so an "&" is needed:
					// iss=VT then code=12 gives "?iss=VT&code=12". Names are not encoded, only
					// values.
					if(combinedParams.length() > 1)
					{
						combinedParams  +=  "&" + paramString;
					}
					else
					{
						combinedParams += paramString;
					}
				}
			}

			HttpGet request = new HttpGet(URL + combinedParams);

			//add headers
			for(NameValuePair h : headers)
			{
				request.addHeader(h.getName(), h.getValue());
			}

			executeRequest(request, URL);
			break;
		}
		case POST:
		{
			HttpPost request = new HttpPost(URL);

			//add headers
			for(NameValuePair h : headers)
			{
				request.addHeader(h.getName(), h.getValue());
			}


			if(!params.isEmpty()){
				// POST sends the same params as a UTF-8 form body instead of a query string.
				request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			}

			executeRequest(request, URL);
			break;
		}
		}
	}

	public Exception getException() {
		return mException;
	}

	public String getResponse() {
		return response;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public IScratchListener getScratchEvent() {
		return mEvent;
	}

	public void initHandler(){
		// new Handler() binds to the Looper of the thread calling initHandler, so handleMessage
		// runs there, not on the worker thread.
		hRefresh = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0: //nạp tiền thành công
				{
					releaseProgressDialog();
					if(mEvent != null){
						// mResultMoney must be an integer string here; parseInt throws on this
						// thread otherwise.
						mEvent.onScratchSuccess(RestClient.this, Integer.parseInt(mResultMoney), CODE_SUCCESS, mResultCode);
					}
					break;
				}
				case 1: //request to server có lỗi
				{
					releaseProgressDialog();
					int code = CODE_ERROR_UNKNOW;
					if(mException != null){ //exception xảy ra từ vấn đề mạng
						// UnknownHostException is a subclass of IOException, so it must be tested
						// first or it would map to CODE_ERROR_NETWORK_CONNECTION.
						if(mException instanceof UnknownHostException){ //không connect được tới server
							code = CODE_ERROR_SERVER_UNKNOW;
						}else if(mException instanceof IOException){ //mất kết nối mạng
							code = CODE_ERROR_NETWORK_CONNECTION;
						}else{
							// Only here is an exception's text used as the message; for the two
							// network codes the message stays null, as reset by
							// scratchShowLoading.
							mResultMessage = mException.toString();
						}
					}else{
						// With no exception, the gateway's own code decides: "010" maps to 6, "00"
						// to 5, and any other code stays CODE_ERROR_UNKNOW with the gateway's
						// message.
						if("010".equals(mResultCode)){ //nếu là lỗi code đã sử dụng để nạp tiền
							code = CODE_ERROR_ALREADY_USED;
						}else if("00".equals(mResultCode)){ //nếu là lỗi code không tồn tại
							code = CODE_ERROR_NOT_EXISTS_CODE;
						}
					}
					if(mEvent != null){
						mEvent.onScratchFailure(RestClient.this, 0, code, mResultMessage);
					}
					break;
				}
				}
			}
		};
	}

	//khởi tạo dialog chờ
	protected void initProgressDialog(){
		// Any dialog already showing is dismissed before being replaced.
		releaseProgressDialog();
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setTitle(null);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(msgWaiting);
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()        
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // The first Search key press is consumed; other keys pass through, and Back cannot
                // cancel because the dialog is not cancelable.
                if(keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0)        
                {
                    return true;
                } else            
                {
                    return false;
                }
            }
        });
	}

	public RestClient(Context context, IScratchListener event, String mMsgWaiting){
		mContext = context;
		mEvent = event;
		msgWaiting = mMsgWaiting;
		params = new ArrayList<NameValuePair>();
		headers = new ArrayList<NameValuePair>();
		// The dialog and Handler are built once here and reused by every scratchShowLoading call.
		initProgressDialog();
		initHandler();
	}

	//giải phóng dialog chờ
	protected void releaseProgressDialog(){
		// The dialog object is kept, only hidden, so scratchShowLoading can show it again.
		if(mProgressDialog != null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
	}

	//thực thi request từ app client tới application server
	public String request(String mNetwork, String mScratchCode, String mScratchSerial, String mDescription) throws Exception{
		// If response is still null because no body was read, trim() throws, which run() reports
		// as a failure with code 0.
		clearParam();
		addParam(PAR_ISSUER, mNetwork);
		addParam(PAR_CARD_CODE, mScratchCode);
		addParam(PAR_DESCRIPTION, mDescription);
		addParam(PAR_USERNAME, USERNAME);
		addParam(PAR_PASSWORD, PASSWORD);
		addParam(PAR_CARD_SERIAL, mScratchSerial);
		execute(RequestMethod.GET);
		return getResponse().trim();
	}

	@Override
	public void run() {
		Looper.prepare();
		try {
			mResultString = request(mIssuer, mScratchCode, mScratchSerial, mDescription);
			int index;
			int indexBefor = 0;
			// A success body looks like "01|OK|50000": code "01", message "OK", money "50000". A
			// body with no "|" makes indexOf return -1, so substring throws and the catch reports
			// a failure.
			index = mResultString.indexOf("|", indexBefor);
			mResultCode = mResultString.substring(indexBefor, index);
			if("01".equals(mResultCode)){
				indexBefor = index + 1;
				index = mResultString.indexOf("|", indexBefor);
				mResultMessage = mResultString.substring(indexBefor, index).trim();
				mResultMoney = mResultString.substring(index + 1).trim();
				hRefresh.sendEmptyMessage(0);
			}else{
				// Any other code keeps everything after the first "|" as the message, so
				// "010|used" gives code "010" and message "used".
				mResultMessage = mResultString.substring(index + 1).trim();
				hRefresh.sendEmptyMessage(1);
			}

		} catch (Exception e) {
			// Network errors and parse errors alike land here and take the failure path.
			mException = e;
			hRefresh.sendEmptyMessage(1);
		}
	}

	public void scratchShowLoading(String mIssuer, String mDescription, String mScratchCode, String mScratchSerial, int mItemCode){
		// A call while the dialog is showing is ignored, so one client runs only one request at a
		// time.
		if(mProgressDialog != null && !mProgressDialog.isShowing()){
			mProgressDialog.show();
			this.mIssuer = mIssuer;
			this.mScratchCode = mScratchCode;
			this.mScratchSerial = mScratchSerial;
			mResultCode = null;
			this.mDescription = mDescription;
			this.mItemCode = mItemCode;
			// Clearing the exception and results keeps values from a previous request from
			// reaching the Handler.
			mException = null;
			mResultCode = null;
			mResultString = null;
			mResultMessage = null;
			mResultMoney = null;
			new Thread(this).start();
		}
	}

	public void setScratchEvent(IScratchListener mEvent) {
		// The Handler reads mEvent when the message arrives, so a listener set during a request
		// receives that request's result.
		this.mEvent = mEvent;
	}
}
