/*
 * Supplies the rows of the goods list nested inside each order row: picture, title, paid price,
 * struck-through original price, category, size and quantity. OrderListAdapter creates one
 * instance per order with that order's goods. It then calls getView for every row to measure them
 * and size the nested list. getView reuses the holder of a recycled row and always refills every
 * field, so no value from an earlier item remains.
 */
package com.android.zkyc.mss.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zkyc.mss.jsonbean.OrderListBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.android.zkyc.mss.tool.BitmapOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.mss.R;

import java.util.List;

public class OrderListInItemListAdapter extends BaseAdapter {
    /**
     * The caller's list is kept as given, not copied. getCount, getItem and getView all read it,
     * so a null list throws.
     */
    List<OrderListBean.DataBean.ListBean.GoodslistBean> mList;
    LayoutInflater mInflater;
    Context mContext;

    public OrderListInItemListAdapter(List<OrderListBean.DataBean.ListBean.GoodslistBean> list, Context context) {
        mList = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    boolean isScrolling = false;

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A row is inflated and its views are looked up only when no recycled view is offered.
            // The measuring code in OrderListAdapter always passes null, so each measured row is
            // freshly inflated.
            convertView = mInflater.inflate(R.layout.item_listview_order_in_item_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderListBean.DataBean.ListBean.GoodslistBean goodslistBean = mList.get(position);
        initData(goodslistBean, holder);
        return convertView;
    }

    /**
     * The image address is UrlManager.IP joined with the text of getList_images(). The shared
     * ImageLoader loads it into mImg using the banner image options.
     */
    private void initData(OrderListBean.DataBean.ListBean.GoodslistBean goodslistBean, ViewHolder holder) {
        //获取网络图片
        ImageLoader.getInstance().displayImage(UrlManager.IP + goodslistBean.getList_images().toString(), holder.mImg, BitmapOptions.getBannderImgOption());
        holder.mTvName.setText(goodslistBean.getTitle());
        holder.mTvPayPrice.setText(goodslistBean.getPrice()); //支付价格
        holder.mTvOldPrice.setText(goodslistBean.getOld_price()); //原价
        // The strike-through bit is OR-ed into the existing paint flags. Repeated binds on a
        // recycled row keep it set and leave the other flags intact.
        holder.mTvOldPrice.getPaint().setFlags(holder.mTvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
        holder.mTvClassify.setText(goodslistBean.getTerm()); //分类
        holder.mTvModel.setText(goodslistBean.getSize()); //型号
        holder.mTvCount.setText(goodslistBean.getCount()); //数量
    }

    /**
     * ButterKnife fills these fields through the binder class in the same package, so they must
     * not be private. A missing id makes the constructor throw.
     */
    static class ViewHolder {
        @Bind(R.id.item_listview_order_in_item_list_img)
        ImageView mImg;
        @Bind(R.id.item_listview_order_in_item_list_tv_name)
        TextView mTvName;
        @Bind(R.id.item_listview_order_in_item_list_tv_pay_price)
        TextView mTvPayPrice;
        @Bind(R.id.item_listview_order_in_item_list_tv_old_price)
        TextView mTvOldPrice;
        @Bind(R.id.item_listview_order_in_item_list_tv_classify)
        TextView mTvClassify;
        @Bind(R.id.item_listview_order_in_item_list_tv_model)
        TextView mTvModel;
        @Bind(R.id.item_listview_order_in_item_list_tv_count)
        TextView mTvCount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
