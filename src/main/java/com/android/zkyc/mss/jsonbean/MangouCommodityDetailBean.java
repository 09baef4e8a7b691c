/*
 * Wraps a product detail response and can be parcelled; the nested MangouCommodityDetail is
 * written and read as its own Parcelable.
 */
package com.android.zkyc.mss.jsonbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.zkyc.mss.jsonbean.databean.MangouCommodityDetail;

/**
 * 获取商品详情的bean类
 */
public class MangouCommodityDetailBean implements Parcelable{

    public String info;
    public int code;
    public MangouCommodityDetail data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.info);
        dest.writeInt(this.code);
        // writeParcelable records the class name before the object's fields, and readParcelable
        // uses that name to find the creator.
        dest.writeParcelable(this.data, 0);
    }

    public MangouCommodityDetailBean() {
    }

    /**
     * Reads info, code and data in the same order writeToParcel wrote them; the
     * MangouCommodityDetail class loader resolves the nested class.
     */
    protected MangouCommodityDetailBean(Parcel in) {
        this.info = in.readString();
        this.code = in.readInt();
        this.data = in.readParcelable(MangouCommodityDetail.class.getClassLoader());
    }

    public static final Parcelable.Creator<MangouCommodityDetailBean> CREATOR = new Parcelable.Creator<MangouCommodityDetailBean>() {
        @Override
        public MangouCommodityDetailBean createFromParcel(Parcel source) {
            return new MangouCommodityDetailBean(source);
        }

        @Override
        public MangouCommodityDetailBean[] newArray(int size) {
            return new MangouCommodityDetailBean[size];
        }
    };
}
