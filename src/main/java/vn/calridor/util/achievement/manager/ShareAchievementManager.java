/*
 * Counts the player's shares, ignoring any that come within 30 seconds of the last counted one,
 * and passes the count to the shared level check to award share achievements. The count and the
 * time of the last counted share are both kept in this manager's preference file, the time as a
 * string.
 */
package vn.calridor.util.achievement.manager;

import android.content.Context;

import vn.calridor.util.achievement.QplayAchievementElement;
import vn.calridor.util.achievement.QplayAchievementUserInfo;
import vn.calridor.util.security.InvalidChecksumException;

/**
 * Handle share achievement.
 *
 */
public class ShareAchievementManager extends AchievementManager {

	private final static String SHARED_TIME = "SHARED_TIME";
	private final static String LAST_TIME = "LAST_TIME";
	
	private int sharedTime;
	private long lastTime;
	
	/**
	 * Minimum gap, in milliseconds, between two counted shares.
	 */
	private static final long THRESHOLD_TIME = 30000;
	
	public ShareAchievementManager(Context context) {
		super(context);
		
		
	}

	@Override
	public QplayAchievementElement[] getAchievementList() {
		return QplayAchievementUserInfo.TYPE_SHARE;
	}

	@Override
	protected String getPreferenceFileName() {
		return "ACHIEVEMENT.SHARE";
	}
	
	/**
	 * Calculate achievement.
	 * @return
	 */
	public QplayAchievementElement onShare() {
		
		Long currentTime = System.currentTimeMillis();
		
		try {
			sharedTime = getPreferenceManager().getIntValue(SHARED_TIME, 0);
			// The default of "1" makes the first share count, since the current time is far more
			// than 30 seconds past it.
			lastTime = Long.parseLong(getPreferenceManager().getStringValue(LAST_TIME, "1"));
		} catch (InvalidChecksumException e) {
			sharedTime = 0;
			lastTime = 0;
		}
		
		// After a checksum failure lastTime is 0 and becomes Long.MAX_VALUE, so the difference
		// below is negative and that share is not counted.
		if (lastTime == 0) {
			lastTime = Long.MAX_VALUE;
		}
		
		QplayAchievementElement achievement = null;

		// only increase the counter if the last share is older than the threshold
		if ((currentTime - lastTime) > THRESHOLD_TIME) {
			// Reached only when the gap exceeds 30,000 ms; e.g. a last share at 100,000 and now
			// 125,000 gives 25,000, so nothing is saved and null is returned.
			sharedTime++;
			getPreferenceManager().saveValue(SHARED_TIME, sharedTime);
			getPreferenceManager().saveValue(LAST_TIME, "" + currentTime);
			
			// calculate achievement
			achievement = calculateAchievement(sharedTime);
		}
		
		return achievement;
	}
	
}
