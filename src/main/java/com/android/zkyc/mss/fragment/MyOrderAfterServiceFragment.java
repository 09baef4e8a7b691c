/*
 * Shows the signed-in user's after-sales goods, loaded in the background. onCreateView binds the
 * views, registers a receiver for this class's action, builds the Handler and then starts
 * OrderAfterServiceThread with it. The Handler takes the result as message 89 and shows either the
 * empty box or the list with a new adapter. Each matching broadcast repeats the fetch.
 * onDestroyView unbinds the views and unregisters the receiver, and the Handler's null check on
 * mLv discards results that arrive later.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.zkyc.mss.adapter.OrderAfterServiceAdapter;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.thread.OrderAfterServiceBean;
import com.android.zkyc.mss.thread.OrderAfterServiceThread;
import com.minolio.mss.R;

/**
 * 售后 Fragment
 */
public class MyOrderAfterServiceFragment extends Fragment {
    /**
     * Broadcast action this fragment listens for; any broadcast with it starts a fresh fetch.
     */
    public static final String MYORDERAFTERSERVICEFRAGMENT = "MyOrderAfterServiceFragment";
    @Bind(R.id.fragment_my_order_after_service_lv)
    ListView mLv;
    @Bind(R.id.fragment_my_order_after_service_box_normal)
    LinearLayout mBoxNormal;
    @Bind(R.id.fragment_my_order_after_service_box_loading)
    LinearLayout mBoxLoading;

    /**
     * Created in onCreateView on the main thread, so handleMessage runs there and may touch views.
     */
    Handler mHandler;
    View footer;
    MyBroadcastReceiver mMyBroadcastReceiver = new MyBroadcastReceiver();
    OrderAfterServiceAdapter mAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_order_after_service, container, false);

        ButterKnife.bind(this, view);
        // Inflated with no parent because the ListView adopts it as a footer in initListView.
        footer = inflater.inflate(R.layout.common_lv_footer_empty, null);


        initBroadcastReceiver();
        // Must run before initData: getData hands mHandler to the thread, and a thread built
        // before this line would get null.
        initHandler();
        initData();
        initListView();
        return view;
    }

    private void initBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MYORDERAFTERSERVICEFRAGMENT);
        // Registered on the activity, not the fragment, so onDestroyView must unregister it; each
        // onCreateView registers again, keeping the pair balanced.
        getActivity().registerReceiver(mMyBroadcastReceiver, intentFilter);
    }

    private void initListView() {
        // The footer is not selectable. It is added before any adapter, because the result message
        // cannot be handled until onCreateView returns on this same thread.
        mLv.addFooterView(footer, null, false);
    }

    private void initData() {
        getData();
    }

    private void getData() {
        OrderAfterServiceThread thread = new OrderAfterServiceThread(mHandler);

        // Requires a completed login: if LoginReturnData.data is null, this line throws.
        thread.setType("user_id", LoginReturnData.data.user_id);
        thread.setType("token", LoginReturnData.token);
        // Integer.MAX_VALUE as page size, with page 1, asks for every record in a single page.
        thread.setType("num", "2147483647");
        thread.setType("page", "1");

        // Each call starts a new thread, so repeated broadcasts can overlap, and the last result
        // handled replaces the adapter.
        thread.start();
    }


    //初始化Handler
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 89:
                        // Views are null after ButterKnife.unbind in onDestroyView, so a late
                        // result is ignored here.
                        if (mLv == null) {
                            break;
                        }
                        //隐藏所有组件
                        hideAll();
                        //获取消息对象
                        OrderAfterServiceBean orderAfterServiceBean = (OrderAfterServiceBean) msg.obj;
                        // An empty goods list shows mBoxNormal; getData() and getGoodslist() must
                        // not be null or this throws.
                        if (orderAfterServiceBean.getData().getGoodslist().size() == 0) {
                            mBoxNormal.setVisibility(View.VISIBLE);
                        } else {
                            mLv.setVisibility(View.VISIBLE);
                            mAdapter = new OrderAfterServiceAdapter(getActivity(), orderAfterServiceBean.getData().getGoodslist());
                            mLv.setAdapter(mAdapter);
                        }
                        break;
                }
            }
        };
    }


    /**
     * Resets the screen to nothing visible before exactly one of the list or the empty box is
     * shown again.
     */
    private void hideAll() {
        mLv.setVisibility(View.GONE);
        mBoxLoading.setVisibility(View.GONE);
        mBoxNormal.setVisibility(View.GONE);
    }

    @OnClick(R.id.fragment_my_order_after_service_btn_to_mango)
    public void onClick() {
        // 离开我的订单，回到漫购所在的主界面
        getActivity().finish();
    }


    /**
     * Inner, non-static class so that onReceive can call the fragment's getData.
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

        // Pairs with the registration in initBroadcastReceiver.
        getActivity().unregisterReceiver(mMyBroadcastReceiver);
    }

}
