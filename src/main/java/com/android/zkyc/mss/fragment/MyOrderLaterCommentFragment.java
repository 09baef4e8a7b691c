/*
 * Shows the signed-in user's orders awaiting review and opens an order's details on tap.
 * onCreateView binds the views, builds the Handler, starts OrderLaterCommentThread with it, adds
 * the footer and sets the item listener. The Handler takes message 88 and shows either the empty
 * box or the list. Nothing here listens for broadcasts, so the list reloads only when the view is
 * created again. The button finishes the hosting activity.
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
import com.android.zkyc.mss.thread.OrderLaterCommentThread;
import com.minolio.mss.R;

/**
 * 待评价 Fragment
 */
public class MyOrderLaterCommentFragment extends Fragment {

    @Bind(R.id.fragment_my_order_later_comment_lv)
    ListView mLv;
    @Bind(R.id.fragment_my_order_later_comment_box_normal)
    LinearLayout mBoxNormal;
    @Bind(R.id.fragment_my_order_later_comment_box_loading)
    LinearLayout mBoxLoading;

    /**
     * Built in onCreateView on the main thread, so its messages are handled there.
     */
    private Handler mHandler;

    View footer;
    private OrderListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_order_later_comment, container, false);

        ButterKnife.bind(this, view);

        footer = inflater.inflate(R.layout.common_lv_footer_empty, null);


        // Runs before initData so that getData passes a non-null handler to the thread.
        initHandler();
        initData();
        initListView();
        initEvent();

        return view;
    }

    private void initEvent() {
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), OrderInfoActivity.class);

                // Only a non-selectable footer follows the rows, so position maps straight to the
                // adapter; rows exist only once mAdapter is set.
                OrderListBean.DataBean.ListBean item = (OrderListBean.DataBean.ListBean) mAdapter.getItem(position);
                String orderId = item.getId();

                intent.putExtra("orderId", orderId);

                getActivity().startActivity(intent);

            }
        });
    }

    private void initListView() {
        // Runs before the adapter is set, which happens only in handleMessage after onCreateView
        // returns.
        mLv.addFooterView(footer, null, false);
    }

    private void initData() {
        getData();
    }


    private void initHandler() {
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // The null check sits before the switch, so every message is dropped after
                // onDestroyView has unbound the views.
                if (mLv == null) {
                    return;
                }
                switch (msg.what) {
                    case 88:
                        //隐藏所有组件
                        hideAll();

                        //获取消息对象
                        OrderListBean bean = (OrderListBean) msg.obj;
                        // An empty list shows the empty box; getData() and getList() must not be
                        // null.
                        if (bean.getData().getList().size() == 0) {
                            mBoxNormal.setVisibility(View.VISIBLE);
                        } else {
                            mLv.setVisibility(View.VISIBLE);

                            // A new adapter per result replaces any earlier one.
                            mAdapter = new OrderListAdapter(bean.getData().getList(), getActivity() );
                            mLv.setAdapter(mAdapter);
                        }

                        break;
                }
            }
        };
    }

    /**
     * Clears all three views so that only the branch chosen in handleMessage becomes visible.
     */
    private void hideAll() {
        mLv.setVisibility(View.GONE);
        mBoxLoading.setVisibility(View.GONE);
        mBoxNormal.setVisibility(View.GONE);
    }


    private void getData() {
        OrderLaterCommentThread thread = new OrderLaterCommentThread(mHandler);

        // Requires LoginReturnData.data to have been filled by a login; if it is null, this
        // throws.
        thread.setType("user_id", LoginReturnData.data.user_id);
        thread.setType("token", LoginReturnData.token);
        // Integer.MAX_VALUE as page size with page 1 asks for every matching order at once.
        thread.setType("num", "2147483647");
        thread.setType("page", "1");

        thread.start();
    }

    @OnClick(R.id.fragment_my_order_later_comment_btn_to_mango)
    public void onClick() {
        // 离开我的订单，回到漫购所在的主界面
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);

    }
}
