package vn.calridor.util.remoteconfig;

/**
 * A remote config: the newest version of the game and where to download it.
 */
public class ConfigNode {
	public int mintVersionCode;
	public boolean isUpdateForce;
	public String mstrAndroidMarketLink;
	public String mstrQplayLink;
}
