/*
 * Adapter for the confirm-order item list; each row shows a SubmitShopCarBean ListBean. Rows are
 * inflated once with a constructor-built ViewHolder kept as the tag, then refilled from the bean
 * at position. The image path is appended to UrlManager.IP before it is loaded.
 */
package com.android.zkyc.mss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.SubmitShopCarBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.android.zkyc.mss.tool.BitmapOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.mss.R;

import java.util.List;

/**
 * 确认订单页的商品列表：图片、名称、颜色、型号、单价、数量。
 */
public class ConfirmOrderAdapter extends BaseAdapter {

    Context mContext;
    List<SubmitShopCarBean.DataBean.ListBean> mList;
    LayoutInflater mInflater;

    public ConfirmOrderAdapter(Context context, List<SubmitShopCarBean.DataBean.ListBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must be non-null; unlike the other list adapters, null is not checked here.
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
        ViewHolder holder;
        // A new row finds its six views once in the ViewHolder constructor; recycled rows read
        // them back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_listview_confirm_order, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SubmitShopCarBean.DataBean.ListBean bean = mList.get(position);
        holder.mTvName.setText(bean.getTitle());
        holder.mTvClassify.setText(bean.getTerm());   //颜色
        holder.mTvModel.setText(bean.getSize());      //型号
        // The price is shown as given with a currency sign, e.g. price 12.5 becomes "￥12.5".
        holder.mTvPrice.setText("￥" + bean.getPrice());
        // The quantity is prefixed with "x", e.g. count 2 becomes "x2".
        holder.mTvCount.setText("x" + bean.getCount());
        // getList_images is treated as a server-relative path, so it is joined directly onto
        // UrlManager.IP.
        ImageLoader.getInstance().displayImage(UrlManager.IP + bean.getList_images(), holder.mImgPic,
                BitmapOptions.getBannderImgOption());
        return convertView;
    }

    /**
     * Holds a row's views so findViewById runs only when the row is first inflated.
     */
    static class ViewHolder {
        ImageView mImgPic;
        TextView mTvName;
        TextView mTvClassify;
        TextView mTvModel;
        TextView mTvPrice;
        TextView mTvCount;

        ViewHolder(View view) {
            mImgPic = (ImageView) view.findViewById(R.id.item_listview_confirm_order_img_pic);
            mTvName = (TextView) view.findViewById(R.id.item_listview_confirm_order_tv_name);
            mTvClassify = (TextView) view.findViewById(R.id.item_listview_confirm_order_tv_classify);
            mTvModel = (TextView) view.findViewById(R.id.item_listview_confirm_order_tv_model);
            mTvPrice = (TextView) view.findViewById(R.id.item_listview_confirm_order_tv_price);
            mTvCount = (TextView) view.findViewById(R.id.item_listview_confirm_order_tv_count);
        }
    }
}
