package calridor.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import stubs.social.SocialService;
import stubs.webkit.ShadowPostingWebView;
import vn.calridor.game.chickeninvader_e.R;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		SocialService.start();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("social", Context.MODE_PRIVATE);
	}

	/**
	 * Polls up to 250 times 20 ms apart, about 5 s, running the main looper each time so results
	 * posted to the UI thread arrive; then the condition must hold.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void gameSocialViewLoadsProductPage() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		game.setContentView(R.layout.main);
		// The game's web view gets the product page, and product id 101 is kept in the "social"
		// preferences.
		new DynamicTabLayout(game).loadWebPage(R.id.webview, R.id.imgSocialGameHot, 101, 1, "BLA");
		WebView web = game.findViewById(R.id.webview);
		assertEquals("http://social.example/game?product_id=101&channel_id=1", shadowOf(web).getLastLoadedUrl());
		assertEquals(101, prefs.getInt("product_id", 0));
	}

	@Test
	@Config(shadows = ShadowPostingWebView.class)
	public void settingsPageAvatarFromGalleryCroppedAndUploaded() throws Exception {
		// A known email, product and channel, which the settings page shows and sends to the
		// service.
		prefs.edit().putString("email", "an@social.example").putInt("product_id", 101).putInt("channel_id", 1).commit();
		// Two apps answer the crop action for images, so the chooser has two entries.
		for (String name : new String[] {"crop.one", "crop.two"}) {
			ResolveInfo crop = new ResolveInfo();
			crop.activityInfo = new ActivityInfo();
			crop.activityInfo.packageName = name;
			crop.activityInfo.name = name + ".Crop";
			crop.activityInfo.applicationInfo = new ApplicationInfo();
			crop.activityInfo.applicationInfo.packageName = name;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
					.addResolveInfoForIntent(new Intent("com.android.camera.action.CROP").setType("image/*"), crop);
		}
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(setting);
		WebView web = setting.findViewById(R.id.social_setting_web_view_external);
		// The settings page comes as data with the auth address as its base, not as a loaded url.
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
		assertTrue(page.baseUrl.startsWith("http://social.example/auth?param="));
		assertTrue(page.data.contains("an@social.example (sản phẩm 101)"));
		assertEquals("1", SocialService.users.get("an@social.example").get("channel_id"));

		// the page's avatar link opens the image choice; the gallery gives a picture
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Constant.LINK_AVATAR);
		setting.findViewById(R.id.social_setting_dialog_choiceimage_gallery).performClick();
		Uri picture = Uri.parse("content://gallery.photos/images/7");
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(picture));

		// two crop apps: the chooser lists them, the first crops the picture
		AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// One entry per crop app; the first item starts crop.one on the chosen picture.
		assertEquals(2, chooser.getListView().getAdapter().getCount());
		shadowOf(chooser).clickOnItem(0);
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals(new ComponentName("crop.one", "crop.one.Crop"), crop.getComponent());
		assertEquals(picture, crop.getData());
		// The crop app's answer: an 80×80 bitmap in the "data" extra.
		Bitmap cropped = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		// the upload is not done on the main thread: the result returns at once, the loading shows until the end
		View loading = setting.findViewById(R.id.social_setting_loading);
		assertEquals(View.VISIBLE, loading.getVisibility());
		await(() -> loading.getVisibility() == View.GONE);
		assertTrue(SocialService.avatars.get("an@social.example").length > 0);

		// a gallery picture whose crop app chooser is cancelled stays
		setting.findViewById(R.id.social_setting_dialog_choiceimage_gallery).performClick();
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(picture));
		ShadowAlertDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		// Nothing is deleted through the content resolver, so the gallery picture stays.
		assertTrue(shadowOf(setting.getContentResolver()).getDeletedUris().isEmpty());
	}

	@Test
	public void deviceAccountSendsHighScoreWithoutNewUser() throws Exception {
		prefs.edit().putInt("product_id", 101).putInt("channel_id", 1).commit();
		// A Google account on the device gives the score's name, and no user is created at the
		// service.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("an@gmail.com", "com.google"));
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		new RequestCreateNewUser(game).createUserNoEmail();
		new SocialHighScore(game).updateUserHighScore(4200);
		// Scores are keyed "<product id>|<account>" when no leaderboard is named.
		await(() -> Long.valueOf(4200).equals(SocialService.scores.get("101|an@gmail.com")));
		assertTrue(SocialService.users.isEmpty());
	}

	@Test
	public void newUserKeepsItsEmailThenSendsAchievement() throws Exception {
		prefs.edit().putInt("product_id", 101).commit();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		new RequestCreateNewUser(game).createUserNoEmail();
		// Creating a user stores its email in the preferences once the service answers.
		await(() -> !"".equals(prefs.getString("email", "")));
		String email = prefs.getString("email", "");
		assertEquals(SocialService.users.get(email).get("product_id"), "101");

		// Achievement type 3 with id 1 arrives as "3/1".
		new SocialAchivement(game).sendAchivement(3, 1);
		await(() -> SocialService.achievements.containsKey("101|" + email));
		assertEquals("3/1", SocialService.achievements.get("101|" + email).get(0));
	}

	@Test
	public void emailAndLeaderboardWithReservedCharactersReachTheService() throws Exception {
		// '+', '$', '&' and non-ASCII letters must reach the service unchanged, both in the email
		// and in the leaderboard name that heads the score key.
		prefs.edit().putString("email", "an+vip$1@social.example").putInt("product_id", 101).commit();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		new SocialHighScore(game).updateUserHighScore("mùa hè&$", 4200);
		new SocialAchivement(game).sendAchivement(3, 1);
		await(() -> Long.valueOf(4200).equals(SocialService.scores.get("mùa hè&$|an+vip$1@social.example")));
		await(() -> SocialService.achievements.containsKey("101|an+vip$1@social.example"));
	}
}
