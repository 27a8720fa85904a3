/*
 * A class whose sole member is a preference manager field.
 */
package vn.calridor.util.promotion;

import vn.calridor.util.security.CalridorPreferenceManager;

public class Promotion {
	
	private CalridorPreferenceManager  preferenceManager;
}
