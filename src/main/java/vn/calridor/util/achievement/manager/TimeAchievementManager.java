/*
 * Adds up play time across sessions: onStartGame marks the start, and onStopGame adds the elapsed
 * milliseconds to a total kept in this manager's preference file and checks that total against the
 * time achievement thresholds. A start value of Long.MAX_VALUE means no session is open.
 */
package vn.calridor.util.achievement.manager;

import android.content.Context;

import vn.calridor.util.achievement.QplayAchievementElement;
import vn.calridor.util.achievement.QplayAchievementUserInfo;
import vn.calridor.util.security.InvalidChecksumException;

/**
 * Handle time achievement.
 *
 */
public class TimeAchievementManager extends AchievementManager {

	private final static String PLAYED_TIME = "PLAYED_TIME";
	
	private long startGameTime;
	private long playedTime;
	
	public TimeAchievementManager(Context context) {
		super(context);
		
		// Long.MAX_VALUE means no session is open, so calling onStopGame before onStartGame adds
		// nothing.
		startGameTime = Long.MAX_VALUE;
	}

	@Override
	public QplayAchievementElement[] getAchievementList() {
		return QplayAchievementUserInfo.TYPE_TIME;
	}

	@Override
	protected String getPreferenceFileName() {
		return "ACHIEVEMENT.TIME";
	}
	
	/**
	 * Start game to calculate time.
	 */
	public void onStartGame() {
		startGameTime = System.currentTimeMillis();
	}
	
	/**
	 * Call when user stops.
	 * @return
	 */
	public QplayAchievementElement onStopGame() {

		Long currentTime = System.currentTimeMillis();
		
		QplayAchievementElement achievement = null;
		
		// Holds only after onStartGame; e.g. a start at 1,000,000 ms and a stop at 1,600,000 ms
		// adds 600,000 ms.
		if (currentTime > startGameTime) {
			
			long timePlayInBetween = (currentTime - startGameTime);
			
			// add to played time
			try {
				// The total is stored as a string; a checksum or parse failure restarts it from 0.
				playedTime = Long.parseLong(getPreferenceManager().getStringValue(PLAYED_TIME, "0"));
			} catch (InvalidChecksumException | NumberFormatException e) {
				playedTime = 0;
			}
			
			// save
			playedTime = playedTime + timePlayInBetween;
			// Saved before the level check; the start mark is then reset, so a second stop without
			// a new start adds no time.
			getPreferenceManager().saveValue(PLAYED_TIME, "" + playedTime);
			
			// calculate achievement
			startGameTime = Long.MAX_VALUE;
			achievement = calculateAchievement(playedTime);
		}
		
		return achievement;
	}
	
}
