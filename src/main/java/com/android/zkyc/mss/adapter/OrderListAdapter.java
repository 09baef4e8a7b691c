/*
 * Shows a list of orders, one row per order: order number, state text, item count, total, postage
 * and a nested list of the ordered goods. getView reuses or inflates a row, then runs three steps.
 * initData fills the texts and the nested adapter, initOperation shows only the action box for the
 * order's state, and initEvent attaches click handlers tied to that row's order. The buttons open
 * a cancel or after-sales dialog, or start order confirmation or order details with the order id.
 * The logistics button starts a background query whose reply comes back through mHandler, which
 * opens the logistics screen. mList is the caller's own list, not a copy, so changes to it show
 * after notifyDataSetChanged.
 */
package com.android.zkyc.mss.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zkyc.mss.activity.ConfirmOrderActivity;
import com.android.zkyc.mss.activity.LogisticsInfoActivity;
import com.android.zkyc.mss.activity.OrderInfoActivity;
import com.android.zkyc.mss.dialog.CancelAfterServiceDialog;
import com.android.zkyc.mss.dialog.CancelOrderDialog;
import com.android.zkyc.mss.dialog.MyToast;
import com.android.zkyc.mss.jsonbean.OrderListBean;
import com.android.zkyc.mss.jsonbean.SubmitShopCarBean;
import com.android.zkyc.mss.thread.QueryOrderInfoThread;
import com.google.gson.Gson;
import com.minolio.mss.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class OrderListAdapter extends BaseAdapter {
    /**
     * The empty ArrayList is replaced at once by the constructor's argument, so a null list passed
     * in makes getCount throw.
     */
    private List<OrderListBean.DataBean.ListBean> mList
            = new ArrayList<>();
    private LayoutInflater mInflater;

    /**
     * Holds only the nested adapter made by the latest initData call. Each row's ListView keeps
     * its own adapter, so this field is overwritten on every getView.
     */
    private OrderListInItemListAdapter mItemListAdapter;
    /**
     * Used only in handleMessage, to turn the logistics reply back into JSON.
     */
    private Gson mGson = new Gson();
    private Context mContext;

    public OrderListAdapter(List<OrderListBean.DataBean.ListBean> list, Context context) {
        mList = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Creates the handler once per adapter; queryData hands this same handler to every query
        // thread it starts.
        initHandler();
    }

    private Handler mHandler;

    private void initHandler() {
        // The no-argument Handler binds to the Looper of the thread that builds the adapter. The
        // adapter must therefore be built on the main thread for handleMessage to run there and
        // start an activity.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only what 91 is acted on; any other message is ignored. A null obj, or a code
                // other than 2000, is dropped silently, and the user sees nothing.
                switch (msg.what) {
                    case 91://查物流
                        SubmitShopCarBean scbean = (SubmitShopCarBean) msg.obj;
                        if (scbean != null) {
                            if (scbean.getCode() == 2000) {
                                // The bean is serialized because it travels in the intent as a
                                // string extra named "json", not as an object.
                                String json = mGson.toJson(scbean);
                                Intent i = new Intent(mContext, LogisticsInfoActivity.class);
                                i.putExtra("json", json);
                                mContext.startActivity(i);
                            }
                        }
                        break;
                }
            }

        };
    }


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
        // A holder is created and views are looked up only for a new row. A recycled convertView
        // already carries its holder as the tag set just below.
        ViewHolder holder = null;
        if (convertView == null) {
            // With a null parent, the inflater does not apply the layout attributes of the row
            // XML's root.
            convertView = mInflater.inflate(R.layout.item_listview_order, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All three steps run for recycled rows as well, so the texts, the visible box and the
        // listeners all switch to this position's order. Skipping any one of them would leave the
        // previous order's values or actions on the row.
        final OrderListBean.DataBean.ListBean bean = mList.get(position);
        initData(bean, holder);
        // The state string is parsed here and again in initData, so a non-numeric state throws
        // NumberFormatException from getView.
        initOperation(Integer.parseInt(bean.getState()), holder);
        initEvent(holder, bean);
        return convertView;
    }

    /**
     * 事件监听
     *
     * @param holder
     * @param bean
     */
    private void initEvent(ViewHolder holder, final OrderListBean.DataBean.ListBean bean) {
        //待付款-取消订单
        holder.mBtnCancelPayOrder.setOnClickListener(new View.OnClickListener() {//取消订单点击
            @Override
            public void onClick(View v) {
                // Each listener captures the final bean of this getView call. Because the
                // listeners are replaced on every bind, a recycled row never acts on an older
                // order.
                CancelOrderDialog mCancelOrderDialog = new CancelOrderDialog(mContext, R.style.shareDialog);
                mCancelOrderDialog.setId(bean.getId());
                mCancelOrderDialog.show();
            }
        });
        //待付款-去支付
        holder.mBtnPay.setOnClickListener(new View.OnClickListener() {//去支付点击
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, ConfirmOrderActivity.class);
                i.putExtra("orderId", bean.getId());
                mContext.startActivity(i);
            }
        });
        //待发货-查看物流
        holder.mBtnLogistics.setOnClickListener(new View.OnClickListener() {//查看物流点击
            @Override
            public void onClick(View v) {
                // Each tap starts a new query thread. The reply arrives later as a what 91 message
                // on mHandler, which opens the logistics screen only when the reply code is 2000.
                queryData(bean.getId());
            }
        });
        //申请售后
        holder.mBtnCancelAfterService.setOnClickListener(new View.OnClickListener() {//售后点击
            @Override
            public void onClick(View v) {
                // Same pattern as the pay-cancel dialog: the order id is set before show so the
                // dialog knows which order it concerns.
                CancelAfterServiceDialog mCancelOrderDialog = new CancelAfterServiceDialog(mContext, R.style.shareDialog);
                mCancelOrderDialog.setId(bean.getId());
                mCancelOrderDialog.show();
            }
        });
        //失败-取消订单
        holder.mBtnCancelFailureOrder.setOnClickListener(new View.OnClickListener() {//失败-取消订单
            @Override
            public void onClick(View v) {
                // Unlike the pay-cancel button, this one shows a toast before it opens the same
                // cancel dialog.
                MyToast.show(mContext, "取消订单");
                CancelOrderDialog mCancelOrderDialog = new CancelOrderDialog(mContext, R.style.shareDialog);
                mCancelOrderDialog.setId(bean.getId());
                mCancelOrderDialog.show();
            }
        });

        //已完成-评价: 在订单详情里逐件评价
        View.OnClickListener toOrderInfo = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, OrderInfoActivity.class);
                i.putExtra("orderId", bean.getId());
                mContext.startActivity(i);
            }
        };
        // Both comment buttons share the single listener above, so they behave the same.
        holder.mBtnCommentOne.setOnClickListener(toOrderInfo);
        holder.mBtnCommentTwo.setOnClickListener(toOrderInfo);

        // A tap on any goods row ignores the tapped position and opens the details of the whole
        // order.
        holder.mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(mContext, OrderInfoActivity.class);
                i.putExtra("orderId", bean.getId());
                mContext.startActivity(i);

            }
        });
    }

    /**
     * 操作显示内容，初始化，根据订单的状态显示不同的操作
     * 0、6:进行中
     * 1、5:待发货
     * 2:完成
     * 3:售后
     * 4:失败
     */
    private void initOperation(int state, ViewHolder holder) {
        // All five boxes are hidden first, so a recycled row never keeps the box of its previous
        // order. The switch then shows at most one box; for example, state 5 shows only
        // mBoxLaterSend. A state outside 0–6 leaves every box hidden.
        hideAllOperation(holder);
        switch (state) {
            case 0:
            case 6:
                holder.mBoxLaterPay.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 5:
                holder.mBoxLaterSend.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.mBoxOrderDone.setVisibility(View.VISIBLE);
                break;
            case 3:
                // For state 3 the after-service box stays hidden and the completed-order box is
                // shown.
                holder.mBoxAfterService.setVisibility(View.GONE);
                holder.mBoxOrderDone.setVisibility(View.VISIBLE);

                break;
            case 4:
                holder.mBoxFailure.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 隐藏content布局里所有内容
     *
     * @param holder
     */
    private void hideAllOperation(ViewHolder holder) {
        holder.mBoxLaterPay.setVisibility(View.GONE);//待付款
        holder.mBoxLaterSend.setVisibility(View.GONE);//待发货
        holder.mBoxOrderDone.setVisibility(View.GONE);//已完成
        holder.mBoxAfterService.setVisibility(View.GONE);//售后
        holder.mBoxFailure.setVisibility(View.GONE);//失败
    }

    private void initData(OrderListBean.DataBean.ListBean bean, ViewHolder holder) {
        String state = "";
        // Codes outside 0–6 give the default label 未知; for example, 7 shows 未知.
        state = getStateText(Integer.parseInt(bean.getState()));
        holder.mTvNumberNo.setText(bean.getId());
        holder.mTvState.setText(state);
        holder.mTvCount.setText(bean.getCount());
        holder.mTvTotal.setText(bean.getPrice());
        String express = getExpressText(bean.getExpress());
        holder.mTvEmailMoney.setText(express);
        List<OrderListBean.DataBean.ListBean.GoodslistBean> goodslist = bean.getGoodslist();
        // A new nested adapter is made on every bind, and it must be set before resizing, because
        // setListViewHeightBasedOnChildren reads it and returns early without one. The resize
        // makes the nested ListView tall enough to show all the goods.
        mItemListAdapter = new OrderListInItemListAdapter(goodslist, mContext);
        holder.mLv.setAdapter(mItemListAdapter);
        setListViewHeightBasedOnChildren(holder.mLv);
    }

    /**
     * 设置邮费
     * @param express
     * @return
     */
    private String getExpressText(String express) {
        // Only the exact string "0.00" counts as free postage. "0", "0.0" and null are returned
        // unchanged, and null shows as empty text.
        if ("0.00".equals(express)){
            return "免邮";
        }
        return express;
    }

    private String getStateText(int i) {
        // The default stays 未知 for any code outside 0–6. Codes 0 and 6 share one label, as do 1
        // and 5, which matches the grouping in initOperation.
        String state = "未知";
        switch (i) {
            case 0:
                state = "进行中";
                break;
            case 1:
                state = "待发货";
                break;
            case 2:
                state = "完成";
                break;
            case 3:
                state = "售后";
                break;
            case 4:
                state = "失败";
                break;
            case 5:
                state = "待发货";
                break;
            case 6:
                state = "进行中";
                break;
        }
        return state;
    }


    /**
     * 查看物流
     */
    private void queryData(String id) {
        // Each call creates and starts its own thread with the shared handler and the context, and
        // passes the order id under the label "id" through setType.
        QueryOrderInfoThread thread = new QueryOrderInfoThread(mHandler, mContext);
        thread.setType("id", id);
        thread.start();
    }

    /**
     * 设置ListView适配到组合控件
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, so the current height is left as it is.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built fresh with getView(i, null, listView) and measured with a spec of 0,
        // which is MeasureSpec.UNSPECIFIED with size 0, so each row reports its natural height.
        // For example, three rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364 px.
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence the count minus one.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    static class ViewHolder {
        @Bind(R.id.item_listview_order_tv_number_no)
        TextView mTvNumberNo;
        @Bind(R.id.item_listview_order_tv_state)
        TextView mTvState;
        @Bind(R.id.item_listview_order_lv)
        ListView mLv;
        @Bind(R.id.item_listview_order_tv_count)
        TextView mTvCount;
        @Bind(R.id.item_listview_order_tv_total)
        TextView mTvTotal;
        @Bind(R.id.item_listview_order_tv_email_money)
        TextView mTvEmailMoney;


        @Bind(R.id.item_listview_order_btn_later_pay_cancel_order)
        TextView mBtnCancelPayOrder;
        @Bind(R.id.item_listview_order_btn_pay)
        TextView mBtnPay;
        @Bind(R.id.item_listview_order_box_later_pay)
        LinearLayout mBoxLaterPay;
        @Bind(R.id.item_listview_order_btn_logistics)
        TextView mBtnLogistics;
        @Bind(R.id.item_listview_order_box_later_send)
        LinearLayout mBoxLaterSend;
        @Bind(R.id.item_listview_order_btn_comment_one)
        TextView mBtnCommentOne;
        @Bind(R.id.item_listview_order_btn_comment_two)
        TextView mBtnCommentTwo;
        @Bind(R.id.item_listview_order_box_order_done)
        LinearLayout mBoxOrderDone;
        @Bind(R.id.item_listview_order_btn_cancel_after_service)
        TextView mBtnCancelAfterService;
        @Bind(R.id.item_listview_order_box_after_service)
        LinearLayout mBoxAfterService;
        @Bind(R.id.item_listview_order_btn_failure_cancel_order)
        TextView mBtnCancelFailureOrder;
        @Bind(R.id.item_listview_order_box_failure)
        LinearLayout mBoxFailure;

        /**
         * Throws if the row layout lacks any of the bound ids.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
