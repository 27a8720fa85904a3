/*
 * Extends AndroidPayment by placing the libGDX game view inside the prepared main frame, and
 * returns input focus to that view when the social view asks for it.
 */
package vn.calridor.game.chickeninvader_e;

import android.os.Bundle;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import calridor.social.DynamicTabLayout;
import calridor.social.RequestFocusGameView;

import vn.calridor.game.chickeninvader.core.MainGame;

public class MainActivity extends AndroidPayment implements RequestFocusGameView {
	private View gameView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useGL20 = true;
		// initializeForView returns the game's View instead of making it the content view. That
		// lets it sit inside mainframe, which exists only after super.onCreate.
		gameView = initializeForView(new MainGame(this), cfg);
		
		mainframe.addView(gameView);
		// Registers this activity so that DynamicTabLayout can call request().
		DynamicTabLayout.focusGame = this;
	}

	// The social view gives the focus back to the game when it hides
	@Override
	public void request() {
		gameView.setFocusable(true);
		gameView.requestFocus();
	}
}
