package vn.calridor.game.chickeninvader.action;

import com.badlogic.gdx.math.Interpolation;

import vn.calridor.game.chickeninvader.actor.Actor;
import vn.calridor.game.chickeninvader.define.Point;

/**
 * Di chuyển theo đường cong Bezier: điểm đầu là chỗ actor đứng khi bắt đầu,
 * các điểm cho trước là điểm điều khiển, điểm cuối là đích. rotate: actor
 * quay đầu theo hướng bay (đứng thẳng khi bay lên).
 */
public class BenzierMoveAction extends Action {
	private final boolean rotate;
	private final float[] xs, ys, bx, by;

	public BenzierMoveAction(Actor actor, float duration, Point... points) {
		this(actor, duration, 0, false, Interpolation.linear, points);
	}

	public BenzierMoveAction(Actor actor, float duration, float delay, Interpolation interpolation, Point... points) {
		this(actor, duration, delay, false, interpolation, points);
	}

	public BenzierMoveAction(Actor actor, float duration, float delay, boolean rotate, Point... points) {
		this(actor, duration, delay, rotate, Interpolation.linear, points);
	}

	public BenzierMoveAction(Actor actor, float duration, float delay, boolean rotate,
			Interpolation interpolation, Point... points) {
		super(actor, duration, delay, interpolation);
		this.rotate = rotate;
		xs = new float[points.length + 1];
		ys = new float[points.length + 1];
		bx = new float[points.length + 1];
		by = new float[points.length + 1];
		for (int i = 0; i < points.length; i++) {
			xs[i + 1] = points[i].x;
			ys[i + 1] = points[i].y;
		}
	}

	@Override
	protected void begin() {
		xs[0] = actor.getX();
		ys[0] = actor.getY();
	}

	@Override
	protected void update(float t) {
		// de Casteljau: bước cuối cho vị trí và hướng tiếp tuyến
		int n = xs.length - 1;
		System.arraycopy(xs, 0, bx, 0, xs.length);
		System.arraycopy(ys, 0, by, 0, ys.length);
		float dx = 0, dy = 0;
		for (int k = n; k > 0; k--) {
			if (k == 1) {
				dx = bx[1] - bx[0];
				dy = by[1] - by[0];
			}
			for (int i = 0; i < k; i++) {
				bx[i] += (bx[i + 1] - bx[i]) * t;
				by[i] += (by[i + 1] - by[i]) * t;
			}
		}
		actor.setX(bx[0]);
		actor.setY(by[0]);
		if (rotate && (dx != 0 || dy != 0)) {
			actor.setRotation((float) Math.toDegrees(Math.atan2(dy, dx)) - 90);
		}
	}
}
