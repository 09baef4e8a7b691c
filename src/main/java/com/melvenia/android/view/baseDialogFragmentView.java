/*
 * Supplies empty defaults for BaseView's hooks, including a null reload listener and layout id 0,
 * so subclasses override only the hooks they need. Two public helpers restyle the loading view or
 * the reload-failure view with a background color, full width, wrapped height and vertical padding
 * taken from the title_window_loading_margin dimension. Each helper also gives the no-data layout
 * the same size and padding.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinevik.android.R;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

public class baseDialogFragmentView extends BaseView {



    public baseDialogFragmentView(Context mContext, ICallBack iCallBack) {
        super(mContext, iCallBack);
    }

    @Override
    protected View.OnClickListener getReloadListener() {
        return null;
    }

    @Override
    protected void setTitle() {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListensers() {

    }

    @Override
    public void response(int actionId, ResponseBean<?> responseBean) {

    }

    /**
     * colorId is a color resource id resolved through the context; loading must already be
     * assigned by BaseView.
     */
    public void setLoadingBGWhenLoading(int colorId) {
        //设置loadingpadding
        int padding = (int) this.getResources().getDimension(R.dimen.title_window_loading_margin);
        loading.setBackgroundColor(mContext.getResources().getColor(colorId));

        ViewGroup.LayoutParams loadingLp = loading.getLayoutParams();
        loadingLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        loadingLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        loading.setPadding(0, padding, 0, padding);
        loading.setLayoutParams(loadingLp);
        setNodataLayout(padding);
    }

    public void setReloadLayoutBGWhenLoadFail(int colorId) {
        //设置loadingpadding
        int padding = (int) mContext.getResources().getDimension(R.dimen.title_window_loading_margin);
        reloadLayout.setBackgroundColor(mContext.getResources().getColor(
                colorId));

        ViewGroup.LayoutParams reloadLp = reloadLayout.getLayoutParams();
        reloadLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        reloadLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        reloadLayout.setPadding(0, padding, 0, padding);
        reloadLayout.setLayoutParams(reloadLp);
        setNodataLayout(padding);
    }

    /**
     * Both helpers call this with the same dimension, so the no-data padding is identical
     * whichever of them runs.
     */
    private void setNodataLayout(int padding) {
        ViewGroup.LayoutParams params = noDataLayout.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        noDataLayout.setPadding(0, padding, 0, padding);
        noDataLayout.setLayoutParams(params);
    }



}
