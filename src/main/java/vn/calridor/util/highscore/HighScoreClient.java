/*
 * Sends high-score requests to a remote server over HTTP POST and turns the XML replies into Java
 * values. Each method fills a URL template by replacing its angle-bracket placeholders with the
 * caller's values. It executes the request on a new DefaultHttpClient and passes the response body
 * to a matching SAX handler from this package. A non-null error text from the handler becomes an
 * Exception. A SAXException is replaced by an Exception with a fixed user-facing message, and the
 * client's connection manager is shut down in every path.
 */
package vn.calridor.util.highscore;

import android.util.Xml;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.SAXException;

public class HighScoreClient {
	/**
	 * Parameters travel in the query string even though the requests are POSTs with no body.
	 * Placeholders are plain text replaced with String.replace.
	 */
	private static final String URL_GET_CLIENT = "http://scoreserver.example/highscore/new-client-code";
	private static final String URL_POST_SCORE = "http://scoreserver.example/highscore/up?client_code=<client_code>&high_score=<high_score>&product_id=<product_id>";
	private static final String URL_POST_NAME = "http://scoreserver.example/highscore/change-user-name?client_code=<client_code>&name=<client_name>";
	private static final String URL_GET_POSITION = "http://scoreserver.example/highscore/get-order?client_code=<client_code>&product_id=<product_id>";
	private static final String URL_GET_TOP_TEN = "http://scoreserver.example/highscore/get-topten?product_id=<product_id>";
	
	/**
	 * The code is read before the error check, but any error text makes the method throw instead
	 * of returning it. A reply with no newClientCode element returns null.
	 */
	public static String doGetClientCode() throws Exception {
		HttpClient httpClient = new DefaultHttpClient();
		String strCode = null;
		
		try {
		    HttpPost httpPost = new HttpPost(URL_GET_CLIENT);
		    HttpResponse response = httpClient.execute(httpPost);
		    
		    HighScoreGetClientCodeXMLHandler mHandlerObject = new HighScoreGetClientCodeXMLHandler();
		    Xml.parse(response.getEntity().getContent(), Xml.Encoding.UTF_8, mHandlerObject);
		    strCode = mHandlerObject.getClientCode();
		    
		    if (mHandlerObject.getErrorMsg() != null)
		    	throw new Exception(mHandlerObject.getErrorMsg());
		}
		catch(Exception e) {
			// The Exception built from the server's error text is not a SAXException, so it is
			// rethrown unchanged. Only XML parse failures get the generic message.
			if (e instanceof SAXException)
				throw new Exception("Lỗi server lưu trữ điểm cao!");
			else
				throw e;
		}
		finally {
			// Shutting down here releases connections whether the request succeeded or threw,
			// since each call builds its own client.
			httpClient.getConnectionManager().closeExpiredConnections();
			httpClient.getConnectionManager().shutdown();
		}
		return strCode;
	}
	
	public static void doPostScore(String strUserCode, String strScore, String strProductID) throws Exception {
		HttpClient httpClient = new DefaultHttpClient();
		
		try {
			String url = URL_POST_SCORE;
		    // Values are substituted as given, without URL encoding. For example, score 1500 and
		    // product id 7 give high_score=1500&product_id=7.
		    HttpPost httpPost = new HttpPost(url.replace("<product_id>", strProductID).replace("<high_score>", strScore).replace("<client_code>", strUserCode));
		    HttpResponse response = httpClient.execute(httpPost);

		    HighScorePostScoreXMLHandler mHandlerObject = new HighScorePostScoreXMLHandler();
		    Xml.parse(response.getEntity().getContent(), Xml.Encoding.UTF_8, mHandlerObject);
		    if (mHandlerObject.getErrorMsg() != null)
		    	throw new Exception(mHandlerObject.getErrorMsg());
		}
		catch(Exception e) {
			if (e instanceof SAXException)
				throw new Exception("Lỗi server lưu trữ điểm cao!");
			else
				throw e;
		}
		finally {
			httpClient.getConnectionManager().closeExpiredConnections();
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	public static void doPostUserName(String strUserCode, String strUserName) throws Exception {
		HttpClient httpClient = new DefaultHttpClient();
		
		try {
			String url = URL_POST_NAME;
		    // The name is URL-encoded as UTF-8 so spaces and accented letters survive the query
		    // string. The reply body is never read, so only transport failures raise an exception.
		    HttpPost httpPost = new HttpPost(url.replace("<client_name>", URLEncoder.encode(strUserName, "UTF-8")).replace("<client_code>", strUserCode));
		    httpClient.execute(httpPost);
		}
		catch(Exception e) {
			throw e;
		}
		finally {
			httpClient.getConnectionManager().closeExpiredConnections();
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	public static HighScoreNode[] getPosition(String strUserCode, String strProductID) throws Exception {
		HttpClient httpClient = new DefaultHttpClient();
		
		try {
			String url = URL_GET_POSITION;
		    HttpPost httpPost = new HttpPost(url.replace("<product_id>", strProductID).replace("<client_code>", strUserCode));
		    HttpResponse response = httpClient.execute(httpPost);

		    HighScorePositionXMLHandler mHandlerObject = new HighScorePositionXMLHandler();
		    Xml.parse(response.getEntity().getContent(), Xml.Encoding.UTF_8, mHandlerObject);
		    if (mHandlerObject.getErrorMsg() != null)
		    	throw new Exception(mHandlerObject.getErrorMsg());
		    // A three-slot array: the previous user, the current user, then the next user, with
		    // slots missing from the reply left null.
		    return mHandlerObject.getArrPosition();
		}
		catch(Exception e) {
			if (e instanceof SAXException)
				throw new Exception("Lỗi server lưu trữ điểm cao!");
			else
				throw e;
		}
		finally {
			httpClient.getConnectionManager().closeExpiredConnections();
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	public static ArrayList<HighScoreNode> getTopTen(String strProductID) throws Exception {
		HttpClient httpClient = new DefaultHttpClient();
		
		try {
			String url = URL_GET_TOP_TEN;
		    HttpPost httpPost = new HttpPost(url.replace("<product_id>", strProductID));
		    HttpResponse response = httpClient.execute(httpPost);
		    
		    HighScoreTopTenXMLHandler mHandlerObject = new HighScoreTopTenXMLHandler();
		    Xml.parse(response.getEntity().getContent(), Xml.Encoding.UTF_8, mHandlerObject);

		    if (mHandlerObject.getErrorMsg() != null)
		    	throw new Exception(mHandlerObject.getErrorMsg());
		    // Players come in the order their player elements appear in the reply.
		    return mHandlerObject.getArrTopten();
		}
		catch(Exception e) {
			if (e instanceof SAXException)
				throw new Exception("Lỗi server lưu trữ điểm cao!");
			else
				throw e;
		}
		finally {
			httpClient.getConnectionManager().closeExpiredConnections();
			httpClient.getConnectionManager().shutdown();
		}
	}
}
