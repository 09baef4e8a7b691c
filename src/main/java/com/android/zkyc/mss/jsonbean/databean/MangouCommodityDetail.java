/*
 * Holds one product's detail and passes it between screens as a Parcel. It writes five strings and
 * then the image path list, and reads them back in that same order.
 */
package com.android.zkyc.mss.jsonbean.databean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 商品详情 (MangouCommodityDetailBean 的 data):
 * {commodity_id, title, sales_price, price, express, cover_images:[路径]}。
 */
public class MangouCommodityDetail implements Parcelable {

    public String commodity_id;
    public String title;
    public String sales_price;         //售价
    public String price;               //原价
    public String express;             //快递费
    public List<String> cover_images;  //商品图片路径

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.commodity_id);
        dest.writeString(this.title);
        dest.writeString(this.sales_price);
        dest.writeString(this.price);
        dest.writeString(this.express);
        // A null list is written as length -1 and comes back as null from createStringArrayList,
        // so readers still need a null check on cover_images.
        dest.writeStringList(this.cover_images);
    }

    public MangouCommodityDetail() {
    }

    protected MangouCommodityDetail(Parcel in) {
        this.commodity_id = in.readString();
        this.title = in.readString();
        this.sales_price = in.readString();
        this.price = in.readString();
        this.express = in.readString();
        // Whatever List type was written, this yields a new ArrayList, or null if a null list was
        // written.
        this.cover_images = in.createStringArrayList();
    }

    public static final Parcelable.Creator<MangouCommodityDetail> CREATOR = new Parcelable.Creator<MangouCommodityDetail>() {
        @Override
        public MangouCommodityDetail createFromParcel(Parcel source) {
            return new MangouCommodityDetail(source);
        }

        @Override
        public MangouCommodityDetail[] newArray(int size) {
            return new MangouCommodityDetail[size];
        }
    };
}
