/*
 * Shows the current user's ship-later orders, loaded on a worker thread once per view creation
 * with no reload broadcast. onCreateView binds the views, creates the handler and starts the load.
 * The result comes back as message 87 and switches the screen to either the list or the empty box.
 * Clicking an order opens its details, and the to-mango button finishes the activity.
 */
package com.android.zkyc.mss.fragment;

import android.content.Intent;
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
import butterknife.OnClick;

import com.android.zkyc.mss.activity.OrderInfoActivity;
import com.android.zkyc.mss.adapter.OrderListAdapter;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.jsonbean.OrderListBean;
import com.android.zkyc.mss.thread.OrderLaterSendThread;
import com.minolio.mss.R;

public class MyOrderLaterSendFragment extends Fragment {

    @Bind(R.id.fragment_my_order_later_send_lv)
    ListView mLv;
    @Bind(R.id.fragment_my_order_later_send_box_normal)
    LinearLayout mBoxNormal;
    @Bind(R.id.fragment_my_order_later_send_box_loading)
    LinearLayout mBoxLoading;
    Handler mHandler;
    OrderListAdapter mAdapter;
    View footer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_order_later_send, container, false);
        ButterKnife.bind(this, view);
        footer = inflater.inflate(R.layout.common_lv_footer_empty, null);
        // Must come before initData, because getData passes mHandler to the new thread.
        initHandler();
        initData();
        initListView();
        initEvent();
        return view;
    }

    private void initEvent() {
        // The listener is set before any adapter exists, and clicks can only reach it once results
        // have filled the list. With no header views, position equals the adapter index.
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
     * 初始化ListView
     */
    private void initListView() {
    }

    /**
     * 初始化数据
     */
    private void initData() {
        getData();
    }

    private void getData() {
        OrderLaterSendThread thread = new OrderLaterSendThread(mHandler);
        thread.setType("user_id", LoginReturnData.data.user_id);
        thread.setType("token", LoginReturnData.token);
        // Integer.MAX_VALUE with page 1 requests all orders in one page.
        thread.setType("num", "2147483647");
        thread.setType("page", "1");
        thread.start();
    }

    /**
     * 初始化handler
     */
    private void initHandler() {
        // Built on the main thread without a looper argument, so results are handled there. Codes
        // other than 87 are ignored.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 87:
                        // The views are unbound once the view is destroyed; drop late results.
                        if (mLv == null) {
                            break;
                        }
                        hideAll();
                        OrderListBean bean = (OrderListBean) msg.obj;
                        // An empty list leaves only mBoxNormal visible; otherwise the list is
                        // shown.
                        if (bean.getData().getList().size() == 0) {
                            mBoxNormal.setVisibility(View.VISIBLE);
                        } else {
                            mLv.setVisibility(View.VISIBLE);
                            // The footer is added just before setAdapter and only when there are
                            // orders, so an empty result shows no footer.
                            mLv.addFooterView(footer,null,false);
                            // Each result gets a fresh adapter that replaces any earlier one.
                            mAdapter = new OrderListAdapter(bean.getData().getList(), getActivity());
                            mLv.setAdapter(mAdapter);
                        }
                        break;
                }
            }
        };
    }

    private void hideAll() {
        mLv.setVisibility(View.GONE);
        mBoxLoading.setVisibility(View.GONE);
        mBoxNormal.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the three view fields, which the handler checks before touching any view.
        ButterKnife.unbind(this);
    }

    /**
     * The generated binder calls this method through a debounced listener; the annotation only
     * names the button id.
     */
    @OnClick(R.id.fragment_my_order_later_send_btn_to_mango)
    public void onClick() {
        // 离开我的订单，回到漫购所在的主界面
        getActivity().finish();
    }
}
