/*
 * Base type for pooled player shots. act and checkHit report through their results and through
 * isEmpty when a shot is spent, and reset prepares an object for reuse from the pool.
 */
package vn.calridor.game.chickeninvader.bullet;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.utils.Pool;

public abstract class Bullet implements Pool.Poolable{
	
	public enum TYPE { NORMAL,MULTI, LAZER }
	/**
	 * Subclasses set this once the shot is used up; MultiBullet overrides isEmpty instead of
	 * reading it.
	 */
	protected boolean isEmpty = false;
	
	public boolean isEmpty(){
		return isEmpty;
	}
	public abstract float getDeltaX();
	public abstract float getDeltaY();
	public abstract float getSubHP();
	public abstract boolean act(float delta);
	public abstract void draw(SpriteBatch spriteBatch);
	public abstract void setPosition(float x, float y);
	public abstract boolean checkHit(Polygon polygon);
	public abstract void playSound();
	public abstract boolean canBrakeStone();
}
