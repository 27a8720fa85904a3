/*
 * Builds one stage's chicken wave as a libGDX Array: twelve small chickens in three rounds of
 * four, then six hatted chickens. Each chicken takes its texture from the shared DataAsset
 * manager, so those textures must already be loaded before init runs. Each chicken also gets a
 * start point at or beyond the screen edge and its own action tree. Side chickens start at x = -80
 * or x = 800, and their end slots mirror each other about x = 360, e.g. 50 + i*100 against 670 -
 * i*100.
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

public class Stage3 {

    /**
     * Multiplied by the round index and passed as the third argument of each chicken's first move.
     * That gives 0, 0.5 and 1.0 for c and c1, while c11 and c2 use (i + 3) and get 1.5, 2.0 and
     * 2.5, so no value of the second pair repeats one of the first.
     */
    private static final float TIME_WAIT_PER_PATH = 0.5f;

    public static Array<Chicken> init() {
        Array<Chicken> chickenArray = new Array<>();
        // Each round creates a green and a cyan chicken on the left and a cyan and a green on the
        // right. The index i only changes the first-move value and the final slot, so all rounds
        // share their curves until the last segment.
        for (int i = 0; i < 3; i++) {
            //Left to Right
            Chicken c = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-green.png", Texture.class),
                    0.1f, new Point(-80, 300), 1, 50);
            Chicken c11 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-cyan.png", Texture.class),
                    0.1f, new Point(-80, 300), 1, 50);
            // Right to Left
            Chicken c1 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-cyan.png", Texture.class),
                    0.1f, new Point(800, 300), 1, 50);
            Chicken c2 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-green.png", Texture.class),
                    0.1f, new Point(800, 300), 1, 50);

            // The sequence has three steps: a curve through two points, a second curve that loops
            // back, then a parallel step. That step moves to the slot 50 + i*100 (50, 150, 250 at
            // y 390) while a RotateAction whose last argument is 0 runs alongside. c1 below
            // mirrors it to 670, 570 and 470.
            c.addAction(new SequenceAction(c, new Action[]{
                    new BenzierMoveAction(c, 1f, TIME_WAIT_PER_PATH * i, true,
                            new Point(-50, 290), new Point(150, 250)),
                    new BenzierMoveAction(c, 1f, 0, true,
                            new Point(390, 290), new Point(200, 390)),
                    new ParallelAction(c, new Action[]{
                            new BenzierMoveAction(c, 1f, 0, true, new Point(50 + i * 100, 390)),
                            new RotateAction(c, 1f, 0, Interpolation.linear, 0),
                    })
            }));

            c1.addAction(new SequenceAction(c1, new Action[]{
                    new BenzierMoveAction(c1, 1f, TIME_WAIT_PER_PATH * i, true,
                            new Point(770, 290), new Point(520, 250)),
                    new BenzierMoveAction(c1, 1f, 0, true,
                            new Point(330, 290), new Point(520, 390)),
                    new ParallelAction(c1, new Action[]{
                            new BenzierMoveAction(c1, 1f, 0, true, new Point(670 - i * 100, 390)),
                            new RotateAction(c1, 1f, 0, Interpolation.linear, 0),
                    })
            }));

            // Follows the same shape as c's path, but the middle curve has three control points.
            // The final slot is 250 - i*100 at y 290, giving 250, 150 and 50. c2 mirrors this to
            // 470, 570 and 670, so the second pair forms a row 100 below the first.
            c11.addAction(new SequenceAction(c11, new Action[]{
                    new BenzierMoveAction(c11, 1f, TIME_WAIT_PER_PATH * (i + 3), true,
                            new Point(-50, 290), new Point(150, 250)),
                    new BenzierMoveAction(c11, 1f, 0, true,
                            new Point(480, 290), new Point(290, 370), new Point(60, 290)),
                    new ParallelAction(c11, new Action[]{
                            new BenzierMoveAction(c11, 1f, 0, true, new Point(250 - i * 100, 290)),
                            new RotateAction(c11, 1f, 0, Interpolation.linear, 0),
                    })
            }));

            c2.addAction(new SequenceAction(c2, new Action[]{
                    new BenzierMoveAction(c2, 1f, TIME_WAIT_PER_PATH * (i + 3), true,
                            new Point(770, 290), new Point(570, 250)),
                    new BenzierMoveAction(c2, 1f, 0, true,
                            new Point(240, 290), new Point(430, 370), new Point(660, 290)),
                    new ParallelAction(c2, new Action[]{
                            new BenzierMoveAction(c2, 1f, 0, true, new Point(470 + i * 100, 290)),
                            new RotateAction(c2, 1f, 0, Interpolation.linear, 0),
                    })
            }));

            // Chickens are added per round in the order c, c11, c1, c2, so a small chicken's index
            // is 4*i plus its place in that list, with 12 entries after the loop.
            chickenArray.add(c);
            chickenArray.add(c11);
            chickenArray.add(c1);
            chickenArray.add(c2);
        }

        // The hatted chickens are built with 2 and 120 where the small ones use 1 and 50. Two
        // start above centre at (360, 480), and two start from each side at y 200.
        Chicken c3 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-hat-pink.png", Texture.class),
                0.1f, new Point(360, 480), 2, 120);
        Chicken c31 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-hat-pink.png", Texture.class),
                0.1f, new Point(360, 480), 2, 120);
        Chicken c4 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-hat-yellow.png", Texture.class),
                0.1f, new Point(-80, 200), 2, 120);
        Chicken c41 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-hat-red.png", Texture.class),
                0.1f, new Point(-80, 200), 2, 120);
        Chicken c5 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-hat-red.png", Texture.class),
                0.1f, new Point(800, 200), 2, 120);
        Chicken c6 = new Chicken(DataAsset.manager.get("data/chickenskin/chicken-hat-yellow.png", Texture.class),
                0.1f, new Point(800, 200), 2, 120);

        // Each is a single move with the fourth argument false and third values of 4, 4.5 or 5,
        // all above the 2.5 used by the last small chicken.
        c3.addAction(new BenzierMoveAction(c3, 1f, 4f, false, new Point(360, 250)));
        c31.addAction(new BenzierMoveAction(c31, 1f, 4.5f, false, new Point(360, 350)));
        c4.addAction(new BenzierMoveAction(c4, 1f, 5f, false, new Point(200, 200)));
        c41.addAction(new BenzierMoveAction(c41, 1f, 5f, false, new Point(100, 200)));
        c5.addAction(new BenzierMoveAction(c5, 1f, 5f, false, new Point(520, 200)));
        c6.addAction(new BenzierMoveAction(c6, 1f, 5f, false, new Point(620, 200)));
        // The hatted chickens take indices 12 to 17, with the side ones before the two centre
        // ones.
        chickenArray.add(c4);
        chickenArray.add(c41);
        chickenArray.add(c5);
        chickenArray.add(c6);
        chickenArray.add(c3);
        chickenArray.add(c31);

        return chickenArray;
    }
}
