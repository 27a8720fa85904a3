package calridor.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import vn.calridor.game.chickeninvader_e.MainTabLayoutActivity;
import vn.calridor.game.chickeninvader_e.R;

public class SettingActivity extends Activity
{
   private RelativeLayout loading;
   private ImageView img_loading;
   public static WebView webViewstatic;
   private WebView webView;
   private ImageButton btn_refresh;
   private ImageButton btn_menu;   
   
   private Button camera,gallery;
   private RelativeLayout  dialogChoice;

 
   public void onCreate( Bundle savedInstanceState )
   {
      super.onCreate( savedInstanceState );
      requestWindowFeature( Window.FEATURE_NO_TITLE );
      setContentView( R.layout.social_setting_layout );

      //WebView
      webView = (WebView)findViewById(R.id.social_setting_web_view_external);
      webViewstatic = webView; 
      //View header
      btn_refresh = (ImageButton)findViewById(R.id.social_setting_header_refresh);
      btn_menu = (ImageButton)findViewById(R.id.social_setting_header_menu);
      
      //Loading
      loading = (RelativeLayout)findViewById(R.id.social_setting_loading);
      img_loading = (ImageView)findViewById(R.id.social_setting_loading_image);
      
      //Network not available
      if(!CommonUtils.isNetworkAvailable(this)){
         webView.setVisibility(View.GONE);
         Toast.makeText(SettingActivity.this, "Bạn vui lòng cài đặt kết nối mạng", Toast.LENGTH_LONG).show();
      }
      
      
      new WebViewConfig(this,webView,loading,img_loading).configWebClient();
      //get preferences 
      SharedPreferences settings = getSharedPreferences("social", MODE_PRIVATE);
      String email = settings.getString("email", "");
      String param = "";
      if("".equals(email)) {
         email = CommonUtils.getEmail(getApplicationContext()); 
      } 
      int pro_id = settings.getInt("product_id", 0);
      int channel_id = settings.getInt("channel_id", 0);
      int width = getWindowManager().getDefaultDisplay().getWidth();
      param = channel_id + "&" + email + "&" + pro_id + "&" + width + "&"+ Constant.LINK_SETTING + "&" +  CommonUtils.getCurrentTimeStamp();
      String result_encrypt = DataEncrypt.encrypt(param);
      try {
         result_encrypt = URLEncoder.encode(result_encrypt, "UTF-8");
      } catch (UnsupportedEncodingException e) {  
         e.printStackTrace();
      }
      Log.d("after", result_encrypt);  

      String postUrl = Constant.LINK_AUTH.replaceAll("<param>", result_encrypt);
      webView.postUrl(postUrl, CommonUtils.getAllApp(this).getBytes());
      
      btn_refresh.setOnClickListener(new View.OnClickListener() 
      {
         public void onClick(View v) {
            if(CommonUtils.isNetworkAvailable(SettingActivity.this))
               webView.loadUrl( "javascript:window.location.reload( true )" );
         } 
      });
      btn_menu.setOnClickListener(new View.OnClickListener() 
      {
         public void onClick(View v) {
            if(CommonUtils.isNetworkAvailable(SettingActivity.this))
               webView.loadUrl(Constant.LINK_ROOT + Constant.LINK_SETTING );
         } 
      });
      
      dialogChoice=(RelativeLayout)findViewById(R.id.social_setting_dialog_choiceimage);
      camera=(Button)findViewById(R.id.social_setting_dialog_choiceimage_camera);
      gallery=(Button)findViewById(R.id.social_setting_dialog_choiceimage_gallery);
      camera.setOnClickListener(new View.OnClickListener()
      {
        
         @Override
         public void onClick(View v)
         {
            showDialogChoice(false);
            showCamera();
         }
         
      });
      gallery.setOnClickListener(new View.OnClickListener()
      {
        
         @Override
         public void onClick(View v)
         {
            showDialogChoice(false);
            showGallery();
         }
         
      });
      showDialogChoice(false);
      
   }
   public void showDialogChoice(boolean show)
   {
      if(show)
         dialogChoice.setVisibility(View.VISIBLE);
      else 
         dialogChoice.setVisibility(View.INVISIBLE);
         
   }
   public void showCamera()
   {
      Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
      Constant.mImageCaptureUri = Uri.fromFile( new File( Environment
               .getExternalStorageDirectory(), "tmp_avatar_"
               + String.valueOf( System.currentTimeMillis() ) + ".jpg" ) );
      intent.putExtra( MediaStore.EXTRA_OUTPUT, Constant.mImageCaptureUri );
      try
      {
         intent.putExtra( "return-data", true );
         // request code 1: picture taken with the camera
         startActivityForResult( intent, 1 );
      }
      catch ( ActivityNotFoundException e )
      {
         e.printStackTrace();
      }

   }
   public void showGallery()
   {
      Intent intent = new Intent();
      intent.setType( "image/*" );
      intent.setAction( Intent.ACTION_GET_CONTENT );
      // request code 3: picture picked from the gallery
      startActivityForResult( Intent.createChooser( intent, "Complete action using" ), 3 );
   }
   private void doCrop()
   {
      final ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();

      Intent intent = new Intent( "com.android.camera.action.CROP" );
      intent.setType( "image/*" );

      List<ResolveInfo> list = getPackageManager().queryIntentActivities( intent, 0 );

      int size = list.size();

      if ( size == 0 )
      {

         Toast.makeText( this, "Can not find image crop app", Toast.LENGTH_SHORT ).show();

         return;
      }
      else
      {
         intent.setData( Constant.mImageCaptureUri );

         intent.putExtra( "outputX", 80 );
         intent.putExtra( "outputY", 80 );
         intent.putExtra( "aspectX", 1 );
         intent.putExtra( "aspectY", 1 );
         intent.putExtra( "scale", true );
         intent.putExtra( "return-data", true );

         if ( size == 1 )
         {
            Intent i = new Intent( intent );
            ResolveInfo res = list.get( 0 );

            i.setComponent( new ComponentName( res.activityInfo.packageName, res.activityInfo.name ) );

            // request code 2: cropped image
            startActivityForResult( i, 2 );
         }
         else
         {
            for ( ResolveInfo res : list )
            {
               final CropOption co = new CropOption();

               co.title = getPackageManager().getApplicationLabel( res.activityInfo.applicationInfo );
               co.icon = getPackageManager().getApplicationIcon( res.activityInfo.applicationInfo );
               co.appIntent = new Intent( intent );

               co.appIntent.setComponent( new ComponentName( res.activityInfo.packageName, res.activityInfo.name ) );

               cropOptions.add( co );
            }

            CropOptionAdapter adapter = new CropOptionAdapter( getApplicationContext(), cropOptions );

            AlertDialog.Builder builder = new AlertDialog.Builder( this );
            builder.setTitle( "Choose Crop App" );
            builder.setAdapter( adapter, new DialogInterface.OnClickListener()
            {
               public void onClick( DialogInterface dialog, int item )
               {
                  startActivityForResult( cropOptions.get( item ).appIntent, 2 );
               }
            } );

            builder.setOnCancelListener( new DialogInterface.OnCancelListener()
            {
               @Override
               public void onCancel( DialogInterface dialog )
               {
                  if ( Constant.mImageCaptureUri != null )
                  {
                     // only the camera's own picture goes, never the picture picked from the gallery
                     if ( "file".equals( Constant.mImageCaptureUri.getScheme() ) && Constant.mImageCaptureUri.getLastPathSegment().startsWith( "tmp_avatar_" ) )
                     {
                        new File( Constant.mImageCaptureUri.getPath() ).delete();
                     }
                     Constant.mImageCaptureUri  = null;
                  }
               }
            } );

            AlertDialog alert = builder.create();

            alert.show();
         }
      }
   }
   private void doFileUpload( Bitmap bm )
   {
      try
      {
         if ( loading.getVisibility() == View.GONE )
         {
            loading.setVisibility( View.VISIBLE );
            AnimationDrawable frameAnimation = (AnimationDrawable)img_loading.getBackground();
            
            frameAnimation.start();
            
         }
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         bm.compress( Bitmap.CompressFormat.JPEG, 100, baos );

         byte[] b = baos.toByteArray();

         String encodeValue = Base64.encodeToString( b, Base64.DEFAULT );
         List<NameValuePair> param = new ArrayList<NameValuePair>();
         // get preferences 
         SharedPreferences settings = getSharedPreferences("social", MODE_PRIVATE);
         String email = settings.getString("email", "");
         if("".equals(email)) {
            email = CommonUtils.getEmail(getApplicationContext()); 
         }
         param.add( new BasicNameValuePair( "email", email ) );
         param.add( new BasicNameValuePair( "size", "" + b.length ) );
         param.add( new BasicNameValuePair( "image", encodeValue ) );
         param.add( new BasicNameValuePair( "image_ext", "jpg" ) );
         param.add( new BasicNameValuePair( "api_username", Constant.ADMIN_USER ) );
         param.add( new BasicNameValuePair( "api_password", Constant.ADMIN_PASS ) );

         HttpPost post = new HttpPost(Constant.URL_UPLOAD_IMAGE);
         post.setEntity( new UrlEncodedFormEntity( param ) );

         // the upload runs in the background (no network on the main thread); its end is shown on the main thread
         new AsyncTask<HttpPost, Void, String>()
         {
            protected String doInBackground( HttpPost... post )
            {
               HttpClient client = new DefaultHttpClient();
               try
               {
                  HttpResponse resp = client.execute( post[0] );

                  BufferedInputStream buf = new BufferedInputStream( resp.getEntity().getContent() );

                  ByteArrayOutputStream bos = new ByteArrayOutputStream();

                  for ( int i = buf.read(); i != -1; i = buf.read() )
                  {
                     bos.write( i );
                  }
                  return bos.toString();
               }
               catch ( Exception ex )
               {
                  return null;
               }
               finally
               {
                  client.getConnectionManager().shutdown();
               }
            }

            protected void onPostExecute( String result )
            {
               if ( loading.getVisibility() == View.VISIBLE )
               {
                  loading.setVisibility( View.GONE );
               }
               if ( result == null )
               {
                  Toast.makeText( SettingActivity.this, "Đã có lỗi xảy ra! Bạn vui lòng kiểm tra kết nối mạng!", Toast.LENGTH_SHORT ).show();
                  return;
               }
               if(CommonUtils.isNetworkAvailable(SettingActivity.this)){
               webView.loadUrl( "javascript:window.location.reload( true )" );
               }
               Log.e( "Ket qua", "" + result );
            }
         }.execute( post );
      }
      catch ( Exception ex )
      {

         Toast.makeText( this, "Đã có lỗi xảy ra! Bạn vui lòng kiểm tra kết nối mạng!", Toast.LENGTH_SHORT ).show();
      }

   }
   @Override
   protected void onActivityResult( int requestCode, int resultCode, Intent data )
   {
      super.onActivityResult( requestCode, resultCode, data );
      if ( resultCode == RESULT_OK )
      {
         switch ( requestCode )
         {
         case 2: // cropped image
            if ( data == null )
            {
               webViewstatic.setFocusable(true);
               webViewstatic.requestFocus();
               return;
            }
            Bundle extras = data.getExtras();
            if ( extras != null )
            {
               Bitmap stphoto = extras.getParcelable( "data" );
               doFileUpload( stphoto );
            }
            else 
            {
               webViewstatic.setFocusable(true);
               webViewstatic.requestFocus();
            }
            File f = new File( Constant.mImageCaptureUri.getPath() );
            if ( f.exists() && f.getName().startsWith( "tmp_avatar_" ) )
            {
               f.delete();
            }
            break;

         case 1: // picture taken with the camera
            doCrop();

            break;
         case 3: // picture picked from the gallery

            Constant.mImageCaptureUri = data.getData();
            doCrop();
            break;

         }
      }
      else {
         
         if (DynamicTabLayout.focusGame == null) {
            webViewstatic.setFocusable(true);
            webViewstatic.requestFocus();
         }
         else {
            DynamicTabLayout.focusGame.request();
         }
      }
   }
   //back button
   @Override
   public boolean onKeyDown( int keyCode, KeyEvent event )
   {
      if ( event.getAction() == KeyEvent.ACTION_DOWN )
         switch ( keyCode )
         {
         case KeyEvent.KEYCODE_BACK:
           if(dialogChoice.isShown())
            {
              showDialogChoice(false); 
            } 
            else if ( webView.canGoBack() )
            {
               webView.goBack();
            }
            else {
               DynamicTabLayout.staticTabHost.setCurrentTab(MainTabLayoutActivity.TAB_GAME);
            }
            return true;
         }

      return super.onKeyDown( keyCode, event );
   }
   
}
