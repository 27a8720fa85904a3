/*
 * A spread shot made of three NormalBullets rotated -10, 0 and 10 degrees around a pivot 8 units
 * in from their left edge. Each act step raises every sprite and lowers its origin by the same
 * amount, so the pivot stays at the spawn point and each rotated shot fans out along its angle. A
 * sub-bullet is dropped when it passes 480 or hits something, and the shot is empty once none
 * remain.
 */
package vn.calridor.game.chickeninvader.bullet;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.utils.Array;

import vn.calridor.game.chickeninvader.asset.DataAsset;
import vn.calridor.game.chickeninvader.asset.SoundManager;

public class MultiBullet extends Bullet{

	public static final float subHP = 2;
	private Array<NormalBullet> bullets;
	
	public MultiBullet(){
		bullets = new Array<NormalBullet>();
		NormalBullet bullet = new NormalBullet();
		bullet.setOrigin(8,0);
		bullet.setRotation(-10);
		NormalBullet centerBullet = new NormalBullet();
		centerBullet.setOrigin(8,0);
		centerBullet.setRotation(0);
		NormalBullet rightBullet = new NormalBullet();
		rightBullet.setOrigin(8,0);
		rightBullet.setRotation(10);
		bullets.add(bullet);
		bullets.add(centerBullet);
		bullets.add(rightBullet);
	}
	
	@Override
	public boolean act(float delta) {
		for(int i = bullets.size - 1; i >= 0; i--){
			NormalBullet bullet = bullets.get(i);
			// Moving the sprite up while lowering the origin keeps the rotation pivot fixed in the
			// world.
			bullet.setPosition(bullet.getSprite().getX(), bullet.getSprite().getY() + NormalBullet.VELOCITY*delta);
			bullet.setOrigin(8, bullet.getSprite().getOriginY() - NormalBullet.VELOCITY*delta);
			// Tests the unrotated sprite y, so angled shots are dropped after the same vertical
			// travel as the centre one.
			if(bullet.getSprite().getY() > 480)
				bullets.removeValue(bullet, false);
		}
		return isEmpty();
	}

	@Override
	public boolean canBrakeStone() {
		return true;
	}

	@Override
	public boolean checkHit(Polygon polygon) {
		for(NormalBullet bullet : bullets){
			if(bullet.checkHit(polygon)){
				// Only one sub-bullet is consumed per call, and returning right after removal
				// stops the loop over the changed array.
				bullets.removeValue(bullet, false);
				return true;
			}
		}
		return false;
	}

	@Override
	public void draw(SpriteBatch spriteBatch) {
		for(NormalBullet bullet : bullets){
			bullet.draw(spriteBatch);
		}
	}

	@Override
	public float getDeltaX() {
		return 8;
	}

	@Override
	public float getDeltaY() {
		return 25;
	}

	@Override
	public float getSubHP() {
		return subHP;
	}

	@Override
	public boolean isEmpty() {
		// Spent means no sub-bullets remain, not the inherited flag.
		return bullets.size <= 0;
	}

	@Override
	public void playSound() {
		SoundManager.playSound(DataAsset.manager.get("data/sound/danchum.ogg", Sound.class));
	}

	@Override
	public void reset() {
		bullets.clear();
		// Rebuilds all three sub-bullets, since hit or expired ones were removed from the array.
		for(int i = -1; i <= 1; i++){
			NormalBullet bullet = new NormalBullet();
			bullet.setOrigin(8,0);
			bullet.setRotation(10 * i);
			bullets.add(bullet);
		}
	}

	@Override
	public void setPosition(float x, float y) {
		// All sub-bullets start at the same point, and the spread comes only from their rotation.
		for(NormalBullet bullet : bullets){
			bullet.setPosition(x, y);
		}
	}
	

}
