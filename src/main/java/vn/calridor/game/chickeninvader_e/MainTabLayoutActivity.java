package vn.calridor.game.chickeninvader_e;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;

import calridor.social.DynamicTabLayout;
import calridor.social.SettingActivity;
import calridor.social.SocialTabHost;

import vn.calridor.util.core;
import vn.calridor.util.visit.VisitQplayActivity;

/**
 * The tab layout around the game: settings, other games and the game itself (tab 2, the one shown first and the one
 * SettingActivity's Back goes to).
 */
public class MainTabLayoutActivity extends ActivityGroup {
	public static final int TAB_SETTING = 0, TAB_OTHER_GAME = 1, TAB_GAME = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_main);
		SocialTabHost tabHost = (SocialTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(getLocalActivityManager());
		DynamicTabLayout.staticTabHost = tabHost;

		tabHost.addTab(tabHost.newTabSpec("setting").setIndicator("Cài đặt")
				.setContent(new Intent(this, SettingActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("other").setIndicator(getString(R.string.LS_OTHER_GAME))
				.setContent(new Intent(this, VisitQplayActivity.class)
						.putExtra("vn.calridor.util.url", core.param.getDownloadQplayURI())));
		tabHost.addTab(tabHost.newTabSpec("game").setIndicator("Game")
				.setContent(new Intent(this, MainActivity.class)));
		tabHost.setCurrentTab(TAB_GAME);
	}
}
