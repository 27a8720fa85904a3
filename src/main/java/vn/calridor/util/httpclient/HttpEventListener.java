package vn.calridor.util.httpclient;

public interface HttpEventListener {
	void onReceiveSuccess(int requestType, int resultCode, String response);
	void onReceiveFailure(int requestType, int errorCode, String message);
}
