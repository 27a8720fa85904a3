/*
 * Callbacks for the outcome of a charge: failure to start, success, failure, refusal and the
 * neutral button. Each passes the charging object, an amount, a code in the carrierId slot and a
 * description.
 */
package vn.calridor.util.wapcharging;

public interface IWapChargingListener {

	public void onStartWapChargingFailure(WapChargingCreating purchase, int value, int carrierId, String description);
	public void onWapChargingSuccess(WapChargingCreating purchase, int value, int carrierId, String description);
	public void onWapChargingFailure(WapChargingCreating purchase, int value, int carrierId, String description);
	public void onWapChargingDeny(WapChargingCreating purchase, int value, int carrierId, String description);
	public void onWapChargingNeural(WapChargingCreating purchase, int value, int carrierId, String description);
}
