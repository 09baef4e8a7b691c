/*
 * Shows one order's details: status, recipient, order number, goods list and a logistics button.
 * onCreate creates mHandler before initData, because queryData passes that handler to
 * QueryOrderInfoThread, which runs on its own thread. The handler reacts to messages with what 404
 * or 91, and for 91 setData fills the views. mShopCarBean keeps that reply so the logistics button
 * can pass it on as JSON, and tapping a goods row opens that item's detail screen.
 */
package com.android.zkyc.mss.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.zkyc.mss.adapter.OrderInfoGoodsAdapter;
import com.android.zkyc.mss.dialog.BaseToastDialog;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.jsonbean.SubmitShopCarBean;
import com.android.zkyc.mss.thread.QueryOrderInfoThread;
import com.google.gson.Gson;
import com.minolio.mss.R;

//订单详情
public class OrderInfoActivity extends Activity {
    @Bind(R.id.activity_order_info_tv_state)
    TextView mTvState;
    @Bind(R.id.activity_order_info_user_pic)
    ImageView mUserPic;
    @Bind(R.id.activity_order_info_tv_user_name)
    TextView mTvUserName;
    @Bind(R.id.activity_order_info_tv_user_phone)
    TextView mTvUserPhone;
    @Bind(R.id.activity_order_info_tv_user_address)
    TextView mTvUserAddress;
    @Bind(R.id.activity_order_info_order_number)
    TextView mTvOrderNumber;
    @Bind(R.id.activity_order_info_btn_logistics)
    TextView mBtnLogistics;
    @Bind(R.id.activity_order_info_lv)
    ListView mLv;
    /**
     * Used only to turn mShopCarBean into JSON for the logistics screen.
     */
    Gson gson = new Gson();
    OrderInfoGoodsAdapter mAdapter;
    /**
     * Set by the code-91 message and read by the logistics click.
     */
    SubmitShopCarBean mShopCarBean;
    Handler mHandler;
    /**
     * Taken from the "orderId" extra; when it is absent no query starts and the views keep their
     * layout defaults.
     */
    String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_info);
        ButterKnife.bind(this);
        // The handler must exist before initData, since queryData hands it to the query thread.
        initHandler();
        initData();
        initEvent();
    }

    private void initEvent() {
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OrderInfoActivity.this,MangouInfoActivity.class);
                // position indexes the adapter items, which are the ListBean entries given to
                // OrderInfoGoodsAdapter in setData; rows only exist after that, so the listener
                // can be set before data arrives.
                intent.putExtra("goodsId", ((SubmitShopCarBean.DataBean.ListBean) mAdapter.getItem(position)).getCommodity_id());
                startActivity(intent);
            }
        });
    }

    private void initHandler() {
        // Created in onCreate on the main thread, so handleMessage runs there too and may update
        // views.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 404 means no order was found. 91 carries a SubmitShopCarBean in obj. Other
                    // codes are ignored. A reply after the screen is left shows no dialog.
                    case 404:
                    if (!isFinishing())
                    {
                        BaseToastDialog dialog = new BaseToastDialog(OrderInfoActivity.this);
                        dialog.setMessage("无订单信息");
                        dialog.show();
                    }
                        break;
                    case 91://查询订单信息
                        mShopCarBean = (SubmitShopCarBean) msg.obj;
                        setData(mShopCarBean);
                        break;
                }
            }
        };
    }

    private void setData(SubmitShopCarBean data) {
        // The state arrives as a string; Integer.parseInt throws NumberFormatException on
        // non-numeric text.
        String state = getStateText(Integer.parseInt(data.getData().getState()));
        mTvState.setText(state);
        mTvOrderNumber.setText(data.getData().getId());
        // The label ends up showing orderId from the intent, replacing the value set on the line
        // above.
        mTvOrderNumber.setText(orderId);
        mTvUserName.setText(data.getData().getRealname());
        mTvUserPhone.setText(data.getData().getMobile());
        mTvUserAddress.setText(data.getData().getAddress());
        // The picture comes from the static LoginReturnData.Img_Avatar, not from the order data.
        mUserPic.setImageBitmap(LoginReturnData.Img_Avatar);
        setClickState(data.getData().getCouriernumber());
        mAdapter = new OrderInfoGoodsAdapter(getApplication(), data.getData().getList());
        mLv.setAdapter(mAdapter);
        // Must run after setAdapter, because the height helper returns early when the list has no
        // adapter.
        setListViewHeightBasedOnChildren(mLv);
    }

    private void setClickState(String s) {
        // "0" means no courier number, so the button is greyed and unclickable; any other value,
        // null included, takes the orange clickable branch.
        if ("0".equals(s)) {//没有快递信息
            mBtnLogistics.setTextColor(Color.parseColor("#F3F3F4"));
            Drawable drawable = getResources().getDrawable(R.drawable.common_btn_background);
            mBtnLogistics.setBackground(drawable);
            mBtnLogistics.setClickable(false);
        } else {
            mBtnLogistics.setTextColor(Color.parseColor("#ffffff"));
            Drawable drawable = getResources().getDrawable(R.drawable.common_btn_background_orange);
            mBtnLogistics.setBackground(drawable);
            mBtnLogistics.setClickable(true);
        }
    }

    /**
     * Several codes share a label: 1 and 5 show awaiting shipment, 0 and 6 show in progress, and
     * unlisted codes show unknown. Every result gets "..." appended, e.g. 2 gives "完成...".
     */
    private String getStateText(int state) {
        String strState;
        switch (state) {
            case 1:
            case 5:
                strState = "待发货";
                break;
            case 0:
            case 6:
                strState = "进行中";
                break;
            case 2://完成
                strState = "完成";
                break;
            case 3://售后
                strState = "售后";
                break;
            case 4://失败
                strState = "失败";
                break;
            default:
                strState = "未知";
                break;
        }
        strState += "...";
        return strState;
    }

    private void initData() {
        orderId = getIntent().getStringExtra("orderId");
        if (orderId != null) {
            queryData();
        }
    }

    private void queryData() {
        QueryOrderInfoThread thread = new QueryOrderInfoThread(mHandler, getApplicationContext());
        thread.setType("id", orderId);
        thread.start();
    }

    /**
     * Sets the list's height to the summed height of all rows plus the dividers between them, so
     * the whole list is laid out at once instead of as a scrolled window.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural size
            // regardless of the list's width.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three rows of 100px with 2px dividers give 300 + 2 * (3 - 1) = 304.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
    @OnClick({R.id.activity_order_info_btn_back, R.id.activity_order_info_btn_logistics})
    public void onClick(View view) {
        // Both bound buttons share this handler; the id decides between closing and opening
        // logistics.
        switch (view.getId()) {
            case R.id.activity_order_info_btn_back:
                finish();
                break;
            case R.id.activity_order_info_btn_logistics://查看物流信息
            {
                Intent intent = new Intent(this, LogisticsInfoActivity.class);
                // The whole order reply is passed as JSON, so the logistics screen reads what it
                // needs from it.
                String json = gson.toJson(mShopCarBean);
                intent.putExtra("json", json);
                startActivity(intent);
                break;
            }
        }
    }

}
