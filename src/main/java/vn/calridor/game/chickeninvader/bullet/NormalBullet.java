/*
 * A single upward shot moving at 400 units per second. Its sprite-sized collision rectangle is
 * kept in step with the sprite's position, origin and rotation. act and checkHit set isEmpty and
 * return true when the shot passes 480 or hits a target at y 400 or lower. It deals 1 damage and
 * cannot break stones. MultiBullet drives instances directly through setOrigin, setRotation and
 * getSprite.
 */
package vn.calridor.game.chickeninvader.bullet;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.utils.Pool;

import vn.calridor.game.chickeninvader.asset.DataAsset;
import vn.calridor.game.chickeninvader.asset.SoundManager;

public class NormalBullet extends Bullet implements Pool.Poolable{

	public static final float VELOCITY = 400;
	public static final float subHP = 1;
	private Sprite bullet;
	private Polygon polygon;
	
	public NormalBullet(){
		bullet = new Sprite(DataAsset.manager.get("data/bullet/normalbullet.png", Texture.class));
		float[] v = new float[] {0,0,
				 bullet.getWidth(),0,
				 bullet.getWidth(),bullet.getHeight(),
				 0,bullet.getHeight()};
		polygon = new Polygon(v);
	}
	
	@Override
	public  boolean act(float delta) {
		// For example delta 0.016 moves the shot 6.4 units up.
		setPosition(bullet.getX(), bullet.getY()+VELOCITY*delta);
		if(bullet.getY() > 480){
			isEmpty = true;
		}else{
			return false;
		}
		return true;
	}

	@Override
	public  boolean canBrakeStone() {
		return false;
	}

	@Override
	public  boolean checkHit(Polygon polygon) {
		// Both outlines are rectangles, which fits the convex overlap test, and targets above y
		// 400 are ignored.
		if(Intersector.overlapConvexPolygons(polygon, this.polygon) && polygon.getY() <= 400){
			isEmpty = true;
		}else{
			return false;
		}
		return true;
	}

	@Override
	public  void draw(SpriteBatch spriteBatch) {
		bullet.draw(spriteBatch);
	}

	@Override
	public float getDeltaX() {
		// Offsets that BulletManager subtracts to centre the shot on the ship's nose.
		return 8;
	}

	@Override
	public float getDeltaY() {
		return 25;
	}
	
	public Sprite getSprite(){
		return bullet;
	}
	
	public float getSubHP() {
		return subHP;
	}

	@Override
	public void playSound() {
		SoundManager.playSound(DataAsset.manager.get("data/sound/dan1.ogg", Sound.class));
	}

	@Override
	public void reset() {
	}

	/**
	 * Sprite and polygon must share origin and rotation, or hits would not match what is drawn.
	 */
	public void setOrigin(float x, float y){
		bullet.setOrigin(x, y);
		polygon.setOrigin(x, y);
	}
	
	@Override
	public void setPosition(float x, float y) {
		bullet.setPosition(x, y);
		polygon.setPosition(x, y);
	}
	
	public void setRotation(float angle){
		bullet.setRotation(angle);
		polygon.setRotation(angle);
	}
}
