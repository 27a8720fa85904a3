/*
 * SAX handler that fills a CouponNode from an XML reply. A data element may create the node when
 * none is set, and each closing error, description or value element copies the text gathered since
 * the last opening tag into the matching field. Each start tag resets the text buffer.
 */
package vn.calridor.util.coupon;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CouponXMLHandler extends DefaultHandler {
	public static final String TAG_DATA = "data";
	public static final String TAG_ERROR = "error";
	public static final String TAG_VALUE = "value";
	public static final String TAG_DESCRIPTION = "description";

	StringBuffer buff = null;
	CouponNode mCouponNode = null;

	StringBuffer mStringBuffer = null;
	private boolean mIsStatusOK = false;
	public final static String STATUS_OK = "OK";
	private String mStatus = null;

	public CouponXMLHandler() {
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (mStringBuffer != null) {
			mStringBuffer.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		String value = null;

		if (mStringBuffer != null) {
			value = mStringBuffer.toString();
			// Clearing the buffer means text after a closing tag is dropped until the next start
			// tag, and an end tag that directly follows another end tag gets no value.
			mStringBuffer = null;
		}

		// Other tags are ignored, as is every tag while no node exists.
		if (value != null && mCouponNode != null) {
			if (TAG_ERROR.equals(localName)) {
				mCouponNode.mstrError = value;
			} else if (TAG_DESCRIPTION.equals(localName)) {
				mCouponNode.mstrResponseMsg = value;
			} else if (TAG_VALUE.equals(localName)) {
				mCouponNode.mstrValue = value;
			}
		}
	}

	public CouponNode getCouponNode() {
		return mCouponNode;
	}

	/**
	 * A node set before parsing is filled in place, and no new node is created at data.
	 */
	public void setCouponNode(CouponNode pCouponNode) {
		mCouponNode = pCouponNode;
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		mStringBuffer = new StringBuffer();

		// mIsStatusOK & mStatus near similar (have no different)
		if (mStatus == null || mIsStatusOK) {
			// data is successfull. get mCouponNode to parse
			if (TAG_DATA.equals(localName) && mCouponNode == null) {
				mCouponNode = new CouponNode();
			}
		}
	}
}
