package vn.calridor.game.chickeninvader.bullet;

import com.badlogic.gdx.utils.ReflectionPool;

/**
 * Pool that builds bullets through their no-argument constructor and keeps a bounded number of
 * freed ones.
 */
public class BulletPool<T extends Bullet> extends ReflectionPool<T> {

	public BulletPool(Class<T> type, int initialCapacity, int max) {
		super(type, initialCapacity, max);
	}


}
