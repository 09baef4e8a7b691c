/*
 * Wraps the older order list so it can be sent in a Parcel, delegating each row to
 * MangouOrderBean's own writeToParcel and CREATOR.
 */
package com.android.zkyc.mss.jsonbean.databean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 我的所有订单 (MyAllOrdersInfo 的 data): {list:[MangouOrderBean]}。
 */
public class MyAllOrdersBean implements Parcelable {

    public List<MangouOrderBean> list;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the size and then each item; a null list is written so that createTypedArrayList
        // returns null on the reading side.
        dest.writeTypedList(this.list);
    }

    public MyAllOrdersBean() {
    }

    protected MyAllOrdersBean(Parcel in) {
        this.list = in.createTypedArrayList(MangouOrderBean.CREATOR);
    }

    public static final Parcelable.Creator<MyAllOrdersBean> CREATOR = new Parcelable.Creator<MyAllOrdersBean>() {
        @Override
        public MyAllOrdersBean createFromParcel(Parcel source) {
            return new MyAllOrdersBean(source);
        }

        @Override
        public MyAllOrdersBean[] newArray(int size) {
            return new MyAllOrdersBean[size];
        }
    };
}
