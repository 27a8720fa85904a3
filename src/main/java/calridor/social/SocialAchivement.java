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

public class SocialAchivement {
   Activity hostactivity;
   public SocialAchivement(Activity activity) {
      this.hostactivity = activity;
   }
   public void sendAchivement(int iTitle, int iTitleType) {
      if(CommonUtils.isNetworkAvailable(hostactivity)) {
         SharedPreferences settings = hostactivity.getSharedPreferences("social", Context.MODE_PRIVATE);
         String email = settings.getString("email", "");
         int idPro = settings.getInt("product_id", 0);

         if("".equals(email)) {
            email = CommonUtils.getEmail(hostactivity.getApplicationContext()); 
         }   
         String url = Constant.LINK_SEND_ACHIVEMENT.replaceAll("<api_username>", Constant.ADMIN_USER)
                                          .replaceAll("<api_password>", Constant.ADMIN_PASS)
                                          .replaceAll("<product_id>", String.valueOf(idPro))
                                          .replaceAll("<email>", Uri.encode(email))
                                          .replaceAll("<title>", String.valueOf(iTitle))
                                          .replaceAll("<title_type>", String.valueOf(iTitleType));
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
                Log.e("social achivement", "request failed", ex);
            } finally {
                client.getConnectionManager().shutdown();
            }
            return responseString;
        }
        
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(result != null && !"".equals(result)) { 
               Log.d("achivement ---result", result);
               if(result.indexOf("|") > 0 ) {
                  String[] reponseArr = result.trim().split("\\|");
                  Log.d("social achivement", result);
                  Log.d("response achivement", reponseArr[0]);
               }  
            } 
        }
    }
}
