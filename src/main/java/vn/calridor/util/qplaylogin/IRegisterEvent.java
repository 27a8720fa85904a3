package vn.calridor.util.qplaylogin;

public interface IRegisterEvent {
	void onRegisteSuccess(String username, String password);

	void onRegisteFailure();
}
