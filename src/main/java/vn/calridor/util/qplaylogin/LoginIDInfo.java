package vn.calridor.util.qplaylogin;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for the layout and view IDs of the login form plus the product description, so
 * it can be passed inside an Intent or Bundle.
 */
public class LoginIDInfo implements Parcelable {
	
	// Store ID information for login form
	protected int mMainLayoutID;
	protected int mUsernameViewID;
	protected int mPasswordViewID;
	protected int mRememberViewID;
	protected int mLoginViewID;
	protected int mCancelViewID;
	protected int mRegisterViewID;
	protected String mProductDescription;

	public static final Parcelable.Creator<LoginIDInfo> CREATOR = new Parcelable.Creator<LoginIDInfo>() {
		@Override
		public LoginIDInfo createFromParcel(Parcel source) {
			return new LoginIDInfo(source);
		}

		@Override
		public LoginIDInfo[] newArray(int size) {
			return new LoginIDInfo[size];
		}
	};
	/**
	 * Fields must be read in exactly the order writeToParcel writes them. Parcel values carry no
	 * names, so a mismatch silently assigns IDs to the wrong views.
	 */
	private void readFromParcel(Parcel source){
		mMainLayoutID=source.readInt();
		mUsernameViewID=source.readInt();
		mPasswordViewID=source.readInt();
		mRememberViewID=source.readInt();
		mLoginViewID=source.readInt();
		// Register comes before cancel here, matching writeToParcel. Swapping only one side would
		// swap the register and cancel buttons.
		mRegisterViewID=source.readInt();
		mCancelViewID=source.readInt();
		// This may be null if a null description was written.
		mProductDescription = source.readString();
	}
	
	public LoginIDInfo(Parcel source){
		readFromParcel(source);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so there are no special contents to report.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mMainLayoutID);
		dest.writeInt(mUsernameViewID);
		dest.writeInt(mPasswordViewID);
		dest.writeInt(mRememberViewID);
		dest.writeInt(mLoginViewID);
		dest.writeInt(mRegisterViewID);
		dest.writeInt(mCancelViewID);
		dest.writeString(mProductDescription);
	}
	
	/**
	 * Store information about login form ID using for readding generic library for login and register. 
	 * @param mainLayoutID		ID of layout load by calridor library.
	 * @param usernameViewID	ID of username control.
	 * @param passwordViewID	ID of password control.
	 * @param rememberViewID	ID of remember checkbox control.
	 * @param loginViewID		ID of login button control.
	 * @param registerViewID	ID of register control.
	 * @param cancelViewID 		ID of cancel button control.
	 */
	public LoginIDInfo(int mainLayoutID, int usernameViewID, int passwordViewID, int rememberViewID, int loginViewID, int registerViewID, int cancelViewID, String productDescription){
		mMainLayoutID=mainLayoutID;
		mUsernameViewID=usernameViewID;
		mPasswordViewID=passwordViewID;
		mRememberViewID=rememberViewID;
		mLoginViewID=loginViewID;
		mCancelViewID=cancelViewID;
		mRegisterViewID=registerViewID;
		mProductDescription = productDescription;
	}
	
	/**
	 * Overwrites every field at once. Arguments are in the same order as the constructor, with
	 * register before cancel.
	 */
	public void setViewID(int mainLayoutID, int usernameViewID, int passwordViewID, int rememberViewID, int loginViewID, int registerViewID, int cancelViewID, String productDescription){
		mMainLayoutID=mainLayoutID;
		mUsernameViewID=usernameViewID;
		mPasswordViewID=passwordViewID;
		mRememberViewID=rememberViewID;
		mLoginViewID=loginViewID;
		mCancelViewID=cancelViewID;
		mRegisterViewID=registerViewID;
		mProductDescription = productDescription;
	}
}
