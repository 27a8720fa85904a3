/*
 * Builds and runs an AlertDialog where the user enters a phone scratch card's PIN and serial and
 * picks a provider. Callers set view IDs with setViewID and labels with setString. Next,
 * createScratchDialog inflates the layout and builds the dialog, showProvider runs for each
 * offered provider, and showScratchDialog displays it. The positive button runs validSystax and,
 * on success, dismisses the dialog and reports the card to the IYoScratchListener; negative and
 * neutral buttons go through onClick. A wrong-attempt lockout lives in static fields shared by all
 * instances.
 */
package vn.calridor.util.yocity.payment.scratch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

public class YoScratchUI implements DialogInterface.OnClickListener
{
	/**
	 * Provider codes reported to the listener and accepted by showProvider.
	 */
	public static final int PROVIDER_MOBI = 1;
	public static final int PROVIDER_VINA = 2;
	public static final int PROVIDER_VIETTEL = 3;
	
	private String mScratchButton = "Nạp thẻ";
	private String mCancelButton = "Không";
	private String mOtherButton = "Khác";
	/**
	 * Applied to the neutral button each time showScratchDialog runs, so hideOtherButton and
	 * showOtherButton take effect on the next show.
	 */
	private boolean mblnShowOtherButton = true;
	private String mTitle = "Nạp thẻ điện thoại";
	private String mstrDescription = "";
	private String mstrPreDescription = "";
	private String mstrProductDescription = "ANDROID";
	private String mstrWaiting = "Vui lòng đợi ...";
	private String[] array_spinner = {"Vina","Mobi","Viettel"};
	private int mMainLayoutID;
	private Context mContext;
	private ViewGroup mViewGroup;
	private IYoScratchListener mEvent;
	private AlertDialog mainAlertDialog;
	private TextView tvDescription;
	private EditText txtCode, txtSeri;
	private Spinner spnScratchType;
	private TableRow tbrSeri;
	private RadioButton rdVina,rdMobi,rdViettel;
	private int mCodeViewID;
	private int mDescriptionViewID;
	private int mintTypeViewID;
	private int mintSeriViewID;
	private int mintVinaViewID;
	private int mintMobiViewID;
	private int mintViettelViewID;
	private int mintTableRowSeriID;
	
	/**
	 * Only stores its arguments; no views exist until createScratchDialog runs.
	 */
	public YoScratchUI(Context context,int main_layout_id, ViewGroup viewRoot,String description)
	{
		mMainLayoutID = main_layout_id;
		mContext = context;
		mViewGroup = viewRoot;
		mstrProductDescription = description;
	}
	
	public void createScratchDialog()
	{
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogLayout = inflater.inflate(mMainLayoutID, mViewGroup);
		tvDescription = (TextView) dialogLayout.findViewById(mDescriptionViewID);
		rdVina = (RadioButton) dialogLayout.findViewById(mintVinaViewID);
		rdMobi = (RadioButton) dialogLayout.findViewById(mintMobiViewID);
		rdViettel = (RadioButton) dialogLayout.findViewById(mintViettelViewID);
		txtCode = (EditText) dialogLayout.findViewById(mCodeViewID);
		tbrSeri = (TableRow) dialogLayout.findViewById(mintTableRowSeriID);
		txtSeri = (EditText) dialogLayout.findViewById(mintSeriViewID);
		spnScratchType = (Spinner) dialogLayout.findViewById(mintTypeViewID);
		// All provider choices start hidden, and showProvider reveals the offered ones.
		rdVina.setVisibility(View.GONE);
		rdMobi.setVisibility(View.GONE);
		rdViettel.setVisibility(View.GONE);
		
		// Preliminary text, which showScratchDialog replaces with its own description.
		tvDescription.setText(Html.fromHtml(mstrPreDescription+"<br>" + mstrDescription));
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
		dialogBuilder.setView(dialogLayout);
		dialogBuilder.setTitle(mTitle);
		// All three buttons route to onClick, but showScratchDialog later replaces the positive
		// button's handler.
		dialogBuilder.setPositiveButton(mScratchButton, this);
		dialogBuilder.setNegativeButton(mCancelButton, this);
		dialogBuilder.setNeutralButton(mOtherButton, this);
		mainAlertDialog = dialogBuilder.create();
	}
	
	/**
	 * Không hiển thị các hình thức thanh toán khác
	 */
	public void hideOtherButton()
	{
		mblnShowOtherButton = false;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// Positive clicks fall to default here because the positive button's own listener does
		// that work. Both events sent carry operator 0, code 1 and no card data.
		switch(which)
		{
		case AlertDialog.BUTTON_NEGATIVE:
			if (mEvent != null)
				mEvent.onScratchDeny(0, null, null, 1, null);
			break;
		case AlertDialog.BUTTON_NEUTRAL:
			if (mEvent != null)
				mEvent.onScratchNeural(0, null, null, 1, null);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Nội dung hiển thị ra dialog trước giao diện nạp thẻ điện thoại
	 * @param description
	 */
	public void setDescription(String description)
	{
		mstrDescription = description;
	}
	
	/**
	 * Nội dung hiển thị ở đầu mỗi user
	 * @param description
	 */
	public void setPreDescription(String description)
	{
		mstrPreDescription = description;
	}
	
	public void setProductDescription(String description)
	{
		mstrProductDescription = description;
	}
	
	/**
	 * Các chuỗi hiển thị trên dialog
	 * @param new_scratch_title
	 * title của dialog
	 * @param new_scratch_description
	 * Description của form dialog
	 * @param buttonOK
	 * @param buttonCancel
	 * @param buttonHidden
	 * nhãn của các button trên dialog
	 * @param textWaiting
	 * @param reserved
	 * không dùng
	 */
	public void setString(String new_scratch_title,String new_scratch_description,String buttonOK,String buttonCancel,String buttonHidden,String textWaiting,String reserved)
	{
		// These labels are read when createScratchDialog builds the dialog, so call this before
		// it.
		mScratchButton = buttonOK;
		mCancelButton = buttonCancel;
		mOtherButton = buttonHidden;
		mTitle = new_scratch_title;
		mstrDescription = new_scratch_description;
		mstrWaiting = textWaiting;
	}
	
	/**
	 * IDs of the dialog's views; the last one is used for the description text.
	 */
	public void setViewID(int code_id,int vina_id,int mobi_id,int viettel_id,int rowSeri_id ,int seri_id ,int description_id)
	{
		// Must be called before createScratchDialog, which looks up every view by these IDs.
		mCodeViewID = code_id;
		mintVinaViewID = vina_id;
		mintMobiViewID = mobi_id;
		mintViettelViewID = viettel_id;
		mDescriptionViewID = description_id;
		mintTableRowSeriID = rowSeri_id;
		mintSeriViewID = seri_id;
	}
	
	/**
	 * Hiển thị các hình thức thanh toán khác
	 */
	public void showOtherButton()
	{
		mblnShowOtherButton = true;
	}
	
	/**
	 * Hiển thị các nhà mạng tùy theo chiến dịch của SP
	 * @param provider_code
	 */
	public void showProvider(int provider_code)
	{
		// Codes other than 1, 2 and 3 are ignored, and the radio buttons exist only after
		// createScratchDialog.
		switch(provider_code)
		{
		case PROVIDER_MOBI:
			rdMobi.setVisibility(View.VISIBLE);
			break;
		case PROVIDER_VINA:
			rdVina.setVisibility(View.VISIBLE);
			break;
		case PROVIDER_VIETTEL:
			rdViettel.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Show dialog thẻ điện thoại
	 * @param listener
	 * @param initDescription
	 * Miêu tả sơ lược về cách thanh toán qua thẻ điện thoại (việt hóa)
	 */
	public void showScratchDialog(final IYoScratchListener listener,String initDescription)
	{
		// The listener serves both onClick and the positive button.
		this.mEvent = listener;
		tvDescription.setText(Html.fromHtml(initDescription));
		mainAlertDialog.show();
		// Buttons exist only after show(). Replacing the listener stops the dialog from closing on
		// its own, so it stays open while input is invalid.
		mainAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				if (validSystax())
				{
					String pin_number = txtCode.getText().toString().trim();
					String seri_number = txtSeri.getText().toString().trim();
					int provider;
					// validSystax ensures one choice is checked, so the final branch means Mobi.
					if (rdVina.isChecked()) 
						provider = PROVIDER_VINA;
					else if (rdViettel.isChecked())
						provider = PROVIDER_VIETTEL;
					else
						provider = PROVIDER_MOBI;
					mainAlertDialog.dismiss();
					mEvent.onScratchVerifySuccess(provider, pin_number,seri_number, 1, null);
				}
			}
		});
		Button otherButton = mainAlertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
		if (otherButton != null)
			otherButton.setVisibility(mblnShowOtherButton?View.VISIBLE:View.GONE);
	}
	
	/**
	 * Checks in this order: lockout, PIN empty, PIN length 12 to 14, PIN all digits, serial empty,
	 * serial at least 9 characters, serial letters and digits only, provider chosen. The first
	 * failing check focuses its field where there is one, shows a message with a close button and
	 * returns false. Input is trimmed, so surrounding spaces are ignored.
	 */
	public boolean validSystax() 
	{
		String pin_number = txtCode.getText().toString().trim();
		String seri_number = txtSeri.getText().toString().trim();

		AlertDialog.Builder msg = new AlertDialog.Builder(mContext);
		msg.setNegativeButton("Đóng", null);
		
		// Lockout applies once the shared count reaches 3 and the last wrong time is under 30
		// minutes ago.
		if (sintWrongTimes >= 3)
		{
			long curTime = System.currentTimeMillis();
			if (java.lang.Math.abs(sintLastWrongTimes - curTime) < MILISECONDS_30_MINS)
			{
				long remainTime = MILISECONDS_30_MINS
						- java.lang.Math.abs(sintLastWrongTimes - curTime);
				// Example: 10 minutes after the last wrong entry, remainTime is 1,200,000 ms,
				// giving 20 + 1 = 21 minutes. The cap of 30 and the floor of 1 keep the shown
				// value between 1 and 30.
				long remainMinute = remainTime / 1000 / 60 + 1;
				if (remainMinute > 30)
					remainMinute = 30;
				msg.setMessage("Bạn nhập sai quá 3 lần liên tiếp. Mời bạn quay lại sau "
						+ (remainMinute <= 0 ? 1 : remainMinute) + " phút!");
				msg.show();
				return false;
			} else 
			{
				// Once 30 minutes have passed, the count and timestamp restart and validation goes
				// on.
				sintWrongTimes = 0;
				sintLastWrongTimes = System.currentTimeMillis();
			}
		}

		if (pin_number == null || "".equals(pin_number)) 
		{
			txtCode.requestFocus();
			msg.setMessage("Mã số thẻ cào không được để trống!");
			msg.show();
			return false;
		} 
		else if (pin_number.length() < 12 || pin_number.length() > 14) 
		{
			txtCode.requestFocus();
			msg.setMessage("Mã số thẻ cào phải dài 12 đến 14 chữ số!");
			msg.show();
			return false;
		} 
		else if (!java.util.regex.Pattern.matches("^\\d+$", pin_number)) {
			txtCode.requestFocus();
			msg.setMessage("Mã số thẻ cào phải là chữ số!");
			msg.show();
			return false;
		}

		if (seri_number == null || "".equals(seri_number)) 
		{
			txtSeri.requestFocus();
			msg.setMessage("Số seri không được để trống!");
			msg.show();
			return false;
		}
		else if (seri_number.length() < 9)
		{
			txtSeri.requestFocus();
			msg.setMessage("Số seri phải có ít nhất 9 ký tự!");
			msg.show();
			return false;
		}
		
		// The pattern would also accept an empty string, but empty serials were already rejected
		// above.
		if (!java.util.regex.Pattern.matches("^[A-Za-z0-9]*$", seri_number)) 
		{
			txtSeri.requestFocus();
			msg.setMessage("Số seri chỉ được chứa chữ cái hoặc chữ số!");
			msg.show();
			return false;
		}
		
		// At least one radio button must be checked; hidden providers can still count if checked.
		if (rdVina.isChecked() || rdMobi.isChecked() || rdViettel.isChecked())
		{
		} else
		{
			msg.setMessage("Bạn phải chọn loại thẻ cào: Vina / Mobi / Viettel!");
			msg.show();
			return false;
		}
		return true;
	}
	
	/**
	 * Static, so the count and time are shared by every YoScratchUI in the process and outlive any
	 * one dialog.
	 */
	private static int sintWrongTimes = 0;
	private static long sintLastWrongTimes = 0;
	/**
	 * 30 minutes is 1,800,000 ms.
	 */
	private static final long MILISECONDS_30_MINS = 30 * 60 * 1000 * 1;
	
}
