/*
 * Shows a right-anchored side dialog that lists the catalogue entries of one opus and highlights
 * the current one. Loading takes two chained background steps: the catalogue fetch, then a lookup
 * of order and download info whose result, together with the entries, builds the adapter. After
 * that the list scrolls to the current entry. A sort button flips the order between ASC and DESC,
 * stores it in CacheHelp under "catalog_order" and applies it through a handler message. The
 * stored list keeps its fetched order, so DESC rows are mapped by mirroring the position (size -
 * position - 1). Tapping a row reports its content id to the registered callback.
 */
package com.brinevik.plugin.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.cache.CacheHelp;
import com.melvenia.android.model.bean.table.OrderAndDownloadedTableDto;
import com.melvenia.android.model.biz.PluginBiz;
import com.melvenia.android.model.cache.dbImpl.OrderInfoStrategy;
import com.melvenia.common.enums.DirectoryOrderEnum;
import com.brinevik.android.R;
import com.brinevik.android.help.AsyncTask;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.android.utils.Utils;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.plugin.adapter.CatalogueListAdapter;
import com.brinevik.pluginInterface.ContentCatalogueEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomCatalogueListDialog extends Dialog {
    private Button mCategorySortButton;
    private TextView mCategoryTitleTextView;
    private ListView mCategoryListView;
    private Context mContext;
    /**
     * Assigned in windowDeploy each time the dialog is shown.
     */
    private Window window = null;
    private OnItemClickCallbackListener mOnItemClickCallbackListener;

    private int mChannelId;
    private String mOpusId;
    /**
     * Id of the highlighted entry; replaced by show(String) and by each row tap.
     */
    private String mCurrentContentId;
    private CatalogueListAdapter mCatalogueListAdapter;
    /**
     * Stays null until the download-info task finishes; the list position and sort paths check for
     * null or a missing adapter before using it.
     */
    private ArrayList<ContentCatalogueEntity> mContentCatalogueEntitys;
    /**
     * ASC only until findViews loads the cached order.
     */
    private DirectoryOrderEnum mCurOrderEnum = DirectoryOrderEnum.ASC;

    /**
     * Only stores arguments; views are created later in onCreate, which Dialog runs on the first
     * show.
     */
    public CustomCatalogueListDialog(Context context, int channelId, String opusId, String currentContentId) {
        super(context, R.style.Theme_Dialog_FullScreen);
        this.mContext = context;
        this.mChannelId = channelId;
        this.mOpusId = opusId;
        this.mCurrentContentId = currentContentId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comic_category_directory);

        // findViews must come first because setListener attaches listeners to the views it looks
        // up, and initData starts a load that shows the loading layout.
        findViews();
        setListener();

        initData();

        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Width is a fraction of the screen width: for a 1080-wide portrait screen it is 1080 * 2 / 3
     * = 720, and for a 1920-wide landscape screen it is 1920 * 2 / 5 = 768. Right gravity makes
     * the panel slide against the right edge.
     */
    public void windowDeploy() {
        window = getWindow(); // 得到对话框
        window.setWindowAnimations(R.style.cataguloguerListPopupAnimation); // 设置窗口弹出动画
        WindowManager.LayoutParams wl = window.getAttributes();

        int screenWidth = Utils.getScreenWidth(mContext);
        if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            wl.width = screenWidth * 2 / 5;
        }else{
            wl.width = screenWidth * 2 / 3;
        }
        window.setGravity(Gravity.RIGHT);
        window.setAttributes(wl);
    }

    public void show(String currentContentId) {
        // super.show() goes first so that on the first show onCreate has run and the views exist
        // before the window and the list are adjusted. On that first show the adapter is still
        // null, so only the id is stored; the download-info task positions the list once data
        // arrives.
        super.show();
        this.mCurrentContentId = currentContentId;
        if (mCatalogueListAdapter != null) {
            mCatalogueListAdapter.setCurrentContentId(mCurrentContentId);
        }

        windowDeploy();
        setListPosition();
    }

    /**
     * indexId is 1-based. For indexId 5 in a list of 20, position is 4; under DESC it becomes 20 -
     * 4 - 1 = 15, and the selection is max(15 - 2, 0) = 13.
     */
    private void setListPosition() {
        if (mCategoryListView != null && mCatalogueListAdapter != null && mContentCatalogueEntitys != null) {
            for (int i=0; i<mContentCatalogueEntitys.size(); i++) {
                if (mCurrentContentId.equals(mContentCatalogueEntitys.get(i).contentId)) {
                    int position = mContentCatalogueEntitys.get(i).indexId - 1;
                    if (mCurOrderEnum == DirectoryOrderEnum.DESC) {
                        position = mContentCatalogueEntitys.size() - position - 1;
                    }
                    // Selects up to two rows above the current entry, so the current entry shows as
                    // the third row from the top where the list allows.
                    mCategoryListView.setSelection(Math.max(position - 2, 0));
                }
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void findViews() {
        this.mCategorySortButton = (Button)findViewById(R.id.categorySortButton);
        this.mCategoryTitleTextView = (TextView)findViewById(R.id.categoryTitleTextView);
        this.mCategoryListView = (ListView)findViewById(R.id.categoryListView);
        this.mLoadingLayout = (RelativeLayout) findViewById(R.id.layout_category_loading);
        this.mLoadingFailLayout = (RelativeLayout) findViewById(R.id.layout_category_loading_fail);

        // Restored before the button state is drawn, so the icon and label match the cached order,
        // with ASC when nothing is cached.
        mCurOrderEnum = CacheHelp.getCache("catalog_order", DirectoryOrderEnum.ASC);
        changeCategorySortButtonState(mCurOrderEnum);
    }

    private void setListener() {
        mCategorySortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sorting is ignored until data has loaded, because the handler uses the adapter.
                if (mCatalogueListAdapter != null) {
                    mCurOrderEnum = mCurOrderEnum == DirectoryOrderEnum.DESC ? DirectoryOrderEnum.ASC : DirectoryOrderEnum.DESC;
                    CacheHelp.setCache("catalog_order",mCurOrderEnum);
                    mCategorySortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    changeCategorySortButtonState(mCurOrderEnum);

                    // Message 120 is handled by mHandler, which applies the new order to the
                    // adapter and re-positions the list.
                    Message msg = mHandler.obtainMessage();
                    msg.what = 120;
                    mHandler.sendMessage(msg);
                }
            }
        });

       // Retry from the failure layout restarts the same load as initData: page "1", size "1000",
       // ascending.
       mLoadingFailLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               showLoadingLayout();
               getCatalogueListAsyncTask asyncTask = new getCatalogueListAsyncTask(mOpusId, "1", "1000", "" + DirectoryOrderEnum.ASC.toInt());
               asyncTask.execute();
           }
       });

        mCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the visible row back to the stored list. With 20 entries under DESC, row 0
                // maps to index 19.
                int mPosition = position;
                if (mCurOrderEnum == DirectoryOrderEnum.DESC) {
                    mPosition = mContentCatalogueEntitys.size() - position - 1;
                }

                ContentCatalogueEntity catalogueEntity = mContentCatalogueEntitys.get(mPosition);
                mCatalogueListAdapter.setCurrentContentId(catalogueEntity.contentId);

                // Calls the callback passed to setOnItemClickCallbackListener.
                mOnItemClickCallbackListener.onItemCallbackListener(catalogueEntity.contentId);
                mCurrentContentId = catalogueEntity.contentId;
            }
        });

    }

    private void initData() {
        // Loads only when no entries are held, so a list that has already loaded is not fetched
        // again.
        if (mContentCatalogueEntitys == null || mContentCatalogueEntitys.size() == 0) {
            getCatalogueListAsyncTask asyncTask = new getCatalogueListAsyncTask(mOpusId, "1", "1000", "" + DirectoryOrderEnum.ASC.toInt());
            asyncTask.execute();
        }
    }

    /**
     * Created without a Looper, so it is bound to the thread that builds the dialog, and message
     * handling runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // sort order changed
                case 120:
                    // Invalidating, rather than only notifying a change, makes the list redraw all
                    // rows in the new order before setListPosition moves the selection.
                    mCatalogueListAdapter.setOrderEnum(mCurOrderEnum);
                    mCatalogueListAdapter.notifyDataSetInvalidated();
                    setListPosition();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * In ASC state it shows the ic_sort_up icon with the txt_desc text; in any other state it
     * shows ic_sort_down with txt_asc.
     */
    private void changeCategorySortButtonState(DirectoryOrderEnum mDirectoryOrderEnum) {
        if (mDirectoryOrderEnum == DirectoryOrderEnum.ASC) {
            mCategorySortButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_sort_up, 0, 0, 0);
            mCategorySortButton.setText(StringHelp.getResourcesString(R.string.txt_desc));
        }else {
            mCategorySortButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_sort_down, 0, 0, 0);
            mCategorySortButton.setText(StringHelp.getResourcesString(R.string.txt_asc));
        }
    }

    /**
     * Each call builds a new adapter from the current id, the download map and the current order.
     * The title shows the entry count, for example "(20)". A null list leaves all views as they
     * are.
     */
    private void bindCategoryDirectoryData(ArrayList<ContentCatalogueEntity> contentCatalogueEntitys, HashMap<String,OrderAndDownloadedTableDto> map) {
        if (contentCatalogueEntitys != null) {
            mCategoryTitleTextView.setText(StringHelp.getResourcesString(R.string.category_title) + "(" + contentCatalogueEntitys.size() + ")");
            this.mContentCatalogueEntitys = contentCatalogueEntitys;
            this.mCatalogueListAdapter = new CatalogueListAdapter(mContext, contentCatalogueEntitys, mChannelId, mOpusId, mCurrentContentId, map, mCurOrderEnum);
            this.mCategoryListView.setAdapter(mCatalogueListAdapter);
        }
    }

    public void setOnItemClickCallbackListener(OnItemClickCallbackListener onItemClickCallbackListener) {
        this.mOnItemClickCallbackListener = onItemClickCallbackListener;
    }

    public interface OnItemClickCallbackListener {
        void onItemCallbackListener(String contentId);
    }
    private RelativeLayout mLoadingLayout;
    private RelativeLayout mLoadingFailLayout;
    /**
     * These three helpers switch between loading, failed and loaded states by setting visibility
     * on the two overlay layouts.
     */
    private void showLoadingLayout() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mLoadingFailLayout.setVisibility(View.GONE);
    }
    private void showLoadingFailLayout() {
        mLoadingLayout.setVisibility(View.GONE);
        mLoadingFailLayout.setVisibility(View.VISIBLE);
    }
    private void dismissLoadLayout() {
        mLoadingLayout.setVisibility(View.GONE);
        mLoadingFailLayout.setVisibility(View.GONE);
    }

    /**
     * First loading step. The arguments are passed as strings because the catalogue call in
     * PluginBiz takes them that way.
     */
    private class getCatalogueListAsyncTask extends AsyncTask<Void, Void, ResponseBean<BaseListBean<ContentCatalogueEntity>>> {
        String opusId = "";
        String pageIndex = "";
        String pageSize = "";
        String directoryOrderEnum = "";
        public getCatalogueListAsyncTask(String mOpusId, String mPageIndex, String mPageSize, String mDirectoryOrderEnum) {
            this.opusId = mOpusId;
            this.pageIndex = mPageIndex;
            this.pageSize = mPageSize;
            this.directoryOrderEnum = mDirectoryOrderEnum;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingLayout();
        }

        @Override
        protected ResponseBean<BaseListBean<ContentCatalogueEntity>> doInBackground(Void... params) {
            PluginBiz pluginBiz = new PluginBiz();
            // Runs off the UI thread; mChannelId is read from the dialog and turned into a string.
            return pluginBiz.getCatalogueListForPlugin2("" + mChannelId,opusId,pageIndex,pageSize, directoryOrderEnum);
        }

        @Override
        protected void onPostExecute(ResponseBean<BaseListBean<ContentCatalogueEntity>> responseBean) {
            super.onPostExecute(responseBean);
            if (responseBean != null) {
                if (responseBean.isSuccess()) {
                    // 获取下载信息
                    getDownloadInfoAsyncTask asyncTask = new getDownloadInfoAsyncTask(responseBean.result, opusId);
                    asyncTask.execute();
                }else{
                    // A toast is shown only when the server sent a non-empty message. The failure
                    // layout then offers a retry.
                    if(!TextUtils.isEmpty(responseBean.message)){
                        ToastUtil.displayToast(responseBean.message);
                    }
                    showLoadingFailLayout();
                }
            }
        }
    }

    /**
     * Second loading step: fetches the order and download records for the opus and then binds
     * everything.
     */
    private class getDownloadInfoAsyncTask extends AsyncTask<Void, Void, HashMap<String, OrderAndDownloadedTableDto>> {
        BaseListBean<ContentCatalogueEntity> bean;
        String opusId = "";

        public getDownloadInfoAsyncTask(BaseListBean<ContentCatalogueEntity> bean, String opusId) {
            this.bean = bean;
            this.opusId = opusId;
        }

        @Override
        protected HashMap<String, OrderAndDownloadedTableDto> doInBackground(Void... params) {
            OrderInfoStrategy orderInfoStrategy = new OrderInfoStrategy();
            return orderInfoStrategy.getOrderAndDownloadedList(mChannelId, opusId);
        }

        @Override
        protected void onPostExecute(HashMap<String, OrderAndDownloadedTableDto> result) {
            super.onPostExecute(result);
            // Entries come from the first step's result list. Binding must come before
            // setListPosition, because positioning needs the adapter that binding creates.
            mContentCatalogueEntitys = bean.list;
            bindCategoryDirectoryData(mContentCatalogueEntitys, result);
            setListPosition();
            dismissLoadLayout();
        }
    }
}
