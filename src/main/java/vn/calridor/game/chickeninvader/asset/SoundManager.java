/*
 * Holds the sound file paths under "data/sound/" that the loading screen queues as Sound assets,
 * and two helpers that play a sound or vibrate only when the matching static flag in KaneKanri is
 * set.
 */
package vn.calridor.game.chickeninvader.asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import vn.calridor.game.chickeninvader.KaneKanri;

public class SoundManager {
	public static final String DIR = "data/sound/";

	public static final String EGG_BREAK = DIR + "trungvo.ogg";

	public static final String EGG_CREATE = DIR + "gadetrung.ogg";

	public static final String CHICKEN_DEAD = DIR + "bantrungga_chet.ogg";

	public static final String HIT_CHICKEN = DIR + "bantrungga.ogg";

	public static final String EAT_THING = DIR + "anduiga.ogg";

	public static final String EAT_BONUS = DIR + "anvatpham.ogg";

	public static final String NORMAL_BULLET = DIR + "dan1.ogg";

	public static final String LAZER_BULLET = DIR + "danlaser.ogg";

	public static final String MULTI_BULLET = DIR + "danchum.ogg";

	public static final String MAIN_MENU = DIR + "mainmenugame.ogg";

	/**
	 * The file name contains a space, and it must match the asset on disk exactly.
	 */
	public static final String BOSS_SOUND = DIR + "boss play.ogg";

	public static final String TAU_NO = DIR + "tauno.ogg";

	public static final String CLICK = DIR + "click.ogg";

	/**
	 * Does nothing when KaneKanri.sound is false; otherwise the sound plays at default settings.
	 */
	public static void playSound(Sound sound) {
		if (KaneKanri.sound) {
			sound.play();
		}
	}

	/**
	 * Vibrates for 500 milliseconds, but only when KaneKanri.vibrate is set.
	 */
	public static void vibrate() {
		if (KaneKanri.vibrate)
			Gdx.input.vibrate(500);
	}

}
