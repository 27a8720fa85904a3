/*
 * Callbacks for the outcome of a scratch-card top-up request, each given the issuing client, an
 * amount, a result code and a message.
 */
package vn.calridor.util.scratch;

public interface IScratchListener{
	public void onScratchSuccess(RestClient sender, int money, int code, String message);
	public void onScratchFailure(RestClient sender, int money, int code, String message);
	public void onScratchDeny(RestClient sender, int money, int code, String message);
	public void onScratchNeural(RestClient sender, int money, int code, String message);
}
