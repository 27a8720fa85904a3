/*
 * Base Android activity for libGDX games that wires a payment module, a high-score
 * login/registration flow, an ad view, analytics tracking, share and download actions, and
 * preferences through the shared `core` object. A subclass implements onConfig(), where it calls
 * the config* methods to store resource ids in the static holders layout, id and string and to
 * raise the matching flags. onCreate(Bundle) then checks those flags, reads its settings from
 * core.param, prepares each configured payment method and the high-score screens, and only then
 * calls the subclass's onCreate(). Game-side calls such as onRequestPayment or postHighScore post
 * numbered messages to mHandle so the UI work runs on its looper, and payment and high-score
 * callbacks are turned from int codes into PaymentType or HighscoreType before they go to the
 * game's listeners. Most configuration lives in static fields, so every instance in the process
 * shares it.
 */
package vn.calridor.gdx.backends;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.HashMap;

import vn.calridor.util.ads.QplayAdView;
import vn.calridor.util.core;
import vn.calridor.util.payment.IPaymentListener;
import vn.calridor.util.payment.IPaymentManager;
import vn.calridor.util.qplayhighscore.IQplayHighScoreListener;
import vn.calridor.util.qplayhighscore.IQplayHighScoreUserInfo;
import vn.calridor.util.qplaylogin.LoginIDInfo;
import vn.calridor.util.qplaylogin.RegisterIDInfo;
import vn.calridor.util.security.CalridorPreferenceManager;
import vn.calridor.util.visit.PaymentScriptVisit;

public abstract class CalridorApplication extends AndroidApplication implements IPaymentListener, IActivityHandler, IQplayHighScoreListener {
    /**
     * Keys into mTrackerMap. addTrackerPage links each one to the page name logged when the
     * payment dialog opens, a download starts or a share starts.
     */
    public static final int TRACK_PAYMENT = 1;
    public static final int TRACK_DOWNLOAD = 2;
    public static final int TRACK_SHARE = 3;
    /**
     * When hasGoogleAnalytics() is true, onCreate replaces this with core.param.getAnalyticsID()
     * before it starts the tracker.
     */
    public static String UA_GOOGLE_ANALYTIC = "UA-25055531-10";
    /**
     * onCreate overwrites both from core.param. Because they are static, the values from the most
     * recently created instance are the ones visible.
     */
    protected static int sVersionNumber = 1;
    protected static String sVersionName = "";
    public static boolean sblnDenyUpdate = false;
    /**
     * These defaults hold only until onCreate, which replaces each one with the value from
     * core.param.
     */
    protected static boolean NO_UPDATE = false;
    protected static String ITEM_PRODUCT_ID = "50";
    protected static String PRODUCT_ID = "50";
    protected static String CHANNEL_ID = "2";
    /**
     * Null means "not set". onCreate replaces both from core.param when either one is still null,
     * so addDefaultMessageCode must supply two non-null codes before then for them to survive.
     */
    protected static String DEFAULT_MESSAGE_CODE = null;
    protected static String DEFAULT_MESSAGE_CODE_LEVEL_2 = null;
    /**
     * Optional text handed to setPreDescription before each payment dialog. Null skips that call.
     */
    private static String PAYMENT_DESCRIPTON = null;
    /**
     * Passed to prepareWapCharging together with the value given to configPrepareWapCharging. The
     * constant does not replace that value.
     */
    public static final int DEFAULT_WAP_CHARGING_VALUE = 15000;
    /**
     * Created in onCreate only when hasVisitPayment() is true. postVisitRunnable uses it only
     * behind the same check.
     */
    protected PaymentScriptVisit mVisitPayment;
    /**
     * Stays null unless analytics is enabled. Every use checks for null, and onDestroy sets it
     * back to null after stopping it.
     */
    private GoogleAnalyticsTracker tracker;
    /**
     * Set by the game through setPaymentListener and setHighscoreListener. While a listener is
     * null, payment and score callbacks are dropped, and onValidBeforeSendScore returns false.
     */
    private OnPaymentListener mPaymentListener = null;
    private OnHighscoreListener mHighscoreListener = null;
    /**
     * Created in onCreate only when onCreateAdView() returns non-null. The handler dereferences it
     * for messages 0 and 1 without a null check, which relies on onPaidAdmob and onShowAdmob
     * posting those messages only when it exists.
     */
    private QplayAdView mQplayAdView = null;
    // Runs UI work on the main thread: 0 hide ad, 1 show ad, 2 payment dialog, 3 post score, 4 logout
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the looper of the thread that runs this field
            // initializer, which is the thread constructing the activity. Messages sent from other
            // threads are therefore handled there.
            switch (msg.what) {
                case 0:
                    mQplayAdView.hide();
                    break;
                case 1:
                    mQplayAdView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    showPaymentDialog();
                    break;
                case 3:
                    // The text is the coin count plus " xu", so getDefaultCoinToPostScore()
                    // returning 500 gives "500 xu". postHighScore has already stored the score
                    // with setScore before it posts this message.
                    core.user.highscore.sendScoreRawQuestionHandler(String.valueOf(getDefaultCoinToPostScore()) + " xu");
                    break;
                case 4:
                    core.user.highscore.logout();
                    break;
            }

        }
    };
    /**
     * The capacity of 3 matches the three TRACK_* keys.
     */
    private HashMap<Integer, String> mTrackerMap = new HashMap<Integer, String>(3);
    /**
     * Filled in onCreate when packageName() and preferencesName() are both non-null, or later by
     * onLoadPreferences(String, String).
     */
    protected CalridorPreferences mPreferences = null;
    /**
     * Stored by configPrepareWapCharging and read once, in onCreate, when the WAP charging method
     * is prepared.
     */
    private int mintWapChargingValue;
    private String mstrWapChargingType;
    /**
     * Each flag records that the matching config method ran. onCreate prepares only the payment
     * methods whose flag is set, and it throws if share is unconfigured, or if high score is
     * unconfigured while hasHighScore() is true.
     */
    private boolean isSetPrepareCoupon = false;
    private boolean isSetPrepareSMS = false;
    private boolean isSetPrepareWapCharging = false;
    private boolean isSetPrepareCard = false;
    private boolean isSetPrepareScratch = false;
    private boolean isSetPrepareShare = false;
    private boolean isSetHighScore = false;
    /**
     * Runs on the handler thread for message 2. It logs the payment page only when a tracker
     * exists and a TRACK_PAYMENT page was registered, then shows the payment UI only if
     * hasPayment() is true.
     */
    private void showPaymentDialog() {
        if (tracker != null) {
            if (mTrackerMap.containsKey(TRACK_PAYMENT)) {
                tracker.trackPageView(mTrackerMap.get(TRACK_PAYMENT));
            }
        }
        if (hasPayment()) {
            if (PAYMENT_DESCRIPTON != null) {
                core.payment.setPreDescription(PAYMENT_DESCRIPTON);
            }
            // Both codes come either from addDefaultMessageCode or from the core.param fallback
            // that onCreate applied.
            core.payment.setPaymentContent(DEFAULT_MESSAGE_CODE, DEFAULT_MESSAGE_CODE_LEVEL_2);
            core.payment.showDefaultPayment();
        }
    }
    /**
     * Writes static fields. Calls made before onCreate override the core.param defaults only if
     * both arguments are non-null; later calls take effect at the next payment dialog.
     */
    public void addDefaultMessageCode(String message_code_1,String message_code_2){
    	DEFAULT_MESSAGE_CODE = message_code_1;
    	DEFAULT_MESSAGE_CODE_LEVEL_2 = message_code_2;
    }
    /**
     * Static, so the description applies to every later payment dialog from any instance until it
     * is replaced.
     */
    public void addPaymentDescription(String description) {
        PAYMENT_DESCRIPTON = description;
    }

    /**
     * An unknown trackType is ignored. Calling again with the same type replaces the earlier page
     * name.
     */
    public void addTrackerPage(int trackType, String pageName) {
        switch (trackType) {
            case TRACK_PAYMENT:
                mTrackerMap.put(TRACK_PAYMENT, pageName);
                break;
            case TRACK_DOWNLOAD:
                mTrackerMap.put(TRACK_DOWNLOAD, pageName);
                break;
            case TRACK_SHARE:
                mTrackerMap.put(TRACK_SHARE, pageName);
                break;
        }
    }

    /**
     * Must be called from onConfig() when hasHighScore() is true, or onCreate throws. The login
     * and register screens share the name, password, register and close button ids stored here.
     */
    public void configHighScore(int calridor_login, int calridor_register, int text_login_name, int text_password, int text_confirm_password, int
            check_remember, int rdb_male, int rdb_female, int button_regist, int button_close, int button_login) {
        isSetHighScore = true;
        layout.calridor_login = calridor_login;
        layout.calridor_register = calridor_register;
        id.text_login_name = text_login_name;
        id.text_password = text_password;
        id.text_confirm_password = text_confirm_password;
        id.check_remember = check_remember;
        id.button_login = button_login;
        id.button_close = button_close;
        id.button_regist = button_regist;
        id.rdb_female = rdb_female;
        id.rdb_male = rdb_male;
    }

    /**
     * Shares id.layout_root, the scratch-code and serial ids, the three network radios, the
     * description view and payment_description_scratch with configPrepareScratch. If both are
     * called, the later call's values are the ones both prepareCard and prepareScratch read in
     * onCreate.
     */
    public void configPrepareCard(int card_main, int layout_root, int txt_scratch_code, int radio_group, int radio_scratch_vina, int
            radio_scratch_mobi, int radio_scratch_viettel, int radio_scratch_coupon, int tbr_scratch_seri, int txt_scratch_seri, int
            tv_scratch_description, int button_scratch, int button_other, int button_cancel, int payment_description_scratch) {
        isSetPrepareCard = true;
        layout.card_main = card_main;
        id.layout_root = layout_root;
        id.txt_scratch_code = txt_scratch_code;
        id.radio_group = radio_group;
        id.radio_scratch_vina = radio_scratch_vina;
        id.radio_scratch_viettel = radio_scratch_viettel;
        id.radio_scratch_mobi = radio_scratch_mobi;
        id.radio_scratch_coupon = radio_scratch_coupon;
        id.tbr_scratch_seri = tbr_scratch_seri;
        id.txt_scratch_seri = txt_scratch_seri;
        id.tv_scratch_description = tv_scratch_description;
        id.button_scratch = button_scratch;
        id.button_other = button_other;
        id.button_cancel = button_cancel;
        string.payment_description_scratch = payment_description_scratch;
    }

    /**
     * Stores the coupon screen's layout and view ids plus the description string resource.
     * onCreate hands them to prepareCoupon.
     */
    public void configPrepareCoupon(int coupon_main, int layout_coupon_root, int txt_coupon_code, int tv_coupon_description, int
            payment_description_coupon) {
        isSetPrepareCoupon = true;
        layout.coupon_main = coupon_main;
        id.layout_coupon_root = layout_coupon_root;
        id.tv_coupon_description = tv_coupon_description;
        id.txt_coupon_code = txt_coupon_code;
        string.payment_description_coupon = payment_description_coupon;
    }

    /**
     * SMS payment needs only one string resource, which onCreate resolves with getString.
     */
    public void configPrepareSMS(int buy_game_text_1) {
        isSetPrepareSMS = true;
        string.buy_game_text_1 = buy_game_text_1;
    }

    /**
     * See configPrepareCard for the ids both methods overwrite.
     */
    public void configPrepareScratch(int scratch_main, int layout_root, int txt_scratch_code, int radio_scratch_vina, int radio_scratch_mobi,
                                     int radio_scratch_viettel, int tbr_scratch_seri, int txt_scratch_seri, int tv_scratch_description, int
                                             payment_description_scratch) {
        isSetPrepareScratch = true;
        layout.scratch_main = scratch_main;
        id.layout_root = layout_root;
        id.txt_scratch_code = txt_scratch_code;
        id.radio_scratch_vina = radio_scratch_vina;
        id.radio_scratch_viettel = radio_scratch_viettel;
        id.radio_scratch_mobi = radio_scratch_mobi;
        id.tbr_scratch_seri = tbr_scratch_seri;
        id.txt_scratch_seri = txt_scratch_seri;
        id.tv_scratch_description = tv_scratch_description;
        string.payment_description_scratch = payment_description_scratch;
    }

    /**
     * The charging type and value are kept in instance fields, unlike the resource ids, which go
     * into the static holder.
     */
    public void configPrepareWapCharging(int buy_game_text_wap_charging, String strWapChargingType, int intWapChargingValue) {
        isSetPrepareWapCharging = true;
        string.buy_game_text_wap_charging = buy_game_text_wap_charging;
        this.mstrWapChargingType = strWapChargingType;
        this.mintWapChargingValue = intWapChargingValue;
    }

    /**
     * Mandatory: onCreate throws if this was not called. onShare later resolves all three ids with
     * getString.
     */
    public void configShareComponent(int share_title, int share_subject_text, int share_content) {
        isSetPrepareShare = true;
        string.title_share = share_title;
        string.message_share_content = share_content;
        string.message_share_subject = share_subject_text;
    }

    /**
     * When both this and preferencesName() return non-null, onCreate builds mPreferences.
     * Otherwise only onLoadPreferences(String, String) can create it.
     */
    public abstract String packageName();

    public abstract String preferencesName();

    /**
     * onCreate checks only whether the result is null, to decide whether to create and load the ad
     * view.
     */
    public abstract String onCreateAdView();

    /**
     * When true, onCreate removes the title bar and forces full-screen window flags.
     */
    public abstract boolean fixFullScreenBug();

    /**
     * When true, onCreate adds flags that keep the screen on and show the window over the lock
     * screen.
     */
    public abstract boolean fixPowerButtonBug();

    /**
     * Checked in onCreate and again before each score post and logout, so returning false turns
     * those calls into no-ops.
     */
    public abstract boolean hasHighScore();

    public abstract boolean hasPayment();

    public abstract boolean hasVisitPayment();

    public abstract boolean hasGoogleAnalytics();

    /**
     * Passed into LoginIDInfo for the login screen.
     */
    public abstract String getProductDescription();

    public QplayAdView getAdView() {
        return mQplayAdView;
    }

    public GoogleAnalyticsTracker getGoogleAnalytics() {
        return tracker;
    }

    /**
     * Handed to core.payment.setRecognizeCode when payment is set up.
     */
    public abstract String getSMSExtraCode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because the checks and every prepare call below read what the config*
        // methods stored.
        this.onConfig();
        if (fixPowerButtonBug()) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        if (fixFullScreenBug()) {
            // Window features have to be requested before a content view is set, so this runs
            // ahead of the subclass's onCreate().
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        sVersionNumber = core.param.getVersionCode();
        sVersionName = core.param.getVersionName();
        // If either code is missing, both are replaced, so a single configured code is lost.
        if (DEFAULT_MESSAGE_CODE == null || DEFAULT_MESSAGE_CODE_LEVEL_2 == null) {
            DEFAULT_MESSAGE_CODE = core.param.getPaymentContentLevel1();
            DEFAULT_MESSAGE_CODE_LEVEL_2 = core.param.getPaymentContentLevel2();
        }
        // Thrown before any payment, analytics or ad setup happens.
        if (isSetPrepareShare == false) {
            throw new CalridorException("Pls call method configShareComponent at onConfig()");
        }
        if (hasHighScore() && !isSetHighScore) {
            throw new CalridorException("Pls call method configHighScore at onConfig()");
        }
        NO_UPDATE = core.param.isNoUpdate();
        ITEM_PRODUCT_ID = core.param.getItemProductID();
        PRODUCT_ID = core.param.getProductID();
        CHANNEL_ID = core.param.getChannelID();
        if (packageName() != null && preferencesName() != null) {
            // The last argument, 1, is passed through to CalridorPreferenceManager unchanged.
            mPreferences = new CalridorPreferences(new CalridorPreferenceManager(this, packageName(), preferencesName(), 1));
        }
        if (hasPayment()) {
            // Context and listener are registered before any prepare call, so the payment module
            // can report back to this activity's IPaymentListener methods.
            core.payment.setRecognizeCode(getSMSExtraCode()).setContext(this).setPaymentListener(this);
            if (isSetPrepareCard) {
                // findViewById searches whatever content view the activity has at this point,
                // which comes before the subclass's onCreate().
                core.payment.prepareCard(layout.card_main, ((ViewGroup) findViewById(id.layout_root)), id.txt_scratch_code, id.radio_group, id
                        .radio_scratch_vina, id.radio_scratch_mobi, id.radio_scratch_viettel, id.radio_scratch_coupon, id.tbr_scratch_seri,
                        id.txt_scratch_seri, id.tv_scratch_description, id.button_scratch, id.button_other, id.button_cancel, getString
                                (string.payment_description_scratch));
            }
            if (isSetPrepareScratch) {
                core.payment.prepareScratch(layout.scratch_main, ((ViewGroup) findViewById(id.layout_root)), id.txt_scratch_code, id
                        .radio_scratch_vina, id.radio_scratch_mobi, id.radio_scratch_viettel, id.tbr_scratch_seri, id.txt_scratch_seri,
                        id.tv_scratch_description, getString(string.payment_description_scratch));
            }
            if (isSetPrepareCoupon) {
                core.payment.prepareCoupon(layout.coupon_main, ((ViewGroup) findViewById(id.layout_coupon_root)), id.txt_coupon_code, id
                        .tv_coupon_description, getString(string.payment_description_coupon));
            }
            if (isSetPrepareSMS) {
                core.payment.prepareSMS(getString(string.buy_game_text_1));
            }
            if (isSetPrepareWapCharging) {
                // Both the fixed default of 15000 and the configured value are passed.
                core.payment.prepareWapCharging(getString(string.buy_game_text_wap_charging), DEFAULT_WAP_CHARGING_VALUE, mstrWapChargingType,
                        mintWapChargingValue);
            }
            // Called after every prepare call, so the list it builds can include each method
            // prepared above.
            core.payment.buildPaymentMethodList();
        }

        if (hasGoogleAnalytics()) {
            UA_GOOGLE_ANALYTIC = core.param.getAnalyticsID();
            tracker = GoogleAnalyticsTracker.getInstance();
            tracker.start(UA_GOOGLE_ANALYTIC, 20, this);
        }
        if (onCreateAdView() != null) {
            // Only the ad view's creation and load happen here. Showing and hiding go through
            // handler messages 1 and 0.
            mQplayAdView = new QplayAdView(this);
            mQplayAdView.loadAd();
        }
        if (hasVisitPayment()) {
            mVisitPayment = new PaymentScriptVisit(this);
        }
        if (hasHighScore()) {
            // Login and registration info are built from the ids configHighScore stored. The check
            // at the top of onCreate guarantees that it ran.
            LoginIDInfo loginIDInfo = new LoginIDInfo(layout.calridor_login, id.text_login_name, id.text_password, id.check_remember, id
                    .button_login, id.button_regist, id.button_close, getProductDescription());
            RegisterIDInfo registerIDInfo = new RegisterIDInfo(layout.calridor_register, id.text_login_name, id.text_password, id
                    .text_confirm_password, id.rdb_male, id.rdb_female, id.button_regist, id.button_close);

            // prepareUserInfo runs after the context, listener and screen ids are set on the
            // high-score module.
            core.user.highscore.setContext(this).setListener(this).setLoginIDInfo(loginIDInfo).setRegisterIDInfo(registerIDInfo).prepareUserInfo();
        }
        // The subclass hook runs last, when payment, analytics, ads and high score are already set
        // up.
        this.onCreate();
    }

    public abstract void onConfig();

    public abstract void onCreate();

    /**
     * Read each time message 3 is handled, to build the text sent with the score.
     */
    public abstract int getDefaultCoinToPostScore();

    /**
     * Stops the analytics session and clears the field, so later tracking calls see null and do
     * nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tracker != null) {
            tracker.stop();
            tracker = null;
        }
    }

    @Override
    public void onDownload() {
        // Logs a page only if analytics is running and a TRACK_DOWNLOAD page was registered. The
        // download link opens either way.
        if (tracker != null) {
            if (mTrackerMap.containsKey(TRACK_DOWNLOAD)) {
                tracker.trackPageView(mTrackerMap.get(TRACK_DOWNLOAD));
            }
        }
        core.param.openDownloadLink(this);
    }

    @Override
    public Preferences onLoadPreferences() {
        if (mPreferences != null) {
            return mPreferences;
        }
        throw new CalridorException("You haven't create Preferences by using packageName() and preferencesName() you cant use this method");
    }

    @Override
    public Preferences onLoadPreferences(String packageName, String preferencesName) {
        if (mPreferences != null) {
            return mPreferences;
        }
        mPreferences = new CalridorPreferences(new CalridorPreferenceManager(this, packageName, preferencesName, 1));
        return mPreferences;
    }

    @Override
    public void onLogoutHighScore() {
        if (hasHighScore()) {
            Message msg = new Message();
            msg.what = 4;
            mHandle.sendMessage(msg);
        }
    }

    @Override
    public void onLogoutSuccess(IQplayHighScoreUserInfo userInfo, int buid) {
        if (mHighscoreListener != null) {
            mHighscoreListener.onLogoutSuccess();
        }
    }

    @Override
    public void onScoreViewClose(IQplayHighScoreUserInfo userInfo, int buid) {
        if (mHighscoreListener != null) {
            mHighscoreListener.onScoreViewClose();
        }
    }

    @Override
    public void onPaidAdmob() {
        if (mQplayAdView != null) {
            Message msg = new Message();
            msg.what = 0;
            mHandle.sendMessage(msg);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onPaymentDeny(int paymentType, String prefixCode, int transactionID, String codeDescription, int buid, String code, String statusMessage,
                              String paymentInfo) {
        if (mPaymentListener != null) {
            PaymentType type = null;
            switch (paymentType) {
                case IPaymentManager.PAYMENT_TYPE_SMS:
                    type = PaymentType.PAYMENT_TYPE_SMS;
                    break;
                case IPaymentManager.PAYMENT_TYPE_SCRATCH:
                    type = PaymentType.PAYMENT_TYPE_SCRATCH;
                    break;
                case IPaymentManager.PAYMENT_TYPE_COUPON:
                    type = PaymentType.PAYMENT_TYPE_COUPON;
                    break;
                case IPaymentManager.PAYMENT_TYPE_WAP_CHARGING:
                    type = PaymentType.PAYMENT_TYPE_WAP_CHARGING;
                    break;
            }
            mPaymentListener.onPaymentDeny(type, buid);
        }
    }

    @Override
    public void onPaymentFailure(int paymentType, String prefixCode, int transactionID, String codeDescription, int buid, String code, String statusMessage,
                                 String paymentInfo) {
        if (mPaymentListener != null) {
            PaymentType type = null;
            switch (paymentType) {
                case IPaymentManager.PAYMENT_TYPE_SMS:
                    type = PaymentType.PAYMENT_TYPE_SMS;
                    break;
                case IPaymentManager.PAYMENT_TYPE_SCRATCH:
                    type = PaymentType.PAYMENT_TYPE_SCRATCH;
                    break;
                case IPaymentManager.PAYMENT_TYPE_COUPON:
                    type = PaymentType.PAYMENT_TYPE_COUPON;
                    break;
                case IPaymentManager.PAYMENT_TYPE_WAP_CHARGING:
                    type = PaymentType.PAYMENT_TYPE_WAP_CHARGING;
                    break;
            }
            mPaymentListener.onPaymentFailure(type, buid);
        }
    }

    @Override
    public void onPaymentSuccess(int paymentType, String prefixCode, int transactionID, String codeDescription, int buid, String code, String statusMessage,
                                 String paymentInfo) {
        if (mPaymentListener != null) {
            PaymentType type = null;
            switch (paymentType) {
                case IPaymentManager.PAYMENT_TYPE_SMS:
                    type = PaymentType.PAYMENT_TYPE_SMS;
                    break;
                case IPaymentManager.PAYMENT_TYPE_SCRATCH:
                    type = PaymentType.PAYMENT_TYPE_SCRATCH;
                    break;
                case IPaymentManager.PAYMENT_TYPE_COUPON:
                    type = PaymentType.PAYMENT_TYPE_COUPON;
                    break;
                case IPaymentManager.PAYMENT_TYPE_WAP_CHARGING:
                    type = PaymentType.PAYMENT_TYPE_WAP_CHARGING;
                    break;
            }
            mPaymentListener.onPaymentSuccess(type, buid);
        }
    }

    @Override
    public void onRequestPayment() {
        if (hasPayment()) {
            Message msg = new Message();
            msg.what = 2;
            mHandle.sendMessage(msg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (core.payment != null) {
            core.payment.onResume();
        }
    }

    @Override
    public void onSendScoreDeny(IQplayHighScoreUserInfo userInfo, int typeSend) {
        HighscoreType type = null;
        switch (typeSend) {
            case IQplayHighScoreUserInfo.TYPE_SMS:
                type = HighscoreType.TYPE_SMS;
                break;
            case IQplayHighScoreUserInfo.TYPE_NETWORK:
                type = HighscoreType.TYPE_NETWORK;
                break;
            case IQplayHighScoreUserInfo.TYPE_WAP_CHARGING:
                type = HighscoreType.TYPE_WAP_CHARGING;
                break;
        }
        if (mHighscoreListener != null) {
            mHighscoreListener.onSendScoreDeny(type);
        }

    }

    @Override
    public void onSendScoreFailure(IQplayHighScoreUserInfo userInfo, int typeSend) {
        // The toast is shown even when no listener is set.
        Toast.makeText(this, "Gửi điểm thất bại !", Toast.LENGTH_SHORT).show();
        HighscoreType type = null;
        switch (typeSend) {
            case IQplayHighScoreUserInfo.TYPE_SMS:
                type = HighscoreType.TYPE_SMS;
                break;
            case IQplayHighScoreUserInfo.TYPE_NETWORK:
                type = HighscoreType.TYPE_NETWORK;
                break;
            case IQplayHighScoreUserInfo.TYPE_WAP_CHARGING:
                type = HighscoreType.TYPE_WAP_CHARGING;
                break;
        }
        if (mHighscoreListener != null) {
            mHighscoreListener.onSendScoreFailure(type);
        }

    }

    @Override
    public void onSendScoreSuccess(IQplayHighScoreUserInfo userInfo, int typeSend) {
        Toast.makeText(this, "Chúc mừng bạn đã gửi điểm thành công !", Toast.LENGTH_SHORT).show();
        if (typeSend == IQplayHighScoreUserInfo.TYPE_WAP_CHARGING) {
            HighscoreType type = HighscoreType.TYPE_WAP_CHARGING;
            if (mHighscoreListener != null) {
                mHighscoreListener.onSendScoreSuccess(type);
            }
            try {
                core.user.highscore.openScoreActivity();
            } catch (Exception exception) {
            }
        } else if (typeSend == IQplayHighScoreUserInfo.TYPE_NETWORK) {
            HighscoreType type = HighscoreType.TYPE_NETWORK;
            if (mHighscoreListener != null) {
                mHighscoreListener.onSendScoreSuccess(type);
            }
            try {
                core.user.highscore.openScoreActivity();
            } catch (Exception exception) {
            }
        } else {
            HighscoreType type = HighscoreType.TYPE_SMS;
            if (mHighscoreListener != null) {
                mHighscoreListener.onSendScoreSuccess(type);
            }
        }
    }

    @Override
    public void onShare() {
        if (tracker != null) {
            if (mTrackerMap.containsKey(TRACK_SHARE)) {
                tracker.trackPageView(mTrackerMap.get(TRACK_SHARE));
            }
        }
        core.param.openShareDialog(this, getString(string.title_share), getString(string.message_share_subject), getString(string
                .message_share_content));
    }

    @Override
    public void onShowAdmob() {
        if (mQplayAdView != null) {
            Message msg = new Message();
            msg.what = 1;
            mHandle.sendMessage(msg);
        }
    }

    @Override
    protected void onStop() {
        if (core.payment != null) {
            core.payment.release();
        }
        super.onStop();
    }

    @Override
    public void onToast(final String text, final int duration) {
        mHandle.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), text, duration).show();
            }
        });
    }

    @Override
    public void onTrackPageView(String pageName) {
        if (tracker != null) {
            tracker.trackPageView(pageName);
        }
    }

    @Override
    public boolean onValidBeforeSendScore(IQplayHighScoreUserInfo userInfo, int typeSend) {
        HighscoreType type = null;
        switch (typeSend) {
            case IQplayHighScoreUserInfo.TYPE_SMS:
                type = HighscoreType.TYPE_SMS;
                break;
            case IQplayHighScoreUserInfo.TYPE_NETWORK:
                type = HighscoreType.TYPE_NETWORK;
                break;
            case IQplayHighScoreUserInfo.TYPE_WAP_CHARGING:
                type = HighscoreType.TYPE_WAP_CHARGING;
                break;
        }
        return mHighscoreListener != null ? mHighscoreListener.onValidBeforeSendScore(type) : false;
    }

    @Override
    public void postHighScore(long score) {
        if (hasHighScore() && score > 0) {
            core.user.highscore.setScore(score);
            Message msg = new Message();
            msg.what = 3;
            mHandle.sendMessage(msg);
        }
    }

    @Override
    public void postVisitRunnable(final Runnable runnable) {
        if (hasVisitPayment()) {
            mHandle.post(new Runnable() {
                @Override
                public void run() {
                    if (mVisitPayment.doVisitForPayment())
                        runnable.run();
                }
            });
        }
    }

    @Override
    public void setHighscoreListener(OnHighscoreListener listener) {
        mHighscoreListener = listener;
    }

    @Override
    public void setPaymentListener(OnPaymentListener listener) {
        mPaymentListener = listener;
    }

    /**
     * Integer.MIN_VALUE marks an id that has not been set. These fields are filled only by the
     * config* methods.
     */
    public static final class layout {
        public static int card_main = Integer.MIN_VALUE;
        public static int scratch_main = Integer.MIN_VALUE;
        public static int coupon_main = Integer.MIN_VALUE;
        public static int calridor_login = Integer.MIN_VALUE;
        public static int calridor_register = Integer.MIN_VALUE;

    }

    /**
     * View ids shared by the card, scratch, coupon, login and register screens. Fields used by
     * more than one config method keep the last value written.
     */
    public static final class id {
        public static int layout_root = Integer.MIN_VALUE;
        public static int txt_scratch_code = Integer.MIN_VALUE;
        public static int radio_group = Integer.MIN_VALUE;
        public static int radio_scratch_vina = Integer.MIN_VALUE;
        public static int radio_scratch_mobi = Integer.MIN_VALUE;
        public static int radio_scratch_viettel = Integer.MIN_VALUE;
        public static int radio_scratch_coupon = Integer.MIN_VALUE;
        public static int tbr_scratch_seri = Integer.MIN_VALUE;
        public static int txt_scratch_seri = Integer.MIN_VALUE;
        public static int tv_scratch_description = Integer.MIN_VALUE;
        public static int layout_coupon_root = Integer.MIN_VALUE;
        public static int txt_coupon_code = Integer.MIN_VALUE;
        public static int tv_coupon_description = Integer.MIN_VALUE;
        public static int button_scratch = Integer.MIN_VALUE;
        public static int button_other = Integer.MIN_VALUE;
        public static int button_cancel = Integer.MIN_VALUE;
        public static int text_login_name = Integer.MIN_VALUE;
        public static int text_password = Integer.MIN_VALUE;
        public static int check_remember = Integer.MIN_VALUE;
        public static int button_login = Integer.MIN_VALUE;
        public static int button_regist = Integer.MIN_VALUE;
        public static int button_close = Integer.MIN_VALUE;
        public static int text_confirm_password = Integer.MIN_VALUE;
        public static int rdb_male = Integer.MIN_VALUE;
        public static int rdb_female = Integer.MIN_VALUE;
    }

    /**
     * String resource ids, resolved with getString in onCreate and onShare.
     */
    public static final class string {
        public static int payment_description_scratch = Integer.MIN_VALUE;
        public static int payment_description_coupon = Integer.MIN_VALUE;
        public static int buy_game_text_1 = Integer.MIN_VALUE;
        public static int buy_game_text_wap_charging = Integer.MIN_VALUE;
        public static int title_share = Integer.MIN_VALUE;
        public static int message_share_content = Integer.MIN_VALUE;
        public static int message_share_subject = Integer.MIN_VALUE;
    }

    private static final class R {
    }
}
