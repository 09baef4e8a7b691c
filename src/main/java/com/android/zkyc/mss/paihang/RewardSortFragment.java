/*
 * Shows a paged ranking list in a pull-to-refresh list view. onCreateView inflates the layout once
 * and asks for page 1 through loadData, which starts a ComicRankThread that posts back to the
 * Handler with what 26 on success or 404/505 on failure. On success the Handler adds the page's
 * entries to rewardList, at the end or the front depending on isRefreshMore, then builds the
 * adapter on the first non-empty result or refreshes it afterwards. On failure it shows a retry
 * icon, and onClick asks for mPage again; pulling up raises mPage and asks for the next page while
 * it is within data.all_page.
 */
package com.android.zkyc.mss.paihang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.adapter.HotRankAdapter;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.jsonbean.HotRankBean;
import com.android.zkyc.lib.utils.F;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.daltedor.pulltorefresh.pullableview.PullableListView;
import com.minolio.mss.R;

import java.util.ArrayList;

/**
 * 打赏榜
 */
public class RewardSortFragment extends Fragment implements AdapterView.OnItemClickListener,
        PullToRefreshLayout.OnPullListener, View.OnClickListener {

    private PullToRefreshLayout pull_layout;
    private PullableListView mLv_popul;
    private LinearLayout mLoading;
    //加载条件判断
    private boolean isNeedReload;
    private ImageView mImg_load;
    private TextView mTv_tishi;
    private RelativeLayout layout;

    // list页数
    private int mPage = 1;
    //用来判断是 刷新 还是加载更多
    private boolean isRefreshMore;

    /**
     * Stays null until the first non-empty page arrives; after that the same adapter is only told
     * about data changes.
     */
    HotRankAdapter newAdapter = null;

    /**
     * Last successfully loaded page. While it is null no page has loaded, which keeps onLoadMore
     * from paging and makes the failure branch skip the page rollback.
     */
    HotRankBean.HotRankDataBean data;
    private ArrayList<HotRankBean.HotRankList> rewardList = new ArrayList<HotRankBean.HotRankList>();

    /**
     * Receives results posted by ComicRankThread. Once onDestroy has set rewardList to null, late
     * messages are dropped by the first check.
     */
    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            if (rewardList == null) {
                return;
            }
            switch (msg.what) {
                // Both failure codes take the same path: mark a reload as needed and switch the
                // icon and hint text to the failed state.
                case 404:
                case 505:
                    isNeedReload = true;
                    mImg_load.setImageResource(R.mipmap.ic_load_fail);
                    mTv_tishi.setText(getResources().getText(R.string.netstate1));
                    // With data still null the first page failed, so only the loading panel with
                    // its retry icon changes and no pull is waiting to be finished.
                    if (data != null) {
                        // A later page failed: step back so the next pull asks for it again.
                        mPage--;
                        pull_layout.loadmoreFinish(1);
                    }
                    break;
                // Matches the code that loadData passes to ComicRankThread.
                case 26:
                    data = (HotRankBean.HotRankDataBean) msg.obj;
                    // The field starts false, so the first page from onCreateView is appended like
                    // a load-more result.
                    if (!isRefreshMore) {
                        //加载更多
                        rewardList.addAll(data.list);
                        pull_layout.loadmoreFinish(0);
                    } else {
                        //刷新更多
                        rewardList.addAll(0, data.list);
                        pull_layout.refreshFinish(0);
                    }
                    // The adapter is only built once the list has entries, so an empty first page
                    // leaves the loading panel showing.
                    if (newAdapter == null && rewardList.size() > 0) {
                        newAdapter = new HotRankAdapter(getActivity(), 26, rewardList);
                        mLv_popul.setAdapter(newAdapter);
                        mLv_popul.setOnItemClickListener(RewardSortFragment.this);
                        mLoading.setVisibility(View.GONE);
                    } else if (newAdapter != null) {
                        newAdapter.setDataChange(rewardList);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        F.out("PopularSortFragment  onCreateView()");
        // The inflated view is kept in a field; later calls reuse it without reloading data, so
        // the list and page count survive the view being recreated.
        if (layout == null) {
            layout = (RelativeLayout) inflater.inflate(R.layout.item_list_viewpager_fragmet, null);
            pull_layout = (PullToRefreshLayout) layout.findViewById(R.id.refresh_layout);
            pull_layout.setOnPullListener(this);

            mLv_popul = (PullableListView) layout.findViewById(R.id.chanale_listview);
            mLoading = (LinearLayout) layout.findViewById(R.id.chanale_layout_loading);
            mImg_load = (ImageView) layout.findViewById(R.id.img_load);
            mImg_load.setOnClickListener(this);
            mTv_tishi = (TextView) layout.findViewById(R.id.tv_load_tishi);
            mLv_popul.setVisibility(View.VISIBLE);
            mLoading.setVisibility(View.VISIBLE);
            loadData(mPage);
        } else {
            // A view can only have one parent, so it is detached from the old container before
            // being returned to be added again.
            ViewGroup parent = (ViewGroup) layout.getParent();
            if (parent != null) {
                parent.removeView(layout);
            }
        }
        return layout;
    }

    /**
     * @param pager 要加载的页数
     */
    private void loadData(int pager) {
        // Requests 10 entries for the given page; 26 is the code the Handler waits for.
        ComicRankThread task = new ComicRankThread(handle, 26);
        task.setID("num", 10);
        task.setID("page", pager);
        task.start();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        // index is used directly as a position in rewardList to fill the detail screen's extras.
        Intent intent = new Intent(getActivity(), ComicDetailActivity.class);
        intent.putExtra("content_id", rewardList.get(index).opus_id);
        intent.putExtra("imgurl", rewardList.get(index).getCover_image());
        intent.putExtra("title", rewardList.get(index).opus_name);
        intent.putExtra("info", rewardList.get(index).opus_des);
        //注意context
        ((TabsActivity) getActivity()).startActivity(intent, false);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Marks the next result for the front of the list and ends the pull at once with state 2;
        // no request is started here.
        isRefreshMore = true;
        pull_layout.refreshFinish(2);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // False tells the Handler to append the next page and finish the load-more pull.
        isRefreshMore = false;
        //加载更多
        if (data != null) {
            mPage++;
        }
        // Once a page has loaded, mPage is raised before the check. With no page loaded yet (data
        // null) or past all_page, the pull ends with state 2. For example, with all_page 3 and
        // page 3 loaded, the next pull sets mPage to 4 and sends no request.
        if (data != null && mPage <= data.all_page) {
            loadData(mPage);
        } else {
            pull_layout.loadmoreFinish(2);
        }
    }

    /**
     * 手动加载
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_load:
                if (isNeedReload) {
                    // Cleared before the request starts, so further taps do nothing until another
                    // failure sets it again.
                    isNeedReload = false;
                    mImg_load.setImageResource(R.mipmap.ic_loading);
                    mTv_tishi.setText(getResources().getText(R.string.netstate2));
                    loadData(mPage);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Empties and then drops the list so the Handler's null check ignores any result that
        // arrives after destruction.
        rewardList.removeAll(rewardList);
        rewardList = null;
        rewardList = null;
        handle = null;
        super.onDestroy();
    }

}
