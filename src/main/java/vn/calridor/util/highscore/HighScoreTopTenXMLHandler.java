/*
 * A SAX handler that builds the top-ten list. Each player start tag creates a node, and its score,
 * userName and clientCode children fill it. The player end tag appends the node, so the list order
 * follows the reply.
 */
package vn.calridor.util.highscore;

import java.util.ArrayList;
import java.util.Properties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HighScoreTopTenXMLHandler extends DefaultHandler{
	public static final String TAG_PLAYER = "player";
	public static final String TAG_SCORE = "score";
	public static final String TAG_NAME = "userName";
	public static final String TAG_CODE = "clientCode";
    public static final String TAG_DATA = "data";
    public static final String TAG_ERROR = "error";
    public static final String STATUS_OK = "OK";
    
	private String key;
	private String value;
	Properties properties = new Properties();
	/**
	 * getArrTopten returns this list object directly.
	 */
	ArrayList<HighScoreNode> marrHighScore = new ArrayList<HighScoreNode>();
	
	HighScoreNode node = null;
	
	private StringBuffer mStringBuffer = null;
	private String mstrErrMsg = null;

	@Override
	public void characters(char[] ch, int start, int length) {
		if (mStringBuffer != null) {
			mStringBuffer.append(ch, start, length);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
	throws SAXException {
		String character = null;
		if (mStringBuffer != null) {
			character = mStringBuffer.toString();
			mStringBuffer = null;
		}

		if (TAG_PLAYER.equals(localName)) {
			// Appends the current node, which the matching player start tag replaced with a fresh
			// one.
			marrHighScore.add(node);
		}
		else if (character != null && (node != null || TAG_ERROR.equals(localName))) {
			if (TAG_SCORE.equals(localName)) {
				node.strUserScore = character;
			}
			else if (TAG_NAME.equals(localName)) {
				node.strUserName = character;
			}
			else if (TAG_CODE.equals(localName)) {
				node.strUserCode = character;
			}
			else if (TAG_ERROR.equals(localName)) {
				mstrErrMsg = character;
			}
		}
	}
	
	/**
	 * Returns an empty list, not null, when the reply had no player elements.
	 */
	public ArrayList<HighScoreNode> getArrTopten() {
		return marrHighScore;
	 }
	 
	public String getErrorMsg() {
		return mstrErrMsg;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
	Attributes attributes) throws SAXException {
		mStringBuffer = new StringBuffer();
		if (TAG_PLAYER.equals(localName)) {
			node = new HighScoreNode();
		}
	}
}
