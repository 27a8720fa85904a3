/*
 * Fire-then-smoke explosion stretched to a given rectangle. act and draw mean different things by
 * true. act returns true on the frame the 0.21-second delay ends, which is when the smoke starts.
 * draw returns true once the 11-frame smoke animation has finished, and it then nulls its
 * animations.
 */
package vn.calridor.game.chickeninvader.explosion;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import vn.calridor.game.chickeninvader.asset.DataAsset;
import vn.calridor.game.chickeninvader.asset.Image;

public class StoneExplosion {

	private float x,y,width,height;
	
	private Animation fireexplosion;
	private Animation smokeexplosion;

	private float stateSmoke;
	private float stateFire;

	private float timewaitSmoke;

	public StoneExplosion(float x, float y,float width, float height ) {
		fireexplosion = Image.createAnimation(DataAsset.manager.get(
				"data/explosion/explosion-fire.png", Texture.class), 1, 11,
				0.07f, Animation.NORMAL);
		smokeexplosion = Image.createAnimation(DataAsset.manager.get(
				"data/explosion/explosion-smoke.png", Texture.class), 1, 11,
				0.07f, Animation.NORMAL);
	
		// 0.21 seconds is three frames of 0.07 seconds.
		this.timewaitSmoke = 0.21f;
		
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		
	}

	private void dispose() {
		fireexplosion = null;
		smokeexplosion = null;
	}


	public boolean act(float deltaTime) {
		stateFire += deltaTime;
		if (timewaitSmoke > 0) {
			timewaitSmoke -= deltaTime;
			if (timewaitSmoke <= 0) {
				return true;
			}
		} else
			stateSmoke += deltaTime;
		return false;
	}

	public boolean draw(SpriteBatch sb) {
		if (timewaitSmoke <= 0) {
			if (smokeexplosion.isAnimationFinished(stateSmoke)) {
				// After this the animations are null, so the owner must stop drawing this
				// explosion.
				dispose();
				return true;
			} else {
				sb.draw(smokeexplosion.getKeyFrame(stateSmoke), this.x, this.y,this.width,this.height);
			}
		}

		if (!smokeexplosion.isAnimationFinished(stateFire)) {
			sb.draw(fireexplosion.getKeyFrame(stateFire), this.x, this.y,this.width,this.height);
		}

		return false;
	}

}
