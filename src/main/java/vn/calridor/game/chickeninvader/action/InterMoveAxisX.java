package vn.calridor.game.chickeninvader.action;

import com.badlogic.gdx.math.Interpolation;

import vn.calridor.game.chickeninvader.actor.Actor;

/**
 * Đung đưa theo trục X: từ x hiện tại tới toX trong duration giây, (back) rồi
 * quay về, lặp lại times lần.
 */
public class InterMoveAxisX extends Action {
	private final boolean back;
	private final int times;
	private final float toX;
	private final Interpolation sway;
	private float startX;

	public InterMoveAxisX(Actor actor, float duration, float delay, boolean back,
			Interpolation interpolation, int times, float toX) {
		super(actor, (back ? 2 : 1) * duration * times, delay, null);
		this.sway = interpolation;
		this.back = back;
		this.times = times;
		this.toX = toX;
	}

	@Override
	protected void begin() {
		startX = actor.getX();
	}

	@Override
	protected void update(float percent) {
		float legs = percent * times * (back ? 2 : 1);
		int leg = Math.min((int) legs, times * (back ? 2 : 1) - 1);
		float p = sway.apply(legs - leg);
		if (back && leg % 2 == 1) {
			p = 1 - p;
		}
		actor.setX(startX + (toX - startX) * p);
	}
}
