package vn.calridor.util.achievement.manager;

import android.content.Context;

import vn.calridor.util.achievement.QplayAchievementElement;
import vn.calridor.util.core;
import vn.calridor.util.security.InvalidChecksumException;
import vn.calridor.util.security.CalridorPreferenceManager;

/**
 * Manage achievements.
 *
 */
public abstract class AchievementManager {

	public final static String LEVEL = "LEVEL";
	
	private CalridorPreferenceManager preferenceManager;
	
	private Context mContext;
	
	public QplayAchievementElement[] mAchievementList;
	
	/**
	 * Current level of achievement in its type. 0 = not achieved, 1 = level 1, ...
	 */
	private int currentLevel;
	
	/**
	 * getPreferenceFileName and getAchievementList are called from this constructor before
	 * subclass fields are set, so they must return values that do not depend on those fields.
	 */
	public AchievementManager(Context context) {
		mContext = context;
		preferenceManager = new CalridorPreferenceManager(context, core.param.getDataFolder(), getPreferenceFileName(), 1);
		
		mAchievementList = getAchievementList();
	}
	
	/**
	 * Get list of achievements.
	 * @return
	 */
	public abstract QplayAchievementElement[] getAchievementList();
	
	/**
	 * Get name of preference which contains data for one type of achievements.
	 * @return
	 */
	protected abstract String getPreferenceFileName();
	
	/**
	 * Calculate achievement by specific type.
	 * @param achievementProgress Depends on achievement type. This is number of purchased money, ...
	 * @return achievement achieved. NULL if no achievement achieved. 
	 */
	protected QplayAchievementElement calculateAchievement(long achievementProgress) {
		
		QplayAchievementElement retAchievement = null;
		
		// get current level
		try {
			// The stored level is a 1-based index into mAchievementList. When it is absent or
			// fails its checksum it is -1, so any threshold reached counts as new.
			currentLevel = getPreferenceManager().getIntValue(LEVEL, -1);
		} catch (InvalidChecksumException e) {
			currentLevel = -1;
		}
		
		// compare
		for (int i = mAchievementList.length - 1; i >= 0; i--) {
			
			
			// The scan runs from the last entry down, so the list must be in ascending threshold
			// order for the first match to be the highest tier.
			if (achievementProgress >= mAchievementList[i].getThreshold()) {
				
				// Only a higher level is saved and returned; calling again with the same progress
				// returns null. For example, with thresholds 100/500/1000, progress 600 and stored
				// level 1, level 2 is saved and entry 1 is returned.
				if (currentLevel < (i + 1)) {
					currentLevel = i + 1; // set level
					retAchievement = mAchievementList[i];
					
					getPreferenceManager().saveValue(LEVEL, currentLevel);
					
					break;
				}
				
			}
			
		}
		
		return retAchievement;
	}
	
	protected final CalridorPreferenceManager getPreferenceManager() {
		return preferenceManager;
	}
	
	protected Context getContext() {
		return mContext;
	}
	
}
