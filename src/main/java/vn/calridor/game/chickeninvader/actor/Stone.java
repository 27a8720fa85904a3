/*
 * Represents one rotating stone: a sprite plus a diamond-shaped collision polygon through the
 * midpoints of the texture's edges, scaled about the same centre as the sprite. After an optional
 * wait, act moves the stone by its velocity and spin. It reports true once the stone has passed
 * beyond the left or bottom edge. isHit tests the stone's polygon against another convex polygon.
 */
package vn.calridor.game.chickeninvader.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;

import vn.calridor.game.chickeninvader.define.Point;

public class Stone {

	private Sprite stone;
	private Polygon polygon;
	private float omega;
	private Point v;
	private float timeWait;

	/**
	 * @param stone
	 *            Texture của đá
	 * @param startPoint
	 *            điểm xuất phát của đá
	 * @param omega
	 *            vận tốc xoay
	 * @param v
	 *            vận tốc dài
	 * @param scale
	 *            tỉ lệ
	 * @param timewait
	 *            thời gian chờ
	 */
	public Stone(Texture stone, Point startPoint, float omega, Point v,
			float scale, float timewait) {
		this.stone = new Sprite(stone);
		float[] points = { (stone.getWidth() / 2), 0, stone.getWidth(),
				stone.getHeight() / 2, stone.getWidth() / 2,
				stone.getHeight(), 0, stone.getHeight() / 2 };
		this.polygon = new Polygon(points);
		this.stone.setPosition(startPoint.x, startPoint.y);
		this.polygon.setPosition(startPoint.x, startPoint.y);
		this.stone.setScale(scale);
		// A new Sprite's origin is its centre, so this makes the polygon scale about the same
		// point as the sprite.
		this.polygon.setOrigin(this.stone.getOriginX(), this.stone.getOriginY());
		this.polygon.setScale(scale, scale);
		this.omega = omega;
		this.v = v;
		this.timeWait = timewait;
	}

	public boolean act(float delta) {
		if (this.timeWait > 0)
			this.timeWait -= delta;
		else {
			// Example: with v = (-98, -70) and delta 0.02, the stone moves 1.96 left and 1.4 down
			// and turns omega times 0.02 degrees.
			this.stone.setPosition(this.stone.getX() + this.v.x * delta,
					this.stone.getY() + this.v.y * delta);
			this.stone.rotate(this.omega * delta);
			this.polygon.setPosition(this.stone.getX(), this.stone.getY());

			if (this.stone.getX() <= -this.stone.getWidth()
					|| this.stone.getY() <= -this.stone.getHeight())
				return true;

		}

		return false;
	}

	public void draw(SpriteBatch batch) {
		this.stone.draw(batch);
	}

	public Polygon getPolygon() {
		return this.polygon;
	}

	public Sprite getStone() {
		return this.stone;
	}

	public boolean isHit(Polygon poly) {
		return Intersector.overlapConvexPolygons(this.polygon, poly);
	}

}
