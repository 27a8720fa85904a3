package calridor.social;

import android.net.Uri;

public class Constant {
   public static final String ADMIN_USER = "calridor_game";
   public static final String ADMIN_PASS = "calridor_social";

   public static final String LINK_ROOT = "http://social.example/";
   public static final String LINK_SETTING = "setting";
   public static final String LINK_AUTH = LINK_ROOT + "auth?param=<param>";
   public static final String LINK_GAME = LINK_ROOT + "game?product_id=<product_id>&channel_id=<channel_id>";
   public static final String LINK_AVATAR = LINK_ROOT + "avatar";
   public static final String URL_UPLOAD_IMAGE = LINK_ROOT + "upload";
   public static final String LINK_UPDATE_HIGH_SCORE = LINK_ROOT + "highscore?user_id=<user_id>&product_id=<product_id>"
            + "&email=<email>&channel_id=<channel_id>&leaderboard_id=<leaderboard_id>&score=<score>";
   public static final String LINK_SEND_ACHIVEMENT = LINK_ROOT + "achievement?api_username=<api_username>"
            + "&api_password=<api_password>&product_id=<product_id>&email=<email>&title=<title>&title_type=<title_type>";
   public static final String LINK_CREATE_USER_WITHOUT_EMAIL = LINK_ROOT + "user/create?api_username=<api_username>"
            + "&api_password=<api_password>&product_id=<product_id>";

   // image taken or picked for the avatar, then cropped
   public static Uri mImageCaptureUri;
}
