/*
 * Sets up stage 9: init returns the chickens and initStone returns ten random stones. init has two
 * blocks. First comes a 2 by 3 grid in which green chickens start off the right edge and end on
 * the left, while red ones do the reverse. Then come three pink/red pairs starting from the bottom
 * corners. That gives 18 chickens, each with one move followed by a RotateAction inside a
 * SequenceAction, and each texture must already be loaded in DataAsset.manager.
 */
package vn.calridor.game.chickeninvader.map;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import vn.calridor.game.chickeninvader.action.Action;
import vn.calridor.game.chickeninvader.action.BenzierMoveAction;
import vn.calridor.game.chickeninvader.action.RotateAction;
import vn.calridor.game.chickeninvader.action.SequenceAction;
import vn.calridor.game.chickeninvader.actor.Chicken;
import vn.calridor.game.chickeninvader.actor.Stone;
import vn.calridor.game.chickeninvader.actor.StoneManager;
import vn.calridor.game.chickeninvader.asset.DataAsset;
import vn.calridor.game.chickeninvader.asset.Image;
import vn.calridor.game.chickeninvader.define.Point;

public class Stage9 {

	/**
	 * Each chicken is added right after its action is set, so the grid alternates green and red,
	 * and the second block alternates pink and red.
	 */
	public static Array<Chicken> init() {
		Array<Chicken> chickens = new Array<Chicken>();
		// wave 1
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 3; j++) {
				Chicken chicken = new Chicken(
						DataAsset.manager.get("data/chickenskin/chicken-hat-green.png", Texture.class), 0.1f,
						new Point(800 + 60 * j, 200 - (80 * i) - 80 * (j % 2)), 3, 120);
				// The green chicken keeps its row: start y is 200 - 80 i - 80 (j % 2) and end y is
				// 190 above it. For example, i = 1, j = 1 starts at (860, 40) and ends at (80,
				// 230).
				Action[] actionsArray = {
						new BenzierMoveAction(chicken, 4, 0, true,
								Interpolation.linear, new Point(20 + 60 * j, 390
										+ (-80 * i) - 80 * (j % 2))),
						new RotateAction(chicken, 1f, 0, Interpolation.linear, 0), };

				chicken.addAction(new SequenceAction(chicken, actionsArray));
				chickens.add(chicken);
				
				Chicken chicken2 = new Chicken(
						DataAsset.manager.get("data/chickenskin/chicken-hat-red.png", Texture.class), 0.1f,
						new Point(-80 - 60 * j, 200 - (80 * i) - 80 * (j % 2)), 3, 120);
				// The red chicken mirrors the green one from the left with the same y values; for
				// example, i = 1, j = 1 starts at (-140, 40) and ends at (640, 230).
				Action[] actionsArray2 = {
						new BenzierMoveAction(chicken2, 4, 0, true,
								Interpolation.linear, new Point(700 - 60 * j, 390
										+ (-80 * i) - 80 * (j % 2))),
						new RotateAction(chicken2, 1f, 0, Interpolation.linear, 0), };

				chicken2.addAction(new SequenceAction(chicken2, actionsArray2));
				chickens.add(chicken2);
			}
		}
		
		// Pink starts from (-80, -80) and red from (800, -80). Their end points mirror each other
		// about x = 360 and drop 70 per i; for example, i = 2 ends at (200, 150) and (520, 150).
		// Their second arguments differ: 8 for pink, 9 for red.
		for (int i = 0; i < 3; i++) {
			Chicken chicken2 = new Chicken(
					DataAsset.manager.get("data/chickenskin/chicken-hat-pink.png", Texture.class), 0.1f,
					new Point(-80, -80), 3, 120);
			Action[] action1Array = {
					new BenzierMoveAction(chicken2, 8, 0, true,
							Interpolation.linear, new Point(300 - 50*i, 290 - 70*i)),
					new RotateAction(chicken2, 1f, 0, Interpolation.linear, 0),

			};
			chicken2.addAction(new SequenceAction(chicken2, action1Array));
			chickens.add(chicken2);

			Chicken chicken = new Chicken(
					DataAsset.manager.get("data/chickenskin/chicken-hat-red.png", Texture.class), 0.1f,
					new Point(800, -80), 3, 120);
			Action[] action0Array = {
					new BenzierMoveAction(chicken, 9, 0, true,
							Interpolation.linear, new Point(420 + 50*i, 290-70*i)),
					new RotateAction(chicken, 1f, 0, Interpolation.linear, 0), 

			};

			chicken.addAction(new SequenceAction(chicken, action0Array));
			chickens.add(chicken);

		
		}
		


		return chickens;
	}


	/**
	 * Builds ten stones. Each texture index comes from MathUtils.random(0, 2), inclusive, so
	 * Image.STONE needs three entries. Shape and velocity come from StoneManager, and the
	 * remaining floats come from the ranges 120 to 360, 0.5 to 1, and 1 to 5.
	 */
	public static Array<Stone> initStone() {
		Array<Stone> stones = new Array<Stone>();
		int n = 10;
		for (int i = 0; i < n; i++) {
			stones.add(new Stone(DataAsset.manager.get(Image.STONE[MathUtils.random(0, 2)], Texture.class),
					StoneManager.getRandomStone(),
					MathUtils.random(120f, 360f),
					StoneManager.getRandomVelocity(),
					
					MathUtils.random(0.5f, 1f),
					MathUtils.random(1f, 5f)
					));
		}

		return stones;
	}
}
