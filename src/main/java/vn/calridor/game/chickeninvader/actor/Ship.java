/*
 * Draws and moves the player's ship as a body frame plus an exhaust tail, choosing frames by
 * whether it is moving left, moving right or standing. The body sheet and both tail sheets are cut
 * into five equal columns, with the centre column as the upright pose. Tail columns are paired
 * across the two sheets, so each tail animation flickers between them. act advances the frame
 * clocks, keeps the public collision polygon at the ship's position and counts down a temporary
 * immortal period. setPosition clamps the ship to an 800 by 480 area.
 */
package vn.calridor.game.chickeninvader.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.utils.Array;

import vn.calridor.game.chickeninvader.asset.DataAsset;
import vn.calridor.game.chickeninvader.asset.Image;

public class Ship {

	public final Polygon polygon = new Polygon(new float[] { 3, 7, 31, 14, 55,
			7, 55, 25, 40, 35, 50, 43, 44, 54, 30, 60, 16, 54, 10, 45, 21, 34,
			2, 24, });

	public final int LEFT_MOVE = 0;
	public final int STANDING = 1;
	public final int RIGHT_MOVE = 2;
	private int status = STANDING;
	private boolean immortal = false;
	/**
	 * Seconds of immortality left; it counts down only while immortal is set, and setImmortal
	 * refills it to 2.5.
	 */
	private float timeImmortal = 2.5f;
	private float stateTimeShip, stateTimeTail;
	private boolean isReset = false;
	private Animation leftmoveShip;
	private Animation rightmoveShip;
	private TextureRegion standingShip;
	private Animation[] leftTail;
	private Animation[] rightTail;
	private Animation standingTail;

	private float xship, yship, xtail, ytail;

	private float width, height;
	private Animation newlife;

	public Ship(Texture ship, Texture tail1, Texture tail2, float time1,
			float time2) {
		TextureRegion[][] texship = TextureRegion.split(ship,
				ship.getWidth() / 5, ship.getHeight());
		TextureRegion[][] textail1 = TextureRegion.split(tail1,
				tail1.getWidth() / 5, tail1.getHeight());
		TextureRegion[][] textail2 = TextureRegion.split(tail2,
				tail2.getWidth() / 5, tail2.getHeight());
		TextureRegion[] frameship = new TextureRegion[5];
		TextureRegion[] frametail1 = new TextureRegion[5];
		TextureRegion[] frametail2 = new TextureRegion[5];
		for (int i = 0; i < 5; i++) {
			frameship[i] = texship[0][i];
			frametail1[i] = textail1[0][i];
			frametail2[i] = textail2[0][i];
		}
		// khởi tạo leftmoveShip
		leftmoveShip = new Animation(time1, createFrames(frameship[2],
				frameship[1], frameship[0], frameship[2]), Animation.NORMAL);
		// khởi tạo rightmoveShip
		rightmoveShip = new Animation(time1, createFrames(frameship[2],
				frameship[3], frameship[4], frameship[2]), Animation.NORMAL);
		// khởi tạo standingShip
		standingShip = frameship[2];
		// khởi tạo leftTail
		leftTail = new Animation[4];
		// leftTail is indexed by leftmoveShip's current frame index, so tail entry i pairs with
		// ship frame i: centre, lean, full lean, then centre again. The move animations use NORMAL
		// play mode, so once finished they hold their last frame, which is the centre pose.
		leftTail[0] = new Animation(time2, createFrames(frametail1[2],
				frametail2[2]), Animation.LOOP);
		leftTail[1] = new Animation(time2, createFrames(frametail1[1],
				frametail2[1]), Animation.LOOP);
		leftTail[2] = new Animation(time2, createFrames(frametail1[0],
				frametail2[0]), Animation.LOOP);
		leftTail[3] = new Animation(time2, createFrames(frametail1[2],
				frametail2[2]), Animation.LOOP);
		// khởi tạo rightTail
		rightTail = new Animation[4];
		rightTail[0] = new Animation(time2, createFrames(frametail1[2],
				frametail2[2]), Animation.LOOP);
		rightTail[1] = new Animation(time2, createFrames(frametail1[3],
				frametail2[3]), Animation.LOOP);
		rightTail[2] = new Animation(time2, createFrames(frametail1[4],
				frametail2[4]), Animation.LOOP);
		rightTail[3] = new Animation(time2, createFrames(frametail1[2],
				frametail2[2]), Animation.LOOP);
		// khởi tạo standingTail
		standingTail = new Animation(time2, createFrames(frametail1[2],
				frametail2[2]), Animation.LOOP);
		// khởi tạo tọa độ x,y của Ship
		xship = 400 - this.standingShip.getRegionWidth() / 2;
		// The ship starts centred on x = 400, half of the 800-wide area that setPosition clamps
		// to, and 20 units above the bottom edge.
		yship = 20;
		// khởi tạo tọa độ x,y của Tail
		xtail = 400 - this.standingTail.getKeyFrame(0).getRegionWidth() / 2;
		// The tail sits 16 units below the ship; setPosition keeps that same gap.
		ytail = yship - 16;

		this.width = this.standingShip.getRegionWidth();
		this.height = this.standingShip.getRegionHeight();

		polygon.setPosition(xship, yship);

		newlife = Image.createAnimation(DataAsset.manager.get(
				"data/bonus/newlife.png", Texture.class), 1, 6, 0.07f, Animation.LOOP_REVERSED);
	}

	/**
	 * Packs the given regions, in order, into the Array form that the Animation constructor takes.
	 */
	private Array<TextureRegion> createFrames(TextureRegion... textures) {
		Array<TextureRegion> array = new Array<TextureRegion>();
		for (TextureRegion t : textures) {
			array.add(t);
		}
		return array;
	}

	public void act(float delta) {
		this.stateTimeShip += delta;
		this.stateTimeTail += delta;
		this.polygon.setPosition(this.xship, this.yship);

		if (immortal) {
			this.timeImmortal -= delta;
			if (this.timeImmortal <= 0)
				this.immortal = false;
		}
	}

	public void draw(SpriteBatch batch, float delta) {
		// While the ship is resetting nothing is drawn, though act keeps running.
		if (!this.isReset) {
			if (this.immortal) {
				// The new-life frame is picked by the remaining immortal time and is drawn 57.5
				// units left of and below the ship's corner.
				batch.draw(newlife.getKeyFrame(timeImmortal),
						this.xship - 57.5f, this.yship - 57.5f);
			}

			switch (this.status) {
			case LEFT_MOVE:
				// draw leftTail
				batch.draw(
						leftTail[leftmoveShip.getKeyFrameIndex(stateTimeShip)]
								.getKeyFrame(stateTimeTail), xtail, ytail);
				batch.draw(leftmoveShip.getKeyFrame(stateTimeShip), xship, yship);
				break;
			case RIGHT_MOVE:
				// draw rightTail
				batch.draw(
						rightTail[rightmoveShip.getKeyFrameIndex(stateTimeShip)]
								.getKeyFrame(stateTimeTail), xtail, ytail);
				batch.draw(rightmoveShip.getKeyFrame(stateTimeShip), xship, yship);
				break;
			case STANDING:
				// draw standingTail
				batch.draw(standingTail.getKeyFrame(stateTimeTail), xtail, ytail);
				batch.draw(standingShip, xship, yship);
				break;
			default:
				break;
			}

		}
	}

	public float getHeight() {
		return this.height;
	}

	public float getWidth() {
		return this.width;
	}

	public float getX() {
		return this.xship;
	}

	public float getY() {
		return this.yship;
	}

	public boolean isImmortal() {
		return this.immortal;
	}

	public boolean isShipResetting() {
		return this.isReset;
	}

	public void setImmortal() {
		this.immortal = true;
		this.timeImmortal = 2.5f;
	}

	public void setPosition(float x, float y) {
		// Clamping example: with a ship 60 wide, x = 790 becomes 740 and x = -5 becomes 0. y is
		// limited the same way, to 480 minus the height.
		if (x > 800 - this.getWidth())
			x = 800 - this.getWidth();

		this.xship = (x < 0) ? 0 : x;// X kiểm tra viền trái,phải màn hình.

		if (y > 480 - this.getHeight())
			y = 480 - this.getHeight();

		this.yship = (y < 0) ? 0 : y;// Y kiểm tra viền trên, dưới màn hình.

		this.xtail = this.xship;
		this.ytail = this.yship - 16;
		this.polygon.setPosition(this.xship, this.yship);
	}

	public void setReset(boolean s) {
		this.isReset = s;
	}

	public void setStatus(int s) {
		// Clocks restart only when the status changes, so holding one direction lets the move
		// animation finish and stay on its last frame instead of replaying.
		if (s != this.status) {
			this.stateTimeShip = 0;
			this.stateTimeTail = 0;
			this.status = s;
		}
	}

}
