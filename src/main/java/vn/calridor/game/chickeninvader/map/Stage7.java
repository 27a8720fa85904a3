/*
 * Builds the chicken list for stage 7. Each chicken gets a texture from DataAsset.manager, an
 * action array wrapped in a SequenceAction, and a place in one returned Array. The first loop adds
 * five caro/cyan pairs whose end points are spread by the loop index. The nested second loop adds
 * a 2 by 3 grid of yellow/red pairs. That makes 22 chickens, and every texture path must already
 * be loaded in the manager, because its get call fails for assets that are not loaded.
 */
package vn.calridor.game.chickeninvader.map;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Array;

import vn.calridor.game.chickeninvader.action.Action;
import vn.calridor.game.chickeninvader.action.BenzierMoveAction;
import vn.calridor.game.chickeninvader.action.ParallelAction;
import vn.calridor.game.chickeninvader.action.RotateAction;
import vn.calridor.game.chickeninvader.action.SequenceAction;
import vn.calridor.game.chickeninvader.actor.Chicken;
import vn.calridor.game.chickeninvader.asset.DataAsset;
import vn.calridor.game.chickeninvader.define.Point;

public class Stage7 {

	/**
	 * Returns a new Array on each call, so every call creates fresh Chicken and action objects.
	 */
	public static Array<Chicken> init() {
		Array<Chicken> chickens = new Array<Chicken>();
		// wave 1
		for (int i = 0; i < 5; i++) {
			Chicken chicken = new Chicken(
					DataAsset.manager.get("data/chickenskin/chicken-hat-caro.png", Texture.class), 0.1f,
					new Point(-80, 250), 3, 120);
			// The first move's third argument is 1f * i, so it grows by one per chicken. The last
			// point spaces end x by 70 and alternates end y between 200 and 250; for example, i =
			// 3 gives (430, 250).
			Action[] action0Array = {
					new BenzierMoveAction(chicken, 2, 1f * i, true,
							Interpolation.linear, new Point(0, 0),
							new Point(360, 140), new Point(220 + i * 70, 200
									+ 50 * (i % 2))),
					new RotateAction(chicken, 0.5f, 0, Interpolation.linear, 0),

			};
			chicken.addAction(new SequenceAction(chicken, action0Array));
			
			Chicken chicken2 = new Chicken(
					DataAsset.manager.get("data/chickenskin/chicken-hat-cyan.png", Texture.class), 0.1f,
					new Point(800, 400 - 20), 3, 120);
			// The cyan chicken starts on the right: its first curve runs from (800, 380) through
			// (800, 480) to (360, 380). A ParallelAction then pairs a second move with a
			// RotateAction. The final y is 380 - ((1 + i) % 2) * 50, so even i ends at 330 and odd
			// i at 380; for example, i = 2 ends at (360, 330).
			Action[] action1Array = {
					new BenzierMoveAction(chicken2, 2, 1f * i, true,
							Interpolation.linear, new Point(800, 400 - 20),
							new Point(800, 400 + 80), new Point(360, 400 - 20)),
					new ParallelAction(chicken2, new Action[]{
							new BenzierMoveAction(chicken2, 1, 0, false,
									Interpolation.linear, 
									new Point(240 + i * 60,  400 - ((1 + i) % 2) * 50 - 20)),
									new RotateAction(chicken2, 0.5f, 0, Interpolation.linear, 0), 
					})
		
			};
			chicken2.addAction(new SequenceAction(chicken2, action1Array));
			// Adds each pair in this order, so the first ten entries alternate caro and cyan.
			chickens.add(chicken);
			chickens.add(chicken2);
		}
		// wave 2
		for (int i = 0; i < 2; i++) {
			// i picks the row and j the column; odd columns start and end 60 lower, and each row
			// ends 80 lower than the one before.
			for (int j = 0; j < 3; j++) {
				Chicken chicken = new Chicken(
						DataAsset.manager.get("data/chickenskin/chicken-hat-yellow.png", Texture.class), 0.1f,
						new Point(20 + 70 * j, -80 - 60 * (j % 2)), 3, 120);
				// The end point keeps the start x, so the path is vertical. For example, i = 1, j
				// = 1 starts at (90, -140) and ends at (90, 240).
				Action[] actionsArray = {
						new BenzierMoveAction(chicken, 2, 1, true,
								Interpolation.linear, new Point(20 + 70 * j, 400
										- 20 - 80 * i - 60 * (j % 2))), };

				chicken.addAction(new SequenceAction(chicken, actionsArray));
				
				Chicken chicken2 = new Chicken(
						DataAsset.manager.get("data/chickenskin/chicken-hat-red.png", Texture.class), 0.1f,
						new Point(700 - 70 * j, -80 - 60 * (j % 2)), 3,
						120);
				// The red chicken mirrors the yellow one from x = 700 with the same y rule, but
				// its third argument is 2 where the yellow one uses 1.
				Action[] actionsArray2 = {
						new BenzierMoveAction(chicken2, 2, 2, true,
								Interpolation.linear, 
								new Point(700 - 70 * j, 400
										- 20 - 80 * i - 60 * (j % 2))), };
				chicken2.addAction(new SequenceAction(chicken2, actionsArray2));
				chickens.add(chicken);
				chickens.add(chicken2);
			}
		}

		return chickens;
	}

}
