/*
 * Builds the fourteen chickens of level 2. A nested loop creates six green chickens from
 * RIGHT_POINT at x -80 and six cyan chickens from LEFT_POINT at x 800, each with a three-step
 * SequenceAction. Two hat-caro chickens then come from (360, 480). The loop indices set each
 * chicken's stagger and final slot, so the green chickens end in a 3 by 2 grid at x 490 to 690 and
 * the cyan ones in the mirrored grid at x 230 to 30.
 */
package vn.calridor.game.chickeninvader.map;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Array;

import vn.calridor.game.chickeninvader.action.Action;
import vn.calridor.game.chickeninvader.action.BenzierMoveAction;
import vn.calridor.game.chickeninvader.action.RotateAction;
import vn.calridor.game.chickeninvader.action.SequenceAction;
import vn.calridor.game.chickeninvader.actor.Chicken;
import vn.calridor.game.chickeninvader.asset.DataAsset;
import vn.calridor.game.chickeninvader.define.Point;

public class Stage2 {
	private static final float DURATION = 1f;
	private static final Point RIGHT_POINT = new Point(-80, 240);
	private static final Point LEFT_POINT = new Point(800, 240);
	private static final Point CENTER_POINT1 = new Point(360, 350);
	private static final Point CENTER_POINT2 = new Point(360, 240);


	public static Array<Chicken> init() {
		Array<Chicken> chicks = new Array<Chicken>();
		// i selects the row (two rows) and j the column (three columns), giving six iterations
		// with one green and one cyan chicken each.
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 3; j++) {
				Chicken green = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-green.png", Texture.class), 0.1f, RIGHT_POINT, 1, 50);
				Action[] a1 = new Action[3];
				Point[] p1 = new Point[]{new Point(110, 70), new Point(400, 150)};
				// The third argument is 0.3*j + 0.9*i. That gives 0, 0.3 and 0.6 in the first row
				// and 0.9, 1.2 and 1.5 in the second, so the six pairs are spaced 0.3 apart.
				a1[0] = new BenzierMoveAction(green, DURATION, 0.3f * j + 3*(0.3f*i), true, p1);
				// End x is 490 + 100*j, giving 490, 590 and 690, and end y is 380 - 100*i, giving
				// rows at 380 and 280. The cyan line below mirrors x as 230 - 100*j.
				p1 = new Point[]{new Point(490+j*100, 200), new Point(490 + j*100, 380-i*100)};
				a1[1] = new BenzierMoveAction(green, DURATION, 0, true, p1);
				// This rotation lasts 0.5 rather than DURATION.
				a1[2] = new RotateAction(green, 0.5f, 0, Interpolation.linear, 0);

				green.addAction(new SequenceAction(green, a1));

				Chicken cyan = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-cyan.png", Texture.class), 0.1f, LEFT_POINT, 1, 50);
				Action[] a2 = new Action[3];
				// The cyan control points mirror the green ones about x 360; for example, 110 and
				// 610 sum to 720.
				Point[] p2 = new Point[]{new Point(610, 70), new Point(320, 150)};
				a2[0] = new BenzierMoveAction(cyan, DURATION, 0.3f * j + 3*(0.3f * i), true, p2);
				p2 = new Point[]{new Point(230-j*100, 200), new Point(230 - j*100, 380-i*100)};
				a2[1] = new BenzierMoveAction(cyan, DURATION, 0, true, p2);
				a2[2] = new RotateAction(cyan, 0.5f, 0, Interpolation.linear, 0);

				cyan.addAction(new SequenceAction(cyan, a2));

				// Green and cyan are added in pairs, so the first twelve entries alternate between
				// the two colours.
				chicks.add(green);
				chicks.add(cyan);
			}
		}
		// The hat-caro pair uses 2 and 120 where the loop chickens use 1 and 50. Both end on the
		// centre line, at y 350 and y 240. greenCaro2's third argument is 3, against greenCaro1's
		// 4.
		Chicken greenCaro1 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-hat-caro.png", Texture.class), 0.1f, new Point(360, 480), 2, 120);
		Chicken greenCaro2 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-hat-caro.png", Texture.class), 0.1f, new Point(360, 480), 2, 120);

		Action[] a4 = new Action[1];
		Point[] p4 = new Point[]{CENTER_POINT1};
		a4[0] = new BenzierMoveAction(greenCaro1, DURATION, 4, false, p4);
		greenCaro1.addAction(new SequenceAction(greenCaro1, a4));
		Action[] a5 = new Action[1];
		Point[] p5 = new Point[]{CENTER_POINT2};
		a5[0] = new BenzierMoveAction(greenCaro2, DURATION, 3, false, p5);
		greenCaro2.addAction(new SequenceAction(greenCaro2, a5));

		chicks.add(greenCaro1);
		chicks.add(greenCaro2);

		return chicks;
	}
}
