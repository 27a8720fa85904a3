package calridor.social;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The social entry over the game's home screen: a "hot" badge, shown and hidden on the game's calls, that opens and
 * closes the product's social page. */
public class DynamicTabLayout {
   public static SocialTabHost staticTabHost;
   public static RequestFocusGameView focusGame;
   private static WebView webView;
   private static View imgHot;
   private Activity hostactivity;

   public DynamicTabLayout(Activity activity) {
      this.hostactivity = activity;
   }

   public void loadWebPage(int webViewId, int imgHotId, int productId, int channelId, String url) {
      SharedPreferences.Editor edit = hostactivity.getSharedPreferences("social", Context.MODE_PRIVATE).edit();
      edit.putInt("product_id", productId);
      edit.putInt("channel_id", channelId);
      edit.commit();
      webView = (WebView) hostactivity.findViewById(webViewId);
      webView.getSettings().setJavaScriptEnabled(true);
      webView.setWebViewClient(new WebViewClient());
      webView.loadUrl(Constant.LINK_GAME.replaceAll("<product_id>", String.valueOf(productId))
               .replaceAll("<channel_id>", String.valueOf(channelId)));
      // the "hot" badge over the game opens and closes the social view
      imgHot = hostactivity.findViewById(imgHotId);
      imgHot.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            if (webView.getVisibility() == View.VISIBLE) {
               closePage();
            } else {
               webView.setVisibility(View.VISIBLE);
               webView.requestFocus();
            }
         }
      });
   }

   public static void show() {
      imgHot.setVisibility(View.VISIBLE);
   }

   public static void hide() {
      imgHot.setVisibility(View.GONE);
      closePage();
   }

   private static void closePage() {
      webView.setVisibility(View.GONE);
      if (focusGame != null) {
         focusGame.request();
      }
   }
}
