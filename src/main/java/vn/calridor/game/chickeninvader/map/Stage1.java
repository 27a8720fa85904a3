/*
 * Builds the ten chickens of level 1 and attaches each one's scripted movement. Four chickens
 * leave LEFT_POINT, four leave RIGHT_POINT, and two hat-green chickens come from CENTER_POINT.
 * Each side chicken gets a four-step SequenceAction made of two BenzierMoveAction legs, a
 * RotateAction and an InterMoveAxisX. The right side copies the left side's timings, with every x
 * reflected about 360. Each call to init creates new chickens and a new Array.
 */
package vn.calridor.game.chickeninvader.map;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Array;

import vn.calridor.game.chickeninvader.action.Action;
import vn.calridor.game.chickeninvader.action.BenzierMoveAction;
import vn.calridor.game.chickeninvader.action.InterMoveAxisX;
import vn.calridor.game.chickeninvader.action.RotateAction;
import vn.calridor.game.chickeninvader.action.SequenceAction;
import vn.calridor.game.chickeninvader.actor.Chicken;
import vn.calridor.game.chickeninvader.asset.DataAsset;
import vn.calridor.game.chickeninvader.define.Point;

public class Stage1 {
	/**
	 * DURATION is the second argument of both Bezier legs and of the rotation for every side
	 * chicken.
	 */
	private static final float DURATION = 1f;
	/**
	 * Entry and path points for the left side. Each RIGHT constant below mirrors one of these,
	 * since its x plus the left x always equals 720 (for example, -10 and 730).
	 */
	private static final Point LEFT_POINT = new Point(-80, 350);
	private static final Point LEFTMOVE1 = new Point(-10, 220);
	private static final Point LEFTMOVE2 = new Point(160, 205);
	private static final Point LEFTMOVE3 = new Point(310, 195);
	
	private static final Point CENTER_POINT = new Point(360, 480);
	
	private static final Point RIGHT_POINT = new Point(800, 350);
	private static final Point RIGHTMOVE1 = new Point(730, 220);
	private static final Point RIGHTMOVE2 = new Point(560, 205);
	private static final Point RIGHTMOVE3 = new Point(410, 195);
	
	/**
	 * Final slots for the side chickens. LEFT1x sit in the upper row at y 390 and LEFT2x in the
	 * lower row at y 290. Each right slot mirrors one left slot about x 360.
	 */
	private static final Point LEFT11 = new Point(80, 390);
	private static final Point LEFT12 = new Point(200, 390);
	private static final Point LEFT21 = new Point(80, 290);
	private static final Point LEFT22 = new Point(200, 290);
	
	/**
	 * Slots for the two hat-green chickens, on the centre line between the side formations.
	 */
	private static final Point CENTER11 = new Point(360, 345);
	private static final Point CENTER21 = new Point(360, 245);
	
	private static final Point RIGHT11 = new Point(640, 390);
	private static final Point RIGHT12 = new Point(520, 390);
	private static final Point RIGHT21 = new Point(640, 290);
	private static final Point RIGHT22 = new Point(520, 290);
	
	public static Array<Chicken> init() {
		Array<Chicken> chicks = new Array<Chicken>();
		// Side chickens share the arguments 0.1f, 1 and 50. The hat-green pair uses 2 and 120
		// instead.
		Chicken leftred1 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-red.png", Texture.class), 0.1f, LEFT_POINT, 1, 50);
		Chicken leftred2 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-red.png", Texture.class), 0.1f, LEFT_POINT, 1, 50);

		Chicken leftcyan1 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-cyan.png", Texture.class), 0.1f, LEFT_POINT, 1, 50);
		Chicken leftcyan2 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-cyan.png", Texture.class), 0.1f, LEFT_POINT, 1, 50);

		Chicken hatgreen1 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-hat-green.png", Texture.class), 0.1f, CENTER_POINT, 2, 120);
		Chicken hatgreen2 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-hat-green.png", Texture.class), 0.1f, CENTER_POINT, 2, 120);

		Chicken rightred1 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-red.png", Texture.class), 0.1f, RIGHT_POINT, 1, 50);
		Chicken rightred2 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-red.png", Texture.class), 0.1f, RIGHT_POINT, 1, 50);

		Chicken rightcyan1 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-cyan.png", Texture.class), 0.1f, RIGHT_POINT, 1, 50);
		Chicken rightcyan2 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-cyan.png", Texture.class), 0.1f, RIGHT_POINT, 1, 50);

		// Across a side's four chickens, the first leg's third argument rises 0, 0.5, 1, 1.5 while
		// the InterMoveAxisX third argument falls 3, 2.5, 2, 1.5. The two always sum to 3.
		Action[] a1 = new Action[4];
		Point[] p1 = new Point[]{LEFTMOVE1, LEFTMOVE2};
		a1[0] = new BenzierMoveAction(leftred1, DURATION, 0, true, p1);

		// Reassigning p1 creates a new array, so the first leg keeps its own two points and is not
		// altered by this line.
		p1 = new Point[]{LEFTMOVE3, LEFT11};
		a1[1] = new BenzierMoveAction(leftred1, DURATION, 0, true, p1);
		a1[2] = new RotateAction(leftred1, DURATION, 0, Interpolation.linear, 0);
		// The last argument is the slot's x minus 80, here 80 - 80 = 0. On the right side it is
		// the slot's x plus 80, for example 640 + 80 = 720.
		a1[3] = new InterMoveAxisX(leftred1, 2, 3, true, Interpolation.linear, 20, LEFT11.x - 80);
		leftred1.addAction(new SequenceAction(leftred1, a1));

		Action[] a2 = new Action[4];
		Point[] p2 = new Point[]{LEFTMOVE1, LEFTMOVE2};
		a2[0] = new BenzierMoveAction(leftred2, DURATION, 0.5f, true, p2);

		p2 = new Point[]{LEFTMOVE3, LEFT12};
		a2[1] = new BenzierMoveAction(leftred2, DURATION, 0, true, p2);
		a2[2] = new RotateAction(leftred2, DURATION, 0, Interpolation.linear, 0);
		// For LEFT12 the last argument works out to 200 - 80 = 120.
		a2[3] = new InterMoveAxisX(leftred2, 2, 2.5f, true, Interpolation.linear, 20, LEFT12.x - 80);

		leftred2.addAction(new SequenceAction(leftred2, a2));

		Action[] a3 = new Action[4];
		Point[] p3 = new Point[]{LEFTMOVE1, LEFTMOVE2};
		a3[0] = new BenzierMoveAction(leftcyan1, DURATION, 1f, true, p3);

		p3 = new Point[]{LEFTMOVE3, LEFT21};
		a3[1] = new BenzierMoveAction(leftcyan1, DURATION, 0, true, p3);
		a3[2] = new RotateAction(leftcyan1, DURATION, 0, Interpolation.linear, 0);
		a3[3] = new InterMoveAxisX(leftcyan1, 2, 2, true, Interpolation.linear, 20, LEFT21.x - 80);

		leftcyan1.addAction(new SequenceAction(leftcyan1, a3));

		Action[] a4 = new Action[4];
		Point[] p4 = new Point[]{LEFTMOVE1, LEFTMOVE2};
		a4[0] = new BenzierMoveAction(leftcyan2, DURATION, 1.5f, true, p4);

		p4 = new Point[]{LEFTMOVE3, LEFT22};
		a4[1] = new BenzierMoveAction(leftcyan2, DURATION, 0, true, p4);
		a4[2] = new RotateAction(leftcyan2, DURATION, 0, Interpolation.linear, 0);
		a4[3] = new InterMoveAxisX(leftcyan2, 2, 1.5f, true, Interpolation.linear, 20, LEFT22.x - 80);

		leftcyan2.addAction(new SequenceAction(leftcyan2, a4));

		Action[] a5 = new Action[4];
		Point[] p5 = new Point[]{RIGHTMOVE1, RIGHTMOVE2};
		a5[0] = new BenzierMoveAction(rightred1, DURATION, 0, true, p5);

		p5 = new Point[]{RIGHTMOVE3, RIGHT11};
		a5[1] = new BenzierMoveAction(rightred1, DURATION, 0, true, p5);
		a5[2] = new RotateAction(rightred1, DURATION, 0, Interpolation.linear, 0);
		// The right side mirrors a1: the same timing arguments, with the offset added instead of
		// subtracted.
		a5[3] = new InterMoveAxisX(rightred1, 2, 3, true, Interpolation.linear, 20, RIGHT11.x + 80);
		rightred1.addAction(new SequenceAction(rightred1, a5));

		Action[] a6 = new Action[4];
		Point[] p6 = new Point[]{RIGHTMOVE1, RIGHTMOVE2};
		a6[0] = new BenzierMoveAction(rightred2, DURATION, 0.5f, true, p6);

		p6 = new Point[]{RIGHTMOVE3, RIGHT12};
		a6[1] = new BenzierMoveAction(rightred2, DURATION, 0, true, p6);
		a6[2] = new RotateAction(rightred2, DURATION, 0, Interpolation.linear, 0);
		a6[3] = new InterMoveAxisX(rightred2, 2, 2.5f, true, Interpolation.linear, 20, RIGHT12.x + 80);

		rightred2.addAction(new SequenceAction(rightred2, a6));

		Action[] a7 = new Action[4];
		Point[] p7 = new Point[]{RIGHTMOVE1, RIGHTMOVE2};
		a7[0] = new BenzierMoveAction(rightcyan1, DURATION, 1f, true, p7);

		p7 = new Point[]{RIGHTMOVE3, RIGHT21};
		a7[1] = new BenzierMoveAction(rightcyan1, DURATION, 0, true, p7);
		a7[2] = new RotateAction(rightcyan1, DURATION, 0, Interpolation.linear, 0);
		a7[3] = new InterMoveAxisX(rightcyan1, 2, 2, true, Interpolation.linear, 20, RIGHT21.x + 80);

		rightcyan1.addAction(new SequenceAction(rightcyan1, a7));

		Action[] a8 = new Action[4];
		Point[] p8 = new Point[]{RIGHTMOVE1, RIGHTMOVE2};
		a8[0] = new BenzierMoveAction(rightcyan2, DURATION, 1.5f, true, p8);

		p8 = new Point[]{RIGHTMOVE3, RIGHT22};
		a8[1] = new BenzierMoveAction(rightcyan2, DURATION, 0, true, p8);
		a8[2] = new RotateAction(rightcyan2, DURATION, 0, Interpolation.linear, 0);
		a8[3] = new InterMoveAxisX(rightcyan2, 2, 1.5f, true, Interpolation.linear, 20, RIGHT22.x + 80);

		rightcyan2.addAction(new SequenceAction(rightcyan2, a8));

		// Each hat-green chicken gets a single BenzierMoveAction with one control point and false
		// as the fourth argument, with no SequenceAction. hatgreen2's third argument, 4.5, is
		// lower than hatgreen1's 5.
		Point[] p9 = new Point[]{CENTER11};
		hatgreen1.addAction(new BenzierMoveAction(hatgreen1, 2, 5, false, p9));
		Point[] p10 = new Point[]{CENTER21};
		hatgreen2.addAction(new BenzierMoveAction(hatgreen2, 2, 4.5f, false, p10));

		// The list holds the left four, then the right four, then the hat-green pair.
		chicks.add(leftred1);
		chicks.add(leftred2);
		chicks.add(leftcyan1);
		chicks.add(leftcyan2);
		chicks.add(rightred1);
		chicks.add(rightred2);
		chicks.add(rightcyan1);
		chicks.add(rightcyan2);
		chicks.add(hatgreen1);
		chicks.add(hatgreen2);
		return chicks;
	}
}
