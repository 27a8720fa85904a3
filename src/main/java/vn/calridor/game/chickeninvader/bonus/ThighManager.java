/*
 * Keeps a list of chicken-thigh bonus actors. Each one is spawned at a point and then spins while
 * it follows a curved path down toward the bottom of the screen. act advances every actor and
 * drops the ones whose actions have ended, and draw renders those that remain.
 */
package vn.calridor.game.chickeninvader.bonus;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.utils.Array;

import vn.calridor.game.chickeninvader.action.Action;
import vn.calridor.game.chickeninvader.action.BenzierMoveAction;
import vn.calridor.game.chickeninvader.action.ParallelAction;
import vn.calridor.game.chickeninvader.action.RotateAction;
import vn.calridor.game.chickeninvader.action.SequenceAction;
import vn.calridor.game.chickeninvader.actor.Actor;
import vn.calridor.game.chickeninvader.asset.DataAsset;
import vn.calridor.game.chickeninvader.asset.Image;
import vn.calridor.game.chickeninvader.define.Point;

public class ThighManager extends Array<Actor>{

	/**
	 * Collision outline in the actor's local coordinates, as x,y pairs for four vertices.
	 */
	private static final float[] POLYGON = {
		0,0,
		0,20,
		20,34,
		0,34
	};
	
	public void act(float delta) {
		// Iterating backward lets an actor be removed without shifting the actors still to be
		// visited.
		for(int i = size - 1; i >= 0; i--){
			Actor actor = get(i);
			actor.act(delta);
			if(actor.isEndAction()){
				this.removeValue(actor, false);
			}
		}
	}
	public void addThigh(float x, float y){
		// MathUtils.random(-1,1) returns the integer -1, 0 or 1, so deltaX can be zero and the
		// thigh then drops straight down; for example 30 * -1 shifts the curve's points 30 and 60
		// to the left.
		float deltaX = MathUtils.random(20f, 50f) * MathUtils.random(-1,1);
		float deltaY = MathUtils.random(0f, 80f);
		Actor actor = new Actor(Image.createAnimation(DataAsset.manager.get("data/bonus/chicken-thighs.png", Texture.class),1,1,1,Animation.LOOP), x, y, new Polygon(POLYGON));
		// The spin and the move run together, and the move's control points rise up to deltaY
		// above the start before ending at height 10, two horizontal steps away.
		actor.addAction(new ParallelAction(actor, new Action[]{
			new RotateAction(actor, 4, 0, Interpolation.linear,720),
			new SequenceAction(actor, new Action[]{
				new BenzierMoveAction(
					actor, 
					4, 
					0, 
					new Interpolation.BounceOut(new float[]{1f,0.15f,0.08f,0}, new float[]{1f,0.15f,0.08f,0}), 
					new Point[]{
						new Point(x+deltaX, y + deltaY),
						new Point(x+2*deltaX, y),
						new Point(x+2*deltaX, 10)
					}
				)
			})
			
		}));
		
		this.add(actor);
	}
	public void draw(SpriteBatch spriteBatch) {
		
		for(Actor actor : this){
			actor.draw(spriteBatch, 1);
		}
	}
}
