/*
 * Carries a product detail response, together with the user's spec choices, between screens
 * through a Parcel. The outer object writes only its data as a nested Parcelable. DataBean writes
 * its sixteen fields in a fixed order and reads them back in that order, rebuilding the term and
 * size lists through the TermBean and SizeBean creators. The five selection fields travel in the
 * parcel too, so a choice made before the Bundle is built reaches the receiving side.
 */
package com.android.zkyc.mss.jsonbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 漫购商品详情 (接口 61):
 * {data:{commodity_id, title, sales_price, price, hits, express, contents, cover_images:[路径],
 * list_images, term:[{name, url}], size:[{sizes, inventory, price}]}}。
 * termSelect 等五项是本地记录的选择 (颜色、型号、数量、库存、价格), 不来自服务器。
 * 要放进 Bundle 传给选规格的弹窗, 所以实现 Parcelable。
 */
public class MangouInfoBean implements Parcelable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Parcelable {

        private String commodity_id;
        private String title;
        private String sales_price;       //售价
        private String price;             //原价
        private String hits;              //人气
        private String express;           //快递费
        private String contents;          //详情页路径
        private List<String> cover_images; //轮播图路径
        private String list_images;       //列表图路径
        private List<TermBean> term;      //颜色
        private List<SizeBean> size;      //型号

        // 本地记录的选择
        public String termSelect;
        public String sizeSelect;
        /**
         * Count, stock and price selections are strings like the server values, so any arithmetic
         * must parse them first.
         */
        public String countSelect;
        public String stockSelect;
        public String priceSelect;

        public String getCommodity_id() {
            return commodity_id;
        }

        public String getTitle() {
            return title;
        }

        public String getSales_price() {
            return sales_price;
        }

        public String getPrice() {
            return price;
        }

        public String getHits() {
            return hits;
        }

        public String getExpress() {
            return express;
        }

        public String getContents() {
            return contents;
        }

        public List<String> getCover_images() {
            return cover_images;
        }

        public String getList_images() {
            return list_images;
        }

        public List<TermBean> getTerm() {
            return term;
        }

        public List<SizeBean> getSize() {
            return size;
        }

        public static class TermBean implements Parcelable {

            private String name;  //颜色名称
            private String url;   //颜色图片路径

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            /**
             * Returns 0 because no file descriptors are written.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Written as name then url; Parcel stores values without tags, so the Parcel
                // constructor must read them in exactly this order.
                dest.writeString(this.name);
                dest.writeString(this.url);
            }

            /**
             * Declared explicitly because adding the Parcel constructor removes the implicit
             * no-argument one.
             */
            public TermBean() {
            }

            protected TermBean(Parcel in) {
                this.name = in.readString();
                this.url = in.readString();
            }

            /**
             * Must be a public static final field named CREATOR; DataBean's createTypedArrayList
             * uses it to rebuild each element.
             */
            public static final Creator<TermBean> CREATOR = new Creator<TermBean>() {
                @Override
                public TermBean createFromParcel(Parcel source) {
                    return new TermBean(source);
                }

                @Override
                public TermBean[] newArray(int size) {
                    return new TermBean[size];
                }
            };
        }

        public static class SizeBean implements Parcelable {

            private String sizes;      //型号名称
            private String inventory;  //库存
            private String price;      //该型号价格

            public String getSizes() {
                return sizes;
            }

            public String getInventory() {
                return inventory;
            }

            public String getPrice() {
                return price;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Written as sizes, inventory, price; the reading constructor mirrors this order.
                dest.writeString(this.sizes);
                dest.writeString(this.inventory);
                dest.writeString(this.price);
            }

            /**
             * Kept for the same reason as TermBean's: the Parcel constructor would otherwise leave
             * no no-argument constructor.
             */
            public SizeBean() {
            }

            protected SizeBean(Parcel in) {
                this.sizes = in.readString();
                this.inventory = in.readString();
                this.price = in.readString();
            }

            /**
             * DataBean(Parcel) uses this creator through createTypedArrayList(SizeBean.CREATOR).
             */
            public static final Creator<SizeBean> CREATOR = new Creator<SizeBean>() {
                @Override
                public SizeBean createFromParcel(Parcel source) {
                    return new SizeBean(source);
                }

                @Override
                public SizeBean[] newArray(int size) {
                    return new SizeBean[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the wire format: reading starts at commodity_id, so adding or moving
            // one write without the same change in DataBean(Parcel) shifts every later value into
            // the wrong field.
            dest.writeString(this.commodity_id);
            dest.writeString(this.title);
            dest.writeString(this.sales_price);
            dest.writeString(this.price);
            dest.writeString(this.hits);
            dest.writeString(this.express);
            dest.writeString(this.contents);
            // writeStringList records a null list as a marker, and createStringArrayList then
            // returns null, so a missing cover_images stays null on the other side.
            dest.writeStringList(this.cover_images);
            dest.writeString(this.list_images);
            // Each element goes through its own writeToParcel; a null list is written as a marker
            // and read back as null, like the string list.
            dest.writeTypedList(this.term);
            dest.writeTypedList(this.size);
            // The local selections follow the server fields, so the receiver sees whatever was
            // chosen before parceling.
            dest.writeString(this.termSelect);
            dest.writeString(this.sizeSelect);
            dest.writeString(this.countSelect);
            dest.writeString(this.stockSelect);
            dest.writeString(this.priceSelect);
        }

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            // 读取顺序必须与 writeToParcel 一致
            this.commodity_id = in.readString();
            this.title = in.readString();
            this.sales_price = in.readString();
            this.price = in.readString();
            this.hits = in.readString();
            this.express = in.readString();
            this.contents = in.readString();
            // Both create methods build new ArrayList instances, so the receiver gets its own
            // lists rather than the sender's.
            this.cover_images = in.createStringArrayList();
            this.list_images = in.readString();
            this.term = in.createTypedArrayList(TermBean.CREATOR);
            this.size = in.createTypedArrayList(SizeBean.CREATOR);
            this.termSelect = in.readString();
            this.sizeSelect = in.readString();
            this.countSelect = in.readString();
            this.stockSelect = in.readString();
            this.priceSelect = in.readString();
        }

        /**
         * readParcelable in the outer constructor finds this field by reflection from the class
         * name written with the data.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable writes the class name before the fields so that readParcelable can find
        // DataBean.CREATOR; a null data is written as a null marker and read back as null.
        dest.writeParcelable(this.data, flags);
    }

    public MangouInfoBean() {
    }

    protected MangouInfoBean(Parcel in) {
        // The app class loader is needed to resolve the DataBean class name, because the framework
        // loader does not see app classes.
        this.data = in.readParcelable(DataBean.class.getClassLoader());
    }

    /**
     * Lets Bundle.getParcelable and Intent extras rebuild the object on the receiving side.
     */
    public static final Parcelable.Creator<MangouInfoBean> CREATOR = new Parcelable.Creator<MangouInfoBean>() {
        @Override
        public MangouInfoBean createFromParcel(Parcel source) {
            return new MangouInfoBean(source);
        }

        @Override
        public MangouInfoBean[] newArray(int size) {
            return new MangouInfoBean[size];
        }
    };
}
