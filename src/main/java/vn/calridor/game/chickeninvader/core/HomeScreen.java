/*
 * Builds and runs the main menu on a fixed 800x480 virtual screen. The constructor sets up the
 * batch, stage, music and click sound, and init() loads the menu art and adds two kinds of
 * controls to the stage. Four CIButtons act through their isPressed callbacks, while four plain
 * Buttons drift back and forth and are polled in render. Each frame render draws the background,
 * restarts the drift, sends clicks and the BACK key to MainGame.payment, and keeps the music in
 * step with KaneKanri.sound. show and hide switch the ad and social views on and off as a pair.
 */
package vn.calridor.game.chickeninvader.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.rey.libgdx.ResourceFileHandle;

import vn.calridor.game.chickeninvader.KaneKanri;
import vn.calridor.game.chickeninvader.asset.DataAsset;
import vn.calridor.game.chickeninvader.asset.SoundManager;
import vn.calridor.game.chickeninvader.ui.CIButton;
import vn.calridor.game.chickeninvader.ui.Option;

public class HomeScreen implements Screen {
	private MainGame game;
	private SpriteBatch batch;
	private Stage stage;
	private CIButton choimoi;
	private CIButton choitiep;
	private CIButton tuychon;
	private CIButton thoat;
	private TextureAtlas menu;
	private Texture bg;
	private Music menumusic;
	private Sound click;
	private Button infor;
	private Button share;
	private Button highscore;
	private Button download;
	private boolean backPressed;

	public HomeScreen(MainGame game) {
		this.game = game;
		Matrix4 matrix = new Matrix4();
		// The batch and the stage camera both map 800x480 units, so background and button
		// coordinates share one space whatever the device size.
		matrix.setToOrtho2D(0, 0, 800, 480);
		batch = new SpriteBatch();
		batch.setProjectionMatrix(matrix);
		stage = new Stage(800, 480, true);
		((OrthographicCamera) stage.getCamera()).setToOrtho(false, 800, 480);
		// The stage must receive input, or neither CIButtons nor the drifting Buttons ever react.
		Gdx.input.setInputProcessor(stage);
		menumusic = Gdx.audio.newMusic(Gdx.files
				.internal("data/sound/mainmenugame.ogg"));
		this.click = Gdx.audio
				.newSound(Gdx.files.internal("data/sound/click.ogg"));
		// Music starts here only when sound is on; render keeps starting or stopping it every
		// frame afterwards.
		if (KaneKanri.sound) {
			menumusic.play();
		}
		init();
	}

	private void init() {
		// Menu art is loaded through DataAsset.resolver rather than Gdx.files, unlike the two
		// sound files above.
		bg = new Texture(new ResourceFileHandle(DataAsset.resolver, "data/menu/menubg.png"));
		menu = new TextureAtlas(new ResourceFileHandle(DataAsset.resolver, "data/menu/menu.atlas"));
		choimoi = new CIButton(menu.findRegion("choimoi1"),
				menu.findRegion("choimoi2"), menu.findRegion("button"), 400,
				302) {

			@Override
			public void isPressed() {
				SoundManager.playSound(click);
				menumusic.stop();
				// Starting fresh resets the whole KaneKanri state, while choitiep below only
				// zeroes the score; both then switch to a new DataAsset screen.
				KaneKanri.resetGame();	
				game.setScreen(new DataAsset(game));
			}

			@Override
			public void isTouched() {
			}
		};
		choimoi.setZoom(0.2f, 0.5f, 0.2f, 0.2f);

		choitiep = new CIButton(menu.findRegion("choitiep1"),
				menu.findRegion("choitiep2"), menu.findRegion("button"), 400,
				247) {

			@Override
			public void isPressed() {
				SoundManager.playSound(click);
				menumusic.stop();
				KaneKanri.setScore(0);
				game.setScreen(new DataAsset(game));
			}

			@Override
			public void isTouched() {
			}
		};
		choitiep.setZoom(0.2f, 0.5f, 0.2f, 0.2f);

		tuychon = new CIButton(menu.findRegion("tuychon1"),
				menu.findRegion("tuychon2"), menu.findRegion("button"), 400,
				192) {

			@Override
			public void isPressed() {
				SoundManager.playSound(click);
				// Clears the checked state so the next tap registers again, then opens the option
				// dialog on this same stage.
				this.setChecked(false);
				new Option(menu).showGamePause(stage);
			}

			@Override
			public void isTouched() {
			}
		};
		tuychon.setZoom(0.2f, 0.5f, 0.2f, 0.2f);

		thoat = new CIButton(menu.findRegion("thoat1"),
				menu.findRegion("thoat2"), menu.findRegion("button"), 400, 137) {

			@Override
			public void isPressed() {
				SoundManager.playSound(click);
				// The exit button and the BACK key in render both call payment.onExit.
				MainGame.payment.onExit();
			}

			@Override
			public void isTouched() {
			}
		};
		thoat.setZoom(0.2f, 0.5f, 0.2f, 0.2f);
		stage.addActor(choitiep);
		stage.addActor(choimoi);
		stage.addActor(tuychon);
		stage.addActor(thoat);

		infor = new Button(new TextureRegionDrawable(menu.findRegion("info")));
		// Each drift button starts at its rest point, moves to a second point over 7.5 s, and
		// returns over another 7.5 s, for a 15 s cycle.
		infor.setPosition(640, 90);
		infor.addAction(Actions.sequence(Actions.moveTo(515, 45, 7.5f),
				Actions.moveTo(640, 90, 7.5f)));
		share = new Button(
				new TextureRegionDrawable(menu.findRegion("ket-noi")));
		share.setPosition(250, 32);
		share.addAction(Actions.sequence(Actions.moveTo(110, 90, 7.5f),
				Actions.moveTo(250, 32, 7.5f)));
		highscore = new Button(new TextureRegionDrawable(
				menu.findRegion("social")));
		highscore.setPosition(120, 180);
		highscore.addAction(Actions.sequence(Actions.moveTo(240, 230, 7.5f),
				Actions.moveTo(120, 180, 7.5f)));
		download = new Button(new TextureRegionDrawable(
				menu.findRegion("share")));
		download.setPosition(510, 230);
		download.addAction(Actions.sequence(Actions.moveTo(630, 180, 7.5f),
				Actions.moveTo(510, 230, 7.5f)));
		stage.addActor(infor);
		stage.addActor(share);
		stage.addActor(highscore);
		stage.addActor(download);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		batch.begin();
		batch.draw(bg, 0, 0);
		batch.end();
		// Only infor's action count is checked: once its 15 s sequence ends, all four buttons get
		// a fresh cycle together.
		if (infor.getActions().size <= 0) {
			infor.addAction(Actions.sequence(Actions.moveTo(515, 45, 7.5f),
					Actions.moveTo(640, 90, 7.5f)));
			share.addAction(Actions.sequence(Actions.moveTo(110, 100, 7.5f),
					Actions.moveTo(250, 35, 7.5f)));
			highscore.addAction(Actions.sequence(Actions.moveTo(240, 230, 7.5f),
					Actions.moveTo(120, 180, 7.5f)));
			download.addAction(Actions.sequence(Actions.moveTo(630, 180, 7.5f),
					Actions.moveTo(510, 230, 7.5f)));
		}
		// Plain Buttons toggle to checked on click; each is reset here so one click triggers its
		// payment call exactly once.
		if (infor.isChecked()) {
			SoundManager.playSound(click);
			infor.setChecked(false);
			MainGame.payment.onInfo();
		}
		if (share.isChecked()) {
			SoundManager.playSound(click);
			share.setChecked(false);
			MainGame.payment.onShare();// Mở share
		}
		if (highscore.isChecked()) {
			SoundManager.playSound(click);
			highscore.setChecked(false);
			
			MainGame.payment.showHighScoreView();
		}
		if (download.isChecked()) {
			SoundManager.playSound(click);
			download.setChecked(false);
			MainGame.payment.onDownload();
		}
		// backPressed holds the previous frame's key state, so onExit fires only on the frame BACK
		// goes down, not on every frame it stays held.
		if (Gdx.input.isKeyPressed(Input.Keys.BACK) && !backPressed) {
			SoundManager.playSound(click);
			MainGame.payment.onExit();
		}
		backPressed = Gdx.input.isKeyPressed(Input.Keys.BACK);
		if (!KaneKanri.sound) {
			if (menumusic.isPlaying()) {
				menumusic.stop();
			}
		} else {
			if (!menumusic.isPlaying()) {
				menumusic.play();
			}
		}
		// act() with no argument advances the drift actions by the current frame time.
		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		// Ad and social views are visible only while this screen is current.
		MainGame.payment.showAdview();
		MainGame.payment.showSocial();
	}

	@Override
	public void hide() {
		MainGame.payment.hideAdview();
		MainGame.payment.hideSocial();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// libGDX's Game calls hide, not dispose, when the screen changes, so these resources are
		// freed only when dispose is called explicitly.
		menumusic.dispose();
		click.dispose();
		batch.dispose();
		stage.dispose();
		bg.dispose();
		menu.dispose();

	}
}
