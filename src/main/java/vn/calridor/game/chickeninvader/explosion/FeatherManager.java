/*
 * Holds feathers and advances each one per frame. It removes those whose act returns true, walking
 * backward so that removals skip nothing.
 */
package vn.calridor.game.chickeninvader.explosion;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

public class FeatherManager extends Array<Feather> {

	public FeatherManager() {
		super();
	}

	public void act(float deltaTime) {
		for (int i = size - 1; i >= 0; i--) {
			Feather feather = get(i);
			if (feather.act(deltaTime))
				this.removeValue(feather, false);
		}
	}

	public void draw(SpriteBatch sb) {
		for (Feather feather : this)
			feather.draw(sb);
	}

}
