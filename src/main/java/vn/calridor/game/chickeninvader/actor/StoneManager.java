/*
 * Keeps a stream of falling stones. act advances each stone and replaces every one that leaves the
 * screen with a fresh one entering from the top or right edge and moving down and left, so act
 * alone never changes the count. It also totals elapsed time so that checkEndStone can tell when a
 * stone phase has lasted long enough.
 */
package vn.calridor.game.chickeninvader.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import vn.calridor.game.chickeninvader.asset.DataAsset;
import vn.calridor.game.chickeninvader.asset.Image;
import vn.calridor.game.chickeninvader.define.Point;

public class StoneManager extends Array<Stone> {
	private float stateTime;
	private int numbertypeStone = 2;

	public static Point getRandomStone() {
		if (MathUtils.random(0, 1) == 0) // đá xuất phát ở trên
			return new Point(MathUtils.random(200f, 800f), 480);
		// đá xuất phát ở bên phải
		return new Point(800, MathUtils.random(100f, 480f));
	}

	public static Point getRandomVelocity() {
		float vx = MathUtils.random(80f, 120f);
		// vy is five sevenths of vx; for example, vx = 98 gives vy = 70, so every stone shares the
		// same slope.
		float vy = 5 * vx / 7;
		return new Point(-vx, -vy);
	}

	public void act(float delta) {
		this.stateTime += delta;
		// Walking backwards lets removal happen in place, and replacements appended at the end are
		// not advanced until the next call.
		for (int i = size - 1; i >= 0; i--) {
			Stone stone = get(i);
			if (stone.act(delta)) {
				addNewStone();
				removeValue(stone, false);
			}
		}
	}

	public void addNewStone() {
		add(new Stone(DataAsset.manager.get(
				Image.STONE[MathUtils.random(0, this.numbertypeStone)],
				Texture.class), getRandomStone(),
				MathUtils.random(30f, 120f), getRandomVelocity(),
				MathUtils.random(0.5f, 1), 0));
	}

	public boolean checkEndStone(float time) {
		return this.stateTime >= time; // trả về true khi kết thúc
	}

	public void draw(SpriteBatch batch) {
		for (Stone stone : this)
			stone.draw(batch);
	}

	public void setNumberStone(int numberStone) {
		this.numbertypeStone = numberStone;
	}

}
