/*
 * Logging helpers that write to the Android log only while the static debugMode flag is on, plus a
 * comparator that sorts integers from largest to smallest.
 */
package vn.calridor.game.yocity.util;

import android.util.Log;

import java.util.Comparator;

public class YoCityUtil {

	public static boolean debugMode = false;

	public static final void log(String msg, int level) {
		if (debugMode)
			Log.println(level, "yocity", msg);
	}

	public static final void log(String tag, String msg, int level) {
		if (debugMode)
			Log.println(level, tag, msg);
	}

	public static class DescendingComparator implements Comparator<Integer> {
		@Override
		public int compare(Integer num1, Integer num2) {
			return 	(num1 < num2)?1:(num1 > num2)?-1:0;
		}
	}
}
