/*
 * SAX handler for the replace-user reply: it buffers element text and, at closing tags, notes
 * whether a success element appeared and keeps any error element's text, which the caller reads
 * afterwards through isSuccess and getErrorMsg.
 */
package vn.calridor.util.qplayhighscore;

import java.util.Properties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class QplayHighScoreChangeUserXMLHandler extends DefaultHandler {

	public static final String TAG_DATA = "data";
	public static final String TAG_SUCCESS = "success";
	public static final String TAG_ERROR = "error";
	private String key;
	private String value;
	private Properties properties = new Properties();
	private boolean mblnSuccess = false;
	private StringBuffer mStringBuffer = null;
	private String mstrErrMsg = null;
	private boolean mIsStatusOK = false;
	private String mStatus = null;

	public String getErrorMsg() {
		return mstrErrMsg;
	}

	public boolean isSuccess(){
		return mblnSuccess;
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		// A fresh buffer per start tag means the collected text belongs only to the innermost
		// element opened last.
		mStringBuffer = new StringBuffer();

		if (this.mStatus != null && !this.mIsStatusOK)
			return;
		if (TAG_DATA.equals(localName)) {
			if (properties != null) {
				properties = new Properties();
				return;
			}
		} else if (TAG_DATA.equals(localName)) {
			mblnSuccess = false;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (mStringBuffer != null) {
			mStringBuffer.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		String content = null;
		
		if (mStringBuffer != null) {
			content = mStringBuffer.toString();
			mStringBuffer = null;
		}
		
		// After a closing tag the buffer is gone, so an enclosing element's closing tag gets null
		// content and is skipped; only leaf elements count.
		if (content == null) {
			return;
		}

		// Presence alone sets success; the element's text is ignored.
		if (TAG_SUCCESS.equals(localName)) {
			mblnSuccess = true;
		} else if (TAG_ERROR.equals(localName)) {
			mstrErrMsg = content;
		}
	}

}
