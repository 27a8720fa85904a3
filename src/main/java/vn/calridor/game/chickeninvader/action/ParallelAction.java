package vn.calridor.game.chickeninvader.action;

import vn.calridor.game.chickeninvader.actor.Actor;

/** Chạy cùng lúc các hành động con, xong khi tất cả đều xong. */
public class ParallelAction extends Action {
	private final Action[] actions;
	private final boolean[] done;

	public ParallelAction(Actor actor, Action[] actions) {
		super(actor, 0, 0, null);
		this.actions = actions;
		this.done = new boolean[actions.length];
	}

	@Override
	public boolean act(float delta) {
		boolean all = true;
		for (int i = 0; i < actions.length; i++) {
			if (!done[i]) {
				done[i] = actions[i].act(delta);
				all &= done[i];
			}
		}
		return all;
	}

	@Override
	protected void update(float percent) {
	}
}
