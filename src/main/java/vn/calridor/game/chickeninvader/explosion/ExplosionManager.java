/*
 * Holds chicken explosions. act advances every one, and draw renders them and removes any whose
 * draw returns true. draw walks backward so removal keeps the indices valid, and it always returns
 * false.
 */
package vn.calridor.game.chickeninvader.explosion;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

public class ExplosionManager extends Array<ChickenExplosion> {

	public ExplosionManager() {
		super();
	}


	public void act(float deltaTime) {
		for (ChickenExplosion ce : this)
			ce.act(deltaTime);
		
	}


	public boolean draw(SpriteBatch sb) {
		for (int i = size - 1; i >= 0; i--) {
			ChickenExplosion ce = get(i);
			if (ce.draw(sb)) {
				this.removeValue(ce, true);
			}
		}
		return false;
	}

}
