/*
 * Shows a shop screen where the player spends coins on an extra heart or on a one-time bullet
 * upgrade, then starts a level with the chosen bullet. The constructor builds the stage buttons
 * and animations from the cash-shop atlas. Each frame, render draws the background and coin count,
 * then the stage, then actButton. actButton draws prices, the heart, bullet previews and a tick
 * over the owned upgrade on top of the buttons, then handles any button clicked since the last
 * frame. The bullet type, heart count and level are read from KaneKanri once, when the screen is
 * built, and only the local copies change while buying.
 */
package vn.calridor.game.chickeninvader.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.rey.libgdx.ResourceFileHandle;

import vn.calridor.game.chickeninvader.KaneKanri;
import vn.calridor.game.chickeninvader.asset.DataAsset;
import vn.calridor.game.chickeninvader.asset.SoundManager;
import vn.calridor.game.chickeninvader.bullet.LazerBullet;
import vn.calridor.game.chickeninvader.bullet.MultiBullet;
import vn.calridor.game.chickeninvader.bullet.NormalBullet;
import vn.calridor.game.chickeninvader.ui.CIButton;

public class CashShop implements Screen {

	private MainGame game;
	/**
	 * Bullet type: 1 is the normal bullet, 2 multi and 3 laser. It is written back through
	 * KaneKanri.setBulletType only when continue is pressed.
	 */
	private int typeBullet = KaneKanri.getBulletType();
	/**
	 * Local heart count, shown on screen and written back through KaneKanri.setHeart after each
	 * purchase.
	 */
	private int numberheart = KaneKanri.getHeart();
	private SpriteBatch batch;
	private Stage stage;
	private Texture bg;
	private Button multiBullet, lazerBullet, heartBullet;
	private CIButton muaxu, tieptuc, back;
	private BitmapFont cointfont;
	private TextureRegion soxu;
	private Animation multi, lazer;
	private Sprite heart;
	/**
	 * Sign of the heart's scale change per second, flipped between 1 and -1 at the pulse limits.
	 */
	private int heso = 1;
	/**
	 * Seconds each bullet button has been held, used as animation time and reset to 0 on release.
	 */
	private float lazerstate, multistate;
	private Texture tick;
	private int level = KaneKanri.getLevel();

	public CashShop(MainGame game) {
		this.game = game;
		Matrix4 matrix = new Matrix4();
		// Batch and stage both use an 800x480 coordinate space, so every position below is in
		// those units whatever the screen size.
		matrix.setToOrtho2D(0, 0, 800, 480);

		batch = new SpriteBatch();
		batch.setProjectionMatrix(matrix);
		stage = new Stage(800, 480, true);


		((OrthographicCamera) stage.getCamera()).setToOrtho(false, 800, 480);
		bg = DataAsset.manager.get("data/cashshop/bg.png", Texture.class);
		TextureAtlas atlas = DataAsset.manager.get("data/cashshop/cashshop.atlas", TextureAtlas.class);

		multiBullet = new Button(new TextureRegionDrawable(atlas.findRegion("frame")));
		multiBullet.setPosition(100, 30);

		lazerBullet = new Button(new TextureRegionDrawable(atlas.findRegion("frame2")));
		lazerBullet.setPosition(300, 30);

		heartBullet = new Button(new TextureRegionDrawable(atlas.findRegion("frame3")));
		heartBullet.setPosition(500, 30);

		muaxu = new CIButton(atlas.findRegion("muaxu"), atlas.findRegion("muaxu2"),
				atlas.findRegion("button"), 300, 220) {

			@Override
			public void isTouched() {
			}

			@Override
			public void isPressed() {
				SoundManager.playSound(DataAsset.manager.get("data/sound/click.ogg", Sound.class));
				MainGame.payment.onRequestPayment();
			}
		};
		muaxu.setZoom(0.2f, 0.5f, 0.2f,0.2f);
		tieptuc = new CIButton(atlas.findRegion("continuos"), atlas.findRegion("continuos2"),
				atlas.findRegion("button"), 500, 220) {

			@Override
			public void isTouched() {
			}

			@Override
			public void isPressed() {
				// This reads the live heart count from KaneKanri rather than the local
				// numberheart, so a heart just bought here counts.
				if (KaneKanri.getHeart() <= 0) {
					MainGame.payment.onToast("Bạn không đủ số Tim để chơi tiếp. Vui lòng mua thêm tim.",0);
				}else {
					SoundManager.playSound(DataAsset.manager.get("data/sound/click.ogg", Sound.class));
					KaneKanri.setBulletType(typeBullet);
					// The stored type picks the bullet class for the level. Any value other than
					// 1, 2 or 3 leaves the screen unchanged.
					switch (typeBullet) {
						case 1:
							game.setScreen(new GameMode<>(game, level,NormalBullet.class,0.4f));
							break;
						case 2:
							game.setScreen(new GameMode<>(game, level,MultiBullet.class,0.4f));
							break;
						case 3:
							game.setScreen(new GameMode<>(game, level,LazerBullet.class,0.4f));
							break;
					}
				}
			}
		};
		tieptuc.setZoom(0.2f, 0.5f, 0.2f,0.2f);
		back = new CIButton(atlas.findRegion("back"), atlas.findRegion("back1"),
				atlas.findRegion("back1"), 120, 450) {

			@Override
			public void isTouched() {

			}

			@Override
			public void isPressed() {
				SoundManager.playSound(DataAsset.manager.get("data/sound/click.ogg", Sound.class));
				game.setScreen(new HomeScreen(game));
			}
		};
		back.setZoom(0.5f, 0.8f, 0.4f, 0.4f);
		cointfont = DataAsset.manager.get("data/font/fontvang.fnt", BitmapFont.class);
		soxu = atlas.findRegion("so-xu");

		TextureRegion multi_temp = atlas.findRegion("bullet");
		// The region is split into two halves side by side, giving a two-frame loop of 0.1 s per
		// frame.
		TextureRegion[][] tmp_frame1 = multi_temp.split(multi_temp.getRegionWidth() / 2, multi_temp.getRegionHeight());
		TextureRegion[] framein1 = new TextureRegion[] { tmp_frame1[0][0], tmp_frame1[0][1] };
		multi = new Animation(0.1f, framein1);
		multi.setPlayMode(Animation.LOOP);
		
		TextureRegion lazer_temp = atlas.findRegion("thunderbullet");
		TextureRegion[][] tmp_frame2 = lazer_temp.split(lazer_temp.getRegionWidth() / 2, lazer_temp.getRegionHeight());
		TextureRegion[] framein2 = new TextureRegion[] { tmp_frame2[0][0], tmp_frame2[0][1] };
		lazer = new Animation(0.1f, framein2);
		lazer.setPlayMode(Animation.LOOP);
		
		heart = new Sprite(atlas.findRegion("heart"));
		heart.setPosition(558.5f, 74);
		heart.setOrigin(37, 33.5f);

		stage.addActor(multiBullet);
		stage.addActor(lazerBullet);
		stage.addActor(heartBullet);
		stage.addActor(muaxu);
		stage.addActor(tieptuc);
		stage.addActor(back);
		// The stage takes touch input from here on, so the buttons respond.
		Gdx.input.setInputProcessor(stage);
		
		tick = new Texture(new ResourceFileHandle(DataAsset.resolver, "data/cashshop/tick.png"));
	}

	@Override
	public void show() {

	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		batch.draw(bg, 0, 0);
		batch.draw(soxu, 330, 260);
		// The coin count is read again every frame, so purchases show at once.
		cointfont.drawMultiLine(batch, String.valueOf(KaneKanri.getCoint()), 400, 275, 400, HAlignment.LEFT);

		batch.end();
		stage.act();
		stage.draw();
		// This runs after stage.draw, so prices, heart, previews and tick are drawn over the
		// button frames.
		actButton(delta);
		// The check runs every frame while the key is held.
		if(Gdx.input.isKeyPressed(Keys.BACK))
		{
			game.setScreen(new HomeScreen(game));
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void dispose() {
		DataAsset.manager.dispose();
		stage.dispose();
		batch.dispose();
		bg.dispose();
	}

	private void actButton(float delta) {

		batch.begin();
		// Fixed price labels under the three buttons. They match the 1400, 2200 and 420 coin
		// checks below.
		cointfont.draw(batch, "1400", 115, 170);
		cointfont.draw(batch, "2200", 315, 170);
		cointfont.draw(batch, "420", 515, 170);
		if (heartBullet.isPressed()) {
			// pulse the heart between scale 1 and 1.5 while held
			heart.scale(heso * delta);
			// The scale grows by heso*delta, so at heso 1 it goes from 1 to 1.5 in about half a
			// second, then shrinks back.
			if (heart.getScaleX() >= 1.5f || heart.getScaleX() <= 1) {
				heso *= -1;
			}
			// Alpha falls as the heart grows: fully opaque at scale 1, 0.5 at scale 1.5.
			heart.draw(batch, 2f - heart.getScaleX());
		} else {
			// Releasing the button snaps the heart back to its normal size.
			heart.setScale(1);
			heart.draw(batch);
		}
		cointfont.draw(batch, String.valueOf(numberheart), 530, 60);
		
		if (multiBullet.isPressed()) {
			multistate += delta;
			batch.draw(multi.getKeyFrame(multistate), 139.5f, 55.5f);
		}else {
			// When the button is not held, state 0 always shows the first frame.
			multistate = 0;
			batch.draw(multi.getKeyFrame(multistate), 139.5f, 55.5f);
		}
		
		if (lazerBullet.isPressed()) {
			lazerstate += delta;
			batch.draw(lazer.getKeyFrame(lazerstate), 372, 35);
		}else {
			lazerstate = 0;
			batch.draw(lazer.getKeyFrame(lazerstate), 372, 35);
		}
		
		// The tick sits at the owned upgrade's button position. Type 1 has no button, so nothing
		// is drawn.
		switch (typeBullet) {
			case 1:
				break;
			case 2:
				batch.draw(tick, 100, 30);
				break;
			case 3:
				batch.draw(tick, 300, 30);
				break;
		}
		batch.end();
		// A scene2d Button toggles its checked flag on each click. Clearing it here makes each
		// click handled exactly once.
		if (heartBullet.isChecked()) {
			SoundManager.playSound(DataAsset.manager.get("data/sound/click.ogg", Sound.class));
			heartBullet.setChecked(false);
			// Hearts are capped at 5. Example: with 4 hearts and 500 coins, a click makes 5 hearts
			// and leaves 80 coins. The next click gets the cap message.
			if (numberheart < 5) {
				if (KaneKanri.getCoint()>=420) {
					MainGame.payment.onToast("Bạn đã mua thêm một Tim với giá 420xu!",0);
					numberheart++;
					KaneKanri.setHeart(numberheart);
					KaneKanri.subCoint(420);
				}else {
					MainGame.payment.onToast("Bạn cần 420xu để mua Tim, hãy nạp thêm xu để mua.", 0);
					MainGame.payment.onRequestPayment();
				}
			}else {
				MainGame.payment.onToast("Bạn đã có 5 Tim, không thể mua thêm nữa!)",0);
			}
		}
		if (multiBullet.isChecked()) {
			SoundManager.playSound(DataAsset.manager.get("data/sound/click.ogg", Sound.class));
			multiBullet.setChecked(false);
			// Bullet upgrades need a level above 3. At level 3 or lower, no coins are spent.
			if (level <= 3) {
				MainGame.payment.onToast("Bạn phải vượt qua cửa 3 để sử dụng được vật phẩm!", 0);
			}else {
				// Only one upgrade can be bought. Once typeBullet is 2 or 3, both bullet buttons
				// refuse. If coins are short, a payment request is made instead.
				if (typeBullet == 1) {
					if (KaneKanri.getCoint() >=1400) {
						MainGame.payment.onToast("Bạn đã mua Đạn Chùm với giá 1400xu!",0);
						typeBullet = 2;
						KaneKanri.subCoint(1400);
					}else {
						MainGame.payment.onToast("Bạn cần 1400xu để mua Đạn Chùm, hãy nạp thêm xu để mua.", 0);
						MainGame.payment.onRequestPayment();
					}
				}else {
					MainGame.payment.onToast("Bạn đã mua một loại đạn rồi, không thể mua loại khác",0);
				}
			}
		}
		// Same flow as the multi bullet but for the laser: 2200 coins and type 3.
		if (lazerBullet.isChecked()) {
			SoundManager.playSound(DataAsset.manager.get("data/sound/click.ogg", Sound.class));
			lazerBullet.setChecked(false);
			if (level <= 3) {
				MainGame.payment.onToast("Bạn phải vượt qua cửa 3 để sử dụng được vật phẩm!", 0);
			}else {
				if (typeBullet == 1) {
					if (KaneKanri.getCoint() >=2200) {
						MainGame.payment.onToast("Bạn đã mua Đạn Laser với giá 2200xu!",0);
						typeBullet = 3;
						KaneKanri.subCoint(2200);
					}else {
						MainGame.payment.onToast("Bạn cần 2200xu để mua Đạn Laser, hãy nạp thêm xu để mua.", 0);
						MainGame.payment.onRequestPayment();
					}
				}else {
					MainGame.payment.onToast("Bạn đã mua một loại đạn rồi, không thể mua loại khác",0);
				}
			}
		}
	}
}
