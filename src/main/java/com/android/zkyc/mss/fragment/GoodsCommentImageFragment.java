/*
 * Shows a product's comments that carry images, in a list with pull-to-refresh and load-on-scroll
 * paging. newInstance stores the product id in the arguments, onCreate reads it back, and
 * onCreateView binds the views, creates the handler and starts the first refresh. Refresh and
 * load-more each start a worker thread holding mHandler, and the what code of the reply picks the
 * handler branch. pageNumber is the shared paging cursor: a refresh resets it to 1, and each
 * non-empty reply advances it.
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
 * 有图片的评论
 */
public class GoodsCommentImageFragment extends Fragment {
    @Bind(R.id.fragment_goods_comment_image_lv)
    LoadListView mLv;
    @Bind(R.id.fragment_goods_comment_image_srl)
    SwipeRefreshLayout mSrl;
    @Bind(R.id.fragment_goods_comment_image_box_loading)
    LinearLayout mBoxLoading;
    @Bind(R.id.fragment_goods_comment_image_box_empty_data)
    LinearLayout mBoxEmptyData;

    GoodsCommentAdapter mAdapter;

    /**
     * Next page to request. For example, a refresh asks for page 1 and on data moves this to 2. A
     * load-more then asks for page 2 and on data moves it to 3. An empty or failed reply leaves it
     * unchanged.
     */
    private int pageNumber = 1;
    Handler mHandler;
    /**
     * Starts empty and is replaced in onCreate; Bundle.getString gives null if the arguments lack
     * the key.
     */
    String goodsId = "";

    /**
     * Putting the id in the arguments Bundle keeps it across fragment recreation, because onCreate
     * reads it from there.
     */
    public static GoodsCommentImageFragment newInstance(String goodsId) {
        GoodsCommentImageFragment fragment = new GoodsCommentImageFragment();
        Bundle args = new Bundle();
        args.putString("goodsId", goodsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            goodsId = args.getString("goodsId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_goods_comment_image, container, false);
        ButterKnife.bind(this, v);
        // The handler must exist before initData, since the refresh thread started there is given
        // mHandler.
        initHandler();
        initData();
        initEvent();
        return v;
    }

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
                    // A 300 ms pause runs before the load-more thread starts. An interrupt is only
                    // printed, and the load still proceeds.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LoadMore();
            }
        });
    }

    private void initData() {
        RefreshComment();
    }

    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Results that arrive after the views were unbound have nothing to show.
                if (mSrl == null) {
                    return;
                }
                switch (msg.what) {
                    case 97:  //评论下拉刷新  子线程发过来
                        QueryCommentBean queryCommentBean = (QueryCommentBean) msg.obj;
                        hideAllBox();
                        // Data is shown only when the reply is non-null, has code 2000, holds a
                        // non-empty list and has an allcount above zero; otherwise the empty box
                        // is shown. Because all boxes were hidden just before, exactly one of the
                        // list or the empty box ends up visible.
                        if (queryCommentBean != null &&
                                queryCommentBean.getCode() == 2000 &&
                                queryCommentBean.getData().getList().size() > 0 &&
                                Integer.parseInt(queryCommentBean.getData().getAllcount()) > 0) {

                            // A refresh replaces the adapter, dropping pages loaded earlier;
                            // load-more later appends to this same adapter.
                            mAdapter = new GoodsCommentAdapter(getActivity(), queryCommentBean.getData().getList());
                            mLv.setAdapter(mAdapter);
                            pageNumber ++;

                            //显示listview
                            mSrl.setVisibility(View.VISIBLE);
                        } else {
                            mBoxEmptyData.setVisibility(View.VISIBLE);
                        }
                        mSrl.setRefreshing(false);
                        break;

                    case 98:  //评论加载更多  子线程发过来
                        QueryCommentBean queryCommentLoadMoreBean = (QueryCommentBean) msg.obj;
                        if (queryCommentLoadMoreBean != null &&
                                queryCommentLoadMoreBean.getCode() == 2000 &&
                                queryCommentLoadMoreBean.getData().getList().size() > 0 &&
                                Integer.parseInt(queryCommentLoadMoreBean.getData().getAllcount()) > 0) {

                            // Appends this page to the adapter built by the last successful
                            // refresh.
                            mAdapter.dataChange(queryCommentLoadMoreBean.getData().getList());

                            pageNumber ++;

                        } else {
                            MyToast.show(getActivity(), "无更多数据");
                        }
                        // Runs on every outcome so the list leaves its loading state. With no
                        // data, a toast is shown instead and pageNumber stays.
                        mLv.loadComplete();
                        break;

                    case 404:  //加载失败，
                        // The message does not tell which request it answers, so both loading
                        // states are cleared. pageNumber and the shown data are kept.
                        mLv.loadComplete();

                        mSrl.setRefreshing(false);
                        break;
                }
            }
        };
    }

    /**
     * Hides the list, loading and empty boxes; the refresh branch then reveals the one that fits
     * the reply.
     */
    private void hideAllBox() {
        mBoxEmptyData.setVisibility(View.GONE);
        mBoxLoading.setVisibility(View.GONE);
        mSrl.setVisibility(View.GONE);
    }

    //下拉刷新
    private void RefreshComment() {
        pageNumber = 1; //下拉刷新，page为1
        // Sends 10 items per page, the page, the product id and the type, and the reply arrives on
        // mHandler.
        QueryCommentThread queryCommentThread = new QueryCommentThread(mHandler);
        queryCommentThread.setType("num", "10");
        queryCommentThread.setType("page", "" + pageNumber);
        queryCommentThread.setType("id", goodsId);
        queryCommentThread.setType("type", "1"); //1是有图片
        queryCommentThread.start();
    }

    //加载更多
    private void LoadMore(){
        // Same parameters as a refresh, but with the current pageNumber, so it fetches the page
        // after the last one received.
        QueryCommentLoadMoreThread queryCommentLoadMoreThread = new QueryCommentLoadMoreThread(mHandler);
        queryCommentLoadMoreThread.setType("num", "10");
        queryCommentLoadMoreThread.setType("page", "" + pageNumber);
        queryCommentLoadMoreThread.setType("id", goodsId);
        queryCommentLoadMoreThread.setType("type", "1"); //1是有图片
        queryCommentLoadMoreThread.start();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null, which the handler's mSrl check relies on.
        ButterKnife.unbind(this);
    }
}
