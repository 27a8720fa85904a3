/*
 * Options dialog that toggles sound and vibration and can close itself. Each toggle CIButton, on
 * release, flips a disabled tick Button and stores the tick's new state through KaneKanri. The
 * ticks start from KaneKanri's stored values.
 */
package vn.calridor.game.chickeninvader.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import vn.calridor.game.chickeninvader.KaneKanri;
import vn.calridor.game.chickeninvader.asset.SoundManager;

public class Option extends Group {

	/**
	 * This instance owns the sound, and hideGamePause disposes it.
	 */
	private Sound click = Gdx.audio.newSound(Gdx.files.internal("data/sound/click.ogg")) ;
	private Image bg;
	private CIButton nhac;
	private CIButton rung;
	private CIButton thoat;

	private Button nhactick;
	private Button rungtick;

	public Option(TextureAtlas atlas) {
		bg = new Image(atlas.findRegion("tuy-chon"));
		bg.setPosition(241.5f, 100f);

		nhac = new CIButton(atlas.findRegion("am-thanh"),
				atlas.findRegion("am-thanh"), atlas.findRegion("button"), 380,
				220) {

			@Override
			public void isPressed() {
				// The tick is flipped first and then read, so its checked state decides whether
				// sound is turned on, with a click as feedback, or turned off.
				nhactick.setChecked(!nhactick.isChecked());
				if (nhactick.isChecked()) {
					KaneKanri.setSound(true);
					SoundManager.playSound(click);
				} else
					KaneKanri.setSound(false);

			}

			@Override
			public void isTouched() {

			}
		};

		rung = new CIButton(atlas.findRegion("Rung"),
				atlas.findRegion("Rung"), atlas.findRegion("button"), 380, 160) {

			@Override
			public void isPressed() {
				rungtick.setChecked(!rungtick.isChecked());
				if (rungtick.isChecked()){
					KaneKanri.setVibrate(true);
					// The 500 ms vibration plays only when vibration is being switched on.
					Gdx.input.vibrate(500);
				}
				else
					KaneKanri.setVibrate(false);
			}

			@Override
			public void isTouched() {

			}

		};

		thoat = new CIButton(atlas.findRegion("thoat1"),
				atlas.findRegion("thoat2"), atlas.findRegion("button"), 400,
				100f) {

			@Override
			public void isPressed() {
				SoundManager.playSound(click);
				hideGamePause();
			}

			@Override
			public void isTouched() {

			}
		};

		// split(58, 58) cuts the tick region into 58-pixel cells. Cell [0][0] is the unchecked
		// image, and cell [0][1] is used for both the pressed and checked states.
		TextureRegion[][] regions = atlas.findRegion("tick").split(58, 58);
		nhactick = new Button(new TextureRegionDrawable(regions[0][0]),
				new TextureRegionDrawable(regions[0][1]),
				new TextureRegionDrawable(regions[0][1]));
		nhactick.setPosition(480, 190);
		rungtick = new Button(new TextureRegionDrawable(regions[0][0]),
				new TextureRegionDrawable(regions[0][1]),
				new TextureRegionDrawable(regions[0][1]));
		rungtick.setPosition(480, 130);
		nhactick.setChecked(KaneKanri.isSound());
		rungtick.setChecked(KaneKanri.isVibrate());
		// Disabled so that tapping a tick directly does not toggle it; only the CIButtons beside
		// the ticks change their state.
		nhactick.setDisabled(true);
		rungtick.setDisabled(true);
		// Actors are drawn in the order they are added, so the background goes first and the
		// buttons and ticks appear on top.
		addActor(bg);
		addActor(nhac);
		addActor(rung);
		addActor(nhactick);
		addActor(rungtick);
		addActor(thoat);
	}

	/**
	 * Removes the dialog and disposes the click sound.
	 */
	public void hideGamePause() {
		remove();
		click.dispose();
	}

	public void showGamePause(Stage stage) {
		addAction(Actions.fadeIn(1, Interpolation.swingIn));
		stage.addActor(this);
	}
}
