/*
 * Holds the live eggs and advances each one every frame. An egg is removed as soon as its act
 * reports it finished. The loop walks backward so that removals do not shift eggs that have not
 * yet been visited.
 */
package vn.calridor.game.chickeninvader.explosion;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

public class EggManager extends Array<Egg> {

	public EggManager() {
		super();
	}

	public void act(float deltatime) {

		for (int i = size - 1; i >= 0; i--) {
			Egg egg = get(i);
			if (egg.act(deltatime))
				this.removeValue(egg, false);
		}
	}

	public void draw(SpriteBatch sb) {
		for (Egg egg : this)
			egg.draw(sb);
	}

}
