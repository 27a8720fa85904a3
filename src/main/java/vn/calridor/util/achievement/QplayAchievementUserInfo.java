/*
 * Links game events to achievement callbacks and achievement screens. Money purchases, shares and
 * game start/stop go to three managers, and any achievement element they return is handed to the
 * listener on the UI thread. The achievement view opens as a product page or a user page,
 * depending on the user id stored in login preferences, but only after a network check. A reached
 * achievement can be shown off through an SMS payment dialog or an HTTP send dialog. setContext
 * has to be called first: until then the event methods report nothing, and the dialogs have no
 * Activity to build on.
 */
package vn.calridor.util.achievement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import vn.calridor.util.achievement.manager.MoneyAchievementManager;
import vn.calridor.util.achievement.manager.ShareAchievementManager;
import vn.calridor.util.achievement.manager.TimeAchievementManager;
import vn.calridor.util.achievement.webview.QplayAchievementDialog;
import vn.calridor.util.core;
import vn.calridor.util.network.NetworkUtil;
import vn.calridor.util.security.CalridorQplayLoginPreferenceManager;

public class QplayAchievementUserInfo implements IQplayAchievementUserInfo {

    private Activity mContext;
    private String mstrUserId;
    private TimeAchievementManager timeManager;
    private MoneyAchievementManager moneyManager;
    private ShareAchievementManager shareManager;
    private CalridorQplayLoginPreferenceManager prepference;
    private QplayAchievementDialog mAchievementDialog;
    private IQplayAchievementListener mAchievementListener;

    private AchievementDialogContent mAchievementDialogContent;
    private SendAchievementDialog mSendAchievementDialog;
    private String mStrPrice;

    /**
     * Posts to the UI thread, so the listener runs there whichever thread raised the event. A null
     * element, meaning the manager found nothing reached, or a missing context or listener, gives
     * no callback, and the third argument is always 0.
     */
    private void checkIfAchievementWon(final QplayAchievementElement achievement) {
        if (mContext != null && achievement != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAchievementListener != null) {
                        mAchievementListener.onAchievementReached(QplayAchievementUserInfo.this, achievement, 0);
                    }
                }
            });
        }
    }

    /**
     * The context only builds the managers; mContext stays null until setContext is called.
     */
    public QplayAchievementUserInfo(Context _context) {
        moneyManager = new MoneyAchievementManager(_context);
        timeManager = new TimeAchievementManager(_context);
        shareManager = new ShareAchievementManager(_context);
        mAchievementDialogContent = null;
        mSendAchievementDialog = null;
    }

    /**
     * A null or empty user id opens the product page, and any other id opens that user's page. The
     * product, channel and content ids are read from core.param on each call, and a new dialog is
     * created every time.
     */
    private void openAchievementView(String _user_id) {
        String product_id = core.param.getItemProductID();
        String channel_id = core.param.getChannelID();
        String cp_id = core.param.getPaymentContentLevel1();

        mAchievementDialog = new QplayAchievementDialog(mContext, this, mAchievementListener);

        if (_user_id == null || _user_id.equals(""))
            mAchievementDialog.showProductPage(product_id, channel_id, cp_id);
        else
            mAchievementDialog.showUserPage(product_id, channel_id, cp_id, _user_id);
    }

    /**
     * Same as the one-argument form, but opens on the given tab.
     */
    private void openAchievementView(String _user_id, int _select_tab) {
        String product_id = core.param.getItemProductID();
        String channel_id = core.param.getChannelID();
        String cp_id = core.param.getPaymentContentLevel1();

        mAchievementDialog = new QplayAchievementDialog(mContext, this, mAchievementListener);

        if (_user_id == null || _user_id.equals(""))
            mAchievementDialog.showProductPage(product_id, channel_id, cp_id, _select_tab);
        else
            mAchievementDialog.showUserPage(product_id, channel_id, cp_id, _select_tab, _user_id);
    }

    /**
     * The alert cannot be cancelled, so the user must choose: the positive button opens the Wi-Fi
     * settings screen and the negative one just closes the alert.
     */
    private void showNetworkMesagess() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Lỗi kết nối mạng!");
        builder.setMessage("Bạn phải mở kết nối mạng!!!").setCancelable(false)
                .setPositiveButton("Đồng ý", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                }).setNegativeButton("Không", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Uses the content layout and price supplied by setDialogLayout, which stay null until it has
     * been called.
     */
    private void showSendHTTPAchievementDialog(QplayAchievementElement _achievement) {
        mSendAchievementDialog = new SendAchievementDialog(mContext, this, mAchievementListener,
                mAchievementDialogContent, _achievement, mStrPrice);
        mSendAchievementDialog.show();
    }

    /**
     * Kept so that the negative button can dismiss the dialog that builder.show returned.
     */
    private AlertDialog mSendSMSAchievementDialog;

    /**
     * Builds a scrollable view with a congratulation line, the achievement's image loaded by its
     * image name, and its name with a fixed-price prompt. The positive button hands the
     * achievement, this object and the listener to the SMS send in core.payment.
     */
    private void showSendSmsAchievementDialog(final QplayAchievementElement _achievement) {
        LinearLayout main = new LinearLayout(mContext);
        main.setOrientation(LinearLayout.VERTICAL);
        main.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView message = new TextView(mContext);
        message.setText("Xin chúc mừng, bạn đã đạt được danh hiệu:");
        message.setGravity(Gravity.CENTER);
        main.addView(message);

        ImageView imgAchievement = new ImageView(mContext);
        imgAchievement.setImageBitmap(SendAchievementDialog.getBitmapFromFile(mContext, _achievement.getImageName()));
        main.addView(imgAchievement);

        TextView message2 = new TextView(mContext);
        message2.setText(_achievement.getName() + "\n\nBạn có muốn khoe với cộng đồng Qplay không? Giá 5.000đ");
        message2.setGravity(Gravity.CENTER);
        main.addView(message2);

        main.setPadding(10, 0, 10, 0);

        ScrollView view = new ScrollView(mContext);
        view.addView(main);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        builder.setPositiveButton("Có", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                core.payment.sendSMSAchievementRAW(_achievement, QplayAchievementUserInfo.this, mAchievementListener);
            }
        });
        builder.setNegativeButton("Không", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mSendSMSAchievementDialog != null)
                    mSendSMSAchievementDialog.dismiss();
            }
        });

        mSendSMSAchievementDialog = builder.show();
    }

    @Override
    public void onPurchaseMoney(int _num) {
        if (mContext != null)
            checkIfAchievementWon(moneyManager.purchaseMoney(_num));
    }

    @Override
    public void onShare() {
        if (mContext != null)
            checkIfAchievementWon(shareManager.onShare());
    }

    /**
     * Runs even without a context, so time tracking starts regardless. onStopGame, however, skips
     * the manager entirely while mContext is null.
     */
    @Override
    public void onStartGame() {
        timeManager.onStartGame();
    }

    @Override
    public void onStopGame() {
        if (mContext != null)
            checkIfAchievementWon(timeManager.onStopGame());
    }

    /**
     * The user id is re-read from preferences on every open, so a login change since the last open
     * is picked up.
     */
    @Override
    public void openAchievementView() {
        if (!NetworkUtil.haveInternet(mContext)) {
            showNetworkMesagess();
        } else {
            prepareUserInfo();
            openAchievementView(mstrUserId);
        }
    }

    @Override
    public void openAchievementView(int _select_tab) {
        if (!NetworkUtil.haveInternet(mContext)) {
            showNetworkMesagess();
        } else {
            prepareUserInfo();
            openAchievementView(mstrUserId, _select_tab);
        }
    }

    /**
     * The preference manager is fetched once and cached, and the id is read on every call. The
     * default of "" and the null set on an exception both lead to the product page in
     * openAchievementView.
     */
    @Override
    public void prepareUserInfo() {
        if (prepference == null)
            prepference = CalridorQplayLoginPreferenceManager.getCalridorPreference(mContext);

        try {
            mstrUserId = prepference.getStringValue(CalridorQplayLoginPreferenceManager.DATA_FIELD_SNG_ID, "");
        } catch (Exception e) {
            mstrUserId = null;
        }
    }

    /**
     * Returns this so setContext and setListener can be chained.
     */
    @Override
    public IQplayAchievementUserInfo setContext(Activity _context) {
        mContext = _context;
        return this;
    }

    @Override
    public void setDialogLayout(AchievementDialogContent _content_layout, String _price) {
        mAchievementDialogContent = _content_layout;
        mStrPrice = _price;
    }

    @Override
    public IQplayAchievementUserInfo setListener(IQplayAchievementListener _listener) {
        mAchievementListener = _listener;
        return this;
    }

    /**
     * Refreshes the user id first. The SMS dialog is used only when the SMS flag is on and
     * core.payment exists; otherwise the HTTP dialog is shown.
     */
    @Override
    public void showSendAchievementDialog(QplayAchievementElement _achievement) {
        prepareUserInfo();

        // Send the achievement by SMS when configured and a payment module is available
        if (core.param.isSendAchievementBySMS() && core.payment != null)
            showSendSmsAchievementDialog(_achievement);
        else
            showSendHTTPAchievementDialog(_achievement);
    }
}
