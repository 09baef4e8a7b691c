/*
 * A parcelable result code with a message, where a code of 0 counts as success and any other code
 * as failure.
 */
package com.brinevik.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ResultEntity implements Parcelable{
	private int resCode = 0;
	private String resMsg = ""; 
	public ResultEntity(){
		super();
	}
	public ResultEntity(int resCode, String resMsg) {
		super();
		this.resCode = resCode;
		this.resMsg = resMsg;
	}
	public boolean isSuccessed() {
		// Only exactly 0 is success, so codes 1 and -1 both report failure. The code has no
		// getter, so callers see it only through this check.
		return (this.resCode == 0 ? true : false);
	}
	public String getResMsg() {
		return this.resMsg;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.resCode);
		// Written as an int and then a string, matching the read order in createFromParcel.
		dest.writeString(this.getResMsg());
	}
	public static final Parcelable.Creator<ResultEntity> CREATOR = new Creator<ResultEntity>(){

		@Override
		public ResultEntity createFromParcel(Parcel source) {
			return new ResultEntity(source.readInt(), source.readString());
		}

		@Override
		public ResultEntity[] newArray(int size) {
			return new ResultEntity[size];
		}
		
	};
}
