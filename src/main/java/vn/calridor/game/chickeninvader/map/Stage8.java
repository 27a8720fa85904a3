/*
 * Sets up stage 8: init returns the chickens and initStone returns randomly configured stones.
 * init fills one Array from three blocks: eight green/cyan pairs from a nested loop, four
 * caro/pink pairs, then a single red pair, for 26 chickens. Each chicken gets a SequenceAction of
 * moves ending in a RotateAction. initStone takes the texture choice and every numeric argument
 * from MathUtils.random or StoneManager, so each call gives a different set. All textures must
 * already be loaded in DataAsset.manager.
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

public class Stage8 {

	/**
	 * Builds a new Array per call; in the first block, each green chicken is added before its cyan
	 * partner.
	 */
	public static Array<Chicken> init() {
		Array<Chicken> chickens = new Array<Chicken>();
		// wave 1
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 2; j++) {

				Chicken chicken2 = new Chicken(
						DataAsset.manager.get("data/chickenskin/chicken-hat-green.png", Texture.class),
						0.1f,
						new Point(300, 480),
						2, 120);
				// For the green chicken, the first move's third argument is i + 0.5 j, so the
				// eight pairs step in halves from 0 to 3.5. The second curve ends at (180 - 70 j -
				// 40 i, 390 - 70 i); for example, i = 2, j = 1 gives (30, 250).
				Action[] action1Array = { new BenzierMoveAction(chicken2, 2, 1f * i + 0.5f *j, true,
								Interpolation.linear, new Point(240, 140), new Point(180, 100)),
								 new BenzierMoveAction(chicken2, 2, 0, true,
											Interpolation.linear, new Point(100, 100),
											new Point(65, 255), new Point(180 - j*70 - i*40, 390 - i*70)), 
										new RotateAction(chicken2, 0.5f, 0, Interpolation.linear, 0), 

				};
				 
				chicken2.addAction(new SequenceAction(chicken2, action1Array));
		
				Chicken chicken = new Chicken(
						DataAsset.manager.get("data/chickenskin/chicken-hat-cyan.png", Texture.class),
						0.1f,
						new Point(420, 480),
						2, 120);
				// The cyan chicken mirrors the green one about x = 360: 240/480, 180/540, 100/620
				// and 65/655. Its end x is 540 + 70 j + 40 i, so i = 2, j = 1 ends at (690, 250).
				Action[] action0Array = { new BenzierMoveAction(chicken, 2, 1f * i + 0.5f *j, true,
						Interpolation.linear, new Point(480, 140), new Point(540, 100)),
						 new BenzierMoveAction(chicken, 2, 0, true,
									Interpolation.linear, new Point(620, 100),
									new Point(655, 255), new Point(540 + j*70 + i*40, 390 - i*70)), 
								new RotateAction(chicken, 0.5f, 0, Interpolation.linear, 0), 

				};

		
				chicken.addAction(new SequenceAction(chicken, action0Array));

				chickens.add(chicken2);
				chickens.add(chicken);
			}
		}
		// In the second block, caro chickens start at (-80, -80) and pink ones at (800, -80). Each
		// takes a single move whose third argument, 6 + 0.5 i, runs from 6 to 7.5. That is above
		// the first block's maximum of 3.5.
		for (int i = 0; i < 4; i++) {
			Chicken chicken2 = new Chicken(
					DataAsset.manager.get("data/chickenskin/chicken-hat-caro.png", Texture.class), 0.1f,
					new Point(-80, -80), 3, 120);
			Action[] action1Array = {
					new BenzierMoveAction(chicken2, 3, 6 + 0.5f * i, true,
							Interpolation.linear, new Point(300 - 50*i, 340 - 60*i)),
					new RotateAction(chicken2, 1f, 0, Interpolation.linear, 0),

			};
			chicken2.addAction(new SequenceAction(chicken2, action1Array));

			// The pink end point mirrors the caro one about x = 360, and both drop 60 per i; for
			// example, i = 3 gives (570, 160) here and (150, 160) for caro.
			Chicken chicken = new Chicken(
					DataAsset.manager.get("data/chickenskin/chicken-hat-pink.png", Texture.class), 0.1f,
					new Point(800, -80), 3, 120);
			Action[] action0Array = {
					new BenzierMoveAction(chicken, 3, 6 + 0.5f * i, true,
							Interpolation.linear, new Point(420 + 50*i, 340-60*i)),
					new RotateAction(chicken, 1f, 0, Interpolation.linear, 0), 

			};

			chicken.addAction(new SequenceAction(chicken, action0Array));

			chickens.add(chicken2);
			chickens.add(chicken);

		}
		{
			// This bare block adds one red pair whose third arguments, 15 and 16, are the largest
			// in init. Both curves go through (360, 0) and end on x = 360, at y 390 and y 260.
			Chicken chicken2 = new Chicken(
					DataAsset.manager.get("data/chickenskin/chicken-hat-red.png", Texture.class), 0.1f,
					new Point(-80, -80), 3, 120);
			Action[] action1Array = {
					new BenzierMoveAction(chicken2, 3, 15, true,
							Interpolation.linear, new Point(360, 0), new Point(360, 390)),
					new RotateAction(chicken2, 1f, 0, Interpolation.linear, 0),

			};
			chicken2.addAction(new SequenceAction(chicken2, action1Array));

			Chicken chicken = new Chicken(
					DataAsset.manager.get("data/chickenskin/chicken-hat-red.png", Texture.class), 0.1f,
					new Point(800, -80), 3, 120);
			Action[] action0Array = {
					new BenzierMoveAction(chicken, 3, 16, true,
							Interpolation.linear, new Point(360, 0), new Point(360, 260)),
					new RotateAction(chicken, 1f, 0, Interpolation.linear, 0), 

			};

			chicken.addAction(new SequenceAction(chicken, action0Array));
			chickens.add(chicken2);
			chickens.add(chicken);
		}
		

		return chickens;
	}

	/**
	 * Creates n = 10 stones. MathUtils.random(0, 2) is inclusive at both ends, so Image.STONE must
	 * hold at least three paths. The float arguments come from fixed ranges: 120 to 360, 0.5 to 1,
	 * and 1 to 5.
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
