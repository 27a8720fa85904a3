/*
 * Holds an animated sprite together with a collision polygon and a list of timed actions. act
 * advances a single clock that both picks the animation frame and runs every attached action,
 * dropping each one once it reports completion. draw then renders the frame for that clock with
 * the actor's origin, scale and rotation. The position and rotation setters move the polygon too,
 * so collision checks follow what is drawn.
 */
package vn.calridor.game.chickeninvader.actor;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.utils.Array;

import vn.calridor.game.chickeninvader.action.Action;

public class Actor {

	private Animation keyframe;
	private Array<Action> actions;

	private float x, y; // tọa độ

	private float width, height, originX, originY;

	private float scaleX, scaleY; // tỉ lệ theo trục OX, OY
	private float rotation;
	private float stateTime;
	private Polygon polygon;

	/**
	 * The animation must have a frame at time 0 and the polygon must be non-null. Size comes from
	 * that first frame, and both the drawing origin and the polygon's origin are placed at its
	 * centre.
	 */
	public Actor(Animation keyframe, float x, float y, Polygon polygon) {
		super();
		this.actions = new Array<Action>(0);
		this.scaleX = this.scaleY = 1;
		this.keyframe = keyframe;
		this.x = x;
		this.y = y;

		this.width = keyframe.getKeyFrame(0).getRegionWidth();
		this.height = keyframe.getKeyFrame(0).getRegionHeight();

		this.originX = this.width / 2;
		this.originY = this.height / 2;
		this.rotation = 0;

		this.stateTime = 0;
		this.polygon = polygon;
		this.polygon.setPosition(this.x, this.y);
		this.polygon.setOrigin(originX, originY);
	}

	public void act(float delta) {
		stateTime += delta;

		// n is cached, so actions added during this pass first run on the next call. After a
		// removal, i and n step back so the action shifted into slot i is not skipped.
		for (int i = 0, n = actions.size; i < n; i++) {
			Action action = actions.get(i);
			if (action.act(delta)) {
				actions.removeIndex(i);
				action.setActor(null);
				i--;
				n--;
			}
		}
	}

	public void addAction(Action action) {
		actions.add(action);
	}

	public void clear() {
		actions.clear();
	}

	public void draw(SpriteBatch batch, float delta) {
		batch.draw(keyframe.getKeyFrame(stateTime), x, y, originX, originY,
				width, height, scaleX, scaleY, rotation);

	}

	public Array<Action> getActions() {
		return actions;
	}

	public float getHeight() {
		return height;
	}

	public int getIndexAnimation() {
		return this.keyframe.getKeyFrameIndex(stateTime);
	}

	public float getOriginX() {
		return originX;
	}

	public float getOriginY() {
		return originY;
	}

	public Polygon getPolygon() {
		return polygon;
	}

	public float getRotation() {
		return rotation;
	}

	public float getStateTime() {
		return stateTime;
	}

	public float getWidth() {
		return width;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public TextureRegion getbasicFrame() {
		return keyframe.getKeyFrame(0);
	}

	public boolean isEndAction() {
		return actions.size <= 0;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
		this.polygon.setRotation(rotation);
	}

	public void setStateTime(float stateTime) {
		this.stateTime = stateTime;
	}

	public void setX(float x) {
		this.x = x;
		this.polygon.setPosition(this.x, this.polygon.getY());
	}

	public void setY(float y) {
		this.y = y;
		this.polygon.setPosition(this.polygon.getX(), this.y);
	}

}
