/*
 * Base for a two-stage explosion over a chicken: fire plays at once, and after a delay the smoke
 * plays and the subclass's disposeTaget hook fires once. act advances the clocks and should run
 * before draw each frame. draw returns true when the smoke has finished, so the owner can drop the
 * explosion. Until the smoke starts, the position follows the chicken.
 */
package vn.calridor.game.chickeninvader.explosion;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import vn.calridor.game.chickeninvader.actor.Chicken;
import vn.calridor.game.chickeninvader.asset.Image;

public abstract class ChickenExplosion {
	private float x, y;
	public Chicken tagetChicken;

	private Animation fireexplosion;
	private Animation smokeexplosion;

	private float stateSmoke;
	private float stateFire;

	private float timewaitSmoke;

	public ChickenExplosion(Chicken tagetChicken, Texture firetex,
			Texture smoketex, float time) {
		fireexplosion = Image.createAnimation(firetex, 1, 11, time,
				Animation.NORMAL);
		smokeexplosion = Image.createAnimation(smoketex, 1, 11, time,
				Animation.NORMAL);
		// Smoke waits three frame times; with time 0.05 the smoke starts after 0.15 seconds.
		this.timewaitSmoke = 3.0f * time;
		this.tagetChicken = tagetChicken;
		this.tagetChicken.setFire();
		setPosition();
	}

	private void dispose() {
		fireexplosion = null;
		smokeexplosion = null;
	}

	private void setPosition() {
		// Puts the frame's corner 40 pixels left of and below the chicken's centre.
		this.x = tagetChicken.getX() + tagetChicken.getWidth() / 2.0f - 40.0f;
		this.y = tagetChicken.getY() + tagetChicken.getHeight() / 2.0f - 40.0f;
	}

	public void act(float deltaTime) {
		stateFire += deltaTime;
		if (timewaitSmoke > 0) {
			timewaitSmoke -= deltaTime;
			// Keep tracking the chicken while it can still move during the fire stage.
			setPosition();
			if (timewaitSmoke <= 0) {
				// Runs exactly once, on the frame the countdown first reaches zero or below.
				disposeTaget();
			}
		} else
			stateSmoke += deltaTime;
	}

	protected abstract void disposeTaget();

	public boolean draw(SpriteBatch sb) {
		if (timewaitSmoke <= 0) {
			if (smokeexplosion.isAnimationFinished(stateSmoke)) {
				// The animations are null from here on, so the owner must not draw this explosion
				// again after it returns true.
				dispose();
				return true;
			} else {
				sb.draw(smokeexplosion.getKeyFrame(stateSmoke), this.x, this.y);
			}
		}

		if (!smokeexplosion.isAnimationFinished(stateFire)) {
			sb.draw(fireexplosion.getKeyFrame(stateFire), this.x, this.y);
		}

		return false;
	}

}
