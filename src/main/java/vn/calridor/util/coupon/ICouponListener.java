package vn.calridor.util.coupon;

/**
 * Results of a coupon attempt. CouponUI reports deny and neutral with status 0 and error 1 and a
 * null description.
 */
public interface ICouponListener {
	/**
	 * When server connect fail or success connect, but bad params
	 */
	public void onCouponFailure(CouponClient pCouponClient, int pintSimType,
			int pintErrorCode, String pstrDescription);

	/**
	 * When deny do alert
	 */
	public void onCouponDeny(CouponClient pCouponClient, int pintSimType,
			int pintErrorCode, String pstrDescription);

	/**
	 * When the other button is pressed
	 */
	public void onCouponNeural(CouponClient pCouponClient, int pintSimType,
			int pintErrorCode, String pstrDescription);

	/**
	 * When success
	 */
	public void onCouponSuccess(CouponClient pCouponClient, int pintSimType,
			int pintErrorCode, String pstrDescription);
}
