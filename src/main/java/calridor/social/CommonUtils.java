package calridor.social;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import vn.calridor.util.network.NetworkUtil;

public class CommonUtils {
   public static boolean isNetworkAvailable(Context context) {
      return NetworkUtil.haveInternet(context);
   }

   /** The device's Google account, or "" when there is none. */
   public static String getEmail(Context context) {
      Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
      return accounts.length > 0 ? accounts[0].name : "";
   }

   public static String getCurrentTimeStamp() {
      return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
   }

   /** The installed packages as a form post: apps=name1,name2,... */
   public static String getAllApp(Context context) {
      StringBuilder apps = new StringBuilder();
      for (PackageInfo p : context.getPackageManager().getInstalledPackages(0)) {
         apps.append(apps.length() > 0 ? "," : "").append(p.packageName);
      }
      try {
         return "apps=" + URLEncoder.encode(apps.toString(), "UTF-8");
      } catch (java.io.UnsupportedEncodingException e) {
         return "apps=";
      }
   }
}
