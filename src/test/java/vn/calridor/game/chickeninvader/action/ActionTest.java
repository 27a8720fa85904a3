package vn.calridor.game.chickeninvader.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;

import org.junit.Test;

import vn.calridor.game.chickeninvader.actor.Actor;
import vn.calridor.game.chickeninvader.define.Point;

public class ActionTest {
	/**
	 * Hit polygon in the actor's local coordinates, spanning x 24..56 and y 26..58. The collision
	 * test's bullet positions depend on this shape.
	 */
	private static final float[] CHICKEN_POLYGON = { 27, 58, 51, 58, 56, 45, 44, 26, 35, 26, 24, 45 };

	private static Actor actor(float x, float y) {
		return new Actor(new Animation(0.1f, new TextureRegion()), x, y, new Polygon(CHICKEN_POLYGON));
	}

	/**
	 * Steps every actor once per 0.25 s tick, in the given order, so several actors stay in
	 * lockstep.
	 */
	private static void run(float seconds, Actor... actors) {
		// Seconds are rounded to whole ticks. For example, 0.75 s is 3 ticks, and anything under
		// 0.125 s runs no tick at all.
		for (int i = 0; i < Math.round(seconds / 0.25f); i++) {
			for (Actor a : actors) {
				a.act(0.25f);
			}
		}
	}

	/** Stage1's left chain: two Bezier paths, rotate upright, then sway; later chickens wait less to sway. */
	private static Actor stage1Chicken(float delay, Point seat, float swayDelay) {
		// Starts off-screen left. The first curve begins wherever the actor stands when that step
		// starts.
		Actor c = actor(-80, 350);
		c.addAction(new SequenceAction(c, new Action[] {
				new BenzierMoveAction(c, 1, delay, true, new Point[] { new Point(-10, 220), new Point(160, 205) }),
				new BenzierMoveAction(c, 1, 0, true, new Point[] { new Point(310, 195), seat }),
				new RotateAction(c, 1, 0, Interpolation.linear, 0),
				new InterMoveAxisX(c, 2, swayDelay, true, Interpolation.linear, 20, seat.x - 80) }));
		return c;
	}

	@Test
	public void stage1ChainsMeetAndSwayTogether() {
		Actor first = stage1Chicken(0, new Point(80, 390), 3);
		// Both reach the sway together: the first is seated and upright at 0 + 1 + 1 + 1 = 3 s and
		// sways at 3 + 3 = 6 s; the last at 1.5 + 3 = 4.5 s, then 4.5 + 1.5 = 6 s.
		Actor last = stage1Chicken(1.5f, new Point(200, 290), 1.5f);
		// At t = 2 the first chicken has ended both curves, so it sits on its seat but still leans
		// along its path.
		run(2, first, last);
		assertEquals(80, first.getX(), 0.01f);
		assertEquals(390, first.getY(), 0.01f);
		assertTrue(Math.abs(first.getRotation()) > 1);
		run(1, first, last);
		assertEquals(0, first.getRotation(), 0.01f);
		run(3, first, last); // t = 6: every chicken seated, none swayed yet
		assertEquals(80, first.getX(), 0.01f);
		assertEquals(200, last.getX(), 0.01f);
		assertEquals(290, last.getY(), 0.01f);
		assertEquals(0, last.getRotation(), 0.01f);
		for (int i = 0; i < 16; i++) { // sway in step: out to seat - 80, back
			run(0.25f, first, last);
			// Each tick compares offsets from the two seats, so any drift between the sways fails
			// here.
			assertEquals(first.getX() - 80, last.getX() - 200, 0.01f);
		}
		assertEquals(80, first.getX(), 0.01f);
		// Two more seconds reach seat.x - 80 = 0, the far end of one sway.
		run(2, first);
		assertEquals(0, first.getX(), 0.01f);
		assertFalse(first.isEndAction());
		run(78, first); // 20 sways of 4 s
		assertTrue(first.isEndAction());
		assertEquals(80, first.getX(), 0.01f);
	}

	@Test
	public void bezierStartsWhereActorStandsAndFacesItsWay() {
		Actor c = actor(0, 0);
		// A 1 s wait, then 2 s along the curve from the actor's position via (100, 100) to (200,
		// 0).
		c.addAction(new BenzierMoveAction(c, 2, 1, true, Interpolation.linear, new Point(100, 100), new Point(200, 0)));
		run(0.75f, c);
		// At 0.75 s the action is still waiting, so it has not yet fixed its start point.
		c.setX(20); // moved while waiting: the curve starts from here
		run(1.25f, c);
		// 1 s into the 2 s curve, u = 0.5: x = 0.25*20 + 0.5*100 + 0.25*200 = 105, and y = 0.5*100
		// = 50.
		assertEquals(105, c.getX(), 0.01f);
		assertEquals(50, c.getY(), 0.01f);
		// At u = 0.5 the tangent is horizontal. Rotation 0 faces up, so -90 faces +x.
		assertEquals(-90, c.getRotation(), 0.01f); // flying right
		// The hit polygon is repositioned along with the actor.
		assertEquals(105, c.getPolygon().getX(), 0.01f);
		run(1, c);
		assertEquals(200, c.getX(), 0.01f);
		assertTrue(c.isEndAction());

		Actor up = actor(360, 0); // straight up: stays upright
		// With no control points the path is a straight line: after half of 1 s, y = 150.
		up.addAction(new BenzierMoveAction(up, 1, 0, true, new Point(360, 300)));
		run(0.5f, up);
		assertEquals(0, up.getRotation(), 0.01f);
		assertEquals(150, up.getY(), 0.01f);
	}

	@Test
	public void parallelEndsWhenAllChildrenEnd() {
		Actor thigh = actor(100, 300);
		// The rotation ends at 1.5 s and the move at 2 s. The parallel action ends only after the
		// later of the two.
		thigh.addAction(new ParallelAction(thigh, new Action[] {
				new RotateAction(thigh, 1, 0.5f, Interpolation.pow2In, 720),
				new SequenceAction(thigh, new BenzierMoveAction(thigh, 2, 0,
						Interpolation.linear, new Point[] { new Point(100, 10) })) }));
		run(1, thigh);
		// A 0.5 s wait, then half of 1 s. pow2In gives 0.5^2 = 0.25 of 720.
		assertEquals(180, thigh.getRotation(), 0.01f); // pow2In at half way
		run(0.5f, thigh);
		assertEquals(720, thigh.getRotation(), 0.01f);
		assertFalse(thigh.isEndAction());
		run(0.5f, thigh);
		assertEquals(10, thigh.getY(), 0.01f);
		assertTrue(thigh.isEndAction());
	}

	@Test
	public void polygonsFollowTheActorIntoCollision() {
		Actor chicken = actor(300, 400);
		Polygon bullet = new Polygon(new float[] { 0, 0, 10, 0, 10, 24, 0, 24 });
		bullet.setPosition(335, 100);
		// The bullet spans x 335..345 and y 100..124. At (300, 400) the chicken spans y 426..458,
		// so they are apart.
		assertFalse(Intersector.overlapConvexPolygons(bullet, chicken.getPolygon()));
		chicken.addAction(new BenzierMoveAction(chicken, 1, new Point(300, 80)));
		run(1, chicken);
		// At (300, 80) the polygon spans y 106..138 and x 324..356, which overlaps the bullet.
		assertTrue(Intersector.overlapConvexPolygons(bullet, chicken.getPolygon()));
		chicken.setRotation(180); // turned about its centre, the body leaves the bullet
		// Puts the bullet's foot at the height the polygon's lowest edge had before the turn.
		bullet.setPosition(335, 80 + 26);
		assertFalse(Intersector.overlapConvexPolygons(bullet, chicken.getPolygon()));
	}
}
