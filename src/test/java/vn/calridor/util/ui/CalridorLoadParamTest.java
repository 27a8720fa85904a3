package vn.calridor.util.ui;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalridorLoadParamTest {
	@Test
	public void smsNumbersComeOutOfTheBuiltInTriples() {
		CalridorLoadParam param = new CalridorLoadParam(RuntimeEnvironment.getApplication());
		// Each number is expected from a triple built into CalridorLoadParam; highscore and
		// achievement share 6511.
		assertEquals("6711", param.getSMSNumber());
		assertEquals("6511", param.getSMSHighscoreNumber());
		assertEquals("6511", param.getSMSAchievementNumber());
		assertEquals("6011", param.getSMSFeedbackNumber());
		// A null argument still gives the fixed achievement content.
		assertEquals("NC CHICKEN", param.getPaymentContentAchievement(null));
	}
}
