package vn.calridor.game.chickeninvader.ui;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import vn.calridor.game.chickeninvader.asset.DataAsset;
import vn.calridor.game.chickeninvader.asset.SoundManager;
import vn.calridor.game.chickeninvader.core.HomeScreen;
import vn.calridor.game.chickeninvader.core.MainGame;

/**
 * The score and titles are not drawn by the group; the owner must call showScore with a batch that
 * has begun.
 */
public abstract class GameOver extends Group {
	// bg cua game over
	private Image bg;
	// button guidiem
	private CIButton guidiem;
	// button trolai
	private CIButton trolai;
	// tổng điểm là 1 texture
	private TextureRegion tongdiem;
	// kết thúc game là 1 texture
	private TextureRegion ketthuc;
	// font hien thi diem
	private BitmapFont scorefont;
	// bien diem
	private int diem;
	private MainGame game;
	public GameOver(MainGame g) {
		this.game=g;
		// Cleared so a flag left true from an earlier round does not jump straight to HomeScreen.
		MainGame.isShowScoreCompleted=false;
		// The atlas must already be loaded in DataAsset.manager, or get throws.
		TextureAtlas atlas = DataAsset.manager.get("data/overmenu/overmenu.atlas", TextureAtlas.class);
		// set vi tri
		bg = new Image(atlas.findRegion("bg"));
		bg.setPosition(200.5f, 28.5f);
		// khoi tao button gui diem
		guidiem = new CIButton(atlas.findRegion("gui-diem"),
				atlas.findRegion("gui-diem"), atlas.findRegion("gui-diem"), 400,
				184.5f) {

			@Override
			public void isPressed() {
				SoundManager
						.playSound(DataAsset.manager.get(
								"data/sound/click.ogg", Sound.class));
				// Sends whatever setScore last stored, 0 if it was never called.
				MainGame.payment.postHighScore(diem);
			}

			@Override
			public void isTouched() {

			}
		};
		// khoi tao button tot lai
		trolai = new CIButton(atlas.findRegion("menu"),
				atlas.findRegion("menu"), atlas.findRegion("menu"), 400, 100.5f) {

			@Override
			public void isPressed() {
				SoundManager
						.playSound(DataAsset.manager.get(
								"data/sound/click.ogg", Sound.class));
				thoatgamePress();
			}

			@Override
			public void isTouched() {

			}
		};
		// them cac actor vao group
		addActor(bg);
		addActor(guidiem);
		addActor(trolai);
		tongdiem = atlas.findRegion("tong-diem");
		ketthuc = atlas.findRegion("ket-thuc");
		// get font
		scorefont = DataAsset.manager.get("data/font/fontxanh.fnt",
				BitmapFont.class);
	}

	public void act(float delta) {
		super.act(delta);
		// neu diem gui thanh cong moi chuyen man chinh
		if (MainGame.isShowScoreCompleted) {
			game.setScreen(new HomeScreen(game));
		}
	}

	protected abstract void guidiemPress();

	
	public void setScore(int diem) {
		this.diem = diem;
	}

	/**
	 * xuat hien dialog
	 * @param stage
	 */
	public void showDialog(Stage stage) {
		stage.addActor(this);
	}

	/**
	 * hien thi diem 
	 * @param b
	 */
	public void showScore(SpriteBatch b) {
		b.draw(ketthuc, 270.5f, 327f);
		b.draw(tongdiem, 260f, 245.5f);
		// Score is left-aligned at x=430, baseline area y=310, wrapped to width 50.
		scorefont.drawMultiLine(b, String.valueOf(this.diem), 430, 310,
				50, BitmapFont.HAlignment.LEFT);
	}
	/**
	 * thoat game
	 */
	protected abstract void thoatgamePress();
}
