/*
 * Keeps a running total of money the player has purchased in its own preference file and passes
 * each new total to the shared level check, which awards money achievements.
 */
package vn.calridor.util.achievement.manager;

import android.content.Context;

import vn.calridor.util.achievement.QplayAchievementElement;
import vn.calridor.util.achievement.QplayAchievementUserInfo;
import vn.calridor.util.security.InvalidChecksumException;

/**
 * Handle money achievement.
 *
 */
public class MoneyAchievementManager extends AchievementManager {

	private final static String PURCHASED_MONEY = "PURCHASED_MONEY";
	
	private int purchasedMoney;
	
	public MoneyAchievementManager(Context context) {
		super(context);
		
	}

	@Override
	public QplayAchievementElement[] getAchievementList() {
		return QplayAchievementUserInfo.TYPE_MONEY;
	}

	@Override
	protected String getPreferenceFileName() {
		return "ACHIEVEMENT.MONEY";
	}

	/**
	 * Perform purchase.
	 * @param money
	 * @return
	 */
	public QplayAchievementElement purchaseMoney(int money) {
		
		try {
			// A checksum failure on the stored total restarts counting from 0.
			purchasedMoney = getPreferenceManager().getIntValue(PURCHASED_MONEY, 0);
		} catch (InvalidChecksumException e) {
			purchasedMoney = 0;
		}
		
		// save situation
		purchasedMoney += money;
		// E.g. a stored 500 plus a purchase of 200 saves 700; the base class returns the highest
		// tier whose threshold 700 meets, and only if that tier is above the saved level,
		// otherwise null.
		getPreferenceManager().saveValue(PURCHASED_MONEY, purchasedMoney);
		
		return calculateAchievement(purchasedMoney);
		
	}
	
}
