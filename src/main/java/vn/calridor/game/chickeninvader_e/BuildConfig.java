package vn.calridor.game.chickeninvader_e;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
