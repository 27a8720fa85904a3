/*
 * Holds the asset paths, all under "data/", that the loading screen uses as AssetManager keys, and
 * a helper that cuts a sprite sheet into an Animation. The paths cover menu, cash shop and pause
 * atlases, map backgrounds, ship, chicken skins, bullets, explosions, boss, bonuses and fonts.
 */
package vn.calridor.game.chickeninvader.asset;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class Image {
	
	/**
	 * Every path below starts with this prefix, so changing the asset root here updates them all.
	 */
	public static final String DIR="data/";
	/************************************************
	 * final link of Menu graphic
	 ************************************************/
	public static final String MENU_BACKGROUND = DIR + "menu/menubg.png";
	public static final String CS_BG=DIR+"cashshop/bg.png";
	public static final String PAUSE_BUTTON=DIR+"map/pause.png";
	public static final String MENU_ATLAS=DIR+"menu/menu.atlas";
	public static final String CS_ATLAS=DIR+"cashshop/cashshop.atlas";
	public static final String PG_ATLAS=DIR+"pausemenu/pausemenu.atlas";
	public static final String OVER_ATLAS=DIR+"overmenu/overmenu.atlas";
	public static final String FAR_BACKGROUND = DIR + "map/background.png";
	public static final String NEAR_BACKGROUND = DIR + "map/stars.png";
	public static final String PANEL = DIR + "map/stonebar.png";
	/**
	 * Order matters to callers that index the array: 0 is the medium asteroid, 1 the small one, 2
	 * the blue one.
	 */
	public static final String[] STONE = { DIR + "enemy/mediumasteroid.png",
			DIR + "enemy/smallasteroid.png", DIR + "enemy/blueasteroid.png" };
	public static final String LEVEL = DIR + "map/cua.png";
	public static final String LEVEL_CLEAR = DIR + "map/qua-man.png";
	/******************************
	 * final Link of Spaceship
	 ******************************/
	public static final String SHORT_TAIL = DIR + "ship/shorttail.png";
	public static final String LONG_TAIL = DIR + "ship/longtail.png";
	public static final String SHIP = DIR + "ship/spaceship.png";
	public static final String NEW_LIFE = DIR + "bonus/newlife.png";

	public static final String BODY = DIR + "enemy/body.png";
	public static final String BODY_CARO = DIR + "chickenskin/chicken-caro.png";
	public static final String BODY_CYAN = DIR + "chickenskin/chicken-cyan.png";
	public static final String BODY_GREEN = DIR
			+ "chickenskin/chicken-green.png";
	public static final String BODY_PINK = DIR + "chickenskin/chicken-pink.png";
	public static final String BODY_RED = DIR + "chickenskin/chicken-red.png";
	public static final String BODY_YELLOW = DIR
			+ "chickenskin/chicken-yellow.png";
	public static final String BODY_HAT_CARO = DIR
			+ "chickenskin/chicken-hat-caro.png";
	public static final String BODY_HAT_CYAN = DIR
			+ "chickenskin/chicken-hat-cyan.png";
	public static final String BODY_HAT_GREEN = DIR
			+ "chickenskin/chicken-hat-green.png";
	public static final String BODY_HAT_PINK = DIR
			+ "chickenskin/chicken-hat-pink.png";
	public static final String BODY_HAT_RED = DIR
			+ "chickenskin/chicken-hat-red.png";
	public static final String BODY_HAT_YELLOW = DIR
			+ "chickenskin/chicken-hat-yellow.png";
	public static final String EGG = DIR + "enemy/egg.png";
	public static final String BREAKING_EGG = DIR + "explosion/breaking-egg.png";
	public static final String SWING = DIR + "enemy/fly.png";

	public static final String NORMAL_BULLET = DIR + "bullet/normalbullet.png";
	public static final String LAZER_BULLET = DIR + "bullet/lazerbullet.png";
	public static final String BOSS_BULLET = DIR + "bullet/bossbullet.png";

	public static final String FIRE_EXPLOSION = DIR
			+ "explosion/explosion-fire.png";
	public static final String SMOKE_EXPLOSION = DIR
			+ "explosion/explosion-smoke.png";
	public static final String SHIP_FIRE_EXPLOSION = DIR
			+ "explosion/shipexplosionfire.png";
	public static final String SHIP_SMOKE_EXPLOSION = DIR
			+ "explosion/shipexplosionsmoke.png";
	public static final String FEATHER = DIR + "explosion/feather.png";

	public static final String BOSS_BODY = DIR + "enemy/boss.png";
	public static final String BOSS_SWING = DIR + "enemy/fly-boss.png";

	public static final String THIGH = DIR + "bonus/chicken-thighs.png";
	public static final String BONUSSCORE = DIR + "bonus/light.png";

	public static final String FONT_LEVEL = DIR + "font/fontxanh.fnt";
	public static final String FONT_SCORE = DIR + "font/fontvang.fnt";
	public static final String FONT_HEART = DIR + "font/fonthong.fnt";


	/**
	 * Splits the texture into rows×cols equal cells using integer division, so leftover pixels are
	 * dropped: a 100-pixel-wide sheet with 3 columns gives 33-pixel frames and ignores the last
	 * pixel column. A rows or cols of zero throws ArithmeticException. The playMode is passed as
	 * given to the Animation constructor.
	 */
	public static Animation createAnimation(Texture tex, int rows, int cols, float durationPerFrame, int playMode){
		TextureRegion[][] textureRegion = TextureRegion.split(tex, tex.getWidth()/cols, tex.getHeight()/rows);
		Array<TextureRegion> frames = new Array<TextureRegion>();
		// Frames are added row by row, left to right, so a 2×3 sheet plays in the order [0][0],
		// [0][1], [0][2], [1][0], and so on.
		for(int i=0; i<rows; i++)
			for(int j=0; j<cols; j++)
				frames.add(textureRegion[i][j]);

		return new Animation(durationPerFrame, frames, playMode);
	}

}
