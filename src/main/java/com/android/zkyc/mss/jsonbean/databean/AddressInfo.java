/*
 * Carries one delivery address between screens by writing its four strings into a Parcel and
 * rebuilding them through CREATOR in the same order.
 */
package com.android.zkyc.mss.jsonbean.databean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址 (旧版漫购接口 63 的 data 列表项): {realname, mobile, address, zipcode}。
 * 在旧版下单页面之间用 Bundle 传递, 所以实现 Parcelable。
 */
public class AddressInfo implements Parcelable {

    public String realname;  //收货人
    public String mobile;
    public String address;
    public String zipcode;   //邮编

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as realname, mobile, address, zipcode. The Parcel constructor must
        // read them in exactly this order, so a new field has to go at the same position in both
        // places.
        dest.writeString(this.realname);
        dest.writeString(this.mobile);
        dest.writeString(this.address);
        dest.writeString(this.zipcode);
    }

    /**
     * Leaves every field null; the fields are public so the caller fills them directly.
     */
    public AddressInfo() {
    }

    protected AddressInfo(Parcel in) {
        this.realname = in.readString();
        this.mobile = in.readString();
        this.address = in.readString();
        this.zipcode = in.readString();
    }

    public static final Parcelable.Creator<AddressInfo> CREATOR = new Parcelable.Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel source) {
            return new AddressInfo(source);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };
}
