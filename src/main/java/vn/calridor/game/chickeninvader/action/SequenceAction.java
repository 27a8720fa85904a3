package vn.calridor.game.chickeninvader.action;

import vn.calridor.game.chickeninvader.actor.Actor;

/** Chạy lần lượt từng hành động con. */
public class SequenceAction extends Action {
	private final Action[] actions;
	private int index;

	public SequenceAction(Actor actor, Action... actions) {
		super(actor, 0, 0, null);
		this.actions = actions;
	}

	@Override
	public boolean act(float delta) {
		if (index < actions.length && actions[index].act(delta)) {
			index++;
		}
		return index >= actions.length;
	}

	@Override
	protected void update(float percent) {
	}
}
