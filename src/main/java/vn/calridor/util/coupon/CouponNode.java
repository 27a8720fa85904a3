package vn.calridor.util.coupon;

/**
 * The coupon server's answer, filled by CouponXMLHandler
 */
public class CouponNode {
	String mstrError;
	String mstrValue;
	String mstrResponseMsg;
}
