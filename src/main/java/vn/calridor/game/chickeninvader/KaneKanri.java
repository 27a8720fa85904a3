package vn.calridor.game.chickeninvader;

import com.badlogic.gdx.Preferences;

import vn.calridor.game.chickeninvader.core.MainGame;

/** Quản lý tiền (xu), cửa, tim, điểm, loại đạn, âm thanh, rung; lưu trong preferences của game. */
public class KaneKanri {
	private static final String PACKAGE = "vn.calridor.game.chickeninvader";
	private static final String NAME = "kanekanri";
	private static final int HEART = 3;

	public static boolean sound = prefs().getBoolean("sound", true);
	public static boolean vibrate = prefs().getBoolean("vibrate", true);

	private static Preferences prefs() {
		return MainGame.payment.onLoadPreferences(PACKAGE, NAME);
	}

	private static void put(String key, int value) {
		Preferences prefs = prefs();
		prefs.putInteger(key, value);
		prefs.flush();
	}

	private static void put(String key, boolean value) {
		Preferences prefs = prefs();
		prefs.putBoolean(key, value);
		prefs.flush();
	}

	public static int getCoint() {
		return prefs().getInteger("coint", 0);
	}

	public static void addCoint(int coint) {
		put("coint", getCoint() + coint);
	}

	public static void subCoint(int coint) {
		put("coint", getCoint() - coint);
	}

	public static int getLevel() {
		return prefs().getInteger("level", 1);
	}

	public static void setLevel(int level) {
		put("level", level);
	}

	public static int getHeart() {
		return prefs().getInteger("heart", HEART);
	}

	public static void setHeart(int heart) {
		put("heart", heart);
	}

	public static int getScore() {
		return prefs().getInteger("score", 0);
	}

	public static void setScore(int score) {
		put("score", score);
	}

	public static int getBulletType() {
		return prefs().getInteger("bullet", 1);
	}

	public static void setBulletType(int type) {
		put("bullet", type);
	}

	public static boolean isSound() {
		return sound;
	}

	public static void setSound(boolean on) {
		sound = on;
		put("sound", on);
	}

	public static boolean isVibrate() {
		return vibrate;
	}

	public static void setVibrate(boolean on) {
		vibrate = on;
		put("vibrate", on);
	}

	/** Chơi mới: cửa 1, đạn thường, đủ tim, điểm 0 (xu giữ nguyên). */
	public static void resetGame() {
		setLevel(1);
		setBulletType(1);
		setHeart(HEART);
		setScore(0);
	}
}
