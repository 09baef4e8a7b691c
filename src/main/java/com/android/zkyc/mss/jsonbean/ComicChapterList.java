/*
 * Describes one chapter of a work, with its read type, purchase flag and price, and can pass
 * between Android components as a Parcelable. writeToParcel and the private Parcel constructor
 * form a pair: five text fields, then is_buy, then the int price, and CREATOR hands that
 * constructor to the framework.
 */
package com.android.zkyc.mss.jsonbean;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class ComicChapterList implements Parcelable {

    public String chapter_number;


    public String chapter_name;
    public String chapter_id;
    public String read_type;
    public String update_time;
    public String is_buy;//付费章节 是否购买过

    public int market_price;//价格

    /**
     * Parameter order puts market_price before is_buy, the reverse of the parcel order, so
     * positional calls must follow this signature.
     */
    public ComicChapterList(String chapter_number, String chapter_name, String chapter_id, String read_type, String update_time, int market_price, String is_buy) {
        this.chapter_number = chapter_number;
        this.chapter_name = chapter_name;
        this.chapter_id = chapter_id;
        this.read_type = read_type;
        this.update_time = update_time;
        this.market_price = market_price;
        this.is_buy = is_buy;
    }

    @Override
    public String toString() {

        // Leaves out is_buy and market_price.
        return " chapter_number:" + chapter_number + " chapter_name:" + chapter_name + "  chapter_id:" + chapter_id + "  read_type:" + read_type + " update_time:" + update_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.chapter_number);
        dest.writeString(this.chapter_name);
        dest.writeString(this.chapter_id);
        dest.writeString(this.read_type);
        dest.writeString(this.update_time);
        dest.writeString(this.is_buy);
        dest.writeInt(this.market_price);
    }

    public static final Parcelable.Creator<ComicChapterList> CREATOR = new Parcelable.Creator<ComicChapterList>() {
        @Override
        public ComicChapterList createFromParcel(Parcel source) {
            return new ComicChapterList(source);
        }

        @Override
        public ComicChapterList[] newArray(int size) {
            return new ComicChapterList[size];
        }
    };

    /**
     * Reads back in write order; swapping any two readString calls would silently shift values
     * between fields, and reading the int out of place would misread everything after it.
     */
    private ComicChapterList(Parcel in) {
        this.chapter_number = in.readString();
        this.chapter_name = in.readString();
        this.chapter_id = in.readString();
        this.read_type = in.readString();
        this.update_time = in.readString();
        this.is_buy = in.readString();
        this.market_price = in.readInt();
    }
}
