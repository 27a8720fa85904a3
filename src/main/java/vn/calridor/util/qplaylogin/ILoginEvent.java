package vn.calridor.util.qplaylogin;

public interface ILoginEvent {
	void onLoginSuccess(QplayLoginRestClient restClient, String username, String token, int networkId, String msisdn, Exception lastException);

	void onLoginFailure(QplayLoginRestClient restClient, String username, String code, int networkId, String msisdn, Exception lastException);
}
