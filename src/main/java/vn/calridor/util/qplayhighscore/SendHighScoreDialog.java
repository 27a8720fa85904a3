/*
 * Builds, in code, a dialog that shows the score, an optional greeting and a price, with Send,
 * account and Cancel buttons whose clicks are dispatched by view id. It relies on the
 * QplayHighScoreUserInfo passed in for login state, user name, score, posting, the login view and
 * listener notifications. As an ILoginEvent it updates the greeting and account button when a
 * login succeeds. The message text is the greeting prefix followed by the score message, so every
 * place that changes one rebuilds the whole text.
 */
package vn.calridor.util.qplayhighscore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import vn.calridor.util.network.NetworkUtil;
import vn.calridor.util.qplaylogin.ILoginEvent;
import vn.calridor.util.qplaylogin.QplayLoginRestClient;
import vn.calridor.util.ui.QplayDialog;

public class SendHighScoreDialog extends QplayDialog implements ILoginEvent{

	private String mStrMessage;
	private Button mBtnSend;
	/**
	 * These values become the buttons' view ids, which the shared click listener switches on.
	 */
	private static final int ID_SEND = 0;	
	private static final int ID_ACCOUNT = 1;
	private static final int ID_CANCEL = 2;
	private static final String LABEL_SEND = "Gửi điểm";
	private static final String LABEL_CANCEL = "Hủy";
	private static final String LABEL_USERNAME = "Xin chào <name>\n";
	private static final String LABEL_SIGNOUT = "Đăng xuất";
	private static final String LABEL_SIGNIN = "Ghi danh";
	private TextView mTxtMessage;
	private Button mBtnAccount;
	private String mStrUsername;
	private Button mBtnCancel;
	private LinearLayout mLayout;
	private QplayHighScoreUserInfo mHighScoreUserInfo;
	/**
	 * Groups digits in threes; for example 1500 formats as 1,500 in a locale that groups with
	 * commas.
	 */
	NumberFormat formatter = new DecimalFormat("###,###,###");
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case ID_SEND:
				sendScore();
				break;
			case ID_ACCOUNT:
				accountAction();
				break;
			case ID_CANCEL:
				onBackPressed();
				break;
			}
		}

		
	};
	
	/**
	 * When logged in, asks for confirmation and on Yes logs out, switches the button back to
	 * sign-in, drops the greeting and then notifies logout success; otherwise opens the login
	 * view.
	 */
	private void accountAction() {
		
		if(mHighScoreUserInfo.isLogin()){
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("Chào "+mHighScoreUserInfo.getUserName()+"\nBạn có muốn đăng xuất khỏi hệ thống không?");
			builder.setPositiveButton("Có", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mHighScoreUserInfo.doLogout();
					mBtnAccount.setText(LABEL_SIGNIN);
					mStrUsername = "";
					mTxtMessage.setText(mStrUsername+mStrMessage);
					mHighScoreUserInfo.onLogoutSuccess();
				}
			});
			builder.setNegativeButton("Không", null);
			builder.show();
		}else{
			mHighScoreUserInfo.showLoginView();
		}
	}

	public SendHighScoreDialog(Activity activity , QplayHighScoreUserInfo qplayHighScoreUserInfo, String price ) {
		super(activity);
		
		mHighScoreUserInfo = qplayHighScoreUserInfo;
		
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(Color.parseColor("#333333"));
		gradientDrawable.setCornerRadius(5);
		gradientDrawable.setStroke(2, Color.parseColor("#dddddd"));
		mMainView.setBackgroundDrawable(gradientDrawable);
		
		mLayout = new LinearLayout(getActivity());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mLayout.setLayoutParams(layoutParams);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mLayout.setPadding(5, 5, 5, 5);
				
		mTxtMessage = new TextView(getActivity());
		mTxtMessage.setPadding(5, 5, 5, 5);
		mTxtMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		mTxtMessage.setTextColor(Color.WHITE);
		mLayout.addView(mTxtMessage);
		
		LinearLayout linearLayout2 = new LinearLayout(getActivity());
		linearLayout2.setLayoutParams(layoutParams);
		linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
		// Zero width with equal weight on all three buttons splits the row into equal thirds.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.10F);
		
		mBtnSend = new Button(getActivity());
		mBtnSend.setText(LABEL_SEND);
		mBtnSend.setLayoutParams(lp);
		mBtnSend.setId(ID_SEND);
		mBtnSend.setOnClickListener(mOnClickListener);
		linearLayout2.addView(mBtnSend);
		
		mStrUsername = "";
		
		mBtnAccount = new Button(getActivity());
		mBtnAccount.setLayoutParams(lp);
		mBtnAccount.setId(ID_ACCOUNT);
		mBtnAccount.setOnClickListener(mOnClickListener);
		linearLayout2.addView(mBtnAccount);
		
		mBtnCancel = new Button(getActivity());
		mBtnCancel.setText(LABEL_CANCEL);
		mBtnCancel.setLayoutParams(lp);
		mBtnCancel.setId(ID_CANCEL);
		mBtnCancel.setOnClickListener(mOnClickListener);
		linearLayout2.addView(mBtnCancel);
		
		mLayout.addView(linearLayout2);
	

		setContentView(mLayout);
		
		// The greeting and button label are chosen once here from the current login state; later
		// changes arrive through onLoginSuccess and the logout path.
		if(mHighScoreUserInfo.isLogin()){
			
			mStrUsername = LABEL_USERNAME.replace("<name>", mHighScoreUserInfo.getUserName());
			mBtnAccount.setText(LABEL_SIGNOUT);
		}else{
			mBtnAccount.setText(LABEL_SIGNIN);
		}
		
		// getScore must hold a plain decimal integer: Integer.parseInt rejects grouping or values
		// beyond int range with NumberFormatException, which aborts construction. Example: "1500"
		// is shown as 1,500.
		mStrMessage = "Bạn được "+formatter.format(Integer.parseInt(mHighScoreUserInfo.getScore()))+" điểm.\n"+
						"Bạn có muốn gửi điểm cao để khoe với cộng đồng Qplay không? \nGiá "+price;
		mTxtMessage.setText(mStrUsername+mStrMessage);
	}
	
	/**
	 * Does nothing further when isOkToSendScore is false; without connectivity it shows the
	 * network message instead of posting.
	 */
	private void sendScore() {
		if(NetworkUtil.haveInternet(getActivity())){
			if(mHighScoreUserInfo.isOkToSendScore()){
				mHighScoreUserInfo.postVirtualScore();
			}
		}else{
			mHighScoreUserInfo.showNetworkMesagess();
		}
	}
	
	/**
	 * Cancel also routes here, so the deny notification fires for both the back key and the button
	 * before the dialog closes.
	 */
	@Override
	public void onBackPressed() {
		mHighScoreUserInfo.onSendScoreDeny();
		super.onBackPressed();
	}

	/***************************************************************************
	 * QplayLogin event
	 ***************************************************************************/

	@Override
	public void onLoginSuccess(QplayLoginRestClient restClient, String username, String token, int networkId, String msisdn, Exception lastException) {
		// The greeting uses the user info's own name rather than the username argument.
		mBtnAccount.setText(LABEL_SIGNOUT);
		mStrUsername = LABEL_USERNAME.replace("<name>", mHighScoreUserInfo.getUserName());
		mTxtMessage.setText(mStrUsername+mStrMessage);
	}

	/**
	 * A failed login leaves the greeting and account button as they were.
	 */
	@Override
	public void onLoginFailure(QplayLoginRestClient restClient, String username, String code, int networkId, String msisdn, Exception lastException) {
	}

	
}
