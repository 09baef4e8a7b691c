/*
 * Represents one row of the older order list. Its seven string fields are copied through a Parcel
 * in a fixed order so the row can move between screens.
 */
package com.android.zkyc.mss.jsonbean.databean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 旧版订单列表 (接口 67) 的一项: {state, title, sales_price, price, count, list_images, type}。
 * state: 0 待付款, 1 待发货, 2 已发货, 3 退款, 4 已过期。
 */
public class MangouOrderBean implements Parcelable {

    /**
     * A string code such as "0" or "2", so compare it with equals rather than ==.
     */
    public String state;
    public String title;
    public String sales_price;  //售价
    public String price;        //原价
    public String count;
    public String list_images;
    public String type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These seven writes and the seven reads in the Parcel constructor must stay in the same
        // order; a shift would load one field's value into another, such as title into state.
        dest.writeString(this.state);
        dest.writeString(this.title);
        dest.writeString(this.sales_price);
        dest.writeString(this.price);
        dest.writeString(this.count);
        dest.writeString(this.list_images);
        dest.writeString(this.type);
    }

    public MangouOrderBean() {
    }

    protected MangouOrderBean(Parcel in) {
        this.state = in.readString();
        this.title = in.readString();
        this.sales_price = in.readString();
        this.price = in.readString();
        this.count = in.readString();
        this.list_images = in.readString();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<MangouOrderBean> CREATOR = new Parcelable.Creator<MangouOrderBean>() {
        @Override
        public MangouOrderBean createFromParcel(Parcel source) {
            return new MangouOrderBean(source);
        }

        @Override
        public MangouOrderBean[] newArray(int size) {
            return new MangouOrderBean[size];
        }
    };
}
