package calridor.social;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

public class SocialTabHost extends TabHost {

   public SocialTabHost(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public SocialTabHost(Context context) {
      super(context);
   }

   @Override
   public void setCurrentTab(int index) {
      if(index != getCurrentTab()) {
         super.setCurrentTab(index);
      }
   }
}
