/*
 * Builds the boss from a wing animation and a separate body sprite laid over it, and fires volleys
 * of bullets that it owns, moves and draws. Each act call lifts the body by a per-frame height
 * offset so it bobs with the wings, counts firing time, and drops bullets whose own act reports
 * them finished. checkHit treats the boss and all of its live bullets as one target. subHeart
 * subtracts damage from the starting 50 hp and reports whether hp has reached zero or below.
 */
package vn.calridor.game.chickeninvader.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.utils.Array;

import vn.calridor.game.chickeninvader.asset.DataAsset;
import vn.calridor.game.chickeninvader.asset.Image;
import vn.calridor.game.chickeninvader.bullet.BossBullet;

public class Boss extends Actor {
	private static final float TIME_FIRE = 2.0f;

	private static final float BOSS_POLYGON[] = new float[] { 68, 68, 210, 68,
			210, 300, 68, 219 };
	private float stateFire;
	/**
	 * Vertical offset of the body above the actor's y, looked up by the wing animation's current
	 * frame index, so it needs an entry for every index that animation can return.
	 */
	private final float[] deltapostY = new float[] { 68, 68, 77, 95, 102, 94,
			82, 75 };
	public int bonusscore = 5000;
	private float hp;
	private Sprite body;
	private float deltapostX;
	private Array<BossBullet> bullets;

	public Boss(float x, float y) {
		super(Image.createAnimation(DataAsset.manager.get(
				"data/enemy/fly-boss.png", Texture.class), 2, 4, 0.1f, Animation.LOOP_REVERSED), x,
				y, new Polygon(BOSS_POLYGON));
		hp = 50;
		body = new Sprite(DataAsset.manager.get("data/enemy/boss.png",
				Texture.class));
		// Centres the body horizontally on the wing frame; for example, a 200-wide wing frame and
		// a 100-wide body give an offset of 50.
		this.deltapostX = this.getWidth() / 2 - body.getRegionWidth() / 2;
		body.setPosition(getX() + deltapostX, getY() + deltapostY[0]);
		bullets = new Array<BossBullet>();
	}

	private void initBossBullet() {
		bullets.add(new BossBullet(getX() + getOriginX(), getY() + getOriginY(),
				MathUtils.random(-60, -45)));
		bullets.add(new BossBullet(getX() + getOriginX(), getY() + getOriginY(),
				MathUtils.random(-30, -5)));
		bullets.add(new BossBullet(getX() + getOriginX(), getY() + getOriginY(),
				0));
		bullets.add(new BossBullet(getX() + getOriginX(), getY() + getOriginY(),
				MathUtils.random(15, 40)));
		bullets.add(new BossBullet(getX() + getOriginX(), getY() + getOriginY(),
				MathUtils.random(50, 70)));
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		body.setPosition(getX() + deltapostX, getY()
				+ deltapostY[this.getIndexAnimation()]);
		// The origin is the actor's origin expressed relative to the body's own position, so the
		// body pivots about the same point as the wings.
		body.setOrigin(-deltapostX + getOriginX(),
				getOriginY() - deltapostY[this.getIndexAnimation()]);

		stateFire += delta;
		// A volley of five bullets starts at the actor's centre: one with 0 as its last argument
		// and two random ranges on each side of it. The timer then restarts from zero.
		if (stateFire > TIME_FIRE) {
			initBossBullet();
			stateFire = 0;
		}
		for (int i = bullets.size - 1; i >= 0; i--) {
			BossBullet bossBullet = bullets.get(i);
			if (bossBullet.act(delta)) {
				bullets.removeValue(bossBullet, false);
			}
		}
	}

	public boolean checkHit(Polygon polygon) {
		if (Intersector.overlapConvexPolygons(this.getPolygon(), polygon))
			return true;
		for (BossBullet boss : bullets) {
			if (Intersector.overlapConvexPolygons(boss.getPolygon(), polygon))
				return true;
		}
		return false;

	}

	@Override
	public void draw(SpriteBatch batch, float delta) {
		for (BossBullet bullet : bullets) {
			bullet.draw(batch);
		}
		super.draw(batch, delta);
		body.draw(batch, delta);
	}

	/** Trả về true nếu chết */
	public boolean subHeart(float heart) {
		hp -= heart;
		return hp <= 0;
	}
}
