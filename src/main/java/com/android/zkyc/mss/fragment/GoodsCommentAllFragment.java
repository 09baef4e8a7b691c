/*
 * Lists all comments for one goods id ten at a time, querying with type 0. After binding the
 * views, onCreateView creates the handler, starts the page-1 query and only then registers the
 * refresh and load-more listeners. Every query runs on a new thread that reports back through
 * mHandler, whose cases toggle the list, empty and loading boxes and move pageNumber forward. A
 * refresh rebuilds the adapter from page 1, and load more adds pages to that adapter, so it
 * depends on an earlier first page having succeeded.
 */
package com.android.zkyc.mss.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zkyc.mss.adapter.GoodsCommentAdapter;
import com.android.zkyc.mss.dialog.MyToast;
import com.android.zkyc.mss.jsonbean.QueryCommentBean;
import com.android.zkyc.mss.thread.QueryCommentLoadMoreThread;
import com.android.zkyc.mss.thread.QueryCommentThread;
import com.android.zkyc.mss.widget.LoadListView;
import com.minolio.mss.R;

/**
 * 全部评论的fragment
 */
public class GoodsCommentAllFragment extends Fragment {

    @Bind(R.id.fragment_goods_comment_all_lv)
    LoadListView mLv;
    @Bind(R.id.fragment_goods_comment_all_srl)
    SwipeRefreshLayout mSrl;
    @Bind(R.id.fragment_goods_comment_box_all_loading)
    LinearLayout mBoxLoading;
    @Bind(R.id.fragment_goods_comment_box_all_empty_data)
    LinearLayout mBoxEmptyData;

    /**
     * Bound to the main thread's looper because it is created in onCreateView; both kinds of query
     * thread share it.
     */
    Handler mHandler;
    GoodsCommentAdapter mAdapter;

    String goodsId = "";

    /**
     * The next page to request. Refresh sets it to 1 and each page that returns data adds one, so
     * with two loaded pages the next load more asks for page 3.
     */
    private int pageNumber = 1;

    /**
     * Passes goodsId through the arguments bundle so it survives the system recreating the
     * fragment.
     */
    public static GoodsCommentAllFragment newInstance(String goodsId) {
        GoodsCommentAllFragment fragment = new GoodsCommentAllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", goodsId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // goodsId stays as the empty default only when there are no arguments; a bundle
            // without the key gives null.
            this.goodsId = bundle.getString("goodsId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_goods_comment_all, container, false);
        ButterKnife.bind(this, view);

        // Order matters: RefreshComment passes mHandler to its thread, so the handler is built
        // first.
        initHandler();
        initData();
        initEvent();

        return view;
    }

    /**
     * 初始化listener
     */
    private void initEvent() {
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RefreshComment();
            }
        });
        mLv.setInterface(new LoadListView.ILoadListener() {
            @Override
            public void onLoad() {
                try {
                    // Delays the next-page request by 300 ms, blocking whichever thread calls
                    // onLoad.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LoadMore();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        RefreshComment();
    }

    /**
     * 刷新评论
     */
    private void RefreshComment() {
        // Paging starts again from page 1; pageNumber moves to 2 only once the handler sees that
        // page come back with data.
        pageNumber = 1;
        QueryCommentThread queryCommentThread = new QueryCommentThread(mHandler);
        queryCommentThread.setType("num", "10");
        queryCommentThread.setType("page", pageNumber + "");
        queryCommentThread.setType("id", goodsId);
        queryCommentThread.setType("type", "0");
        queryCommentThread.start();
    }

    /**
     * 加载更多
     */
    private void LoadMore() {
        QueryCommentLoadMoreThread queryCommentLoadMoreThread = new QueryCommentLoadMoreThread(mHandler);
        queryCommentLoadMoreThread.setType("num", "10");
        // Uses pageNumber unchanged, so after an empty or failed reply the same page is requested
        // again.
        queryCommentLoadMoreThread.setType("page", pageNumber + "");
        queryCommentLoadMoreThread.setType("id", goodsId);
        queryCommentLoadMoreThread.setType("type", "0");
        queryCommentLoadMoreThread.start();
    }

    /**
     * 初始化handler
     */
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Once unbind has nulled the views, late replies are dropped instead of touching
                // them.
                if (mLv == null) {
                    return;
                }
                switch (msg.what) {
                    case 97://查询评论成功
                        QueryCommentBean queryCommentBean = (QueryCommentBean) msg.obj;
                        // All boxes are hidden first; the branch below then shows either the list
                        // container or the empty-data box.
                        hideAllBox();
                        // Needs code 2000, at least one item and an allcount above zero. For
                        // example, a null bean or an empty list falls to the empty-data box with
                        // pageNumber left at 1.
                        if (queryCommentBean != null && queryCommentBean.getCode() == 2000
                                && queryCommentBean.getData().getList().size() > 0 && Integer.parseInt(queryCommentBean.getData().getAllcount()) > 0) {
                            // Replaces the adapter, dropping any pages that earlier load-more
                            // calls added.
                            mAdapter = new GoodsCommentAdapter(getActivity(), queryCommentBean.getData().getList());
                            mLv.setAdapter(mAdapter);
                            //分页加1
                            pageNumber += 1;

                            mSrl.setVisibility(View.VISIBLE);
                        } else {
                            mBoxEmptyData.setVisibility(View.VISIBLE);
                        }
                        mSrl.setRefreshing(false);
                        break;
                    case 404://请求出错
                        // Both indicators are reset because an error reply may answer either a
                        // refresh or a load more.
                        mLv.loadComplete();
                        mSrl.setRefreshing(false);
                        break;
                    case 98://加载更多成功
                        QueryCommentBean queryCommentLoadMoreBean = (QueryCommentBean) msg.obj;
                        if (queryCommentLoadMoreBean != null && queryCommentLoadMoreBean.getCode() == 2000
                                && queryCommentLoadMoreBean.getData().getList().size() > 0 && Integer.parseInt(queryCommentLoadMoreBean.getData().getAllcount()) > 0) {
                            // Adds the page to the adapter built on the last successful refresh.
                            mAdapter.dataChange(queryCommentLoadMoreBean.getData().getList());
                            //分页加1
                            pageNumber += 1;
                        } else {
                            // No page is counted here, so the next scroll asks for the same page.
                            MyToast.show(getActivity(), "无更多数据");
                        }
                        //加载完毕
                        mLv.loadComplete();
                        break;

                }
            }
        };
    }

    /**
     * 隐藏所有box
     */
    private void hideAllBox() {
        mBoxEmptyData.setVisibility(View.GONE);
        mBoxLoading.setVisibility(View.GONE);
        mSrl.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops replies still queued on the handler before the views are nulled; replies arriving
        // later are caught by the mLv check.
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
    }
}
