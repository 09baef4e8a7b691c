/*
 * Lists every order of the signed-in user and opens an order's details on tap. onCreateView binds
 * views, registers a receiver for this class's action, builds the Handler, starts OrderAllThread,
 * adds the footer and sets the item listener. The Handler takes message 85 and shows either the
 * empty box or the list with a new OrderListAdapter. Any broadcast with the action repeats the
 * fetch. onDestroyView unbinds the views and unregisters the receiver; the Handler ignores results
 * once mLv is null.
 */
package com.android.zkyc.mss.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zkyc.mss.activity.OrderInfoActivity;
import com.android.zkyc.mss.adapter.OrderListAdapter;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.jsonbean.OrderListBean;
import com.android.zkyc.mss.thread.OrderAllThread;
import com.minolio.mss.R;

import java.util.List;

/**
 * 全部订单Fragment
 */
public class MyOrderAllFragment extends Fragment {

    /**
     * Broadcast action; receiving it reruns getData.
     */
    public static final String MYORDERALLFRAGMENT = "MyOrderAllFragment";
    @Bind(R.id.fragment_my_order_all_lv)
    ListView mLv;
    @Bind(R.id.fragment_my_order_all_box_normal)
    LinearLayout mBoxNormal;
    @Bind(R.id.fragment_my_order_all_box_loading)
    LinearLayout mBoxLoading;

    /**
     * Must exist before getData runs, because OrderAllThread takes it at construction; that is why
     * initHandler comes before initData.
     */
    Handler handler;
    View footer;
    MyBroadcastReceiver mMyBroadcastReceiver = new MyBroadcastReceiver();
    OrderListAdapter mAdapter;

    LayoutInflater mInflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_order_all, container, false);
        ButterKnife.bind(this, view);
        footer = inflater.inflate(R.layout.common_lv_footer_empty, null);


        initBroadcastReceiver();
        initHandler();
        initData();
        initListview();
        initEvent();

        return view;
    }

    private void initBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MYORDERALLFRAGMENT);
        // Registered on the activity, so it outlives the view until onDestroyView unregisters it.
        getActivity().registerReceiver(mMyBroadcastReceiver, intentFilter);
    }

    private void initEvent() {
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), OrderInfoActivity.class);

                // No header views are added and the footer is not selectable, so position indexes
                // the adapter directly. Example: the third row gives position 2, which is
                // getItem(2).
                OrderListBean.DataBean.ListBean item = (OrderListBean.DataBean.ListBean) mAdapter.getItem(position);
                String orderId = item.getId();

                // OrderInfoActivity receives the order id under the key "orderId".
                intent.putExtra("orderId", orderId);

                getActivity().startActivity(intent);

            }
        });
    }

    private void initListview() {
        // Added before the adapter, which is set only once the Handler runs after onCreateView
        // returns.
        mLv.addFooterView(footer, null, false);
    }

    private void initData() {
        getData();
    }

    private void getData() {
        OrderAllThread thread = new OrderAllThread(handler);

        // Throws if no login has filled LoginReturnData.data.
        thread.setType("user_id", LoginReturnData.data.user_id);
        thread.setType("token", LoginReturnData.token);
        // Integer.MAX_VALUE rows on page 1 fetches all orders in a single request.
        thread.setType("num", "2147483647");
        thread.setType("page", "1");
        thread.start();
    }


    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 85:
                        // ButterKnife.unbind nulls the views in onDestroyView, so results arriving
                        // afterwards stop here.
                        if (mLv == null) {
                            break;
                        }
                        //隐藏全部组件
                        hideAll();
                        //获取消息对象
                        OrderListBean bean = (OrderListBean) msg.obj;
                        // getData() and getList() must not be null. An empty list shows the empty
                        // box instead of the list.
                        if (bean.getData().getList().size() == 0) {
                            mBoxNormal.setVisibility(View.VISIBLE);
                        } else {
                            mLv.setVisibility(View.VISIBLE);
                            //获取所有订单
                            List<OrderListBean.DataBean.ListBean> orderList = bean.getData().getList();
                            //构建Adapter
                            mAdapter = new OrderListAdapter(orderList, getActivity());
                            mLv.setAdapter(mAdapter);

                        }

                        break;
                }
            }

        };
    }

    /**
     * Only one of the list or the empty box is shown again, so the loading box stays hidden after
     * the first result.
     */
    private void hideAll() {
        mBoxLoading.setVisibility(View.GONE);
        mBoxNormal.setVisibility(View.GONE);
        mLv.setVisibility(View.GONE);
    }


    /**
     * Inner class so onReceive can call getData on the fragment.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);

        // Balances the registerReceiver call made in each onCreateView.
        getActivity().unregisterReceiver(mMyBroadcastReceiver);
    }


}
