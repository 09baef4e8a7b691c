/*
 * A RelativeLayout inflated from XML that shows two grids of works, one from the same author and
 * one of recommendations, for the opus named in the hosting Activity's intent extras. loadDatas
 * starts a DataLoadWorker, which shows the loading state and fetches the lists through
 * OpusDetailBiz, then setLists switches to either the content or the reload state and binds the
 * adapters. A loadDatas call made before onFinishInflate is recorded in mLoadBeforeInflate and
 * replayed once the child views exist. Tapping a grid cell opens OpusDetailActivity for that
 * cell's item, and tapping the reload view runs the load again.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.melvenia.android.model.bean.OpusRecmdGuessList;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.biz.CheckParamHelp;
import com.melvenia.android.model.biz.OpusDetailBiz;
import com.melvenia.android.view.adapter.DetailRecmdAdapter;
import com.melvenia.common.ChannelEnum;
import com.brinevik.android.OpusDetailActivity;
import com.brinevik.android.R;
import com.brinevik.android.help.AsyncTask;
import com.brinevik.android.help.AuthParameterConfig;
import com.brinevik.android.utils.DensityUtil;
import com.brinevik.android.utils.ListUtil;
import com.brinevik.android.utils.Utils;
import com.brinevik.framwork.ResponseBean;

public class OpusRecmdGuessView extends RelativeLayout implements AdapterView.OnItemClickListener, View.OnClickListener {

    private GridView mSameGallery, mRecmdGallery;
    private View mLoadingLayout;
    private View mReloadLayout;
    private View mContentLayout;
    private DetailRecmdAdapter mSameAdapter;
    private DetailRecmdAdapter mRecmdAdapter;
    /**
     * A non-null value means a load is in progress, so loadDatas starts nothing new; onPostExecute
     * sets it back to null.
     */
    private DataLoadWorker mLoadWorker;

    private int mChannelId;
	private String mOpusId;
	private int mCellWidth;
	private int mCellHeight;
	private boolean mInflateFinished = false;
	private boolean mLoadBeforeInflate = false;
    public OpusRecmdGuessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOpusDatas();
    }
    
    private void initOpusDatas() {
    	// The extras are read only when the context is an Activity; otherwise mChannelId keeps its
    	// default of 0 and mOpusId stays null.
    	if (getContext() instanceof Activity) {
			Activity activity = (Activity) getContext();
			
			Intent intent = activity.getIntent();
			String channelId = intent.getStringExtra("channelId");
			mChannelId = CheckParamHelp.parseInt(channelId);
			mOpusId = intent.getStringExtra("opusId");
		}
	}

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSameGallery = (GridView) findViewById(R.id.gallery_same);
        mRecmdGallery = (GridView) findViewById(R.id.gallery_recmd);
        mSameGallery.setOnItemClickListener(this);
        mRecmdGallery.setOnItemClickListener(this);
        
        mLoadingLayout = findViewById(R.id.opus_recmd_loading);
        mReloadLayout = findViewById(R.id.opus_recmd_reload);
        // The reload view's id is replaced so that the switch in onClick matches it. After this
        // line it can no longer be found by its layout id.
        mReloadLayout.setId(R.id.ui_castie_id_33019);
        mContentLayout = findViewById(R.id.opus_recmd_content);
        
        mReloadLayout.setOnClickListener(this);
        
        findViewById(R.id.gallery_recmd_more).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapters behind both "more" buttons are assigned in setLists.
				mRecmdAdapter.goNextPage();
			}
		});
        findViewById(R.id.gallery_same_more).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mSameAdapter.goNextPage();
			}
		});

		int screenWidth = Utils.getScreenWidth(getContext());
		// Three columns share the width that is left after four 8dp gaps. For example, if the
		// screen is 1080px wide and 8dp converts to 24px, the width is (1080 − 96) / 3 = 328, and
		// the height is 328 × 1.333 ≈ 437.
		mCellWidth = (int) ((screenWidth - DensityUtil.dip2px(getContext(),8)*4 ) / 3f);
		mCellHeight = (int) (mCellWidth * 1.333f) ;
		mSameGallery.setColumnWidth(mCellWidth);
		mRecmdGallery.setColumnWidth(mCellWidth);
		mInflateFinished = true;
		// This replays a loadDatas call that arrived before the views existed, and clears the flag
		// first so it runs only once.
		if(mLoadBeforeInflate){
			mLoadBeforeInflate = false;
			loadDatas();
		}
	}
    
    public void loadDatas(){
    	if(!mInflateFinished){
    		mLoadBeforeInflate = true;
    	}else{
	        // Calls that arrive while a worker is still running are ignored, not queued.
	        if (mLoadWorker == null) {
	            mLoadWorker = new DataLoadWorker();
	            mLoadWorker.execute();
	        }
    	}
    }


    private void setLists(ResponseBean<OpusRecmdGuessList> result) {
    	
        OpusRecmdGuessList allList = result.result;
        
        // isSuccessForResult alone decides whether the content or the reload layout is shown; the
        // list bindings below check the list data independently.
        if(result.isSuccessForResult()){
        	mLoadingLayout.setVisibility(View.GONE);
        	mReloadLayout.setVisibility(View.GONE);
        	mContentLayout.setVisibility(View.VISIBLE);
        }else{
        	mLoadingLayout.setVisibility(View.GONE);
        	mReloadLayout.setVisibility(View.VISIBLE);
        	mContentLayout.setVisibility(View.GONE);
        }
        
        // Same-author items are paged three at a time, and the "more" button is hidden at three
        // items or fewer: five items keep it, three hide it. If allList is null, this section is
        // left unchanged.
        if (allList != null && !ListUtil.isEmpty(allList.sameAuthorList) ) {
        	mSameGallery.setVisibility(View.VISIBLE);
        	findViewById(R.id.gallery_same_more).setVisibility(View.VISIBLE);
            mSameGallery.setEmptyView(findViewById(R.id.empty_recmd));
            mSameAdapter = new DetailRecmdAdapter(getContext(), allList.sameAuthorList,3);
			mSameAdapter.setCellSize(mCellWidth, mCellHeight);
            mSameGallery.setAdapter(mSameAdapter);
            if(ListUtil.getSize(allList.sameAuthorList)<=3){
            	findViewById(R.id.gallery_same_more).setVisibility(View.GONE);
            }
        }else if(allList != null && allList.isSuccess() && ListUtil.isEmpty(allList.sameAuthorList) ){
        	findViewById(R.id.gallery_same_title).setVisibility(View.GONE);
        	findViewById(R.id.gallery_same_wrapper).setVisibility(View.GONE);
        	findViewById(R.id.gallery_same_more).setVisibility(View.GONE);
        }
        
        // Only null is checked here, so an empty recommendation list is still bound and falls back
        // to the empty view; items are paged six at a time.
        if (allList != null && allList.recmdList != null) {
        	mRecmdGallery.setVisibility(View.VISIBLE);
            mRecmdGallery.setEmptyView(findViewById(R.id.empty_recmd));
            mRecmdAdapter = new DetailRecmdAdapter(getContext(), allList.recmdList,6);
			mRecmdAdapter.setCellSize(mCellWidth, mCellHeight);
            mRecmdGallery.setAdapter(mRecmdAdapter);
            if(ListUtil.getSize(allList.recmdList)<=6){
            	findViewById(R.id.gallery_recmd_more).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        // Only the re-assigned reload view id triggers a reload.
        case R.id.ui_castie_id_33019:
        	loadDatas();
        	break;
		}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The item is read from the clicked cell's tag, not from the adapter by position.
        CartoonItem item = (CartoonItem) v.getTag();
        Intent intent = new Intent();
        int channelId = item.channelId;
        // A channel id of 0 falls back to the COLOREDCOMIC channel, and the id is passed on as a
        // string extra.
        if(channelId == 0){
        	channelId = ChannelEnum.COLOREDCOMIC.toInt();
        }
        intent.putExtra("channelId", ""+channelId);
        intent.putExtra("opusId", item.opusId);
        intent.putExtra("opusName", item.opusName);
        intent.putExtra("opusUrl", item.opusUrl);
        // Both the listed channels and the default branch open OpusDetailActivity.
        switch(ChannelEnum.getChannelById(channelId)){
            case CARTOON:
	        case ANIMATION:
		    case QBOOK:
	        case STORY:
                intent.setClass(getContext(), OpusDetailActivity.class);
	        	break;
	        default:
                intent.setClass(getContext(), OpusDetailActivity.class);
	        	break;
        }
        getContext().startActivity(intent);
        AuthParameterConfig.resetOpusInfo();
    }
    
    private class DataLoadWorker extends AsyncTask<String, Void, ResponseBean<OpusRecmdGuessList>> {
    	
        @Override
        protected void onPreExecute() {
            mReloadLayout.setVisibility(View.GONE);
        	mLoadingLayout.setVisibility(View.VISIBLE);
        	mContentLayout.setVisibility(View.GONE);
        }

        @Override
        protected ResponseBean<OpusRecmdGuessList> doInBackground(String... params) {
            //get recommend content
            OpusDetailBiz biz = new OpusDetailBiz();
            return biz.queryOpusRecmdAndGuessList(mChannelId, mOpusId);
        }

        @Override
        protected void onPostExecute(ResponseBean<OpusRecmdGuessList> result) {
            // Clears the field only if it still refers to this worker; setLists runs afterwards,
            // so the reload view can start a new worker.
            synchronized (OpusRecmdGuessView.this) {
                if (mLoadWorker == this) {
                    mLoadWorker = null;
                }
            }
            setLists(result);
        }
    }
}
