/*
 * Builds a 21-chicken stage from three groups. Six hatted chickens form mirrored triangles that
 * curve in from both sides, twelve more form two mirrored 2 by 3 grids, and three rise from below
 * the screen into a vertical column at x 360. Left and right coordinates sum to 720, so each
 * right-side chicken mirrors a left-side one about x = 360. The groups differ in the third
 * argument of their moves: 0 for the triangles, 3 for the grids, and 5 to 7 for the column. The
 * array order is grid, then column, then the two triangles.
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

public class Stage6 {
    public static Array<Chicken> init() {
        Array<Chicken> chickenArray = new Array<>();
        // c and c2 share x -80, with c2 80 lower, and c1 sits 100 further left. This gives a
        // triangle that keeps its shape as each chicken follows its own curve to (250, 390), (150,
        // 390) or (250, 290).
        Chicken c = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-hat-cyan.png", Texture.class),
                0.1f, new Point(-80, 400), 2, 50);
        Chicken c1 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-hat-green.png", Texture.class),
                0.1f, new Point(-180, 400), 2, 50);
        Chicken c2 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-hat-green.png", Texture.class),
                0.1f, new Point(-80, 320), 2, 50);
        //Add action
        c.addAction(new SequenceAction(c, new Action[]{
                new BenzierMoveAction(c, 2f, 0, false,Interpolation.linear,
                        new Point(100, 450), new Point(250, 390))
        }));
        c1.addAction(new SequenceAction(c1, new Action[]{
                new BenzierMoveAction(c1, 2f, 0, false,Interpolation.linear,
                        new Point(0, 450), new Point(150, 390))
        }));
        c2.addAction(new SequenceAction(c2, new Action[]{
                new BenzierMoveAction(c2, 2f, 0, false,Interpolation.linear,
                        new Point(100, 350), new Point(250, 290))
        }));
        // Mirrors the left triangle: the start x values 800 and 900 and the end x values 470 and
        // 570 are each 720 minus the left ones.
        Chicken c3 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-hat-red.png", Texture.class),
                0.1f, new Point(800, 400), 2, 50);
        Chicken c4 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-hat-pink.png", Texture.class),
                0.1f, new Point(900, 400), 2, 50);
        Chicken c5 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-hat-pink.png", Texture.class),
                0.1f, new Point(800, 320), 2, 50);
        //Add Action
        c3.addAction(new SequenceAction(c3, new Action[]{
                new BenzierMoveAction(c3, 2f, 0, false,Interpolation.linear,
                        new Point(620, 450), new Point(470, 390))
        }));
        c4.addAction(new SequenceAction(c4, new Action[]{
                new BenzierMoveAction(c4, 2f, 0, false,Interpolation.linear,
                        new Point(720, 450), new Point(570, 390))
        }));
        c5.addAction(new SequenceAction(c5, new Action[]{
                new BenzierMoveAction(c5, 2f, 0, false,Interpolation.linear,
                        new Point(620, 350), new Point(470, 290))
        }));
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 3; j++) {
                // dx is 0, -70 and -140; dy is 0, 70, 140 for i = 0 and -100, -30, 40 for i = 1.
                // Each row therefore climbs as it extends out from the edge. For cell (1,2), the
                // left chicken starts at (-220, 440) and ends at (20, 290).
                float randomDeltaX = -70 * j;
                float randomDeltaY = 100 * -i + 70 * j;
                //Left
                Chicken c6 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-hat-cyan.png", Texture.class),
                        0.1f, new Point(-80 + randomDeltaX, 400 + randomDeltaY), 3, 120);
                //Add Action
                c6.addAction(new SequenceAction(c6, new Action[]{
                        new BenzierMoveAction(c6, 2f, 3f, false,Interpolation.linear,
                                new Point(160 + randomDeltaX, 250 + randomDeltaY))
                }));
                //RIGHT
                Chicken c7 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-hat-green.png", Texture.class),
                        0.1f, new Point(800 - randomDeltaX, 400 + randomDeltaY), 3, 120);
                //Add Action
                c7.addAction(new SequenceAction(c7, new Action[]{
                        new BenzierMoveAction(c7, 2f, 3f, false,Interpolation.linear,
                                new Point(560 - randomDeltaX, 250 + randomDeltaY))
                }));

                // Each cell appends its left and right chicken together, so the grid pairs fill
                // indices 0 to 11.
                chickenArray.add(c6);
                chickenArray.add(c7);
            }
        }

        // Each column chicken starts at (-80, -80), curves through (360, 0) and stops at y 390,
        // 300 or 210. Its third move argument grows by 1 per index (5, 6, 7), and a 0.5 rotate
        // follows the move.
        for (int i = 0; i < 3; i++) {
            Chicken v = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-hat-caro.png", Texture.class),
                    0.1f, new Point(-80, -80), 3, 120);
            //Add Action
            v.addAction(new SequenceAction(v, new Action[]{
                    new BenzierMoveAction(v, 2f, 5f + 1f * i, true,Interpolation.linear,
                            new Point(360, 0), new Point(360, 390 - 90 * i)),
                    new RotateAction(v, 0.5f, 0, Interpolation.linear, 0)
            }));
            chickenArray.add(v);
        }
        // The six triangle chickens, though created first, are appended last at indices 15 to 20.
        chickenArray.add(c);
        chickenArray.add(c1);
        chickenArray.add(c2);
        chickenArray.add(c3);
        chickenArray.add(c4);
        chickenArray.add(c5);
        return chickenArray;
    }
}
