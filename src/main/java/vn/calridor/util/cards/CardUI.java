/*
 * Shows and drives a top-up dialog in which the user enters either a phone scratch card (code plus
 * serial, with one of three network radio buttons) or a six-character Qplay code. Callers must
 * call setViewID and any setString first, then createCardDialog to inflate the layout and wire the
 * radio and button handlers, then showCardDialog for each showing. Each showCardDialog call also
 * installs the submit handler. The submit handler validates input with validSystax, then sends a
 * phone card through a lazily made RestClient or a Qplay code through a lazily made CouponClient.
 * Both clients report back to this object's listener methods, which show result dialogs or forward
 * to the caller's listeners. Wrong-card counters are static, so the three-strike, 30-minute
 * lockout is shared by every instance in the process.
 */
package vn.calridor.util.cards;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import vn.calridor.util.core;
import vn.calridor.util.coupon.CouponClient;
import vn.calridor.util.coupon.ICouponListener;
import vn.calridor.util.network.NetworkUtil;
import vn.calridor.util.scratch.IScratchListener;
import vn.calridor.util.scratch.RestClient;

/**
 * Dialog for topping up with phone scratch cards or QPlay cards
 */
public class CardUI implements DialogInterface.OnClickListener, IScratchListener,ICouponListener {
	/**
	 * Resource IDs stored by setViewID and resolved with findViewById in createCardDialog, so they
	 * must be set before that call.
	 */
	private int mintSeriViewID;
	private int mintRadioGroupID;
	private int mintVinaViewID;
	private int mintMobiViewID;
	private int mintViettelViewID;
	private int mintQplayViewID;
	private EditText txtCode;
	private EditText txtSeri;
	private RadioGroup rgCardType;
	private Spinner spnScratchType;
	private RadioButton rdQplay;
	private RadioButton rdMobi;
	private RadioButton rdVina;
	private RadioButton rdViettel;
	
	/**
	 * Buttons looked up from the inflated layout; their texts come from the string fields at
	 * createCardDialog time.
	 */
	private Button mbtnPositive;
	private Button mbtnNeutral;	
	private Button mbtnNegative;

	private int mintPositiveID;
	private int mintNeutralID;	
	private int mintNegativeID;
	
	
	
	/**
	 * Kept so the offer dialog stays referenced after showQplaySmsDialog returns.
	 */
	private AlertDialog qplaySmsDialog;
	
	/**
	 * Created on the first phone-card submit with this object as its listener, then reused; null
	 * until then.
	 */
	private RestClient restClient;
	private Dialog mainDialog;
	private TextView tvDescription;
	
	/**
	 * Defaults that setString can replace; they are copied onto the buttons and title only inside
	 * createCardDialog.
	 */
	private String mScratchButton = "Nạp thẻ";
	private String mCancelButton = "Không";
	private String mOtherButton = "Khác";
	
	/**
	 * Applied to the neutral button's visibility on each showCardDialog call, not immediately.
	 */
	private boolean mblnShowOtherButton = true;
	
	/**
	 * Caller's listener, replaced on every showCardDialog call; when null, result dialogs are
	 * shown here instead of forwarded.
	 */
	private IScratchListener mScratchEvent;
	private String mTitle = "Nạp thẻ điện thoại";
	private String mstrDescription = "";
	private String mstrPreDescription = "";	
	private String mstrProductDescription = "ANDROID";	
	private String mstrWaiting = "Vui lòng đợi ...";
	
	/**
	 * Static, so failures from any instance count toward the same lockout; raised by the
	 * not-exists and already-used failure codes.
	 */
	private static int sintWrongTimes = 0;
	private static long sintLastWrongTimes;
	/**
	 * Lockout window: 30 min × 60 s × 1000 ms = 1800000 ms.
	 */
	private static final long MILISECONDS_30_MINS= 1800000;
	/**
	 * Layout resource inflated into mViewGroup by buildScratchLayout.
	 */
	private int mMainLayoutID;
	private Context mContext;
	
	private TableRow tbrSeri;

	private ViewGroup mViewGroup;
	private int mintTypeViewID;
	private int mintTableRowSeriID;
	private int mCodeViewID;
	private int mDescriptionViewID;
	
	/**
	 * Created on the first Qplay submit with this object as its listener, then reused.
	 */
	private CouponClient couponClient;
	private ICouponListener mCouponEvent;
	/**
	 * True while the dialog is in Qplay mode; showDescription sets it, and the radio handlers read
	 * it to know whether a mode switch is needed.
	 */
	private boolean mblnShowSMSInstruction;
	/**
	 * Read from core.param in createCardDialog; when null or blank, the Qplay description falls
	 * back to the plain description.
	 */
	private String mstrQplayContentLevel1;
	private String mstrSmsNumber;
	private String mstrProductID;
	
	/**
	 * constructor of CardUI class
	 */
	public CardUI(Context context, 
	int layoutCard, 
	ViewGroup viewGroup, 
	String productDescription) 
	{
		// Only stores references; no view is built until createCardDialog.
		mMainLayoutID = layoutCard;
		mContext = context;
		mViewGroup = viewGroup;
		mstrProductDescription = productDescription;
	} // end CardUI(String)	
	
	// build scratch card layout
	private View buildScratchLayout() {
		// inflate with a non-null root attaches the layout to that root and returns the root, so
		// the dialog shows mViewGroup itself; with a null root it returns the inflated view.
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(mMainLayoutID, mViewGroup);
		return layout;
	} // end buildScratchLayout()
	
	/**
	 * clear input
	 */
	private void clearInput() {
		// Resets to Qplay mode: both fields emptied, serial row hidden, and the code field set to
		// capitalised text, matching the six-character alphanumeric Qplay code.
		txtCode.setText("");
		txtSeri.setText("");
		rdQplay.setChecked(true);
		tbrSeri.setVisibility(View.GONE);
		txtCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		showDescription(true);
	}
	
	/**
	 * open Qplay sms
	 */	
	private void openQplaySms()
	{
		// Opens the messaging app with the number and body prefilled; the body is the level-one
		// content, a space, then core.param's level-two content.
		Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
		smsIntent.addCategory(Intent.CATEGORY_DEFAULT);
		smsIntent.setType("vnd.android-dir/mms-sms");
		smsIntent.setData(Uri.parse("sms:" + mstrSmsNumber)); // sdt chứa tin
		smsIntent.putExtra("sms_body", mstrQplayContentLevel1 + " " + core.param.getPaymentContentLevel2()); // Cau lenh SMS
		// NEW_TASK lets startActivity work even when mContext is not an Activity.
		smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(smsIntent);
	}
	
	/**
	 * show description
	 */	
	private void showDescription(boolean isQplay)
	{
		// Records the mode first so the radio handlers can tell Qplay mode from phone-card mode
		// even when the blank-content branch is taken.
		mblnShowSMSInstruction = isQplay;		
		if (isQplay && mstrQplayContentLevel1 != null && !mstrQplayContentLevel1.trim().equals(""))
		{
			// mstrDescription is appended after the SMS instructions, so the caller's text still
			// appears in Qplay mode.
			tvDescription.setText(Html.fromHtml("Mời bạn nhập mã thẻ QPlay nhận từ hộp thư SMS.<br/>Để mua thêm, mời bạn NHẤN VÀO ĐÂY để soạn tin:<br/> <p align='center'>" + mstrQplayContentLevel1 + " gửi " + mstrSmsNumber + "</p>" + mstrDescription));
			((Spannable) tvDescription.getText()).setSpan(new ClickableSpan(){
			     @Override
			     public void onClick(View widget) {
			          openQplaySms();
			     }
			}, 68, 80, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		else
		{
			tvDescription.setText(Html.fromHtml(mstrDescription));
		}
	}
	
	/**
	 * show Qplay sms dialog
	 */	
	private void showQplaySmsDialog()
	{			
		// Shows the purchase offer when core.param allows sending SMS without permission or when
		// the Qplay content is null or blank; otherwise nothing is shown.
		if (core.param.canSendSMSWithoutPermission() || (this.mstrQplayContentLevel1 == null || this.mstrQplayContentLevel1.trim().equals("")))
		{			
			AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
			dialog.setMessage("Bạn có muốn mua thẻ game với giá ưu đãi 15.000VNĐ không?");
			dialog.setPositiveButton("Có", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Opens the SMS composer and then tells the user to read the card code from
					// their inbox.
					openQplaySms();
					Toast.makeText(mContext, "Mời bạn lấy mã thẻ trong hộp thư tin nhắn", Toast.LENGTH_LONG).show();
				}
			});
			dialog.setNegativeButton("Không", null);
			this.qplaySmsDialog = dialog.create();
			this.qplaySmsDialog.show();
		}
		
	} // end showQplaySmsDialog
	/**
	 * create card dialog
	 */
	public void createCardDialog() {
		// Full-screen dialog using the platform Theme_Black style; the layout must contain every
		// view whose ID was given to setViewID.
		mainDialog = new Dialog(mContext, android.R.style.Theme_Black);
		mainDialog.setContentView(buildScratchLayout());
		mainDialog.setTitle(mTitle);
		tvDescription = (TextView) mainDialog.findViewById(mDescriptionViewID);
		rgCardType = (RadioGroup) mainDialog.findViewById(mintRadioGroupID);
		rdMobi = (RadioButton) mainDialog.findViewById(mintMobiViewID);
		rdVina = (RadioButton) mainDialog.findViewById(mintVinaViewID);
		rdViettel = (RadioButton) mainDialog.findViewById(mintViettelViewID);
		rdQplay = (RadioButton) mainDialog.findViewById(mintQplayViewID);
		
		txtCode = (EditText) mainDialog.findViewById(mCodeViewID);
		tbrSeri = (TableRow) mainDialog.findViewById(mintTableRowSeriID);
		txtSeri = (EditText) mainDialog.findViewById(mintSeriViewID);
		spnScratchType = (Spinner) mainDialog.findViewById(mintTypeViewID);
		// Without a movement method, the ClickableSpan added by showDescription would not receive
		// taps.
		tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
		
		mbtnPositive = (Button) mainDialog.findViewById(mintPositiveID);
		mbtnNeutral = (Button) mainDialog.findViewById(mintNeutralID);
		mbtnNegative = (Button) mainDialog.findViewById(mintNegativeID);
		
		// Must be read before showDescription runs, because it decides whether the SMS
		// instructions appear.
		mstrQplayContentLevel1 = core.param.getPaymentContentQplayLevel1();
		
		// Each phone-card radio switches to phone mode only when leaving Qplay mode.
		// showDescription(false) clears the flag, so moving between phone-card radios keeps the
		// typed code.
		rdViettel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view) {
				rdViettel.setChecked(true);
				if (mblnShowSMSInstruction)
				{
					tbrSeri.setVisibility(View.VISIBLE);
					txtCode.setText("");
					// Numeric keypad for the all-digit phone-card code that validSystax requires.
					txtCode.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
					showDescription(false);
				}
			}
		});	
		
		rdVina.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view) {
				rdVina.setChecked(true);
				if (mblnShowSMSInstruction)
				{
					tbrSeri.setVisibility(View.VISIBLE);
					txtCode.setText("");
					txtCode.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
					showDescription(false);
				}
			}
		});
		
		rdMobi.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view) {
				rdMobi.setChecked(true);
				
				if (mblnShowSMSInstruction)
				{
					tbrSeri.setVisibility(View.VISIBLE);
					txtCode.setText("");
					txtCode.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
					showDescription(false);
				}
			}
		});
		
		// Reverse switch: only runs when coming from phone mode, hiding the serial row and
		// restoring capitalised text input.
		rdQplay.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view) {
				rdQplay.setChecked(true);
				
				if (!mblnShowSMSInstruction)
				{
					tbrSeri.setVisibility(View.GONE);
					txtCode.setText("");
					txtCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
					showDescription(true);
				}
			}
		});
		
		mbtnPositive.setText(mScratchButton);
		mbtnNeutral.setText(mOtherButton);
		mbtnNegative.setText(mCancelButton);
		// Routes to the scratch or coupon listener by the checked radio, then dismisses. The
		// client is passed as it stands, which is null before the first submit of that kind.
		mbtnNeutral.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				if (!rdQplay.isChecked())
				{
					if (mScratchEvent != null) 
					{
						mScratchEvent.onScratchNeural(restClient, 0, 1, null);
					}
				}
				else 
				{
					if (mCouponEvent != null) 
					{
						mCouponEvent.onCouponNeural(couponClient, 0, 1, null);
					}
				}
				mainDialog.dismiss();
			}
		});
		
		// Same routing as the neutral button, but calling the deny callbacks.
		mbtnNegative.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				if (!rdQplay.isChecked())
				{
					if (mScratchEvent != null) 
					{
						mScratchEvent.onScratchDeny(restClient, 0, 1, null);
					}
				}
				else
				{
					if (mCouponEvent != null) 
					{
						mCouponEvent.onCouponDeny(couponClient, 0, 1, null);
					}
				}
				mainDialog.dismiss();
			}
		});
		// Read here so it is set before showCardDialog calls clearInput, which builds the SMS
		// description from it.
		mstrSmsNumber = core.param.getSMSNumber(); 
	} // end createCardDialog
	
	public void hideOtherButton()
	{
		mblnShowOtherButton = false;
	}
	/*
	 * (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Forwards only negative and neutral presses to the scratch listener; other button values
		// do nothing.
		switch (which) {
		case DialogInterface.BUTTON_NEGATIVE:
			if (mScratchEvent != null) {
				mScratchEvent.onScratchDeny(restClient, 0, 1, null);
			} // end if
			break;

		case DialogInterface.BUTTON_NEUTRAL:
			if (mScratchEvent != null) {
				mScratchEvent.onScratchNeural(restClient, 0, 1, null);
			} // end if			
			break;
			
		} // end switch			
	} // end onClick()
	
	/**
	 * on scratch deny event
	 * @param RestClient restClient
	 * @param int money
	 * @param int code
	 * @param String errorMessage
	 */
	@Override
	public void onScratchDeny(RestClient restClient, int money, int code,
			String errorMessage) {
	} // end onScratchDeny()
	
	/**
	 * on scratch failure event
	 * @param RestClient restClient
	 * @param int money
	 * @param int code
	 * @param String errorMessage
	 */
	@Override
	public void onScratchFailure(RestClient restClient, int money, int code,
			String errorMessage) {
		// Builds a result dialog for a phone-card failure. A code outside the listed cases leaves
		// the message unset, so only the close button shows.
		AlertDialog.Builder aDlg = new AlertDialog.Builder(mContext);
						
		switch (code) {
		case RestClient.CODE_ERROR_UNKNOW:
			aDlg.setMessage(errorMessage);
			break;
			
		case RestClient.CODE_ERROR_SERVER_UNKNOW:
			aDlg.setMessage("Lỗi server, mời bạn quay lại sau!");
			break;
			
		case RestClient.CODE_ERROR_NETWORK_CONNECTION:
			aDlg.setMessage("Lỗi kết nối mạng, bạn hãy bật mạng internet lên (Wifi/3G/GPRS)!");
			break;
			
		case RestClient.CODE_ERROR_NOT_EXISTS_CODE:
			aDlg.setMessage("Thẻ không tồn tại hoặc đã được sử dụng!");
			// A card that does not exist or was already used counts as a wrong entry and restarts
			// the lockout clock; network and server errors do not count.
			++sintWrongTimes;
			sintLastWrongTimes = System.currentTimeMillis();
			break;
		
		case RestClient.CODE_ERROR_ALREADY_USED:
			aDlg.setMessage("Thẻ đã được sử dụng!");
			++sintWrongTimes;
			sintLastWrongTimes = System.currentTimeMillis();
			break;
		} // end switch
		
	
		
		aDlg.setNegativeButton("Đóng", null);
		aDlg.show();
	} // end onScratchFailure()
	
	/**
	 * on scratch neural event
	 * @param RestClient restClient
	 * @param int money
	 * @param int code
	 * @param String errorMessage
	 */
	@Override
	public void onScratchNeural(RestClient restClient, int money, int code,
			String errorMessage) {
	} // end onScratchNeural()
	
	/**
	 * on scratch success event
	 * @param RestClient restClient
	 * @param int money
	 * @param int code
	 * @param String errorMessage
	 */
	@Override
	public void onScratchSuccess(RestClient restClient, int money, int code,
			String errorMessage) {
		// Closes the entry dialog and empties both fields, so a reopened dialog starts blank even
		// before clearInput runs.
		mainDialog.dismiss();
		
		// clear text on text boxes
		if (txtCode != null) {
			txtCode.setText("");
		} // end if
		
		if (txtSeri != null) {
			txtSeri.setText("");
		} // end if
		
		// Shows a default success message only when no caller listener is registered; otherwise
		// the caller receives the result unchanged.
		if (mScratchEvent == null) {		
			AlertDialog.Builder aDlg = new AlertDialog.Builder(mContext);
			aDlg.setMessage("Nạp thẻ thành công!\nVui lòng giữ lại thẻ để đối chiếu!");		
			aDlg.setNegativeButton("Đóng", null);
			aDlg.show();
		} // end if
		else {
			mScratchEvent.onScratchSuccess(restClient, money, code, errorMessage);
		} // end if - else
		
	} // end onScratchSuccess()
	
	/**
	 * set description
	 * @param String mstrDescription
	 */
	public void setDescription(String mstrDescription) {
		// Shown only after the next showDescription call; showCardDialog overwrites it with its
		// own argument.
		this.mstrDescription = mstrDescription;
	} // end setDescription()
	
	/**
	 * set pre description
	 * @param String mstrPreDescription
	 */
	public void setPreDescription(String mstrPreDescription) {
		this.mstrPreDescription = mstrPreDescription;
	} // end setPreDescription()
	
	/**
	 * set product description
	 * @param String mstrProductDescription
	 */
	public void setProductDescription(String mstrProductDescription) {
		this.mstrProductDescription = mstrProductDescription;
	} // end setProductDescription()
	

	public void setProductID(String pProductID)
	{
		mstrProductID = pProductID;
	}
	/**
	 * set string
	 * @param String mTitle
	 * @param String mstrDescription
	 * @param String mScratchButton
	 * @param String mCancelButton
	 * @param String mOtherButton
	 * @param String mstrWaiting
	 * @param String mstrPreDescription unused
	 */
	public void setString(String mTitle, String mstrDescription, String mScratchButton, String mCancelButton,
			String mOtherButton, String mstrWaiting, String mstrPreDescription) {
		// The last parameter is not stored; the title and button texts take effect only if this
		// runs before createCardDialog.
		this.mScratchButton = mScratchButton;
		this.mCancelButton = mCancelButton;
		this.mOtherButton = mOtherButton;
		this.mTitle = mTitle;
		this.mstrDescription = mstrDescription;
		this.mstrWaiting = mstrWaiting;
	} // end setString()
	
	/**
	 * set view ids
	 */	
	public void setViewID(int intCodeViewID, int intRadioGroup, int intVinaID, int intMobiID, int intViettelID, int intQplayViewID, int intTableRowSeri,
			int intSeriID, int intDescriptionViewID, 
			int intPositiveID, int intNeutralID, int intNegativeID)
	{
		mCodeViewID = intCodeViewID;
		mintRadioGroupID = intRadioGroup;
		mintVinaViewID = intVinaID;
		mintMobiViewID = intMobiID;
		mintViettelViewID = intViettelID;
		mintQplayViewID = intQplayViewID;
		mDescriptionViewID = intDescriptionViewID;
		mintTableRowSeriID = intTableRowSeri;
		mintSeriViewID = intSeriID;
		
		mintPositiveID = intPositiveID;
		mintNeutralID = intNeutralID;
		mintNegativeID = intNegativeID;
	}
	
	/**
	 * show card dialog
	 * @param IScratchListener scratchListener
	 * @param ICouponListener couponListener
	 * @param String desc
	 */
	public void showCardDialog(IScratchListener scratchListener, ICouponListener couponListener, String desc) {
		// Convenience overload that always offers the Qplay SMS purchase.
		showCardDialog(scratchListener, couponListener, desc, true);
	} // end showCardDialog()
	
	/**
	 * show card dialog
	 * @param IScratchListener scratchListener
	 * @param ICouponListener couponListener
	 * @param String pstrDescription
	 * @param boolean pShowQplaySmsOption
	 */	
	public void showCardDialog(IScratchListener scratchListener, ICouponListener couponListener, String pstrDescription, boolean pShowQplaySmsOption) {
		mScratchEvent = scratchListener;
		mCouponEvent = couponListener;
		mstrDescription = pstrDescription;
		// The dialog is shown before clearInput, so each opening starts in Qplay mode with the new
		// description.
		mainDialog.show();
		clearInput();
		
		// Re-installed on every show, so it captures the current listeners' context; validation
		// must pass before any network request.
		mbtnPositive.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				if (validSystax()) {
					if (!rdQplay.isChecked())
					{	
						if (restClient == null) {
							// CardUI.this, not the anonymous listener, is passed so results return
							// to onScratchFailure and onScratchSuccess.
							restClient = new RestClient(mContext, CardUI.this, mstrWaiting);
						} // end if
			
						String code = txtCode.getText().toString().trim();
						String seri = txtSeri.getText().toString().trim();						
						// The card type defaults to the first network's code when neither of the
						// other two radios is checked.
						String type = "VINA";
						
						if (rdMobi.isChecked()) {
							type = "MOBI";
						} // end if
						else if (rdViettel.isChecked()) {
							type = "VT";
						} // end if - else
											
						restClient.scratchShowLoading(type, mstrProductDescription, code, seri, 1);					
					} // end if	
					else 
					{
						if (couponClient == null) {
							// Results return to onCouponFailure and onCouponSuccess, with
							// mstrProductID identifying what is being topped up.
							couponClient = new CouponClient(mContext, CardUI.this, mstrWaiting);
						} // end if
						
						String code = txtCode.getText().toString().trim();
						couponClient.doCouponShowLoading(mstrProductID, code);
					}
				} // end if
			} // end onClick()
		});
		
		if (mbtnNeutral != null)
		{
			// Applies the latest hideOtherButton or showOtherButton choice.
			mbtnNeutral.setVisibility(mblnShowOtherButton ? View.VISIBLE : View.GONE);
		}
		if (pShowQplaySmsOption)
		{
			showQplaySmsDialog();
		}
	} // end showCardDialog()
	
	/**
	 * show other button
	 */
	public void showOtherButton() {
		mblnShowOtherButton = true;
	} // end showOtherButton()
	
	/**
	 * validate the entered card
	 * @return boolean
	 */
	public boolean validSystax() {		
		String code = txtCode.getText().toString().trim();
		String seri = txtSeri.getText().toString().trim();
		
		AlertDialog.Builder aDlg = new AlertDialog.Builder(mContext);
		aDlg.setNegativeButton("Đóng", null);
		
		// Checks run in order (network, lockout, empty code, format, card type), and the first
		// failure shows its message and returns false.
		if (!NetworkUtil.haveInternet(mContext))
		{
			aDlg.setMessage("Không tìm thấy kết nối mạng Internet! Bạn phải bật mạng Internet lên (Wifi/3G/GPRS)");
			aDlg.show();
			return false;
		}
				// After three or more counted wrong entries, submits are refused until 30 minutes
				// pass since the last wrong entry.
				if (sintWrongTimes >= 3)
				{
					long now = System.currentTimeMillis();
					if (Math.abs(sintLastWrongTimes - now) < MILISECONDS_30_MINS)
				{
					// minutes left to wait
					long remain = (MILISECONDS_30_MINS - Math.abs(sintLastWrongTimes - now)) / 1000 / 60 + 1;
					if (remain > 30) remain = 30;
					
					// The ternary shows at least 1 minute, guarding against a non-positive
					// remainder.
					aDlg.setMessage("Bạn nhập sai quá 3 lần liên tiếp. Mời bạn quay lại sau " + (remain <= 0 ? 1 : remain) + " phút!");
				    aDlg.show();
					return false;
				}
				else
				{
					// Once the window has passed, the count restarts from zero, so three new wrong
					// entries are needed to lock again.
					sintWrongTimes = 0;
					sintLastWrongTimes = System.currentTimeMillis();
				}
			}
				
		if (code == null || "".equals(code)) {
		txtCode.requestFocus();
		aDlg.setMessage("Mã số thẻ cào không được để trống!");
		aDlg.show();
		return false;
	} // end if			
			
		if (!rdQplay.isChecked())
		{		
			// A phone-card code must be 12 to 14 characters, and the next check requires every one
			// to be a digit.
			if (code.length() < 12 || code.length() > 14) {
				txtCode.requestFocus();
				aDlg.setMessage("Mã số thẻ cào phải dài 12 đến 14 chữ số!");
				aDlg.show();
				return false;
			} // end if		
			
			if (!java.util.regex.Pattern.matches("^\\d+$", code)) {
				txtCode.requestFocus();
				aDlg.setMessage("Mã số thẻ cào phải là chữ số!");
				aDlg.show();
				return false;
			} // end if		
			
			
			// The serial must be non-empty, at least 9 characters, and letters or digits only.
			if (seri == null || "".equals(seri)) {
				txtSeri.requestFocus();
				aDlg.setMessage("Số seri không được để trống!");
				aDlg.show();
				return false;
			} // end if
			
			if (seri.length() < 9) {
				txtSeri.requestFocus();
				aDlg.setMessage("Số seri phải có ít nhất 9 ký tự!");
				aDlg.show();
				return false;
			} // end if
			
			if (!java.util.regex.Pattern.matches("^[A-Za-z0-9]*$", seri)) {
				txtSeri.requestFocus();
				aDlg.setMessage("Số seri chỉ được chứa chữ cái hoặc chữ số!");
				aDlg.show();
				return false;
			} // end if
		} // end if
		else
		{
			// A Qplay code must be exactly 6 characters of ASCII letters or digits; the serial
			// field is ignored in this mode.
			if (code.length() != 6)
			{
				aDlg.setMessage("Mã số thẻ qplay phải dài 6 ký tự!");
				aDlg.show();
				return false;
			}
			else if (!java.util.regex.Pattern.matches("^[A-Za-z0-9]*$", code))
			{
				aDlg.setMessage("Mã số qplay phải là dạng ký tự hoặc chữ số (0-9, A-Z)!");
				aDlg.show();
				return false;
			}
		}
			
		// Rejects the submit when none of the four radios is checked.
		if (!rdVina.isChecked() && !rdMobi.isChecked() && !rdViettel.isChecked() && !rdQplay.isChecked()) {		
			aDlg.setMessage("Bạn phải chọn loại thẻ cào: Vina / Mobi / Viettel!");
			aDlg.show();
			return false;
		} // end if			
	
		return true;
	} // end validSystax()

	/**
	 * Same message table and wrong-entry counting as onScratchFailure, keyed by CouponClient's
	 * codes; the same shared counters apply.
	 */
	public void onCouponFailure(CouponClient couponClient, int money,
			int code, String errorMessage) {
		AlertDialog.Builder aDlg = new AlertDialog.Builder(mContext);
						
		switch (code) {
		case CouponClient.CODE_ERROR_UNKNOW:
			aDlg.setMessage(errorMessage);
			break;
			
		case CouponClient.CODE_ERROR_SERVER_UNKNOW:
			aDlg.setMessage("Lỗi server, mời bạn quay lại sau!");
			break;
			
		case CouponClient.CODE_ERROR_NETWORK_CONNECTION:
			aDlg.setMessage("Lỗi kết nối mạng, bạn hãy bật mạng internet lên (Wifi/3G/GPRS)!");
			break;
			
		case CouponClient.CODE_ERROR_NOT_EXISTS_CODE:
			aDlg.setMessage("Thẻ không tồn tại hoặc đã được sử dụng!");
			++sintWrongTimes;
			sintLastWrongTimes = System.currentTimeMillis();
			break;
		
		case CouponClient.CODE_ERROR_ALREADY_USED:
			aDlg.setMessage("Thẻ đã được sử dụng!");
			++sintWrongTimes;
			sintLastWrongTimes = System.currentTimeMillis();
			break;
		} // end switch
		
	
		
		aDlg.setNegativeButton("Đóng", null);
		aDlg.show();
	}

	public void onCouponNeural(CouponClient couponClient, int money, int code,
			String errorMessage) {	
		
	}

	public void onCouponSuccess(CouponClient couponClient, int money,
			int code, String errorMessage) {
		// A successful Qplay code clears the shared wrong-entry count before the dialog closes.
		sintWrongTimes = 0;
		sintLastWrongTimes = System.currentTimeMillis();
		mainDialog.dismiss();
		// Shows a default success message only when no coupon listener is set; otherwise the
		// result is forwarded unchanged.
		if (mCouponEvent == null)
		{
			AlertDialog.Builder aDlg = new AlertDialog.Builder(mContext);
			aDlg.setMessage("Nạp thẻ thành công");		
			aDlg.setNegativeButton("Đóng", null);
			AlertDialog aDlgSuccess = aDlg.create();
			aDlgSuccess.show();
		} else {
			mCouponEvent.onCouponSuccess(couponClient, money, code, errorMessage);
		}
	}

	@Override
	public void onCouponDeny(CouponClient couponClient, int money, int code,
			String errorMessage) {
	
		
	}
} // end CardUI
