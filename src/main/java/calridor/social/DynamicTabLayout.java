package calridor.social;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The social web view over the game: the product's social page, shown and hidden on the game's calls. */
public class DynamicTabLayout {
   public static SocialTabHost staticTabHost;
   public static RequestFocusGameView focusGame;
   private static WebView webView;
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
      hostactivity.findViewById(imgHotId).setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            if (webView.getVisibility() == View.VISIBLE) hide(); else show();
         }
      });
   }

   public static void show() {
      webView.setVisibility(View.VISIBLE);
      webView.requestFocus();
   }

   public static void hide() {
      webView.setVisibility(View.GONE);
      if (focusGame != null) {
         focusGame.request();
      }
   }
}
