/*
 * Builds score-service URLs by putting URL-encoded values into fixed templates, and for three of
 * them posts the URL with a new Apache HttpClient and parses the XML reply with a matching SAX
 * handler. changeUser turns the reply into a boolean, doPostScore into an error code or an
 * exception, and getNewClientCode hands back the filled handler itself; getViewScoreLink only
 * returns a link. Each network method converts a SAXException into one fixed Vietnamese message,
 * rethrows other exceptions unchanged, and shuts its client down in finally.
 */
package vn.calridor.util.qplayhighscore;

import android.util.Xml;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.SAXException;

public class QplayHighScoreClient {

	/**
	 * Each <name> marker is swapped with String.replace; because URLEncoder turns < and > into %3C
	 * and %3E, an inserted value can never form a marker that a later replace would hit.
	 */
	private static final String URL_POST_SCORE = "http://xml.scores.example/high-score-qplay/up?username=<username>&score=<score>&product_id=<product_id>&sha=<sha>&unlogin=<user_type>";
	private static final String URL_GET_CLIENT = "http://xml.scores.example/high-score-qplay/create-virtual-user";
	private static final String URL_VIEW_SCORE = "http://s.scores.example/index/high-score?id_xml=<product_id>&username=<username>&channel_id=<channel_id>&unlogin=<unlogin>&user_type=<user_type>";
	private static final String URL_CHANGE_USER = "http://xml.scores.example/high-score-qplay/replace-user?virtual_user_name=<virtual_user_name>&user_name=<user_name>&sha=<sha>";
	
	/**
	 * Returns true only when the reply has no error element and does contain a success element; a
	 * server error message yields false rather than an exception.
	 */
	public static boolean changeUser(String virtualUserName, String userName, String sha) throws Exception {
		boolean result = false;
		HttpClient httpClient = new DefaultHttpClient();
		
		try {
			String linkChangeUser = URL_CHANGE_USER.replace("<sha>", URLEncoder.encode(sha, "utf-8"));
			HttpPost httpPost = new HttpPost(linkChangeUser.replace("<virtual_user_name>", URLEncoder.encode(virtualUserName, "utf-8")).replace("<user_name>", URLEncoder.encode(userName, "utf-8")));
			HttpResponse response = httpClient.execute(httpPost);
			QplayHighScoreChangeUserXMLHandler qplayHighScoreChangeUserXMLHandler = new QplayHighScoreChangeUserXMLHandler();
			Xml.parse(response .getEntity().getContent(), Xml.Encoding.UTF_8, qplayHighScoreChangeUserXMLHandler);
			if(qplayHighScoreChangeUserXMLHandler.getErrorMsg() != null){
				result = false;
			}else{
				result = qplayHighScoreChangeUserXMLHandler.isSuccess();
			}
		} catch (Exception e) {
			// A malformed reply surfaces as this fixed message; network and other failures
			// propagate with their own type.
			if (e instanceof SAXException) {
				throw new Exception("Lỗi server lưu trữ điểm cao!");
			}
			throw e;
		} finally {
			// Each call owns its client, so shutting it down here releases its connections on
			// success and failure alike.
			httpClient.getConnectionManager().closeExpiredConnections();
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
	
	/**
	 * Example: userName "an b" becomes username=an+b, since URLEncoder encodes a space as a plus
	 * sign. The result is the error_code text when present, otherwise null; an error element
	 * becomes an exception carrying its text.
	 */
	public static String doPostScore(String userName, String userType, String score, String productID, String sha) throws Exception {
		String result = null;
		HttpClient httpClient = new DefaultHttpClient();

		try {
			String linkPostScore = URL_POST_SCORE.replace("<sha>", URLEncoder.encode(sha, "utf-8"));
			HttpPost httpPost = new HttpPost(linkPostScore.replace("<product_id>", URLEncoder.encode(productID, "utf-8")).replace("<score>", URLEncoder.encode(score, "utf-8")).replace("<username>", URLEncoder.encode(userName, "utf-8")).replace("<user_type>", URLEncoder.encode(userType, "utf-8")));
			HttpResponse response = httpClient.execute(httpPost);
			QplayHighScorePostScoreXMLHandler qplayHighScorePostScoreXMLHandler = new QplayHighScorePostScoreXMLHandler();
			Xml.parse(response .getEntity().getContent(), Xml.Encoding.UTF_8, qplayHighScorePostScoreXMLHandler);
			if(qplayHighScorePostScoreXMLHandler.getErrorMsg() != null){
				throw new Exception(qplayHighScorePostScoreXMLHandler.getErrorMsg());
			}else{
				if(qplayHighScorePostScoreXMLHandler.getErrorCode() == null){
					result = null;
				}else{
					result = qplayHighScorePostScoreXMLHandler.getErrorCode();
				}
			}			
		} catch (Exception e) {
			if (e instanceof SAXException) {
				throw new Exception("Lỗi server lưu trữ điểm cao!");
			}
			throw e;
		} finally {
			httpClient.getConnectionManager().closeExpiredConnections();
			httpClient.getConnectionManager().shutdown();
		}

		return result;
	}
	
	
	/**
	 * The returned handler is already populated: the caller reads getClientCode, which stays null
	 * if the reply lacks that element, and getToken.
	 */
	public static QplayHighScoreGetClientCodeXMLHandler getNewClientCode() throws Exception {
		QplayHighScoreGetClientCodeXMLHandler qplayHighScoreGetClientCodeXMLHandler = null;

		HttpClient httpClient = new DefaultHttpClient();

		try {
			
			HttpPost httpPost = new HttpPost(URL_GET_CLIENT);
			HttpResponse response = httpClient.execute(httpPost);
			qplayHighScoreGetClientCodeXMLHandler = new QplayHighScoreGetClientCodeXMLHandler();
			Xml.parse(response .getEntity().getContent(), Xml.Encoding.UTF_8, qplayHighScoreGetClientCodeXMLHandler);
			if(qplayHighScoreGetClientCodeXMLHandler.getErrorMsg() != null){
				throw new Exception(qplayHighScoreGetClientCodeXMLHandler.getErrorMsg());
			}			
		} catch (Exception e) {
			if (e instanceof SAXException) {
				throw new Exception("Lỗi server lưu trữ điểm cao!");
			}
			throw e;
		} finally {
			httpClient.getConnectionManager().closeExpiredConnections();
			httpClient.getConnectionManager().shutdown();
		}

		return qplayHighScoreGetClientCodeXMLHandler;
	}
	
	/**
	 * userType fills both <user_type> and <unlogin>, so the link carries the same value twice; no
	 * request is made.
	 */
	public static String getViewScoreLink(String userName, String userType, String productID, String channelID) throws UnsupportedEncodingException{
		return URL_VIEW_SCORE.replace("<product_id>", URLEncoder.encode(productID, "utf-8")).replace("<username>", URLEncoder.encode(userName, "utf-8")).replace("<channel_id>", URLEncoder.encode(channelID, "utf-8")).replace("<user_type>", URLEncoder.encode(userType, "utf-8")).replace("<unlogin>", URLEncoder.encode(userType, "utf-8"));
	}
	
	/**
	 * Kept as strings because each template value passes through URLEncoder.encode, which takes a
	 * String.
	 */
	public static final String URL_USER_REAL = "0";
	public static final String URL_USER_VIRTUAL = "1";
	public static final String URL_USER_PHONE = "3";
}
