/*
 * Moves one boss projectile outward from its spawn point along the direction given by angle,
 * keeping the sprite and its collision polygon in step. act moves the sprite down while raising
 * its origin by the same amount. The rotation pivot therefore stays fixed in the world, and the
 * rotated bullet slides away along its angle. act returns true once the bullet has travelled far
 * enough to be discarded.
 */
package vn.calridor.game.chickeninvader.bullet;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;

import vn.calridor.game.chickeninvader.asset.DataAsset;

public class BossBullet {
	private Sprite bullet;
	private Polygon polygon;
	private float velocity;
	private float rankover;
	
	public BossBullet(float x, float y, float angle){
		bullet = new Sprite(DataAsset.manager.get("data/bullet/bossbullet.png", Texture.class));
		bullet.setPosition(x, y);
		bullet.setRotation(angle);
		// Pivot at the top centre, so rotation swings the bullet around its spawn point.
		bullet.setOrigin(bullet.getWidth()/2, bullet.getHeight());
		
		float[] pts = new float[] {0,0,
				bullet.getWidth(),0,
				bullet.getWidth(),bullet.getHeight(),
				0,bullet.getHeight()};
		polygon = new Polygon(pts);
		polygon.setPosition(x, y);
		polygon.setRotation(angle);
		polygon.setOrigin(bullet.getWidth()/2, bullet.getHeight());
		
		velocity = MathUtils.random(200f,400f);
		// Distance to travel equals the spawn point's distance from (0,0); for example x=300,
		// y=400 gives 400-500 = -100, so the bullet stops after 500 units.
		rankover = (float) (y - Math.sqrt(x*x + y*y));
	}
	
	public boolean act(float delta){
		// Origin y rises as position y falls, keeping the pivot's world position constant.
		bullet.setOrigin(bullet.getOriginX(), bullet.getOriginY() + velocity*delta);
		polygon.setOrigin(bullet.getOriginX(), bullet.getOriginY());
		bullet.setPosition(bullet.getX(), bullet.getY() - velocity*delta);
		polygon.setPosition(bullet.getX(), bullet.getY());
		return bullet.getY() <= rankover;
	}
	
	public void draw(SpriteBatch spriteBatch){
		bullet.draw(spriteBatch);
	}
	public Polygon getPolygon() {
		return polygon;
	}
}
