package vn.calridor.game.chickeninvader.action;

import com.badlogic.gdx.math.Interpolation;

import vn.calridor.game.chickeninvader.actor.Actor;

/**
 * Hành động theo thời gian: chờ delay giây, rồi chạy trong duration giây.
 * act(delta) trả về true khi đã xong.
 */
public abstract class Action {
	protected Actor actor;
	protected float duration, delay;
	protected Interpolation interpolation;
	private float time;
	private boolean began;

	public Action(Actor actor, float duration, float delay, Interpolation interpolation) {
		this.actor = actor;
		this.duration = duration;
		this.delay = delay;
		this.interpolation = interpolation;
	}

	public boolean act(float delta) {
		time += delta;
		if (time < delay) {
			return false;
		}
		if (!began) {
			began = true;
			begin();
		}
		float percent = duration <= 0 ? 1 : Math.min(1, (time - delay) / duration);
		update(interpolation == null ? percent : interpolation.apply(percent));
		return time >= delay + duration;
	}

	/** Gọi một lần khi hết thời gian chờ. */
	protected void begin() {
	}

	protected abstract void update(float percent);

	public void setActor(Actor actor) {
		this.actor = actor;
	}
}
