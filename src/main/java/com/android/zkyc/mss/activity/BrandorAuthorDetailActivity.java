/*
 * Shows the detail page for a brand hall, an author or an uploader, picked by the int "type" extra
 * (1, 2 or 3), and lists that owner's comics ten per page. onCreate fills the header from the
 * intent extras and calls loadData, which starts the worker thread matching the type for the
 * current mPage. The thread reports back through the handle Handler, which appends the page to
 * mComicList and refreshes the one HotRankAdapter. Pulling up calls onLoadMore, which raises mPage
 * and calls loadData again until the all_page value from the last reply is passed. A description
 * longer than three lines gets an icon that toggles it between two lines and its full length.
 */
package com.android.zkyc.mss.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.zkyc.mss.FatherActivity;
import com.android.zkyc.mss.adapter.HotRankAdapter;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.jsonbean.HotRankBean;
import com.android.zkyc.mss.thread.AuthorListDetailThread;
import com.android.zkyc.mss.thread.BrandDetailThread;
import com.android.zkyc.mss.thread.HotOriginalAuthorDetailThread;
import com.android.zkyc.mss.tool.BitmapOptions;
import com.android.zkyc.lib.utils.F;
import com.daltedor.androidprivate.widget.CustomListView;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.mss.R;

import java.util.ArrayList;

/**
 * Des:品牌馆及作者详细
 */
public class BrandorAuthorDetailActivity extends FatherActivity implements AdapterView.OnItemClickListener, PullToRefreshLayout.OnPullListener {

    private TextView tv_des, tv_list_title;
    private ImageView img_on_off;
    /**
     * True while the description is expanded; both toggle cases in onClick flip it, so they always
     * stay in step.
     */
    private boolean isMoreText;
    private CustomListView mLv;
    private String id;
    /**
     * One-based page that loadData asks for next. onLoadMore raises it before the request, and the
     * 404/505 branch lowers it again, so the next pull asks for the same page.
     */
    private int mPage = 1;
    private ProgressBar probar;
    private HotRankAdapter adapter;
    /**
     * Last page bean received. onLoadMore reads its all_page to decide whether another page
     * exists. It is null until the first reply, so a pull before then only ends the load-more with
     * state 2.
     */
    private HotRankBean.HotRankDataBean data;

    private PullToRefreshLayout pull_layout;

    /**
     * Holds every page in arrival order. The adapter and onItemClick both index into this same
     * list.
     */
    private ArrayList<HotRankBean.HotRankList> mComicList = new ArrayList<HotRankBean.HotRankList>();
    /**
     * Selects both the header set-up and the thread loadData uses. A missing extra gives 0, which
     * matches no branch, so no thread starts and no message ever arrives.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_detail);
        Intent intent = getIntent();
        String title = intent.getStringExtra("name");
        id = intent.getStringExtra("id");
        String imgUrl = intent.getStringExtra("imgurl");
        String des = intent.getStringExtra("des");
        type = intent.getIntExtra("type", 0);
        tv_des = (TextView) findViewById(R.id.tv_brand_des);
        tv_list_title = (TextView) findViewById(R.id.tv_list_title);
        pull_layout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout1);
        // Only pull-up (load more) is used, so the empty onRefresh is never reached through a
        // pull-down.
        pull_layout.setPullDownEnable(false);
        pull_layout.setOnPullListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_brand_title);
        TextView btn_top_menu = (TextView) findViewById(R.id.btn_top_menu);
        img_on_off = (ImageView) findViewById(R.id.img_on_off);
        probar = (ProgressBar) findViewById(R.id.progressBar1);
        tv_des.setText(des);
        tv_title.setText(title);
        if (type == 1) {//品牌馆
            btn_top_menu.setText("下载\n品牌馆");
        } else if (type == 2) {//作者
            btn_top_menu.setVisibility(View.GONE);
            tv_list_title.setText("作者作品");
        } else if (type == 3) {//上传者
            tv_list_title.setText("上传者作品");
        }
        ImageView img_cover = (ImageView) findViewById(R.id.img_brand_cover);
        ImageLoader.getInstance().displayImage(imgUrl, img_cover, BitmapOptions.getVerImgOption());
        Button btn_back = (Button) findViewById(R.id.back_btn);
        btn_back.setText("  " + title);
        mLv = (CustomListView) findViewById(R.id.lv_brand_list);
        mLv.setOnItemClickListener(this);
        mLv.setDisplayMode(CustomListView.MODE_WRAP);
        loadData();
        // The line-count check is sent through an AsyncTask so that it runs on a later main-thread
        // turn; getLineCount only reflects the text once the TextView is laid out.
        // onWindowFocusChanged repeats the check.
        new UiAsyncTask().execute();
    }

    private void loadData() {
        // Each thread gets the same handle, id and mPage, with page size 10. The key for id
        // differs per endpoint (bh_id, id, user_id), and the type 3 thread takes its values
        // through setParam instead of setID. Types 2 and 3 also send flush 1.
        if (type == 1) {
            BrandDetailThread task = new BrandDetailThread(handle);
            task.setID("bh_id", id);
            task.setID("num", 10);
            task.setID("page", mPage);
            task.start();
        } else if (type == 2) {
            HotOriginalAuthorDetailThread task = new HotOriginalAuthorDetailThread(handle);
            task.setID("id", id);
            task.setID("page", mPage);
            task.setID("num", 10);
            task.setID("flush", 1);
            task.start();
        } else if (type == 3) {
            AuthorListDetailThread task = new AuthorListDetailThread(handle);
            task.setParam("user_id", id);
            task.setParam("page", mPage);
            task.setParam("num", 10);
            task.setParam("flush", 1);
            task.start();
        }
    }

    /**
     * The field is initialised while the activity is built on the main thread, so this Handler
     * uses the main looper. The worker threads' results are therefore applied on the UI thread.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // All three codes carry a HotRankDataBean in obj and are handled alike. Each
                // page's list is appended, not swapped in, so the adapter always sees every page
                // loaded so far.
                case 38:
                case 41:
                case 42:
                    data = (HotRankBean.HotRankDataBean) msg.obj;
                    mComicList.addAll(data.list);
                    pull_layout.loadmoreFinish(0);
                    if (mComicList != null) {
                        if (adapter == null) {
                            // The first reply creates the adapter over mComicList itself, passing
                            // 38 for all three types. Later replies hand the same list to
                            // setDataChange.
                            adapter = new HotRankAdapter(BrandorAuthorDetailActivity.this, 38, mComicList);
                            mLv.setAdapter(adapter);
                        } else {
                            adapter.setDataChange(mComicList);
                        }
                    } else {
                        return;
                    }
                    break;
                case 404:
                case 505:
                    // Stepping back undoes onLoadMore's increment, but never below page 1.
                    if (mPage > 1) {
                        mPage--;
                    }
                    pull_layout.loadmoreFinish(1);
                    break;
            }
            // The progress bar is hidden after any message, including codes that neither branch
            // handles.
            probar.setVisibility(View.GONE);
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        new UiAsyncTask().execute();
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Three view ids are handled. Tapping the description toggles it even while the icon is
     * hidden, whereas tapping the icon first checks that the icon is visible.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_brand_des:
                int lineCount = tv_des.getLineCount();
                F.out("jieshaohangshu=" + lineCount);
                isMoreText = isMoreText ? false : true;
                if (isMoreText) {
                    // Expanding sets maxLines to the line count read just before the change;
                    // collapsing always returns to 2 lines.
                    tv_des.setMaxLines(lineCount);
                    img_on_off.setImageResource(R.mipmap.text_off);
                } else {
                    tv_des.setMaxLines(2);
                    img_on_off.setImageResource(R.mipmap.text_on);
                }
                break;
            case R.id.img_on_off:
                if (img_on_off.getVisibility() == View.VISIBLE) {
                    int lCount = tv_des.getLineCount();
                    isMoreText = isMoreText ? false : true;
                    if (isMoreText) {
                        tv_des.setMaxLines(lCount);
                        img_on_off.setImageResource(R.mipmap.text_off);
                    } else {
                        tv_des.setMaxLines(2);
                        img_on_off.setImageResource(R.mipmap.text_on);
                    }
                }
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is used directly as an index into mComicList.
        HotRankBean.HotRankList info = mComicList.get(position);
        Intent intent = new Intent(this, ComicDetailActivity.class);
        intent.putExtra("content_id", info.opus_id);
        intent.putExtra("imgurl", info.getCover_image());
        intent.putExtra("title", info.opus_name);
        startActivity(intent, false);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Example: with all_page 3 and mPage 3, the increment gives 4. The check fails, so the
        // load-more ends with state 2 and no request is sent, and mPage stays at 4.
        mPage++;
        if (data != null && mPage <= data.all_page) {
            loadData();
        } else {
            pull_layout.loadmoreFinish(2);
        }
    }

    /**
     * The background step does no work; the task exists only so that onPostExecute runs later on
     * the main thread. It only ever shows the icon and never hides it.
     */
    class UiAsyncTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (tv_des.getLineCount() > 3) {
                img_on_off.setVisibility(View.VISIBLE);
            }
        }
    }

}
