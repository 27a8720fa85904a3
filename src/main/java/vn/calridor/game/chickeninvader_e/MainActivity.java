package vn.calridor.game.chickeninvader_e;

import android.os.Bundle;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import vn.calridor.game.chickeninvader.core.MainGame;

public class MainActivity extends AndroidPayment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useGL20 = true;
		View gameView = initializeForView(new MainGame(this), cfg);
		
		mainframe.addView(gameView);
	}
}
