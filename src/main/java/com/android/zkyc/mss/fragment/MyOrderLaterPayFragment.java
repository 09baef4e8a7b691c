/*
 * Shows the current user's pay-later orders in a list that is loaded on a worker thread and drawn
 * on the main thread. onCreateView binds the views, creates the handler, starts the first load,
 * then adds the footer, a broadcast receiver and the item click listener. The worker thread is
 * given the handler, and its result comes back as message 86, which shows either the list or the
 * empty box. A broadcast with this fragment's action string runs the same load again.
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
import com.android.zkyc.mss.thread.OrderLaterPayThread;
import com.minolio.mss.R;

public class MyOrderLaterPayFragment extends Fragment {

    @Bind(R.id.fragment_my_order_later_pay_lv)
    ListView mLv;
    @Bind(R.id.fragment_my_order_later_pay_box_normal)
    LinearLayout mBoxNormal;
    @Bind(R.id.fragment_my_order_later_pay_box_loading)
    LinearLayout mBoxLoading;
    Handler handler;
    OrderListAdapter mAdapter;
    View footer;
    /**
     * Broadcasting this action while the view exists makes the receiver reload the orders.
     */
    public static final String MYORDERLATERPAYFRAGMENT = "MyOrderLaterPayFragment";
    MyBroadcastReceiver mMyBroadcastReceiver = new MyBroadcastReceiver();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_order_later_pay, container, false);
        ButterKnife.bind(this, view);
        footer = inflater.inflate(R.layout.common_lv_footer_empty, null);
        // The handler must exist before initData runs, because getData hands it to the worker
        // thread at once.
        initHandler();
        initData();
        initListView();
        initBroadcastReceiver();
        initEvent();
        return view;
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // No header views are added and the footer is not selectable, so the clicked position is
        // also the adapter index.
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), OrderInfoActivity.class);
                OrderListBean.DataBean.ListBean item = (OrderListBean.DataBean.ListBean) mAdapter.getItem(position);
                String orderId = item.getId();
                intent.putExtra("orderId", orderId);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * 初始化广播接收者
     */
    private void initBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MYORDERLATERPAYFRAGMENT);
        // Paired with unregisterReceiver in onDestroyView, giving one registration per created
        // view.
        getActivity().registerReceiver(mMyBroadcastReceiver, intentFilter);
    }

    /**
     * 初始话ListView
     */
    private void initListView() {
        // The footer is added before any adapter is set, which older ListView versions require.
        mLv.addFooterView(footer, null, false);
    }

    /**
     * 初始化Handler
     */
    private void initHandler() {
        // The handler is created on the main thread with no looper argument, so handleMessage runs
        // there, where views can be touched. Any message code other than 86 is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 86: {
                        // ButterKnife.unbind nulls the views in onDestroyView, so a result that
                        // arrives later is dropped here.
                        if (mLv == null) {
                            break;
                        }
                        hideAll();
                        OrderListBean bean = (OrderListBean) msg.obj;
                        // An empty list leaves only mBoxNormal visible. Otherwise a new adapter
                        // replaces any old one, so a reload redraws the whole list.
                        if (bean.getData().getList().size() == 0) {
                            mBoxNormal.setVisibility(View.VISIBLE);
                        } else {
                            mLv.setVisibility(View.VISIBLE);
                            mAdapter = new OrderListAdapter(bean.getData().getList(), getActivity());
                            mLv.setAdapter(mAdapter);
                        }
                        break;
                    }
                }
            }
        };
    }

    private void hideAll() {
        mLv.setVisibility(View.GONE);
        mBoxLoading.setVisibility(View.GONE);
        mBoxNormal.setVisibility(View.GONE);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        getData();
    }

    private void getData() {
        OrderLaterPayThread thread = new OrderLaterPayThread(handler);
        thread.setType("user_id", LoginReturnData.data.user_id);
        thread.setType("token", LoginReturnData.token);
        // Integer.MAX_VALUE as the count with page 1 requests every order in one page, so no
        // further pages are fetched.
        thread.setType("num", "2147483647");
        thread.setType("page", "1");
        thread.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        getActivity().unregisterReceiver(mMyBroadcastReceiver);
    }

    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast starts a fresh worker thread. If loads overlap, the last result to
            // arrive replaces the list.
            getData();
        }
    }

}
