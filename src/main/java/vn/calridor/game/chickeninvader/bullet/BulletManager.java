/*
 * Fires bullets of one type from a ship at a fixed interval while firing is on. Bullets come from
 * a pool, move on each update and go back to the pool once act reports them finished. New bullets
 * are inserted at index 0, so index 0 always holds the newest.
 */
package vn.calridor.game.chickeninvader.bullet;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.utils.Array;

import vn.calridor.game.chickeninvader.actor.Ship;

public class BulletManager<T extends Bullet> {

	private Array<T> 			bullets;
	private float 				timeWait;
	/**
	 * Countdown to the next shot, refilled from timeWait.
	 */
	private float 				timeAct;
	private BulletPool<T> 		pool;
	private boolean 			firing;
	private Ship				tagetShip;

	public BulletManager(Class<T> c, Ship ship, float timeDelay) {
		timeWait = timeDelay;
		timeAct = 0;
		bullets = new Array<T>();
		// Starts with room for 6 bullets and keeps at most 10 freed ones.
		pool = new BulletPool<T>(c, 6, 10);
		firing = false;
		tagetShip = ship;
	}
	private T getBulletFromPool(){
		T bullet = pool.obtain();
		bullet.playSound();
		// Centres the shot horizontally on the ship at its top edge, minus a per-type offset; for
		// example ship x=100, width 40 and NormalBullet deltaX 8 gives x=112.
		bullet.setPosition(tagetShip.getX() + tagetShip.getWidth()/2 - bullet.getDeltaX(), tagetShip.getY() + tagetShip.getHeight() - bullet.getDeltaY());
		
		return bullet;
	}
	public boolean canBrakeStone(){
		// Checks only the newest bullet, since every bullet here has the same type T.
		if(bullets.size > 0)
			return bullets.get(0).canBrakeStone();
		else
			return false;
	}
	public boolean checkHit(Polygon polygon){
		for(T bullet : bullets){
			if(bullet.checkHit(polygon)){
				// A bullet that still has parts or time left stays in the list after hitting, and
				// only the first hit is reported per call.
				if(bullet.isEmpty()){
					removeBullet(bullet);
				}
				return true;
			}
		}
		return false;
	}

	public void draw(SpriteBatch batch) {
		for (T bullet : bullets) {
			bullet.draw(batch);
		}
	}
	
	public float getSubHP()
	{
		return 1f;
	}

	public boolean isFiring() {
		return firing;
	}

	public void removeBullet(T b) {
		pool.free(b);
		bullets.removeValue(b, false);
	}

	public void setFire(boolean b) {
		firing = b;
		// Restarts the countdown, so the first shot comes one full interval later.
		timeAct = timeWait;
	}

	public void update(float delta) {
		if (timeAct > 0) {
			timeAct -= delta;
		} else {
			if (firing) {
				bullets.insert(0, getBulletFromPool());
			}
			timeAct = timeWait;
		}
		
		// Backward iteration keeps removal from skipping the next bullet.
		for(int i = bullets.size - 1; i >= 0; i--){
			T bullet = bullets.get(i);
			if(bullet.act(delta)){
				removeBullet(bullet);
			}
		}
		
	}


}
