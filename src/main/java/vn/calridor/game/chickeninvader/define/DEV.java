/*
 * Fixed 800 by 480 game size plus its ratio to the real screen, read once when SCREENDEV first
 * loads; a 1600-pixel-wide screen gives a width rate of 0.5.
 */
package vn.calridor.game.chickeninvader.define;

import com.badlogic.gdx.Gdx;

public final class DEV {
    public static final class SCREENDEV {
        public static final int GAME_HEIGHT = 480;
        public static final int GAME_WIDTH = 800;
        public static final float RATE_SCREEN_WIDTH = GAME_WIDTH / (float) Gdx.graphics.getWidth();
        public static final float RATE_SCREEN_HEIGHT = GAME_HEIGHT / (float) Gdx.graphics.getHeight();
    }
}
