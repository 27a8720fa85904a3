/*
 * Loads bitmaps from the app's asset folder or from classpath resources and scales them by a
 * factor, with any non-positive factor treated as 1. It also offers a descending Integer
 * comparator and two log helpers that write only while the shared static debugMode flag is true.
 */
package vn.calridor.game.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Comparator;

public class SunUtil {
	/**
	 * Both log overloads check this flag; while it is false they write nothing.
	 */
	public static boolean debugMode = false;
	/**
	 * Get bitmap from assets folder
	 */
	public static Bitmap getBitmapFromAsset(Context appContext, String bitmapName, float scale) {
		Bitmap outBitmap = null;
		InputStream is = null;
		
		try {
			is = appContext.getAssets().open(bitmapName);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			// With a 64x32 image, scale 0 gives 64x32 and scale 0.5 gives 32x16; the int casts
			// truncate any fractions.
			scale = (scale <= 0 ? 1 : scale);
			outBitmap = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth() * scale), (int)(bitmap.getHeight()*scale), true);
		} catch (IOException e) {
			
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {}
			}
		}
		
		return outBitmap;
	}
	
	/**
	 * Get a bitmap in resource folder in classfile calling.
	 * @param c: Class file path. Normally is current class.
	 * 
	 * For Example: 
	 * SunUtil.getBitmapFromPackage(this.getClass(), "/res/drawable/t1_s_0.png", 1);
	 */
	public static Bitmap getBitmapFromPackage(Class c, String path, float scale) {
		Bitmap bmp = null;
		InputStream is = c.getResourceAsStream(path);
		// A missing resource returns null without decoding or scaling.
		if (is == null) {
			return bmp;
		} else {
			bmp = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (IOException e) {}
			
			scale = (scale <= 0 ? 1 : scale);
			return Bitmap.createScaledBitmap(bmp, (int)(bmp.getWidth() * scale), (int)(bmp.getHeight() * scale), true);
		}
	}
	
	public static class DescendingComparator implements Comparator<Integer> {
		@Override
		public int compare(Integer t1, Integer t2) {
			// The comparison is reversed so larger values sort first; for example, sorting 3, 7, 5
			// gives 7, 5, 3.
			if (t1 > t2) return -1;
			else if (t1 < t2) return 1;
			else return 0;
	    }
	}		
	
	public static final void log(String message, int type) {
		if (debugMode) {
			// The tag is fixed; type is an android.util.Log priority.
			Log.println(type, "yocity", message);
		}
	}
	
	public static final void log(String tag, String message, int type) {
		if (debugMode) {
			Log.println(type, tag, message);
		}
	}
}
