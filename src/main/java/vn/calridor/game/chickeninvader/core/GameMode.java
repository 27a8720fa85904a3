/*
 * Runs one level of a vertical shooter as a libGDX Screen. Each render clears the frame, scrolls
 * two background layers and advances the map info; only while status is PLAYING does it call act,
 * which moves chickens, stones and the boss, resolves bullet and ship collisions and updates
 * effects. Touch input goes through a multiplexer: the stage holds the pause button and dialogs,
 * and an inline processor steers the ship and toggles firing. The GAMESTATUS field and the map
 * info status together decide what updates and draws; the map info's initMap callback loads
 * chickens and stones and sets PLAYING. Clearing a level awards coins and either opens the shop
 * or, on level 9, shows the final dialog.
 */
package vn.calridor.game.chickeninvader.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Stage;

import vn.calridor.game.chickeninvader.KaneKanri;
import vn.calridor.game.chickeninvader.action.BenzierMoveAction;
import vn.calridor.game.chickeninvader.action.SequenceAction;
import vn.calridor.game.chickeninvader.actor.Actor;
import vn.calridor.game.chickeninvader.actor.Boss;
import vn.calridor.game.chickeninvader.actor.Chicken;
import vn.calridor.game.chickeninvader.actor.ChickenManager;
import vn.calridor.game.chickeninvader.actor.Ship;
import vn.calridor.game.chickeninvader.actor.Stone;
import vn.calridor.game.chickeninvader.actor.StoneManager;
import vn.calridor.game.chickeninvader.asset.DataAsset;
import vn.calridor.game.chickeninvader.asset.Image;
import vn.calridor.game.chickeninvader.asset.SoundManager;
import vn.calridor.game.chickeninvader.bonus.ThighManager;
import vn.calridor.game.chickeninvader.bullet.Bullet;
import vn.calridor.game.chickeninvader.bullet.BulletManager;
import vn.calridor.game.chickeninvader.define.DEV;
import vn.calridor.game.chickeninvader.define.Point;
import vn.calridor.game.chickeninvader.explosion.ChickenExplosion;
import vn.calridor.game.chickeninvader.explosion.Egg;
import vn.calridor.game.chickeninvader.explosion.ExplosionManager;
import vn.calridor.game.chickeninvader.explosion.Feather;
import vn.calridor.game.chickeninvader.explosion.FeatherManager;
import vn.calridor.game.chickeninvader.explosion.ShipExplosion;
import vn.calridor.game.chickeninvader.explosion.StoneExplosion;
import vn.calridor.game.chickeninvader.explosion.StoneExplosionManager;
import vn.calridor.game.chickeninvader.map.InitMap;
import vn.calridor.game.chickeninvader.map.MapInfoShow;
import vn.calridor.game.chickeninvader.map.MapInfoShow.STATUS;
import vn.calridor.game.chickeninvader.ui.CIButton;
import vn.calridor.game.chickeninvader.ui.GameOver;
import vn.calridor.game.chickeninvader.ui.GamePause;

/**
 * T is the bullet type handed to BulletManager as bulletClass, so one screen class serves every
 * weapon.
 */
public class GameMode<T extends Bullet> implements Screen {
	// background
	private Texture far_background;
	private Texture near_background;
	/**
	 * Vertical offsets of the two background layers; each counts down from 480 and snaps back to
	 * 480 once it reaches 0 or below.
	 */
	private float far_postY;
	private float near_postY;

	// others
	private SpriteBatch batch;
	private Stage stage;
	private InputMultiplexer inputprocess;
	private GamePause gamepause;
	/**
	 * Level 9 is the boss level, and levels 5 and up allow bonus drops.
	 */
	private int level;

	// actors
	private Ship ship;

	// dinamit actors
	private BulletManager<T> bullets;
	private ChickenManager chickens;
	private StoneManager stones;
	private ExplosionManager explosions;
	private StoneExplosionManager stoneexplosions;
	private FeatherManager feathers;
	private ThighManager thighs;
	private ShipExplosion shipExplosion;
	private CIButton pause;
	private GameOver over;
	private MapInfoShow mapinfo;
	private Boss boss;
	/**
	 * At most one falling bonus exists at a time; createBonus overwrites it, and render clears it
	 * when collected or when its action ends.
	 */
	private Actor bonus;
	private Music bossMusic;
	private MainGame game;

    /**
     * PAUSEREADY is a pause entered from READY and PAUSING one entered from PLAYING; resume only
     * returns PAUSEREADY to READY.
     */
    private enum GAMESTATUS {
		READY, PAUSEREADY, PLAYING, PAUSING, GAMEOVER, GAMEPASS
	};

	private GAMESTATUS status = GAMESTATUS.READY;

	public GameMode(MainGame game, int level, Class<T> bulletClass, float timeDelay) {
		this.game = game;
		this.level = level;
		// init camera
		Matrix4 projection = new Matrix4();
		// Everything is drawn in fixed 800x480 units; touch coordinates are scaled into the same
		// space by the DEV rates.
		projection.setToOrtho2D(0, 0, 800, 480);
		// init batch
		batch = new SpriteBatch();
		batch.setProjectionMatrix(projection);
		// init stage
		stage = new Stage(800, 480, true);
		((OrthographicCamera) stage.getCamera()).setToOrtho(false, 800, 480);
		// init Actors
		init(bulletClass);
		// init input processor
		inputprocess = new InputMultiplexer();
		// The stage comes first, so the pause button and dialogs see each touch before the ship
		// handler.
		inputprocess.addProcessor(stage);
		inputprocess.addProcessor(new InputProcessor() {

			// Last touch point in game units; the ship moves by the change from this point, so it
			// keeps its offset from the finger instead of jumping to it.
			private float touchX, touchY;

			@Override
			public boolean touchUp(int screenX, int screenY, int pointer,
					int button) {
				// Lifting a finger stops the move animation and firing.
				ship.setStatus(ship.STANDING);
				bullets.setFire(false);
				return false;
			}

			@Override
			public boolean touchDragged(int screenX, int screenY, int pointer) {
				// Only pointer 0 steers; while paused, a drag stops the ship and firing instead.
				if (pointer < 1 && status != GAMESTATUS.PAUSING
						&& status != GAMESTATUS.PAUSEREADY) {
					float x = screenX * DEV.SCREENDEV.RATE_SCREEN_WIDTH;
					// Screen y grows downward, so it is flipped against the 480 height.
					float y = 480
							- (screenY * DEV.SCREENDEV.RATE_SCREEN_HEIGHT);
					// Example: touchX 100 and x 112 give +12, so RIGHT_MOVE is set and the ship
					// shifts 12 right; a zero change keeps the previous status.
					if (x - touchX > 0) {
						ship.setStatus(ship.RIGHT_MOVE);
					} else if (x - touchX < 0) {
						ship.setStatus(ship.LEFT_MOVE);
					}
					ship.setPosition(ship.getX() + x - touchX, ship.getY() + y
							- touchY);
					touchX = x;
					touchY = y;
				} else {
					ship.setStatus(ship.STANDING);
					bullets.setFire(false);
				}
				return false;
			}

			@Override
			public boolean touchDown(int screenX, int screenY, int pointer,
					int button) {
				if (pointer < 1 && status != GAMESTATUS.PAUSING
						&& status != GAMESTATUS.PAUSEREADY) {
					float x = screenX * DEV.SCREENDEV.RATE_SCREEN_WIDTH;
					float y = 480
							- (screenY * DEV.SCREENDEV.RATE_SCREEN_HEIGHT);
					// touchDown only records the start point and starts firing; movement happens
					// in touchDragged.
					touchX = x;
					touchY = y;
					bullets.setFire(true);
				} else {
					ship.setStatus(ship.STANDING);
					bullets.setFire(false);
				}
				return false;
			}

			@Override
			public boolean scrolled(int amount) {
				return false;
			}

			@Override
			public boolean mouseMoved(int screenX, int screenY) {
				return false;
			}

			@Override
			public boolean keyUp(int keycode) {
				return false;
			}

			@Override
			public boolean keyTyped(char character) {
				return false;
			}

			@Override
			public boolean keyDown(int keycode) {
				return false;
			}
		});
		Gdx.input.setInputProcessor(inputprocess);
		// Continue hides the dialog and sets PLAYING; exit shows the ad view and returns to the
		// home screen.
		gamepause = new GamePause() {

			@Override
			protected void tieptucPress() {
				status = GAMESTATUS.PLAYING;
				gamepause.hideGamePause();
			}

			@Override
			protected void thoatgamePress() {
				MainGame.payment.showAdview();
				GameMode.this.game.setScreen(new HomeScreen(GameMode.this.game));
			}
		};
		// init action
		bullets = new BulletManager<T>(bulletClass, ship, timeDelay);
	}

	/**
	 * Does nothing while paused. Chickens, stones and the boss update only while the map info is
	 * neither GAMEOVER nor CLEARING; effects and pickups keep running.
	 */
	private void act(float delta) {
		if (status == GAMESTATUS.PAUSEREADY || status == GAMESTATUS.PAUSING) {
			return;
		}
		if (mapinfo.getStatus() != STATUS.GAMEOVER
				&& mapinfo.getStatus() != STATUS.CLEARING) {
			chickens.act(delta);
			stones.act(delta);
			if (boss != null) {
				boss.act(delta);
				if (bullets.checkHit(boss.getPolygon())) {
					// A true result from subHeart ends the game as won: boss music stops, the
					// stored level resets to 1 and the score is shown and posted.
					if (boss.subHeart(bullets.getSubHP())) {
						status = GAMESTATUS.GAMEPASS;
						if (bossMusic != null && bossMusic.isPlaying()) {
							bossMusic.stop();
						}
						KaneKanri.setLevel(1);
						over.setScore(mapinfo.getScore());
						MainGame.payment.onToast(
								"Bạn đã qua tất cả các level! Xin chúc mừng!",
								0);
						over.showDialog(stage);
						MainGame.payment.postHighScore(mapinfo.getScore());
					}
				}
			}
			checkHit();
		}
		// Runs even while clearing, so thighs that are still falling can be collected.
		eatThings();

		explosions.act(delta);
		stoneexplosions.act(delta);
		feathers.act(delta);
		thighs.act(delta);
		if (ship != null) {
			bullets.update(delta);
			ship.act(delta);
		}
		if (shipExplosion != null) {
			shipExplosion.act(delta);
			shipExplosion.draw(batch);
			// When the explosion ends, zero hearts ends the game once; in every case the ship is
			// then reset to (370, 20) and made immortal.
			if (shipExplosion.isEndExplosion()) {
				if (mapinfo.getHeart() == 0
						&& status != GAMESTATUS.GAMEOVER) {
					status = GAMESTATUS.GAMEOVER;
					KaneKanri.setHeart(0);
					KaneKanri.setBulletType(1); 
					over.setScore(mapinfo.getScore());
					over.showDialog(stage);
					MainGame.payment.postHighScore(mapinfo.getScore());
				}
				ship.setReset(false);
				ship.setPosition(370, 20);
				ship.setImmortal();
				shipExplosion = null;
			}
		}
	}

	/**
	 * Each layer is drawn at postY and postY - 480, so the two copies always cover the screen. The
	 * far layer falls 30 units per second and the near one 50. At 0 the copies sit at 0 and -480,
	 * and at 480 they sit at 480 and 0, so the snap back looks seamless.
	 */
	private void background(float delta) {
		batch.draw(far_background, 0, far_postY);
		batch.draw(far_background, 0, far_postY - 480);
		batch.draw(near_background, 0, near_postY);
		batch.draw(near_background, 0, near_postY - 480);

		far_postY = far_postY <= 0 ? 480 : far_postY - 30 * delta;
		near_postY = near_postY <= 0 ? 480 : near_postY - 50 * delta;
	}

	/**
	 * Checks run in this order: bullets against chickens, chicken contact, eggs, stones, boss
	 * contact, then the level-clear tests.
	 */
	private void checkHit() {
		for (final Chicken chicken : chickens) {
			if (!chicken.isFiring() && bullets.checkHit(chicken.getPolygon())) {
				// Each hit takes exactly 1 HP from a chicken, unlike the boss, which loses
				// bullets.getSubHP().
				chicken.subHP(1);
				if (chicken.getHP() <= 0) {
					createBonus(chicken.getX(), chicken.getY());
					SoundManager.playSound(DataAsset.manager.get(
							"data/sound/bantrungga_chet.ogg", Sound.class));
					// Feathers, the thigh pickup, the score and removal from chickens all happen
					// later in disposeTaget, when the explosion finishes, not at the moment of the
					// kill.
					explosions.add(new ChickenExplosion(chicken,
							DataAsset.manager.get(
									"data/explosion/explosion-fire.png",
									Texture.class),
							DataAsset.manager.get(
									"data/explosion/explosion-smoke.png",
									Texture.class), 0.1f) {

						@Override
						protected void disposeTaget() {
							feathers.add(new Feather(DataAsset.manager.get(
									"data/explosion/feather.png",
									Texture.class), tagetChicken.getX()
									+ tagetChicken.getOriginX(), tagetChicken
									.getY() + tagetChicken.getOriginY(),
									MathUtils.random(80, 150)));
							thighs.addThigh(tagetChicken.getX()
									+ tagetChicken.getOriginX(),
									tagetChicken.getY()
											+ tagetChicken.getOriginY());
							mapinfo.plusScore(tagetChicken.bonusscore);
							chickens.removeValue(tagetChicken, true);
						}
					});
				}
			}
			// Every ship hit costs one heart and starts a ShipExplosion; the resetting and
			// immortal guards stop the same contact from costing more hearts on later frames.
			if (!chicken.isFiring() && !ship.isImmortal()
					&& !ship.isShipResetting()
					&& Intersector.overlapConvexPolygons(
							chicken.getPolygon(), ship.polygon)) {
				SoundManager.vibrate();
				SoundManager.playSound(DataAsset.manager.get(
						"data/sound/tauno.ogg", Sound.class));
				shipExplosion = new ShipExplosion(ship.getX() + ship.getWidth(),
						ship.getY() + ship.getHeight());
				ship.setReset(true);
				bullets.setFire(false);
				mapinfo.subHeart(1);
			}
		}
		for (final Egg egg : chickens.getEggs()) {
			if (!ship.isShipResetting()
					&& !ship.isImmortal()
					&& Intersector.overlapConvexPolygons(egg.getPolygon(),
							ship.polygon)) {
				SoundManager.vibrate();
				SoundManager.playSound(DataAsset.manager.get(
						"data/sound/tauno.ogg", Sound.class));
				shipExplosion = new ShipExplosion(ship.getX() + ship.getWidth(),
						ship.getY() + ship.getHeight());
				ship.setReset(true);
				bullets.setFire(false);
				mapinfo.subHeart(1);
			}
		}
		// Walks backward because a destroyed stone is removed inside the loop.
		for (int i = stones.size - 1; i >= 0; i--) {
			final Stone stone = stones.get(i);
			if (!ship.isShipResetting() && !ship.isImmortal()
					&& stone.isHit(ship.polygon)) {
				SoundManager.vibrate();
				SoundManager.playSound(DataAsset.manager.get(
						"data/sound/tauno.ogg", Sound.class));
				shipExplosion = new ShipExplosion(ship.getX() + ship.getWidth(),
						ship.getY() + ship.getHeight());
				ship.setReset(true);
				bullets.setFire(false);
				mapinfo.subHeart(1);
			}
			// Only bullets that report canBrakeStone destroy stones, and each destroyed stone is
			// replaced through addNewStone.
			if (bullets.canBrakeStone() && bullets.checkHit(stone.getPolygon())) {
				SoundManager.playSound(DataAsset.manager.get(
						"data/sound/tauno.ogg", Sound.class));
				stoneexplosions.add(new StoneExplosion(stone.getStone().getX(),
						stone.getStone().getY(), stone.getStone().getScaleX()
								* stone.getStone().getWidth(), stone.getStone()
								.getScaleY() * stone.getStone().getHeight()));
				stones.removeValue(stone, false);
				stones.addNewStone();
			}
		}
		if (boss != null && !ship.isShipResetting()
				&& !ship.isImmortal()) {
			if (boss.checkHit(ship.polygon)) {
				SoundManager.vibrate();
				shipExplosion = new ShipExplosion(ship.getX() + ship.getWidth(),
						ship.getY() + ship.getHeight());
				ship.setReset(true);
				bullets.setFire(false);
				mapinfo.subHeart(1);
			}
		}
		// The level counts as cleared when there is no boss, the map is PLAYING, no chickens
		// remain, and the stones are either gone or pass checkEndStone(45). It pays 80 coins and
		// sets CLEARING.
		if (boss == null
				&& mapinfo.getStatus() == STATUS.PLAYING
				&& (chickens.size <= 0)
				&& (stones.checkEndStone(45 * 1f) || stones.size <= 0)) {
			MainGame.payment.onToast("Chúc mừng bạn đã nhận được 80xu.", 0);
			KaneKanri.addCoint(80);
			mapinfo.setStatus(STATUS.CLEARING);
		}
		// The PLAYING check makes this run once, since status becomes GAMEPASS at once.
		if (mapinfo.getStatus() == STATUS.CLEAR
				&& status == GAMESTATUS.PLAYING) {
			status = GAMESTATUS.GAMEPASS;
			mapinfo.plusScore(InitMap.getBonusScore(level));
			if (level == 9) {
				if(bossMusic!=null && bossMusic.isPlaying()){
					bossMusic.stop();
				}
				KaneKanri.setLevel(1);
				over.setScore(mapinfo.getScore());
				if(bossMusic!=null && bossMusic.isPlaying()){
					bossMusic.stop();
				}
				MainGame.payment.onToast("Bạn đã qua tất cả các cửa! Xin chúc mừng!",0);
				KaneKanri.addCoint(80);
				over.showDialog(stage);
			} else {
				// Progress is saved (next level, bullet type 1, current score) before the shop
				// screen opens.
				KaneKanri.setLevel(level + 1);
				KaneKanri.setBulletType(1);
				KaneKanri.setScore(mapinfo.getScore());
				game.setScreen(new CashShop(game));
			}
		}
	}

	/**
	 * From level 5, MathUtils.random(0, 100) is inclusive, giving 101 values; values below 10
	 * spawn a bonus, about 9.9% per kill. The 45x45 bonus moves from the kill point toward (x,
	 * -45), just below the bottom edge.
	 */
	private void createBonus(float x, float y) {
		if (level >= 5) {
			int random = MathUtils.random(0, 100);
			if (random < 10) {
				Polygon polygon = new Polygon(new float[] { 0, 0, 45, 0, 45,
						45, 0, 45 });
				bonus = new Actor(Image.createAnimation(DataAsset.manager.get(
						"data/bonus/light.png", Texture.class), 1, 5, 0.2f, Animation.LOOP),
						x, y, polygon);
				bonus.addAction(new BenzierMoveAction(bonus, 5, new Point(x,
						-45)));
			}
		}
	}

	/**
	 * Chickens, stones and the boss are drawn only while the map is PLAYING; effects always draw.
	 */
	private void draw() {
		mapinfo.draw(batch);
		if (mapinfo.getStatus() == STATUS.PLAYING) {
			chickens.draw(batch);
			stones.draw(batch);
			if (boss != null) {
				boss.draw(batch, 1);
			}
		}
		if (ship != null) {
			bullets.draw(batch);
			ship.draw(batch, 1);
		}
		if (shipExplosion != null) {
			shipExplosion.draw(batch);
		}
		explosions.draw(batch);
		stoneexplosions.draw(batch);
		feathers.draw(batch);
		thighs.draw(batch);
	}

	/**
	 * Walks backward because thighs are removed inside the loop; each pickup gives 80 points. Only
	 * resetting blocks a pickup, not immortality.
	 */
	private void eatThings() {
		for (int i = thighs.size - 1; i >= 0; i--) {
			Actor actor = thighs.get(i);
			if (!ship.isShipResetting()
					&& Intersector.overlapConvexPolygons(ship.polygon,
							actor.getPolygon())) {
				SoundManager.playSound(DataAsset.manager.get(
						"data/sound/anduiga.ogg", Sound.class));
				mapinfo.plusScore(80);
				thighs.removeValue(actor, false);
			}
		}
	}

	/**
	 * The textures come from DataAsset.manager and must already be loaded there.
	 */
	private void init(Class<T> bulletClass) {
		// background
		far_background = DataAsset.manager
				.get("data/map/background.png");
		near_background = DataAsset.manager
				.get("data/map/stars.png");
		far_postY = 480;
		near_postY = 480;
		over = new GameOver(game) {

			@Override
			protected void thoatgamePress() {
				MainGame.payment.showAdview();
				GameMode.this.game.setScreen(new HomeScreen(GameMode.this.game));
			}

			@Override
			protected void guidiemPress() {
				MainGame.payment.postHighScore(mapinfo.getScore());
			}
		};
		// create ship
		ship = new Ship(DataAsset.manager.get("data/ship/spaceship.png",
				Texture.class), DataAsset.manager.get("data/ship/shorttail.png",
				Texture.class), DataAsset.manager.get("data/ship/longtail.png",
				Texture.class), 0.3f, 0.07f);
		// init actors group
		explosions = new ExplosionManager();
		stoneexplosions = new StoneExplosionManager();
		feathers = new FeatherManager();
		thighs = new ThighManager();
		chickens = new ChickenManager();
		stones = new StoneManager();
		// The boss starts at the top edge (y 480) and moves down to (265.5, 185); the music plays
		// only when sound is enabled.
		if (level == 9) {
			boss = new Boss(262.5f, 480);
			bossMusic = Gdx.audio.newMusic(Gdx.files
					.internal("data/sound/boss play.ogg"));
			if(KaneKanri.isSound()){
				bossMusic.play();
			}
			boss.addAction(new SequenceAction(boss, new BenzierMoveAction(boss,
					1, 0, false, Interpolation.swingIn, new Point(265.5f, 185))));
		}
		// When the map info calls initMap, it is routed to initnewMap, which fills the level and
		// starts play.
		mapinfo = new MapInfoShow(level) {

			@Override
			public void initMap() {
				initnewMap();
			}
		};
		// create Stage button
		pause = new CIButton(new TextureRegion(DataAsset.manager.get(
				"data/map/pause.png", Texture.class)), new TextureRegion(
				DataAsset.manager.get("data/map/pause.png", Texture.class)),
				new TextureRegion(DataAsset.manager.get("data/map/pause.png",
						Texture.class)),
				750, 440) {

			@Override
			public void isPressed() {
				System.out.println(String.valueOf(GameMode.this.status) + " : "
						+ GameMode.this.mapinfo.getStatus());
				// The click sound plays only outside pause and game over. PLAYING moves to PAUSING
				// and READY to PAUSEREADY, each showing the pause dialog; other statuses ignore
				// the press.
				if (GameMode.this.status != GAMESTATUS.PAUSING
						&& GameMode.this.status != GAMESTATUS.PAUSEREADY
						&& GameMode.this.status != GAMESTATUS.GAMEOVER) {
					SoundManager.playSound(DataAsset.manager.get("data/sound/click.ogg",
							Sound.class));
				}
				if (GameMode.this.status == GAMESTATUS.PLAYING) {
					GameMode.this.status = GAMESTATUS.PAUSING;
					GameMode.this.gamepause.showGamePause(GameMode.this.stage);
				}
				if (GameMode.this.status == GAMESTATUS.READY) {
					GameMode.this.status = GAMESTATUS.PAUSEREADY;
					GameMode.this.gamepause.showGamePause(GameMode.this.stage);
				}
			}

			@Override
			public void isTouched() {
			}
		};
		pause.setZoom(0.3f, 0.3f, 0.2f, 0.2f);
		stage.addActor(pause);
	}

	/**
	 * Replaces all chickens and stones with the set for the map info's level, then sets PLAYING.
	 */
	private void initnewMap() {
		chickens.clear();
		chickens.addAll(InitMap.init(mapinfo.getLevel()));
		stones.clear();
		stones.addAll(InitMap.initStone(mapinfo.getLevel()));
		status = GAMESTATUS.PLAYING;
	}

	@Override
	public void dispose() {
		batch.dispose();
		chickens = null;
		explosions = null;
		stage.dispose();
		// boss music only exists on the boss level
		if (bossMusic != null) {
			bossMusic.dispose();
		}
	}

	@Override
	public void hide() {
		if(bossMusic!=null && bossMusic.isPlaying()){
			bossMusic.stop();
		}
	}

	@Override
	public void pause() {
		// Level and hearts are stored on every pause. From READY the status becomes PAUSEREADY
		// without showing the dialog, unlike the pause button and the back key.
		KaneKanri.setLevel(level);
		KaneKanri.setHeart(mapinfo.getHeart());
		if (status == GAMESTATUS.PLAYING) {
			status = GAMESTATUS.PAUSING;
			gamepause.showGamePause(stage);
		}
		if (status == GAMESTATUS.READY) {
			status = GAMESTATUS.PAUSEREADY;
		}
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		batch.begin();
		// for bonus actor
		background(delta);
		// The map info advances in every status except PAUSEREADY, including PAUSING and GAMEOVER.
		if (status != GAMESTATUS.PAUSEREADY) {
			mapinfo.act(delta);
		}
		if (status == GAMESTATUS.PLAYING) {
			act(delta);
			if (bonus != null) {
				bonus.act(delta);
				if (ship != null
						&& Intersector.overlapConvexPolygons(
								bonus.getPolygon(), ship.polygon)) {
					// Catching the bonus gives 1000 points and removes it; otherwise it is dropped
					// once its move action ends.
					mapinfo.plusScore(1000);
					bonus = null;
				}
				if (bonus != null && bonus.isEndAction()) {
					bonus = null;
				}
			}
		}
		// After game over the world is hidden. The final score is drawn in its own batch pass
		// after stage.draw, so it appears above the dialog, unless the map is CLEAR.
		if (status != GAMESTATUS.GAMEOVER) {
			draw();
			if (bonus != null) {
				bonus.draw(batch, 1);
			}
		}
		// bonus actor *END
		batch.end();
		stage.act();
		stage.draw();
		if (status == GAMESTATUS.GAMEOVER
				&& mapinfo.getStatus() != STATUS.CLEAR) {
			batch.begin();
			over.showScore(batch);
			batch.end();
		}
		// control key
		if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {
			if (status == GAMESTATUS.PLAYING) {
				status = GAMESTATUS.PAUSING;
				gamepause.showGamePause(stage);
			}
			if (status == GAMESTATUS.READY) {
				status = GAMESTATUS.PAUSEREADY;
				gamepause.showGamePause(stage);
			}
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void resume() {
		// Only a READY pause is undone here; PAUSING waits for the continue button in the pause
		// dialog.
		if (status == GAMESTATUS.PAUSEREADY) {
			status = GAMESTATUS.READY;
		}
	}

	@Override
	public void show() {
	}

}
