/*
 * Sets up process-wide services in static fields. init builds the load parameters, creates the
 * payment and Yo payment managers by class name from an encrypted dex module, and fills the nested
 * user holder with achievement and high-score info. Every static field stays null until init has
 * run, so callers must invoke it first. Any loading failure propagates out of init as an
 * exception.
 */
package vn.calridor.util;

import android.content.Context;
import android.content.pm.Signature;
import android.util.Log;

import com.rey.crypto.CipherFile;
import com.rey.loader.CipherDexFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import vn.calridor.util.ui.CalridorLoadParam;
import vn.calridor.util.achievement.IQplayAchievementUserInfo;
import vn.calridor.util.achievement.QplayAchievementUserInfo;
import vn.calridor.util.payment.IPaymentManager;
import vn.calridor.util.qplayhighscore.IQplayHighScoreUserInfo;
import vn.calridor.util.qplayhighscore.QplayHighScoreUserInfo;
import vn.calridor.util.ui.ICalridorLoadParam;
import vn.calridor.util.yocity.payment.IYoPaymentManager;

public class core {
	public static ICalridorLoadParam param;
	public static IPaymentManager payment;
	public static IYoPaymentManager yopayment;
	private Context mContext;
	
	public static final void init(Context context, String moduleFile) throws Exception {
		
		// The module file is opened once and reused for both reflective instantiations below, each
		// calling the named class's constructor that takes a Context.
		CipherDexFile cipherDexFile = new CipherDexFile(context, moduleFile);
		
		param = new CalridorLoadParam(context);		
		payment = (IPaymentManager)cipherDexFile.newInstance("vn.calridor.util.payment.PaymentManager", new Class<?>[]{Context.class}, new Object[]{context});
		yopayment = (IYoPaymentManager)cipherDexFile.newInstance("vn.calridor.util.yocity.payment.YoPaymentManager", new Class<?>[]{Context.class}, new Object[]{context});
		
		user.achievement = new QplayAchievementUserInfo(context);
		user.highscore = new QplayHighScoreUserInfo();
	}
	
	// Decrypts an asset and writes it out as a plain dex file
	private static void extractFile(Context context, String file) throws Exception
	{
			// Bytes are copied in 4096-byte chunks until read returns no more data; a failure
			// during the copy is logged rather than thrown.
			InputStream is = CipherFile.getInputStream(context, context.getAssets().open(file));
			FileOutputStream fos = new FileOutputStream(new File("/sdcard/banga.dex"));
			
			byte[] buffer = new byte[4096];
			int len ;
			
			try {
				
				while((len = is.read(buffer)) > 0)
				{
					fos.write(buffer, 0, len);
				}
				
				fos.flush();
				fos.close();
				is.close();
				
				
			} catch (Exception e) {
				Log.e("Checkpoint", "Load dex error", e);
			}
			
	}
	
	public final static Signature getSignature(Context context)
	{
		return SigHelper.getMainSig();
	}
	
	public static final class user {
		public static IQplayAchievementUserInfo achievement;
		public static IQplayHighScoreUserInfo highscore;
	}
}
