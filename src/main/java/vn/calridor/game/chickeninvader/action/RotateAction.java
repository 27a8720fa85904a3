package vn.calridor.game.chickeninvader.action;

import com.badlogic.gdx.math.Interpolation;

import vn.calridor.game.chickeninvader.actor.Actor;

/** Xoay actor từ góc hiện tại tới góc angle. */
public class RotateAction extends Action {
	private final float angle;
	private float start;

	public RotateAction(Actor actor, float duration, float delay, Interpolation interpolation, float angle) {
		super(actor, duration, delay, interpolation);
		this.angle = angle;
	}

	@Override
	protected void begin() {
		start = actor.getRotation();
	}

	@Override
	protected void update(float percent) {
		actor.setRotation(start + (angle - start) * percent);
	}
}
