package vn.calridor.game.electro.payment.scratch;

/**
 * Resource IDs of the scratch card dialog (layout, its root and its views).
 */
public class EsScratchRInfo {
	public int layoutFileId, rootLayoutId;
	public int txtScratchCodeId;
	public int rdoScratchVinaId, rdoScratchMobiId, rdoScratchViettelId;
	public int tbrScratchSeriId, txtScratchSeriId;
	public int tvScratchDescriptionId, strScratchDescriptionId;
}
