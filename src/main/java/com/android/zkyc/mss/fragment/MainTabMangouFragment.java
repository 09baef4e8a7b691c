/*
 * Runs the shopping tab: a goods list with two header views, pull-to-refresh, and a badge with the
 * shop-car item count. onCreateView binds the views, registers a broadcast receiver, creates the
 * handler, and then starts both the count request and the list request. These worker threads
 * report back through mHandler, whose what code chooses between updating the list and updating the
 * badge. Any broadcast with the SHOPCARCOUNT action re-runs the count request. The receiver stays
 * registered from onCreateView until onDestroy.
 */
package com.android.zkyc.mss.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.zkyc.mss.AppVersionInfo;
import com.android.zkyc.mss.activity.MangouInfoActivity;
import com.android.zkyc.mss.activity.ShopCarActivity;
import com.android.zkyc.mss.activity.TrafficTopUpActivity;
import com.android.zkyc.mss.adapter.MangouAdapter;
import com.android.zkyc.mss.jsonbean.GetShopCarCountBean;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.jsonbean.MangouGoodsInfo;
import com.android.zkyc.mss.menuitem.LoginActivity;
import com.android.zkyc.mss.thread.GetShopCarCountThread;
import com.android.zkyc.mss.thread.MangouListInfoThread;
import com.minolio.mss.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 漫购
 */
public class MainTabMangouFragment extends Fragment {
    private static final String TAG = "MainTabMangouFragment";
    /**
     * Action that other code broadcasts to make this fragment query the shop-car count again.
     */
    public static final String SHOPCARCOUNT = "com.android.broadcast.MainTabMangouFragment";

    @Bind(R.id.id_fragment_main_tab_mangou_shop_car_message_number)
    TextView mTvShopCarMessageNumber;
    @Bind(R.id.id_fragment_main_tab_mangou_shop_car_message)
    RelativeLayout mBoxShopCarMessage;
    @Bind(R.id.id_fragment_main_tab_mangou_lv)
    ListView mLv;
    @Bind(R.id.id_fragment_main_tab_mangou_srl)
    SwipeRefreshLayout mSrl;

    //初始化
    private List<MangouGoodsInfo> mList;
    private MangouAdapter mAdapter;

    //headListView 的控件
    TextView mTvCount;

    /**
     * Button in the second list header that opens traffic top-up; initListViewHead sets it.
     */
    LinearLayout mBtnData;


    private Handler mHandler;
    /**
     * Kept so that a later onCreateView can unregister it before registering a new one, and so
     * that onDestroy can unregister it.
     */
    private MyBroadcastReceiver mBroadcastReceiver;


    public MainTabMangouFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_main_tab_mangou, container, false);
        ButterKnife.bind(this, v);

        //初始化 接受购物车数据的广播
        initBroadcast();

        //初始化handler
        initHandler();

        //初始化加载数据
        initData(inflater);

        //初始化事件
        initEvent();

        return v;
    }

    /**
     * 初始化 接受购物车数据的广播
     */
    private void initBroadcast() {
        //注册广播
        if (mBroadcastReceiver != null) {
            // onCreateView can run more than once for the same instance. Unregistering the old
            // receiver first keeps a single receiver, so each broadcast triggers one count
            // request.
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SHOPCARCOUNT);  //添加监听广播的 类型
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        //下拉刷新
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        //Item的点击事件
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MangouInfoActivity.class);
                // The item is read through mLv.getAdapter() rather than mAdapter because, once
                // headers are added, the list wraps the adapter and position counts the two
                // headers. The wrapper maps position back to the right goods item. The headers
                // were added as not selectable, so taps on them never reach here.
                intent.putExtra("goodsId", ((MangouGoodsInfo)mLv.getAdapter().getItem(position)).commodity_id);
                Log.e(TAG, "onItemClick:  商品ID = "+ ((MangouGoodsInfo)mLv.getAdapter().getItem(position)).commodity_id);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData(final LayoutInflater inflater) {

        // Headers are added before any adapter is set, since the handler sets the adapter later;
        // older Android versions require addHeaderView to come before setAdapter.
        initListViewHead(inflater);
        //加载购物车数据
        setShopCarCount();

        //设置刷新加载
        mSrl.setRefreshing(true);
        //获取商品列表数据
        getData();

    }

    /**
     * 加载购物车数据
     */
    private void setShopCarCount() {
        //1.判断   是否已经登录
        if (AppVersionInfo.getUserID(getActivity()) != null && !AppVersionInfo.getUserID(getActivity()).equals("")) {

            //启动获取购物车总数量的线程
            GetShopCarCountThread task = new GetShopCarCountThread(mHandler);
            // Reached only when a non-empty user id is stored. With none, no request is sent and
            // the badge keeps whatever state it had.
            task.setType("user_id", AppVersionInfo.getUserID(getActivity()));
            task.setType("token", AppVersionInfo.getUserToken(getActivity()));
            task.start();
        }
    }

    /**
     * 初始化ListView  的head部分
     */
    private void initListViewHead(LayoutInflater inflater) {
        //添加 ListView的 header
        View v = inflater.inflate(R.layout.mangou_listview_head, null);
        mTvCount = (TextView) v.findViewById(R.id.tv_count);
        // Passing false marks the header as not selectable, so taps on it do not reach the item
        // click listener.
        mLv.addHeaderView(v, null, false);

        View option = inflater.inflate(R.layout.mangou_black_option, null);

        mBtnData = (LinearLayout) option.findViewById(R.id.id_mangou_black_option_btn_data);

        mLv.addHeaderView(option, null, false);

        setEvent();
    }

    /**
     * 设置  header 上的各项事件
     */
    private void setEvent() {

        mBtnData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击 充流量
                Intent intent = new Intent(getActivity(), TrafficTopUpActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        //1.请求服务器，获取数据
        MangouListInfoThread task = new MangouListInfoThread(mHandler);
        task.setId("num", 100);  //表示获取 前 100 条数据
        task.setId("page", 1);  //表示  获取第一页的数据
        // Every refresh reloads page 1 with up to 100 goods; this screen has no further paging.
        task.start();
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        mHandler = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                // Replies arriving after onDestroyView find null views, and returning here keeps
                // them from touching unbound views.
                if (mSrl == null) {
                    return;
                }
                switch (msg.what) {
                    case 60://网络请求漫购信息
                        // Each list reply replaces the adapter, and the header count shows the
                        // size of this reply's list.
                        mList = (ArrayList<MangouGoodsInfo>) msg.obj;
                        mAdapter = new MangouAdapter(getActivity(), mList);
                        mLv.setAdapter(mAdapter);
                        mTvCount.setText("" + mList.size());
                        mSrl.setRefreshing(false);

                        break;

                    case 73: //获取购物车数量
                        GetShopCarCountBean bean = (GetShopCarCountBean) msg.obj;

                        // Code 2000 with data other than "0" shows the badge with that text, and
                        // "0" hides it. Code -1002 hides it and writes 0. Any other code leaves
                        // the badge as it was.
                        if (bean.getCode() == 2000) {
                            //数据获取成功
                            if (!bean.getData().equals("0")) {
                                //设置提示框可见
                                mBoxShopCarMessage.setVisibility(View.VISIBLE);
                                //设置购物车里面有几个商品
                                mTvShopCarMessageNumber.setText(bean.getData());
                            } else {
                                //隐藏
                                mBoxShopCarMessage.setVisibility(View.GONE);
                                mTvShopCarMessageNumber.setText(bean.getData());
                            }
                        } else if (bean.getCode() == -1002) {
                            //购物车无数据

                            //隐藏
                            mBoxShopCarMessage.setVisibility(View.GONE);

                            mTvShopCarMessageNumber.setText("0");

                        }

                        break;

                }
            }
        };

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.id_fragment_main_tab_mangou_box_shop_car)
    public void onClick() {
        //跳转到  购物车页面
        //判断   是否已经登录
        if (LoginReturnData.isLogin) {
            //表示已经登录了
            Intent intent = new Intent(getActivity(), ShopCarActivity.class);
            getActivity().startActivity(intent);
        } else {
            //表示没有登录
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initBroadcast. The receiver outlives the views and stays
        // registered until the fragment itself is destroyed.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 广播的 接受者
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            //重新获取 购物车数量
            setShopCarCount();


        }
    }

}
