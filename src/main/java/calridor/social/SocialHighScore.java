package calridor.social;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SocialHighScore {
   Activity hostactivity;
   public SocialHighScore(Activity activity) {
      this.hostactivity = activity;
   }
   /*
    * Update user high score
    */
   public void updateUserHighScore(long score) {
      updateUserHighScore(null, score);      
   }
   /*
    * Update User high score by leaderBoard
    */
   public void updateUserHighScore(String leaderBoard, long score) {
      if(CommonUtils.isNetworkAvailable(hostactivity)) {
         SharedPreferences settings = hostactivity.getSharedPreferences("social", Context.MODE_PRIVATE);
         String userID = settings.getString("user_id", "");
         String email = settings.getString("email", "");
         int idPro = settings.getInt("product_id", 0);
         int idChannel = settings.getInt("channel_id", 0);
         if(leaderBoard == null) { leaderBoard = String.valueOf(idPro); } 
         if("".equals(email)) {
            email = CommonUtils.getEmail(hostactivity.getApplicationContext()); 
         }   
         String url = Constant.LINK_UPDATE_HIGH_SCORE.replaceAll("<user_id>", userID)
                                          .replaceAll("<product_id>", String.valueOf(idPro))
                                          .replaceAll("<email>", Uri.encode(email))
                                          .replaceAll("<channel_id>", String.valueOf(idChannel))
                                          .replaceAll("<leaderboard_id>", Uri.encode(leaderBoard))
                                          .replaceAll("<score>", String.valueOf(score));
         Log.d("url", url); 
         new RequestTask().execute(url);        
      }      
   }
  class RequestTask extends AsyncTask<String, String, String> {
     protected String doInBackground(String... uri) {
            HttpClient client = new DefaultHttpClient();
            String responseString = null;
            try {
                HttpResponse response = client.execute(new HttpGet(uri[0]));
                StatusLine statusLine = response.getStatusLine();
                if(statusLine.getStatusCode() == HttpStatus.SC_OK){
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    responseString = out.toString();
                } else{
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (Exception ex) {
                Log.e("social high score", "request failed", ex);
            } finally {
                client.getConnectionManager().shutdown();
            }
            return responseString;
        }
        
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(result != null && !"".equals(result)) {    
               if(result.indexOf("|") > 0 ) {
                  String[] reponseArr = result.trim().split("\\|");
                  Log.d("social high score", result);
                  Log.d("response high score", reponseArr[0]);
               }  
            } 
        }
    }
}
