package vn.calridor.game.electro.payment.scratch;

public interface EsScratchEventListener {

	public void onScratchDeny(int payID, int errorCode, String description);
	public void onScratchFailure(int payID, int errorCode, String description);
	public void onScratchNeural(int payID, int errorCode, String description);
	public void onScratchSuccess(int payID, int errorCode, String description);
}
