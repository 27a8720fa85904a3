package calridor.social;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/** The social pages' web client: the loading animation while a page loads; the avatar link opens the image choice. */
public class WebViewConfig {
   private Activity activity;
   private WebView webView;
   private RelativeLayout loading;
   private ImageView imgLoading;

   public WebViewConfig(Activity activity, WebView webView, RelativeLayout loading, ImageView imgLoading) {
      this.activity = activity;
      this.webView = webView;
      this.loading = loading;
      this.imgLoading = imgLoading;
   }

   public void configWebClient() {
      webView.getSettings().setJavaScriptEnabled(true);
      webView.setWebViewClient(new WebViewClient() {
         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith(Constant.LINK_AVATAR) && activity instanceof SettingActivity) {
               ((SettingActivity) activity).showDialogChoice(true);
               return true;
            }
            return false;
         }

         @Override
         public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loading.setVisibility(View.VISIBLE);
            ((AnimationDrawable) imgLoading.getBackground()).start();
         }

         @Override
         public void onPageFinished(WebView view, String url) {
            ((AnimationDrawable) imgLoading.getBackground()).stop();
            loading.setVisibility(View.GONE);
         }
      });
   }
}
