package vn.calridor.util.highscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vn.calridor.util.qplaylogin.Overlays.alertAfter;
import static vn.calridor.util.qplaylogin.Overlays.message;

import android.app.Activity;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.scores.HighScoreServer;

/** The older score client posts scores and a name, and shows the top ten and the player's position. */
@RunWith(RobolectricTestRunner.class)
public class HighScoreUserInfoTest {
	@Test
	public void postsScoresAndShowsTopTenAndPosition() throws Exception {
		HighScoreServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HighScoreUserInfo first = new HighScoreUserInfo(activity, "101");
		first.setScore(900);
		first.postScore();
		first.setUserName("Minh");
		first.postName();
		first.setScore(300);
		first.postScore();

		HighScoreUserInfo second = new HighScoreUserInfo(activity, "101");
		// A new client code is needed, or both objects would post as the same player through the
		// shared preferences.
		second.resetClientCode();
		second.setScore(500);
		second.postScore();
		second.showHighscoreDialog();
		alertAfter(null);

		ArrayList<HighScoreNode> top = second.getTopten();
		// Three posts give two players. The later 300 does not replace the first player's 900.
		assertEquals(2, top.size());
		assertEquals("Minh", top.get(0).strUserName);
		assertEquals("900", top.get(0).strUserScore);
		// The second player set no name and is listed by client code.
		assertEquals(second.getClientCode(), top.get(1).strUserCode);
		assertEquals(2, second.getPosition()[1].intPosition);
		assertTrue(message(), message().startsWith("Với $500 điểm,\nbạn đứng thứ 2\n\nĐối thủ trên bạn: $900 điểm"));
	}

	@Test
	public void showsAScoreBeyondIntAndTheServersErrors() throws Exception {
		HighScoreServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HighScoreUserInfo user = new HighScoreUserInfo(activity, "101");
		// 3,000,000,000 is above Integer.MAX_VALUE (2,147,483,647). It is shown with digit
		// grouping.
		user.setScore(3000000000L);
		user.postScore();
		user.showHighscoreDialog();
		alertAfter(null);
		assertEquals("Với $3,000,000,000 điểm,\nbạn đứng thứ 1", message());

		// the server no longer knows the kept client code: its error is shown
		HighScoreServer.start();
		new HighScoreUserInfo(activity, "101").showHighscoreDialog();
		alertAfter(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Không có người chơi này", message());

		// an error outside any player is the top ten's error too
		HighScoreTopTenXMLHandler topTen = new HighScoreTopTenXMLHandler();
		// The error sits outside any player element, yet the handler still reports it and lists no
		// players.
		Xml.parse(new ByteArrayInputStream("<data><error>Lỗi</error></data>".getBytes(StandardCharsets.UTF_8)),
				Xml.Encoding.UTF_8, topTen);
		assertEquals("Lỗi", topTen.getErrorMsg());
		assertEquals(0, topTen.getArrTopten().size());
	}
}
