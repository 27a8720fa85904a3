package calridor.social;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * A crop app offered in the chooser, with the intent that starts it.
 */
public class CropOption {
   public CharSequence title;
   public Drawable icon;
   public Intent appIntent;
}
