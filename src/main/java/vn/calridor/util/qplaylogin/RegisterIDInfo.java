/*
 * Holds the eight resource IDs a registration screen needs: its layout plus the username, two
 * password, male, female, register and cancel views. It also carries them through an Android
 * Parcel. Values come from the constructor or setViewID, or are rebuilt by CREATOR, which reads
 * the ints back in the same order writeToParcel writes them. RegisterLayout, in the same package,
 * reads the protected fields directly.
 */
package vn.calridor.util.qplaylogin;

import android.os.Parcel;
import android.os.Parcelable;

public class RegisterIDInfo implements Parcelable {
	protected int mMainLayoutID;
	protected int mUsernameViewID;
	protected int mPassword1ViewID;
	protected int mPassword2ViewID;
	protected int mMaleViewID;
	protected int mFemaleViewID;
	protected int mRegisterViewID;
	protected int mCancelViewID;

	/**
	 * Lets Android rebuild an instance from a Parcel through the Parcel constructor, and size
	 * arrays of instances.
	 */
	public static final Parcelable.Creator<RegisterIDInfo> CREATOR = new Parcelable.Creator<RegisterIDInfo>() {
		@Override
		public RegisterIDInfo createFromParcel(Parcel parcel) {
			return new RegisterIDInfo(parcel);
		}

		@Override
		public RegisterIDInfo[] newArray(int size) {
			return new RegisterIDInfo[size];
		}
	};

	public RegisterIDInfo(int mainLayoutID, int usernameViewID, int password1ViewID, int password2ViewID, int maleViewID, int femaleViewID, int registerViewID, int cancelViewID) {
		super();
		this.mMainLayoutID = mainLayoutID;
		this.mUsernameViewID = usernameViewID;
		this.mPassword1ViewID = password1ViewID;
		this.mPassword2ViewID = password2ViewID;
		this.mMaleViewID = maleViewID;
		this.mFemaleViewID = femaleViewID;
		this.mRegisterViewID = registerViewID;
		this.mCancelViewID = cancelViewID;
	}

	public RegisterIDInfo(Parcel p) {
		this.readFromParcel(p);
	}

	/**
	 * Reads must follow the exact order of writeToParcel, since a Parcel stores bare ints with no
	 * field names; swapping two lines would silently exchange two IDs.
	 */
	private void readFromParcel(Parcel p) {
		this.mMainLayoutID = p.readInt();
		this.mUsernameViewID = p.readInt();
		this.mPassword1ViewID = p.readInt();
		this.mPassword2ViewID = p.readInt();
		this.mMaleViewID = p.readInt();
		this.mFemaleViewID = p.readInt();
		this.mRegisterViewID = p.readInt();
		this.mCancelViewID = p.readInt();
	}

	@Override
	public int describeContents() {
		// Zero because the object holds only ints and no file descriptors.
		return 0;
	}

	/**
	 * Overwrites all eight IDs at once, in the same order as the constructor.
	 */
	public void setViewID(int mainLayoutID, int usernameViewID, int password1ViewID, int password2ViewID, int maleViewID, int femaleViewID, int registerViewID, int cancelViewID) {
		this.mMainLayoutID = mainLayoutID;
		this.mUsernameViewID = usernameViewID;
		this.mPassword1ViewID = password1ViewID;
		this.mPassword2ViewID = password2ViewID;
		this.mMaleViewID = maleViewID;
		this.mFemaleViewID = femaleViewID;
		this.mRegisterViewID = registerViewID;
		this.mCancelViewID = cancelViewID;
	}

	@Override
	public void writeToParcel(Parcel p, int flag) {
		p.writeInt(mMainLayoutID);
		p.writeInt(mUsernameViewID);
		p.writeInt(mPassword1ViewID);
		p.writeInt(mPassword2ViewID);
		p.writeInt(mMaleViewID);
		p.writeInt(mFemaleViewID);
		p.writeInt(mRegisterViewID);
		p.writeInt(mCancelViewID);
	}

}
