package vn.calridor.game.chickeninvader.ui;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Actor that draws bg with the up sprite, or the down sprite while held. A completed click toggles
 * isChecked, and act() turns that into one isPressed() call on release.
 */
public abstract class CIButton extends Actor {
	private float TIME_SCALE_UP_DOWN = 0.3f;
	// timeTo zoom trai phai
	private float TIME_SCALE_LEFT_RIGHT = 0.3f;
	// do zoom cua button
	private float ZOOMX = 0.1f;
	private float ZOOMY = 0.5f;
	// bien nay de xac dinh is button duoc dung
	private boolean isPressed;
	// checked
	private boolean isChecked;
	// bien thoi gian luu lai
	private float timeAct;
	// cac buttone up, down, bg
	private Sprite up;
	private Sprite down;
	private Sprite bg;
	// su kien button
	private ClickListener onClick;

	/**
	 * 
	 * Constructor
	 * 
	 * @param up
	 *            : là chuong trinh vẽ button lúc button lên
	 * @param down
	 *            : là chuong trinh vẽ button lúc button bị ấn
	 * @param bg
	 *            : là background
	 * @param posX
	 *            - posY toa do
	 * 
	 */
	public CIButton(TextureRegion up, TextureRegion down, TextureRegion bg,
			float posX, float posY) {
		this.up = new Sprite(up);
		this.down = new Sprite(down);
		this.bg = new Sprite(bg);
		// set các toa độ
		this.up.setPosition(posX - up.getRegionWidth() / 2, posY - up.getRegionHeight() / 2);
		// Region sizes are ints, so /2 truncates: a 101-pixel-wide region is placed 50 left of
		// posX, not 50.5.
		this.down.setPosition(posX - down.getRegionWidth() / 2, posY- down.getRegionHeight() / 2);
		this.bg.setPosition(posX - bg.getRegionWidth() / 2, posY - bg.getRegionHeight() / 2);
		// set origin cho ui
		this.up.setOrigin(up.getRegionWidth() / 2, up.getRegionHeight() / 2);
		// Origins at the region centre make the press animation scale the down sprite about its
		// middle.
		this.down.setOrigin(down.getRegionWidth() / 2, down.getRegionHeight() / 2);
		this.bg.setOrigin(bg.getRegionWidth() / 2, bg.getRegionHeight() / 2);
		// set position cho button lay vi tri cua bg
		super.setPosition(this.bg.getX(), this.bg.getY());
		// set kich thuoc va origin cua button theo gia tri cua bg
		super.setWidth(this.bg.getWidth());
		// The actor's bounds equal bg's, so bg's rectangle is the touch area.
		super.setHeight(this.bg.getHeight());
		super.setOrigin(this.bg.getOriginX(), this.bg.getOriginY());
		// them su kien click
		onClick = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				isChecked = !isChecked;
			}
		};
		addListener(onClick);
	}

	/**
	 * actlistine
	 * @param delta : delta time
	 */
	public void act(float delta) {
		super.act(delta);
		// Sprites follow the actor only while actions run; calling setPosition without an action
		// leaves them in place. Up and down are centred in bg: bg 200 wide, up 150 wide gives up.x
		// = getX() + 25.
		if (getActions().size > 0) {
			// dong boj vi tri cua up va button theo vi tri cua button
			up.setPosition(super.getX() + (bg.getWidth() - up.getWidth()) / 2, super.getY() + (bg.getHeight() - up.getHeight()) / 2);
			down.setPosition(super.getX() + (bg.getWidth() - down.getWidth()) / 2, super.getY() + (bg.getHeight() - down.getHeight()) / 2);
			bg.setPosition(super.getX(), super.getY());
		}
		// Edge detection: isTouched() and the timer reset happen once per press, not every frame.
		if (onClick.isPressed() && !isPressed) {
			// goi ham su kien
			isTouched();
			timeAct = 0;
			isPressed = true;
		}
		if (onClick.isPressed()) {
			timeAct += delta;

			// With the defaults (0.3, 0.3, ZOOMY 0.5, ZOOMX 0.1), height peaks at 1.5 at t=0.15
			// and is back at 1 at t=0.3. Width then peaks at 1.1 at t=0.45 and is back at 1 at
			// t=0.6. After that the scale is left as last set.
			if (timeAct <= TIME_SCALE_UP_DOWN) {
				float scale;
				if (timeAct < TIME_SCALE_UP_DOWN / 2)
					// tang dan scale tu 1 len 1 + ZOOMY trong nua dau cua
					// thoi gian
					scale = 1 + ZOOMY * (timeAct) / (TIME_SCALE_UP_DOWN / 2);
				else
					// trong nua thoin gian con lai giam scale bang cach dao lai
					// cong thuc
					scale = 1 + ZOOMY
							- ZOOMY
							* (timeAct - TIME_SCALE_UP_DOWN / 2)
							/ (TIME_SCALE_UP_DOWN / 2);
				down.setScale(1, scale);
			} else if (timeAct <= TIME_SCALE_UP_DOWN + TIME_SCALE_LEFT_RIGHT) {
				float scale;
				if (timeAct < TIME_SCALE_UP_DOWN + TIME_SCALE_LEFT_RIGHT / 2)
					scale = 1 + ZOOMX * (timeAct - TIME_SCALE_UP_DOWN)
							/ (TIME_SCALE_LEFT_RIGHT / 2);
				else
					scale = 1
							+ ZOOMX
							- ZOOMX
							* (timeAct - TIME_SCALE_UP_DOWN - TIME_SCALE_LEFT_RIGHT / 2)
							/ (TIME_SCALE_LEFT_RIGHT / 2);
				down.setScale(scale, 1);
			}

		} else {
			// checked bang false
			if (isChecked) {
				// goi ham su kien
				isPressed();
				// Clearing it here makes each click run isPressed() once. A release outside the
				// button never sets isChecked, so it runs nothing.
				setChecked(false);
			}
			// nha ra cho phep nhan
			isPressed = false;
		}
	}

	/**
	 * draw 
	 * @param batch
	 * @param delta : do trong suot cua parent
	 */
	public void draw(SpriteBatch batch, float delta) {
		// bg is drawn first so up/down appear on top; the second argument is passed to the sprite
		// as its alpha.
		this.bg.draw(batch);
		if (isPressed)// neu dang nhan
			this.down.draw(batch, delta);
		else
			// neu nha ra
			this.up.draw(batch, delta);

	}

	/**
	 * xu li su kien khi button duoc nha ra sau khi click
	 */
	public abstract void isPressed();

	/**
	 * xu li su kien duoc khi button vua duoc nhan
	 */
	public abstract void isTouched();

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	/**
	 * goi ham nay de zoom len khi button duoc nhan 
	 * @param ZOOmx : do zoom 
	 * @param ZOOmY : do zoom
	 * @param TIMEScaleUpDown : thoi gian zoom 
	 * @param timeScaleLeftRight : thoi gian zoom
	 */
	public void setZoom(float ZOOmx, float ZOOmY, float TIMEScaleUpDown,
			float timeScaleLeftRight) {
		// Both durations are divisors in act(), so they must be greater than zero.
		this.ZOOMX = ZOOmx;
		this.ZOOMY = ZOOmY;
		this.TIME_SCALE_UP_DOWN = TIMEScaleUpDown;
		this.TIME_SCALE_LEFT_RIGHT = timeScaleLeftRight;

	}

}
