/*
 * A falling egg whose rectangle polygon moves with the sprite for hit tests. In the EGG state it
 * drops at a constant speed, and near the bottom it plays a sound and switches to BREAKING. There
 * the seven-frame breaking animation runs, and act returns true when it ends so the owner can
 * remove the egg. draw picks the sprite or the animation frame from the same status.
 */
package vn.calridor.game.chickeninvader.explosion;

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
import vn.calridor.game.chickeninvader.define.DEV;

public class Egg {
	private STATUS status = STATUS.EGG;
	private Sprite egg;
	public static final int APPEAR = 40;
	private Animation breakingegg;
	private float stateTime;
	public static enum STATUS {
		EGG, BREAKING
	}
	public static final float TIME_DROP = 3.0f;
	/**
	 * Picked per instance as a whole number from 5 to 8 inclusive.
	 */
	public final float LOOP_TIME = MathUtils.random(5,8);
	private Polygon polygon;
	public Egg(float x, float y) {
		egg = new Sprite(DataAsset.manager.get("data/enemy/egg.png",
				Texture.class));
		egg.setPosition(x, y);
		breakingegg = Image.createAnimation(DataAsset.manager.get(
				"data/explosion/breaking-egg.png", Texture.class), 1, 7, 0.05f,
				Animation.NORMAL);
		// Corners of the egg's bounding rectangle in local coordinates; setPosition moves the
		// polygon to the sprite.
		float[] verties = { 0, 0, egg.getWidth(), 0, egg.getWidth(),
				egg.getHeight(), 0, egg.getHeight() };
		polygon = new Polygon(verties);
		polygon.setPosition(x, y);
	}

	public boolean act(float deltatime) {
		switch (status) {
		case EGG:
			// Speed is 480 / 3 = 160 pixels per second, so the egg falls the whole game height in
			// three seconds.
			egg.setY(egg.getY() - DEV.SCREENDEV.GAME_HEIGHT * deltatime
					/ TIME_DROP);
			polygon.setPosition(egg.getX(), egg.getY());
			if (egg.getY() <= 10) {

				SoundManager.playSound(DataAsset.manager.get(
						"data/sound/trungvo.ogg", Sound.class));
				// Switching state here stops the break sound from playing again on later frames.
				status = STATUS.BREAKING;
			}
			break;
		case BREAKING:
			stateTime += deltatime;
			// Returns true only once the breaking animation is done; the EGG state always returns
			// false.
			if (breakingegg.isAnimationFinished(stateTime))
				return true;
		}
		return false;

	}

	public void draw(SpriteBatch sb) {
		switch (status) {
		case EGG:
			egg.draw(sb);
			break;
		case BREAKING:
			sb.draw(breakingegg.getKeyFrame(stateTime), egg.getX() - 11,
					egg.getY());
			break;
		}
	}

	public Polygon getPolygon() {
		return polygon;
	}

}
