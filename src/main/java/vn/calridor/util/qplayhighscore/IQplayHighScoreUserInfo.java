/*
 * Declares the contract for a user's high-score session. Callers configure it through
 * setProductID, setContext, setRegisterIDInfo, setLoginIDInfo and setListener, and the last four
 * return the interface so the calls can be chained. The score is accepted as a String, int or long
 * but is read back as a String from getScore. doPostScore and doPostVirtualScore return a String
 * and may throw Exception, while postScore and postVirtualScore return void and declare no
 * exception.
 */
package vn.calridor.util.qplayhighscore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.UnsupportedEncodingException;

import vn.calridor.util.qplaylogin.LoginIDInfo;
import vn.calridor.util.qplaylogin.RegisterIDInfo;

public interface IQplayHighScoreUserInfo {

	public static final int TYPE_SMS = 1;
	public static final int TYPE_NETWORK = 2;
	public static final int TYPE_WAP_CHARGING = 3;
	
	void setProductID(String productID);

	IQplayHighScoreUserInfo setContext(Activity activity);

	void prepareUserInfo();

	boolean validUserInfo();

	String getUserName();

	String getUserPassword();

	String getUserToken();

	void setScore(String score);

	void setScore(int score);

	void setScore(long score);

	String getScore();

	IQplayHighScoreUserInfo setRegisterIDInfo(
			RegisterIDInfo registerIdInfo);

	IQplayHighScoreUserInfo setLoginIDInfo(LoginIDInfo loginIdInfo);

	void showLoginView();

	void postScore();

	void openScoreActivity() throws UnsupportedEncodingException;
	
	void openScoreWebActivity() throws UnsupportedEncodingException;
	
	void getWebViewScore() throws UnsupportedEncodingException;
	
	String doPostScore() throws Exception;
	

	void hideScoreView();

	IQplayHighScoreUserInfo setListener(IQplayHighScoreListener listener);

	void doLogout();

	void logout();

	void postVirtualScore();

	String doPostVirtualScore() throws Exception;

	void openScoreActivityLogin();
	
	boolean prepareUserInfoLogin();
	
	void showNetworkMesagess();
	
	void hideSendScoreView();
	
	Intent getScoreWebActivity() throws UnsupportedEncodingException;
	
	boolean sendScoreRawQuestion(String price);
	
	boolean isLogin();
	
	boolean sendScoreRAWQuestionHTTP(String price);
	
	void sendScoreRawQuestionHandler(String price);
	
	String getPhoneNumber(Context context);
	
	String getTotalUserName(Context context);
	
	String getSngId(Context context);
}
