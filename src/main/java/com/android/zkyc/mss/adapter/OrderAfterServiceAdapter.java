/*
 * Shows after-service goods entries, each with image, name, paid and old price, count, status text
 * and a cancel control. getView creates a ButterKnife-bound ViewHolder once per new row. initData
 * then fills the views, and initEvent attaches a click listener that opens a
 * CancelAfterServiceDialog for that entry's id. State strings are parsed as integers: 3 means in
 * progress with cancel shown, and 7 means success with cancel hidden.
 */
package com.android.zkyc.mss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zkyc.mss.dialog.CancelAfterServiceDialog;
import com.android.zkyc.mss.manager.UrlManager;
import com.android.zkyc.mss.thread.OrderAfterServiceBean;
import com.android.zkyc.mss.tool.BitmapOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.mss.R;

import java.util.ArrayList;
import java.util.List;

public class OrderAfterServiceAdapter extends BaseAdapter {
    List<OrderAfterServiceBean.DataBean.GoodslistBean> mList = new ArrayList<>();
    Context mContext;
    LayoutInflater mInflater;

    public OrderAfterServiceAdapter(Context context, List<OrderAfterServiceBean.DataBean.GoodslistBean> goodslist) {
        // The constructor's list replaces the initial empty one, and no method swaps it later.
        mList = goodslist;
        mContext = context;
        mInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the other adapters here, this one returns the real entry and uses the position as
        // its id.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {

          convertView = mInflater.inflate(R.layout.item_listview_order_after_service, null);

          viewHolder = new ViewHolder(convertView);

          convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OrderAfterServiceBean.DataBean.GoodslistBean bean = mList.get(position);

        initData(viewHolder, bean);
        // The listener is set on every bind, so a recycled row's control always acts on the entry
        // now shown, replacing the earlier listener.
        initEvent(viewHolder, bean);
        return convertView;
    }

    private void initEvent(ViewHolder holder, final OrderAfterServiceBean.DataBean.GoodslistBean bean) {
        holder.mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click; the id is set before show so the dialog
                // knows which entry to cancel.
                CancelAfterServiceDialog dialog = new CancelAfterServiceDialog(mContext,
                        R.style.shareDialog);
                dialog.setId(bean.getId());
                dialog.show();
            }
        });
    }

    private void initData(ViewHolder holder, OrderAfterServiceBean.DataBean.GoodslistBean bean) {
        String state = bean.getState();
        // The state must be a decimal integer string; parseInt throws NumberFormatException on
        // null or non-numeric text.
        setView(Integer.parseInt(state),holder);
        String stateText = getStateText(Integer.parseInt(state));
        holder.mTvName.setText(bean.getTitle());
        holder.mTvPayPrice.setText(bean.getPrice());
        holder.mTvOldPrice.setText( bean.getOld_price());
        holder.mTvCount.setText(bean.getCount());
        holder.mTvState.setText(stateText);

        // The image path is appended to UrlManager.IP, so getList_images is expected to be a
        // relative path.
        ImageLoader.getInstance().displayImage(UrlManager.IP + bean.getList_images(), holder.mImg, BitmapOptions.getBannderImgOption());
    }

    /**
     * Only states 3 and 7 set visibility; any other state leaves whatever visibility the recycled
     * row last had.
     */
    private void setView(int state, ViewHolder holder) {
        switch (state) {
            case 3:
                holder.mBtnCancel.setVisibility(View.VISIBLE);
                break;
            case 7:
                holder.mBtnCancel.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * "3" gives "进行中", "7" gives "成功", and anything else gives "未知".
     */
    private String getStateText(int state) {
        String str;
        switch (state) {
            case 3:
                str = "进行中";
                break;
            case 7:
                str = "成功";
                break;
            default:
                str = "未知";
                break;
        }
        return str;
    }

    static class ViewHolder {

        @Bind(R.id.item_listview_order_after_service_img)
        ImageView mImg;
        @Bind(R.id.item_listview_order_after_service_tv_name)
        TextView mTvName;
        @Bind(R.id.item_listview_order_after_service_tv_pay_price)
        TextView mTvPayPrice;
        @Bind(R.id.item_listview_order_after_service_tv_old_price)
        TextView mTvOldPrice;
        @Bind(R.id.item_listview_order_after_service_tv_count)
        TextView mTvCount;
        @Bind(R.id.item_listview_order_after_service_tv_state)
        TextView mTvState;
        @Bind(R.id.item_listview_order_after_service_btn_cancel)
        TextView mBtnCancel;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }
}
