/*
 * Shows a paged list of comics, brands or authors chosen by the type extra: types 5 and 8 use a
 * grid layout, every other type a list layout. loadData picks a request thread by type and sends
 * the current mPage. The handle field receives each result, converts brand and author rows into
 * HomeListInfo, adds them to the shared list and creates or refreshes the adapter.
 * Pull-to-load-more advances mPage within the page count of the last response. Failures after data
 * has loaded step mPage back, and every failure arms a tap-to-reload on the loading image; item
 * taps open a detail screen built from list entries.
 */
package com.android.zkyc.mss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zkyc.mss.FatherActivity;
import com.android.zkyc.mss.adapter.MoreComicListAdapter;
import com.android.zkyc.mss.cartoon.HotAuthorRankThread;
import com.android.zkyc.mss.cartoon.OrigianlDataThread;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.home.BrandListThread;
import com.android.zkyc.mss.home.FreeComicThread;
import com.android.zkyc.mss.home.HomeinfoThread;
import com.android.zkyc.mss.jsonbean.AuthorHotSortBean;
import com.android.zkyc.mss.jsonbean.HomeBean;
import com.android.zkyc.mss.jsonbean.HomeBrandBean;
import com.android.zkyc.mss.jsonbean.HomeListInfo;
import com.android.zkyc.lib.utils.F;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.daltedor.pulltorefresh.pullableview.PullableGridView;
import com.daltedor.pulltorefresh.pullableview.PullableListView;
import com.minolio.mss.R;

import java.util.ArrayList;

public class MoreComicActivity extends FatherActivity implements AdapterView.OnItemClickListener, PullToRefreshLayout.OnPullListener, View.OnClickListener {
    private PullableListView mLv_more;
    private PullableGridView mgv_more;
    private PullToRefreshLayout mLv_pull_layout;
    private LinearLayout load_layout;
    private ImageView mImg_load;
    private int type;
    private int mPage = 1;
    private boolean isRefreshMore;
    private ArrayList<HomeListInfo> list = new ArrayList<HomeListInfo>();

    private HomeBean.DataBean data;
    private HomeBrandBean.BrandData brandData;
    private AuthorHotSortBean.AuthorHotData authorData;
    private TextView mTv_load_tishi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        // Only one of mLv_more and mgv_more is ever set; onLoadMore and the result handler rely on
        // that to tell list mode from grid mode.
        if (type == 8 || type == 5) {
            setContentView(R.layout.activity_more_comic1);
            mgv_more = (PullableGridView) findViewById(R.id.gv_home_more);
            mgv_more.setOnItemClickListener(this);

        } else {
            setContentView(R.layout.activity_more_comic);
            mLv_more = (PullableListView) findViewById(R.id.lv_home_more);
            mLv_more.setOnItemClickListener(this);
        }
        // The title extra must be a string resource ID, since it is passed straight to getString.
        int id = intent.getIntExtra("title", 0);
        ((TextView) findViewById(R.id.tv_activity_title)).setText(getResources().getString(id));
        mLv_pull_layout = (PullToRefreshLayout) findViewById(R.id.lv_refresh_layout);
        load_layout = (LinearLayout) findViewById(R.id.chanale_layout_loading);
        mImg_load = (ImageView) findViewById(R.id.img_load);
        mTv_load_tishi = (TextView) findViewById(R.id.tv_load_tishi);
        mImg_load.setOnClickListener(this);
        mLv_pull_layout.setOnPullListener(this);
        loadData();
    }


    /**
     * Every branch asks for 10 rows and passes mPage, so retries and load-more fetch whatever page
     * mPage holds at the time of the call.
     */
    private void loadData() {
        if (type == 5) {
            BrandListThread task1 = new BrandListThread(handle);
            task1.setID("num", 10);
            task1.setID("page", mPage);
            task1.start();
        } else if (type == 6) {
            // Free comics send mPage as flush rather than page.
            FreeComicThread task1 = new FreeComicThread(handle);
            task1.setID("num", 10);
            task1.setID("flush", mPage);
            task1.start();
        } else if (type == 7) {//原创
            OrigianlDataThread task1 = new OrigianlDataThread(handle);
            task1.setID("num", "10");
            task1.setID("page", mPage);
            task1.start();

        } else if (type == 8) {//排行
            HotAuthorRankThread task1 = new HotAuthorRankThread(handle);
            task1.setID("num", "10");
            // Ranking always requests page "1" and carries mPage in flush instead.
            task1.setID("page", "1");
            task1.setID("flush", mPage);
            task1.start();
        } else {
            HomeinfoThread task = new HomeinfoThread(handle);
            task.setId("type", type);
            task.setId("num", 10);
            task.setId("page", mPage);
            task.start();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_finish) {
            finish();
        }

        // The loading image acts as a retry button only after a failure set isNeedReload. The flag
        // is cleared first so repeated taps start one request, and the loading icon and text are
        // restored while it runs.
        if (v.getId() == R.id.img_load) {
            if (isNeedReload) {
                isNeedReload = false;
                loadData();
                mImg_load.setImageResource(R.mipmap.ic_loading);
                mTv_load_tishi.setText(R.string.netstate2);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {

        // Both views index the shared list directly, which matches the rows shown because the
        // adapter is given that same list.
        if (parent.getId() == R.id.lv_home_more) {
            HomeListInfo info = list.get(position);
            Intent intent = new Intent(this, ComicDetailActivity.class);
            intent.putExtra("content_id", info.opus_id);
            intent.putExtra("imgurl", info.getCover_image());
            intent.putExtra("title", info.opus_name);
            startActivity(intent, false);
        } else if (parent.getId() == R.id.gv_home_more) {
            HomeListInfo info = list.get(position);
            Intent intent = new Intent(this, BrandorAuthorDetailActivity.class);
            intent.putExtra("id", info.opus_id);
            intent.putExtra("imgurl", info.getCover_image());
            intent.putExtra("name", info.opus_name);
            intent.putExtra("des", info.opus_des);
            // brandData is set only by brand results, so a grid opened as the ranking type sends
            // type 2.
            if (brandData != null) {
                intent.putExtra("type", 1);
            } else {
                intent.putExtra("type", 2);
            }

            startActivity(intent, false);
        }
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull-down refresh requests nothing: it only sets isRefreshMore and ends the refresh
        // with 2. The next load-more sets the flag back to false before it requests.
        isRefreshMore = true;
        if (mLv_pull_layout.getVisibility() == View.VISIBLE) {
            mLv_pull_layout.refreshFinish(2);
        } else {
            mLv_pull_layout.refreshFinish(2);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isRefreshMore = false;
        // mPage advances before the check and is not undone when the page count is exceeded.
        // Example: with all_page 3 and mPage 3, the pull makes mPage 4, loads nothing and ends
        // with 2; the next pull makes it 5.
        mPage++;
        if (mLv_more != null) {
            // List types take their page limit from data. Brand (5) and ranking (8) take it from
            // brandData and authorData.
            if (data != null && mPage <= data.all_page) {
                loadData();
            } else {
                mLv_pull_layout.loadmoreFinish(2);
            }
        } else {
            if (brandData != null && type == 5 && mPage <= brandData.all_page
                    || authorData != null && type == 8 && mPage <= authorData.all_page) {
                loadData();
            } else {
                mLv_pull_layout.loadmoreFinish(2);
            }
        }


    }

    /**
     * Created by the first successful result, so null also means nothing has loaded yet; the
     * failure case uses that to decide whether to step mPage back.
     */
    MoreComicListAdapter adapter = null;

    private boolean isNeedReload;

    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            F.out("more comic type =" + msg.what + "  info" + msg.obj);
            switch (msg.what) {
                case 8:
                case 20:
                case 22:
                case 23:
                case 31:
                case 37:
                    data = (HomeBean.DataBean) msg.obj;
                    // Refresh results are inserted as one block at the head, keeping their order;
                    // load-more results go at the tail.
                    if (isRefreshMore) {//下拉刷新
                        list.addAll(0, data.list);
                        mLv_pull_layout.refreshFinish(0);
                    } else {//上拉加载更多
                        list.addAll(data.list);
                        mLv_pull_layout.loadmoreFinish(0);
                    }
                    // List results use adapter mode 1 on the list view, while brand and author
                    // results use mode 3 on the grid.
                    if (adapter == null) {
                        adapter = new MoreComicListAdapter(MoreComicActivity.this, list, 1);
                        mLv_more.setAdapter(adapter);
                    } else {
                        adapter.setDataChange(list);
                    }
                    mLv_more.setVisibility(View.VISIBLE);
                    // Hiding load_layout swaps the loading or failure panel for the data view on
                    // the first success.
                    load_layout.setVisibility(View.GONE);
                    break;


                case 21:
                    brandData = (HomeBrandBean.BrandData) msg.obj;
                    if (isRefreshMore) {//下拉刷新

                        mLv_pull_layout.refreshFinish(0);
                    } else {//上拉加载更多
                        mLv_pull_layout.loadmoreFinish(0);
                    }

                    // Each brand row is copied into a HomeListInfo so one adapter can show brands,
                    // authors and comics alike. On refresh each row is inserted at index 0 in
                    // turn, which reverses the batch: rows A, B, C end up as C, B, A ahead of the
                    // old entries.
                    for (HomeBrandBean.BrandDataList info : brandData.list) {//重新适配
                        HomeListInfo obj = new HomeListInfo();
                        obj.setCover_image(info.image_url);
                        obj.opus_id = info.bh_id;
                        obj.opus_name = info.bh_name;
                        obj.opus_des = info.des;
                        if (isRefreshMore) {//下拉刷新

                            list.add(0, obj);
                        } else {
                            list.add(obj);
                        }
                    }
                    if (adapter == null) {
                        adapter = new MoreComicListAdapter(MoreComicActivity.this, list, 3);
                        mgv_more.setAdapter(adapter);
                    } else {
                        adapter.setDataChange(list);
                    }
                    mgv_more.setVisibility(View.VISIBLE);
                    load_layout.setVisibility(View.GONE);
                    break;


                case 32:
                    authorData = (AuthorHotSortBean.AuthorHotData) msg.obj;
                    if (isRefreshMore) {//下拉刷新

                        mLv_pull_layout.refreshFinish(0);
                    } else {//上拉加载更多
                        mLv_pull_layout.loadmoreFinish(0);
                    }

                    // Author rows are mapped the same way, with author_name as the title and intro
                    // as the description; prepending likewise reverses their order.
                    for (AuthorHotSortBean.AuthorHotList info : authorData.list) {//重新适配
                        HomeListInfo obj = new HomeListInfo();
                        obj.setCover_image(info.cover_image);
                        obj.opus_id = info.id;
                        obj.opus_des = info.intro;
                        obj.opus_name = info.author_name;
                        if (isRefreshMore) {//下拉刷新

                            list.add(0, obj);

                        } else {
                            list.add(obj);
                        }
                    }
                    if (adapter == null) {
                        adapter = new MoreComicListAdapter(MoreComicActivity.this, list, 3);
                        mgv_more.setAdapter(adapter);
                    } else {
                        adapter.setDataChange(list);
                    }
                    mgv_more.setVisibility(View.VISIBLE);
                    load_layout.setVisibility(View.GONE);
                    break;

                case 404:
                case 505:
                    isNeedReload = true;
                    if (adapter != null) {
                        // Once an adapter exists, mPage is stepped back by one and the load-more
                        // is ended with 1. Example: a load-more raises mPage from 1 to 2, that
                        // request fails, mPage returns to 1, and the next pull asks for 2 again.
                        mPage--;
                        mLv_pull_layout.loadmoreFinish(1);
                    }
                    // These views sit in load_layout, which stays visible only until the first
                    // successful result.
                    mImg_load.setImageResource(R.mipmap.ic_load_fail);
                    mTv_load_tishi.setText(R.string.netstate1);
                    break;

                default:
                    break;
            }
        }
    };


}
