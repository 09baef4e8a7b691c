/*
 * Holds the user's address list response and parcels it, each AddressInfo going through its own
 * CREATOR.
 */
package com.android.zkyc.mss.jsonbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.zkyc.mss.jsonbean.databean.AddressInfo;

import java.util.List;

public class MyAddressInfo implements Parcelable {

	public int code;
	public List<AddressInfo> data;
	public String info;// 提示信息

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.code);
		dest.writeString(this.info);
		// writeTypedList writes the size and then each element; a null list is written as size -1.
		dest.writeTypedList(this.data);
	}

	public MyAddressInfo() {
	}

	protected MyAddressInfo(Parcel in) {
		this.code = in.readInt();
		this.info = in.readString();
		// Reads in the order written; createTypedArrayList rebuilds each entry with
		// AddressInfo.CREATOR and yields null when -1 was written.
		this.data = in.createTypedArrayList(AddressInfo.CREATOR);
	}

	public static final Parcelable.Creator<MyAddressInfo> CREATOR = new Parcelable.Creator<MyAddressInfo>() {
		@Override
		public MyAddressInfo createFromParcel(Parcel source) {
			return new MyAddressInfo(source);
		}

		@Override
		public MyAddressInfo[] newArray(int size) {
			return new MyAddressInfo[size];
		}
	};
}
