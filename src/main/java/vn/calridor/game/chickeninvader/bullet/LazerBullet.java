/*
 * A beam shot that stays where it was placed for 0.3 seconds and fades out as that time runs down.
 * Its collision rectangle is the sprite's width and 480 tall. It deals 3 damage, can break stones
 * and reports itself finished when its time is up.
 */
package vn.calridor.game.chickeninvader.bullet;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;

import vn.calridor.game.chickeninvader.asset.DataAsset;
import vn.calridor.game.chickeninvader.asset.SoundManager;

public class LazerBullet extends Bullet{

	private static final float TIME_DURATION = 0.3f;
	private Sprite bullet;
	public static final float subHP = 3;
	private Polygon polygon;
	private float timeAct;
	
	public LazerBullet(){
		bullet = new Sprite(DataAsset.manager.get("data/bullet/lazerbullet.png", Texture.class));
		// Fixed height of 480 instead of the sprite's height, so the beam covers the screen above
		// its start.
		float[] v = new float[] {0,0,
				 bullet.getWidth(),0,
				 bullet.getWidth(),480,
				 0,480};
		polygon = new Polygon(v);
		timeAct = TIME_DURATION;
	}
	
	@Override
	public  boolean act(float delta) {
		timeAct -= delta;
		// Marks the beam spent and returns true on the frame its time runs out.
		if(timeAct <= 0){
			isEmpty = true;
		}else{
			return false;
		}
		return true;
	}

	@Override
	public  boolean canBrakeStone() {
		return true;
	}

	@Override
	public  boolean checkHit(Polygon polygon) {
		// Counts only targets at y 400 or lower, and does not set isEmpty, so the beam can hit
		// again while it lasts.
		if(Intersector.overlapConvexPolygons(polygon, this.polygon) && polygon.getY() <= 400){
			return true;
		}
		return false;
	}

	@Override
	public  void draw(SpriteBatch spriteBatch) {
		// Alpha falls from 1 to 0; for example timeAct 0.15 gives 0.5.
		bullet.draw(spriteBatch, timeAct/TIME_DURATION);
	}

	@Override
	public float getDeltaX() {
		return bullet.getWidth()/2 - 4;
	}

	@Override
	public float getDeltaY() {
		return 15;
	}

	@Override
	public float getSubHP() {
		return subHP;
	}

	@Override
	public void playSound() {
		SoundManager.playSound(DataAsset.manager.get("data/sound/danlaser.ogg", Sound.class));
	}

	@Override
	public void reset() {
		// Restores full duration and the unspent state for reuse from the pool.
		timeAct = TIME_DURATION;
		isEmpty = false;
	}

	@Override
	public void setPosition(float x, float y) {
		bullet.setPosition(x, y);
		polygon.setPosition(x, y);
	}
}
