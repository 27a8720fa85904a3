/*
 * Builds a stage of twelve small chickens in two crossing streams, plus two hatted ones. It also
 * builds fifteen stones using the same random recipe as the previous stage's initStone. The nested
 * loops form a 2 by 3 grid of offsets. Each cell yields a green chicken that sweeps left to right
 * and a cyan one that sweeps right to left, each through two curves and a final rotate.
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

public class Stage5 {
    public static Array<Chicken> init() {
        Array<Chicken> chickenArray = new Array<>();
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 3; j++) {
                // Despite the names, these offsets are fixed. dx is 0, -120 and -240 across j, and
                // dy is 0, -50, 0 for i = 0 and -100, -150, -100 for i = 1, so the middle column
                // sits 50 lower.
                float randomDeltaX = - 120 * j;
                float randomDeltaY = - 100 * i - 50 * (j % 2);
                Chicken c = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-green.png", Texture.class),
                        0.1f, new Point(-80 + randomDeltaX, 250 + randomDeltaY), 2, 50);

                // Every point of the green path adds the same offsets, so the grid keeps its shape
                // while the whole group moves. For example, cell (1,2) starts at (-320, 150) and
                // its first curve passes (-80, 350) and (360, 300).
                c.addAction(new SequenceAction(c, new Action[]{
                        new BenzierMoveAction(c, 2f, 0, true,Interpolation.linear,
                                new Point(160 + randomDeltaX, 450 + randomDeltaY),
                                new Point(600 + randomDeltaX, 400 + randomDeltaY)),
                        new BenzierMoveAction(c, 0.5f, 0, true, Interpolation.linear,
                                new Point(700 + randomDeltaX, 380 + randomDeltaY)),
                        new RotateAction(c, 1f, 0, Interpolation.linear, 0)
                }));
                chickenArray.add(c);
                // The cyan chicken subtracts dx instead, so its columns extend right off screen at
                // x 800, 920 and 1040. Its y baseline of 410 starts it 160 above the matching
                // green chicken.
                Chicken c1 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-cyan.png", Texture.class),
                        0.1f, new Point(800 - randomDeltaX, 410 + randomDeltaY), 1, 50);
                c1.addAction(new SequenceAction(c1, new Action[]{
                        new BenzierMoveAction(c1, 2f, 0, true,Interpolation.linear,
                                new Point(560 - randomDeltaX, 210 + randomDeltaY),
                                new Point(120 - randomDeltaX, 260 + randomDeltaY)),
                        new BenzierMoveAction(c1, 0.5f, 0, true, Interpolation.linear,
                                new Point(20 - randomDeltaX, 380 + randomDeltaY)),
                        new RotateAction(c1, 1f, 0, Interpolation.linear, 0)
                }));
                chickenArray.add(c1);
            }
        }

        // Two hatted chickens built with 3 and 120 follow the twelve grid chickens, at indices 12
        // and 13.
        Chicken c3 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-hat-caro.png", Texture.class),
                0.1f, new Point(360, 480), 3, 120);
        Chicken c31 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-hat-red.png", Texture.class),
                0.1f, new Point(360, 480), 3, 120);


        c3.addAction(new BenzierMoveAction(c3, 1f, 4f, false, new Point(360, 250)));
        c31.addAction(new BenzierMoveAction(c31, 1f, 4.5f, false, new Point(360, 350)));

        chickenArray.add(c3);
        chickenArray.add(c31);
        return chickenArray;
    }

    public static Array<Stone> initStone() {
        Array<Stone> stoneArray = new Array<>();
        for (int i = 0; i < 15; i++) {
            stoneArray.add(new Stone(DataAsset.manager.get(Image.STONE[MathUtils.random(0, 1)], Texture.class),
                    StoneManager.getRandomStone(), MathUtils.random(120f, 360f), StoneManager.getRandomVelocity(),
                    MathUtils.random(0.5f, 1f), MathUtils.random(1f, 5f)));
        }

        return stoneArray;
    }
}
