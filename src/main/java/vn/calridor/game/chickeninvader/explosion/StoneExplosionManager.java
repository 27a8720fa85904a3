/*
 * Holds stone explosions. act ignores each explosion's return value, so removal happens only in
 * draw, when an explosion's draw returns true. draw walks backward so removals keep the indices
 * valid, and it always returns false.
 */
package vn.calridor.game.chickeninvader.explosion;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

public class StoneExplosionManager extends Array<StoneExplosion> {

	public StoneExplosionManager() {
		super();
	}


	public void act(float deltaTime) {
		for (StoneExplosion ce : this)
			ce.act(deltaTime);
		
	}


	public boolean draw(SpriteBatch sb) {
		for (int i = size - 1; i >= 0; i--) {
			StoneExplosion ce = get(i);
			if (ce.draw(sb)) {
				this.removeValue(ce, false);
			}
		}
		return false;
	}

}
