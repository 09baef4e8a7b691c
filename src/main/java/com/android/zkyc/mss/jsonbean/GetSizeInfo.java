/*
 * Carries a size list response and can pass between components as a Parcelable, reusing
 * MangouInfoBean.DataBean.SizeBean for each entry.
 */
package com.android.zkyc.mss.jsonbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GetSizeInfo implements Parcelable{

    public int code;
    public String info;
    public List<MangouInfoBean.DataBean.SizeBean> data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.info);
        // writeList stores each element through writeValue, so every SizeBean must be a type
        // Parcel can write.
        dest.writeList(this.data);
    }

    public GetSizeInfo() {
    }

    protected GetSizeInfo(Parcel in) {
        this.code = in.readInt();
        this.info = in.readString();
        // A fresh list is needed because readList appends into the list it is given; the SizeBean
        // class loader lets the parcel resolve the element class.
        this.data = new ArrayList<MangouInfoBean.DataBean.SizeBean>();
        in.readList(this.data, MangouInfoBean.DataBean.SizeBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<GetSizeInfo> CREATOR = new Parcelable.Creator<GetSizeInfo>() {
        @Override
        public GetSizeInfo createFromParcel(Parcel source) {
            return new GetSizeInfo(source);
        }

        @Override
        public GetSizeInfo[] newArray(int size) {
            return new GetSizeInfo[size];
        }
    };
}
