/*
 * Builds one enemy chicken as a looping wing animation with a body sprite drawn on top. Each
 * chicken has its own hit points, score value and randomly chosen egg cycle length. act keeps the
 * body aligned with the current wing frame and rotation, and draw paints the wings first and the
 * body over them. subHP plays a hit sound and lowers hp.
 */
package vn.calridor.game.chickeninvader.actor;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;

import vn.calridor.game.chickeninvader.asset.DataAsset;
import vn.calridor.game.chickeninvader.asset.Image;
import vn.calridor.game.chickeninvader.asset.SoundManager;
import vn.calridor.game.chickeninvader.define.Point;

public class Chicken extends Actor {
	private static final float[] CHICKEN_POLYGON = new float[] { 27, 58, 51,
			58, 56, 45, 44, 26, 35, 26, 24, 45 };
	private final int[] deltapostY = new int[] { 22, 24, 26, 28, 28, 26, 24, 22 };
	/**
	 * Drawn once per chicken as a whole number from 5 to 8 seconds; ChickenManager restarts the
	 * chicken's clock each time this is exceeded.
	 */
	public final float LOOP_TIME = MathUtils.random(5, 8);
	/**
	 * ChickenManager lays an egg when a roll from 1 to 100 is below this, so the default 40 gives
	 * a 39 in 100 chance per cycle.
	 */
	public int INIT_EGG = 40; // tỉ lệ (%) đẻ trứng mỗi chu kỳ
	public boolean addEgg = true;
	private float hp;
	private Sprite body;
	private float deltapostX;
	private boolean isFiring; // Trả về true khi đang bắn trứng
	public int bonusscore;

	public Chicken(Texture body, float ratetime, Point pos, int maxLevel,
			int bonusscore) {
		super(Image.createAnimation(DataAsset.manager.get(
				"data/enemy/fly.png", Texture.class), 1, 8, ratetime, Animation.LOOP_REVERSED),
				pos.x, pos.y, new Polygon(CHICKEN_POLYGON));
		this.hp = maxLevel;
		this.body = new Sprite(body);
		this.deltapostX = this.getWidth() / 2 - this.body.getRegionWidth() / 2;// getWidth()
																				// trả
																				// về
																				// chiều
																				// rộng
																				// cánh
		this.body.setPosition(getX() + deltapostX, getY() + deltapostY[0]);
		// The pivot is the actor's origin taken relative to the body's position, so the body
		// rotates about the same point as the wings.
		this.body.setOrigin(-deltapostX + getOriginX(),
				getOriginY() - deltapostY[0]);
		this.isFiring = false;
		this.bonusscore = bonusscore;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		this.body.setPosition(getX() + deltapostX,
				getY() + deltapostY[getIndexAnimation()]);
		this.body.setOrigin(-deltapostX + getOriginX(),
				getOriginY() - deltapostY[getIndexAnimation()]);
		this.body.setRotation(getRotation());
	}

	@Override
	public void draw(SpriteBatch batch, float delta) {
		super.draw(batch, delta);
		body.draw(batch, delta);
	}

	public float getHP() {
		return this.hp;
	}

	public boolean isFiring() {
		return isFiring;
	}

	public void setFire() {
		this.isFiring = true;
	}

	public void subHP(float hp) {
		SoundManager.playSound(DataAsset.manager.get(
				"data/sound/bantrungga.ogg", Sound.class));
		this.hp -= hp;
	}
}
