/*
 * Builds a pause dialog from the pause-menu atlas: a background image and two CIButtons, resume
 * and quit. On release, each button plays the click sound and then calls its abstract hook, which
 * a subclass must supply. The group shows itself by adding itself to a stage with a one-second
 * swing-in fade, and hides itself by removing itself from its parent.
 */
package vn.calridor.game.chickeninvader.ui;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import vn.calridor.game.chickeninvader.asset.DataAsset;
import vn.calridor.game.chickeninvader.asset.SoundManager;

public abstract class GamePause extends Group {

	// cac button
	private CIButton tieptuc;
	private CIButton thoatgame;
	private Image bg;

	public GamePause() {
		// Both buttons use the shared "button" region as their background, so CIButton sizes and
		// positions each actor's hit area from that region, centred at x 400.
		TextureAtlas atlas = DataAsset.manager.get(
				"data/pausemenu/pausemenu.atlas", TextureAtlas.class);
		bg = new Image(atlas.findRegion("tam-dung-bg"));
		bg.setPosition(241.5f, 127);
		// khoi tao ciButton
		tieptuc = new CIButton(atlas.findRegion("tiep-tuc"),
				atlas.findRegion("tiep-tuc2"), atlas.findRegion("button"), 400,
				240) {

			@Override
			public void isPressed() {
				SoundManager
						.playSound(DataAsset.manager.get(
								"data/sound/click.ogg", Sound.class));
				tieptucPress();
			}

			@Override
			public void isTouched() {

			}
		};
		// khoi tao ciButton
		thoatgame = new CIButton(atlas.findRegion("thoat-game1"),
				atlas.findRegion("thoat-game2"), atlas.findRegion("button"),
				400, 180) {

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
		addActor(tieptuc);
		addActor(thoatgame);
	}

	/**
	 * Only detaches the group, so it can be shown again later with showGamePause.
	 */
	public void hideGamePause() {
		remove();
	}

	public void showGamePause(Stage stage) {
		addAction(Actions.fadeIn(1, Interpolation.swingIn));
		stage.addActor(this);
	}
	

	protected abstract void thoatgamePress();

	protected abstract void tieptucPress();
}
