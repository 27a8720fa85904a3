/*
 * Ship death effect. A 12-frame fire animation plays at the ship at once. After a delay of five
 * frame times, six smoke puffs fly outward, one in each 60-degree sector, each with a random
 * distance and lifetime. act advances the fire clock, the delay and each puff, and it drops puffs
 * whose lifetime is over. isEndExplosion turns true once all puffs are gone, so the owner can
 * discard the effect.
 */
package vn.calridor.game.chickeninvader.explosion;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import vn.calridor.game.chickeninvader.asset.DataAsset;
import vn.calridor.game.chickeninvader.asset.Image;
import vn.calridor.game.chickeninvader.define.Point;

public class ShipExplosion {

	private Point firepost;
	private Array<SmokeMove> smokeOri;


	private Animation fireexplosion;
	private Animation smokeexplosion;

	private float stateFire;

	private float timewaitSmoke;

	private static final float TIME = 0.08f;
	/**
	 * Smoke puff moving in a straight line: mau is the total distance, degree the direction and
	 * time the lifetime, so its speed is distance divided by time.
	 */
	private class SmokeMove {
		private Point p;
		private Vector2 v;
		private float time;
		private float stateTime;

		public SmokeMove(float x, float y, float mau, float degree, float time) {
			p = new Point(x, y);
			this.time = time;
			stateTime = 0;
			// The vector (0, mau) is rotated counterclockwise, so 0 degrees points up; mau 40 with
			// time 0.5 gives 80 pixels per second.
			v = new Vector2(0, mau);
			v.rotate(degree);
			v.x /= time;
			v.y /= time;
		}

		public boolean act(float deltaTime) {
			stateTime += deltaTime;
			// The lifetime is checked before moving, so the puff never goes past its full
			// distance.
			if (stateTime > time)
				return true;

			p.x += v.x * deltaTime;
			p.y += v.y * deltaTime;
			return false;

		}

	}

	public ShipExplosion(float x, float y) {
		// The fire frame's corner is set 87.5 pixels left of and below the explosion point.
		firepost = new Point(x - 87.5f, y - 87.5f);
		smokeOri = new Array<SmokeMove>();
		// The six sector ranges cover 0 to 360 degrees, so the puffs spread all around the ship.
		smokeOri.add(new SmokeMove(x, y, MathUtils.random(30f, 50f), MathUtils
				.random(0f, 60f), MathUtils.random(0.5f, 1)));

		smokeOri.add(new SmokeMove(x, y, MathUtils.random(30f, 50f), MathUtils
				.random(60f, 120f), MathUtils.random(0.5f, 1)));

		smokeOri.add(new SmokeMove(x, y, MathUtils.random(30f, 50f), MathUtils
				.random(120f, 180f), MathUtils.random(0.5f, 1)));
		smokeOri.add(new SmokeMove(x, y, MathUtils.random(30f, 50f), MathUtils
				.random(180f, 240f), MathUtils.random(0.5f, 1)));
		smokeOri.add(new SmokeMove(x, y, MathUtils.random(30f, 50f), MathUtils
				.random(240f, 300f), MathUtils.random(0.5f, 1)));
		smokeOri.add(new SmokeMove(x, y, MathUtils.random(30f, 50f), MathUtils
				.random(300f, 360f), MathUtils.random(0.5f, 1)));

		fireexplosion = Image.createAnimation(DataAsset.manager.get(
				"data/explosion/shipexplosionfire.png", Texture.class), 1, 12,
				TIME, Animation.NORMAL);
		smokeexplosion = Image.createAnimation(DataAsset.manager.get(
				"data/explosion/shipexplosionsmoke.png", Texture.class), 1, 12,
				TIME, Animation.NORMAL);

		// The delay is 5 × 0.08 = 0.4 seconds before the smoke appears and moves.
		this.timewaitSmoke = 5.0f * TIME;
	}


	public void act(float deltaTime) {
		stateFire += deltaTime;
		if (timewaitSmoke > 0) {
			timewaitSmoke -= deltaTime;
		} else
			for (int i = smokeOri.size - 1; i >= 0; i--) {
				SmokeMove sm = smokeOri.get(i);
				if (sm.act(deltaTime))
					smokeOri.removeValue(sm, false);
			}
	}

	public void draw(SpriteBatch sb) {
		if (timewaitSmoke <= 0) {
			for (SmokeMove sm : smokeOri) {
				// Each puff uses its own clock for the frame, and the frame's corner is offset by
				// 47 pixels from the puff's point.
				sb.draw(smokeexplosion.getKeyFrame(sm.stateTime), sm.p.x
						- 47, sm.p.y - 47);
			}
		}

		if (!fireexplosion.isAnimationFinished(stateFire)) {
			sb.draw(fireexplosion.getKeyFrame(stateFire), firepost.x,
					firepost.y);
		}
	}

	public boolean isEndExplosion()
	{
		// Can only be true after the 0.4-second delay and the longest puff lifetime, 0.5 to 1
		// second, have both passed.
		return smokeOri.size <= 0 ? true : false;
	}
}
