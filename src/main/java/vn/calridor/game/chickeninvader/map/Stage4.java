/*
 * Supplies no chickens for its stage, only fifteen stones whose texture, placement and motion
 * values are drawn at random on each call, so two calls give different layouts.
 */
package vn.calridor.game.chickeninvader.map;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import vn.calridor.game.chickeninvader.actor.Chicken;
import vn.calridor.game.chickeninvader.actor.Stone;
import vn.calridor.game.chickeninvader.actor.StoneManager;
import vn.calridor.game.chickeninvader.asset.DataAsset;
import vn.calridor.game.chickeninvader.asset.Image;

public class Stage4 {
    public static Array<Chicken> init() {
        return new Array<>();
    }

    public static Array<Stone> initStone() {
        Array<Stone> stoneArray = new Array<>();
        for (int i = 0; i < 15; i++) {
            // MathUtils.random(0, 1) on ints includes both ends, so either entry of Image.STONE
            // can be picked. The float draws fall in 120 to 360, 0.5 to 1 and 1 to 5.
            stoneArray.add(new Stone(DataAsset.manager.get(Image.STONE[MathUtils.random(0, 1)], Texture.class),
                    StoneManager.getRandomStone(), MathUtils.random(120f, 360f), StoneManager.getRandomVelocity(),
                    MathUtils.random(0.5f, 1f), MathUtils.random(1f, 5f)));
        }

        return stoneArray;
    }
}
