/*
 * A SAX handler for the score-upload reply. It records only the text of an error element, and the
 * caller treats any such text as a failure.
 */
package vn.calridor.util.highscore;

import java.util.Properties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HighScorePostScoreXMLHandler extends DefaultHandler {
	public static final String TAG_DATA = "data";
	public static final String TAG_SUCCESS = "success";
	public static final String TAG_ERROR = "error";
	
	
	private String key;
	private String value;
	private Properties properties = new Properties();
	private String mstrErrMsg = null;
	private StringBuffer mStringBuffer = null;
	private boolean mIsStatusOK = false;
	private String mStatus = null;
	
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
		// Each end tag clears the buffer, so text is captured only for leaf elements. With several
		// error elements the last text is kept. An empty error element yields an empty string,
		// which is non-null and still counts as an error.
		if (mStringBuffer != null) {
			character = mStringBuffer.toString();
			mStringBuffer = null;
		}
		
		if (character != null) {
			if (TAG_ERROR.equals(localName)) {
				mstrErrMsg = character;
			}
		}
	}
	
	public String getErrorMsg() {
		return mstrErrMsg;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
	Attributes attributes) throws SAXException {
		mStringBuffer = new StringBuffer();
		if (mStatus == null || mIsStatusOK) {
		    if (TAG_DATA.equals(localName)) {
		    	if(properties != null){
		    		properties = new Properties();
		    	}
		    } else if (TAG_DATA.equals(localName)) {
		    	mstrErrMsg = null;
		    }
		}
	}

}
