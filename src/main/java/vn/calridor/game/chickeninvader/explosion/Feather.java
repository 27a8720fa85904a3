/*
 * A feather that drifts down by deltaY in total over two seconds. It sways back and forth about a
 * pivot above its top and fades from alpha 1 to 0.1. act returns true once the two seconds are up.
 */
package vn.calridor.game.chickeninvader.explosion;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;

public class Feather {
	private Sprite feather;
	private float alpha;
	private float time;
	private float stateTime;
	private float deltaY;
	private int huong;
	private static final float rotation = 15;
	/**
	 * Static, so one random sway rate, 15 to 30 degrees per second, is shared by all feathers.
	 */
	private static final float deltaRotate = rotation / MathUtils.random(0.5f, 1);

	public Feather(Texture tex, float x, float y, float deltadY) {
		time = 2;
		this.stateTime = 0;
		huong = 1;
		alpha = 1;
		feather = new Sprite(tex);
		feather.setPosition(x, y);
		// The pivot sits 50 pixels above the texture's top, so the feather swings like a pendulum.
		feather.setOrigin(tex.getWidth() / 2, 50 + tex.getHeight());
		deltaY = deltadY;
	}

	public boolean act(float deltatime) {
		stateTime += deltatime;
		alpha = 1 - 0.9f * (stateTime / time);
		feather.rotate(huong * deltaRotate * deltatime);
		feather.setY(feather.getY() - (deltatime / time) * deltaY);
		// Reverses direction when the tilt reaches 15 degrees either way.
		if (Math.abs(feather.getRotation()) >= rotation)
			huong *= -1;
		return stateTime >= time ? true : false;
	}

	public void draw(SpriteBatch sb) {
		feather.draw(sb, alpha);
	}

}
