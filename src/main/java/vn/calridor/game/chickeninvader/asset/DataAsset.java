/*
 * Shows a loading screen while the shared static AssetManager loads every texture, atlas, font and
 * sound the game uses, then hands over to the cash shop screen. The constructor sets up its own
 * 800x480 batch and draws nothing until it has loaded two loading-screen textures directly, then
 * queues the game assets through the three load methods. Each render call draws the background and
 * a stepping spinner, then calls manager.update() to advance loading. When update() reports that
 * the queue is finished, render switches screens and frees only this screen's own objects, leaving
 * the queued assets in the manager. The static manager must be assigned before construction,
 * because the load methods dereference it with no check.
 */
package vn.calridor.game.chickeninvader.asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.rey.libgdx.ResourceFileHandle;
import com.rey.libgdx.ResourceFileHandleResolver;

import vn.calridor.game.chickeninvader.core.CashShop;
import vn.calridor.game.chickeninvader.core.MainGame;

/**
 * Of the Screen callbacks, only render and dispose do work; hide, pause, resize, resume and show
 * are left empty.
 */
public class DataAsset implements Screen {
	private MainGame game;
	/**
	 * Static and shared, so any code can read the assets queued here. The load methods all call
	 * it, so a null value throws during construction.
	 */
	public static AssetManager manager;
	/**
	 * Used here only to build file handles for the two loading-screen textures, which bypass the
	 * manager.
	 */
	public static ResourceFileHandleResolver resolver;
	private SpriteBatch batch;
	private Stage stage;
	private Texture bg;
	private Sprite load;
	/**
	 * Seconds gathered since the spinner's last rotation step; render resets it to zero after each
	 * step.
	 */
	private float stateTime = 0f;// time bắt đầu đếm

	public DataAsset(MainGame game) {
		this.game = game;
		/**************************************
		 * initial data for LIBGDX APP
		 **************************************/
		Matrix4 matrix = new Matrix4();
		// Fixed virtual coordinates, so the draw positions below stay in the same 800x480 space
		// whatever the window size, since resize does nothing.
		matrix.setToOrtho2D(0, 0, 800f, 480f);
		batch=new SpriteBatch();
		batch.setProjectionMatrix(matrix);
		stage=new Stage(800f,480f,true);
		((OrthographicCamera)stage.getCamera()).setToOrtho(false, 800f,
				480f);
		// Loaded straight away rather than through the manager, so they can be drawn while the
		// manager is still empty or busy; dispose frees them.
		bg=new Texture(new ResourceFileHandle(resolver, "data/menu/loading-background.png"));
		Texture sl=new Texture(new ResourceFileHandle(resolver, "data/menu/loading.png"));
		sl.setFilter(TextureFilter.Linear,TextureFilter.Linear);
		load=new Sprite(sl);
		// Origin is relative to the sprite's corner, so the spinner pivots at (358.5+41.5, 199+41)
		// = (400, 240), the centre of the 800x480 view.
		load.setPosition(358.5f,199f);
		load.setOrigin(41.5f,41f);
		
		/**
		 * end INITAL LIBGDX APP
		 **/
		// **************************************
		// add all asset into AssetManager
		// **************************************
		loadGameData();
		loadCashShopData();
		loadSound();
	}

	@Override
	public void dispose() {
		// Frees only what this screen created; assets loaded into the static manager are not
		// touched.
		batch.dispose();
		stage.dispose();
		bg.dispose();
		// This is the loading.png texture created in the constructor, reached through the sprite.
		load.getTexture().dispose();
	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		batch.begin();
		batch.draw(bg, 0, 0);
		load.draw(batch);
		// The spinner turns in discrete 30-degree clockwise steps, not smoothly. At 60 fps (delta
		// about 0.0167) a step comes about every 18 frames, and twelve steps make a full turn in
		// about 3.6 s. Resetting to zero drops any overshoot past 0.3.
		stateTime += delta;
		if (stateTime >= 0.3f) {
			load.rotate(-30f);
			stateTime = 0f;
		}
		batch.end();
		// update() loads part of the queue on each call and returns true once every queued asset
		// is done, so loading moves forward only while this screen is rendered. Drawing comes
		// first so that each frame is shown before loading work begins.
		if (manager.update()) {
			game.setScreen(new CashShop(game));
			// Comes after setScreen and at the end of the method, so the freed batch is not used
			// again in this call.
			dispose();
		}

	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void resume() {

	}

	@Override
	public void show() {

	}

	public void loadCashShopData(){
		// Queued without a parameter, so the cash shop background gets the loader's default
		// filtering, unlike the textures in loadGameData.
		manager.load(Image.CS_BG, Texture.class);
		manager.load(Image.CS_ATLAS,TextureAtlas.class);
		manager.load(Image.PG_ATLAS,TextureAtlas.class);
		manager.load(Image.OVER_ATLAS,TextureAtlas.class);
	}
	public void loadGameData() {
		/******************************
		 * Init texture load background
		 *****************************/
		TextureLoader.TextureParameter parameter = new TextureLoader.TextureParameter();
		parameter.magFilter = TextureFilter.Linear;
		parameter.minFilter = TextureFilter.Linear;
		manager.load(Image.FAR_BACKGROUND,
				Texture.class, parameter);
		manager.load(Image.NEAR_BACKGROUND,
				Texture.class, parameter);
		manager.load(Image.PANEL, Texture.class,
				parameter);
		manager.load(Image.LEVEL, Texture.class,
				parameter);
		manager.load(Image.LEVEL_CLEAR, Texture.class, parameter);
		// The three entries of the STONE array, indices 0 to 2.
		manager.load(Image.STONE[0], Texture.class, parameter);
		manager.load(Image.STONE[1], Texture.class, parameter);
		manager.load(Image.STONE[2], Texture.class, parameter);

		/***********************************
		 * init Texture for ship
		 ***********************************/
		manager.load(Image.SHIP, Texture.class, parameter);
		manager.load(Image.SHORT_TAIL, Texture.class,
				parameter);
		manager.load(Image.LONG_TAIL, Texture.class,
				parameter);
		manager.load(Image.NEW_LIFE, Texture.class,
				parameter);

		/****************************************
		 * load Texture for enemy
		 ****************************************/
		manager.load(Image.BODY, Texture.class, parameter);
		manager.load(Image.BODY_CARO, Texture.class,
				parameter);
		manager.load(Image.BODY_CYAN, Texture.class,
				parameter);
		manager.load(Image.BODY_GREEN, Texture.class,
				parameter);
		manager.load(Image.BODY_PINK, Texture.class,
				parameter);
		manager.load(Image.BODY_RED, Texture.class, parameter);
		manager.load(Image.BODY_YELLOW, Texture.class,
				parameter);
		manager.load(Image.BODY_HAT_CARO,
				Texture.class, parameter);
		manager.load(Image.BODY_HAT_CYAN,
				Texture.class, parameter);
		manager.load(Image.BODY_HAT_GREEN,
				Texture.class, parameter);
		manager.load(Image.BODY_HAT_PINK,
				Texture.class, parameter);
		manager.load(Image.BODY_HAT_RED,
				Texture.class, parameter);
		manager.load(Image.BODY_HAT_YELLOW,
				Texture.class, parameter);
		manager.load(Image.EGG, Texture.class, parameter);
		manager.load(Image.BREAKING_EGG, Texture.class,
				parameter);
		manager.load(Image.SWING, Texture.class,
				parameter);

		/*****************************************
		 * load Texture for bullet
		 *****************************************/
		manager.load(Image.NORMAL_BULLET,
				Texture.class, parameter);
		manager.load(Image.LAZER_BULLET, Texture.class,
				parameter);
		manager.load(Image.BOSS_BULLET, Texture.class,
				parameter);

		/*****************************************
		 * load Texture for effect
		 *****************************************/
		manager.load(Image.FIRE_EXPLOSION,
				Texture.class, parameter);
		manager.load(Image.SMOKE_EXPLOSION,
				Texture.class, parameter);
		manager.load(Image.SHIP_FIRE_EXPLOSION,
				Texture.class, parameter);
		manager.load(Image.SHIP_SMOKE_EXPLOSION,
				Texture.class, parameter);
		manager.load(Image.FEATHER, Texture.class,
				parameter);

		/*********************************************
		 * load Texture for boss
		 *********************************************/
		manager.load(Image.BOSS_BODY, Texture.class,
				parameter);
		manager.load(Image.BOSS_SWING, Texture.class,
				parameter);

		/*********************************************
		 * load Texture for bonus
		 *********************************************/
		manager.load(Image.THIGH, Texture.class, parameter);
		manager.load(Image.BONUSSCORE,
				Texture.class, parameter);
		/*********************************************
		 * load Font for Text
		 ********************************************/
		manager.load(Image.FONT_LEVEL,
				BitmapFont.class);
		manager.load(Image.FONT_HEART,
				BitmapFont.class);
		manager.load(Image.FONT_SCORE,
				BitmapFont.class);
		manager.load(Image.PAUSE_BUTTON,
				Texture.class, parameter);
	}

	public void loadSound() {
		// Each sound path is queued as a Sound; SoundManager.playSound is the gate for playing
		// them.
		manager.load(SoundManager.BOSS_SOUND, Sound.class);
		manager.load(SoundManager.CHICKEN_DEAD, Sound.class);
		manager.load(SoundManager.CLICK, Sound.class);
		manager.load(SoundManager.EAT_BONUS, Sound.class);
		manager.load(SoundManager.EAT_THING, Sound.class);
		manager.load(SoundManager.EGG_BREAK, Sound.class);
		manager.load(SoundManager.EGG_CREATE, Sound.class);
		manager.load(SoundManager.HIT_CHICKEN, Sound.class);
		manager.load(SoundManager.LAZER_BULLET, Sound.class);
		manager.load(SoundManager.MULTI_BULLET, Sound.class);
		manager.load(SoundManager.NORMAL_BULLET, Sound.class);
		manager.load(SoundManager.TAU_NO, Sound.class);
	}

}
