/*
 * Wraps the all-orders response and parcels it, with MyAllOrdersBean carried as a nested
 * Parcelable.
 */
package com.android.zkyc.mss.jsonbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.zkyc.mss.jsonbean.databean.MyAllOrdersBean;

/**
 * 我的所有订单
 */
public class MyAllOrdersInfo implements Parcelable{
    public int code;
    public String info;
    public MyAllOrdersBean data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.info);
        // The zero flags pass no write options; a null data is written as a null marker and read
        // back as null.
        dest.writeParcelable(this.data, 0);
    }

    public MyAllOrdersInfo() {
    }

    /**
     * Field order must match writeToParcel: code, info, then data, resolved through
     * MyAllOrdersBean's class loader.
     */
    protected MyAllOrdersInfo(Parcel in) {
        this.code = in.readInt();
        this.info = in.readString();
        this.data = in.readParcelable(MyAllOrdersBean.class.getClassLoader());
    }

    /**
     * CREATOR hands the protected constructor to the framework for single objects and sizes new
     * arrays.
     */
    public static final Parcelable.Creator<MyAllOrdersInfo> CREATOR = new Parcelable.Creator<MyAllOrdersInfo>() {
        @Override
        public MyAllOrdersInfo createFromParcel(Parcel source) {
            return new MyAllOrdersInfo(source);
        }

        @Override
        public MyAllOrdersInfo[] newArray(int size) {
            return new MyAllOrdersInfo[size];
        }
    };
}
