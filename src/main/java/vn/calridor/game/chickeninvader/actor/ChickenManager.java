/*
 * Keeps the wave's chickens in one list and owns the eggs they lay. Each act call advances every
 * chicken. When a chicken's clock passes its cycle length, act restarts that clock, which also
 * restarts its wing animation, and may spawn an egg under the chicken's centre. Eggs advance after
 * all the chickens.
 */
package vn.calridor.game.chickeninvader.actor;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import vn.calridor.game.chickeninvader.asset.DataAsset;
import vn.calridor.game.chickeninvader.asset.SoundManager;
import vn.calridor.game.chickeninvader.explosion.Egg;
import vn.calridor.game.chickeninvader.explosion.EggManager;

public class ChickenManager extends Array<Chicken> {
	private EggManager eggs;

	public ChickenManager() {
		super();
		eggs = new EggManager();
	}

	public void act(float delta) {

		for (Chicken c : this) {
			c.act(delta);
			
			if (c.getStateTime() > c.LOOP_TIME) {
				c.setStateTime(0.0f);
				if(MathUtils.random(1, 100) < c.INIT_EGG) {
					SoundManager.playSound(DataAsset.manager.get(
							"data/sound/gadetrung.ogg", Sound.class));
					eggs.add(new Egg(c.getX() + c.getWidth() / 2 - 9, c.getY()));
				}
			}
			
		}
		eggs.act(delta);
	}

	@Override
	public void clear() {
		super.clear();
		eggs.clear();
	}

	public void draw(SpriteBatch batch) {
		for (Chicken c : this) {
			// The value 1 reaches the body sprite's draw, which libGDX treats as alpha modulation,
			// so bodies draw fully opaque.
			c.draw(batch, 1);
		}
		eggs.draw(batch);
	}

	public EggManager getEggs() {
		return eggs;
	}
}
