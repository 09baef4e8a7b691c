/*
 * Shows a channel's recommendation screen: a banner header above a paged, scroll-loading grid of
 * items. A first-page reply under action 10000 may be cached data, which is shown at once and then
 * followed by a server request under the same action. The flags stateComplete and stateError carry
 * the result of the cached pass into the server pass, so a failed server reply shows the error
 * state only if no cached data was shown. initView creates the banner container and adapter on the
 * first pass and updates them on later passes, until a server reply marks initialisation done.
 * Further pages arrive under 10002 and banner reloads under 10005.
 */
package com.melvenia.android.base.view;

import android.content.Context;
import android.view.View;

import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.model.bean.cartoon.CartoonIndex;
import com.melvenia.android.model.bean.cartoon.CartoonIndexItem;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.bean.cartoon.CartoonItemIndex;
import com.melvenia.android.model.bean.favorite.BannerInfo;
import com.melvenia.android.model.bean.favorite.BannerInfoItem;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.android.view.adapter.BaseListViewForGridViewAdapter;
import com.melvenia.app.view.CustomScrollLoadListView;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.melvenia.common.enums.UserStatusEnum;
import com.brinevik.android.R;
import com.brinevik.android.help.PrintLog;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.BaseViewPager;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.framwork.widget.banner.BannerContainer;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class BaseRecmdView extends BaseView {
    private CustomScrollLoadListView mListViewForGridView;
    private BaseListViewForGridViewAdapter listViewForGridViewAdapter;
    private CartoonIndex mCartoonIndex;
    private CartoonIndexItem mCartoonIndexItem;
    private BannerContainer mBannerContainer;
    /**
     * Set true when a banner reload reply brings a banner list. Each 10000 reply resets it to
     * false while the user is not logged in. isReLoadBannerFinished reads it.
     */
    private boolean reLoadBannerFinished = false;
    /**
     * 总记录数
     */
    private int totalNum = 0;
    /**
     * 总页数
     */
    private int totalPage = 1;
    private ArrayList<BannerInfo> reconList = new ArrayList<BannerInfo>();
    private ArrayList<CartoonItem> list = new ArrayList<CartoonItem>();
    public static int pageSize = 15;

    private boolean mMMBannerAdded = false;

    boolean stateComplete = false;
    /**
     * Starts true, so until cached data has been shown, a failed reply or an empty index puts the
     * view into the error state; a successful cached pass sets it false.
     */
    boolean stateError = true;
    /**
     * 频道ID
     */
    private int channelId;

    public BaseRecmdView(Context mContext, ICallBack iCallBack, int channelId,
                         BaseViewPager mBaseViewPager) {
        super(mContext, iCallBack);
        this.channelId = channelId;
    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * @param channelId the channelId to set
     */
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * Both snap methods do nothing until initFillGalleryView has created the banner container.
     */
    public void startChangeView() {
        if (mBannerContainer != null) {

            mBannerContainer.addSnap();
        }
    }

    public void stopChageView() {
        if (mBannerContainer != null) {
            mBannerContainer.removeSnap();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recmd_view;
    }

    @Override
    protected void findViews() {
        mListViewForGridView = (CustomScrollLoadListView) findViewById(R.id.gvCustomScrollRecom);
    }

    @Override
    protected void setListensers() {
    }

    @Override
    public void response(int actionId, ResponseBean responseBean) {
        switch (actionId) {
            case 10000:
                // For a user who is not logged in, every first-page reply clears the banner reload
                // flag, so isReLoadBannerFinished reports false until a later banner reload brings
                // a list.
                if (NetworkInfoDP.getUserStatusEnum() != UserStatusEnum.Login) {
                    reLoadBannerFinished = false;
                }
                initRecmdView(responseBean);
                break;
            case 10002:
                addScrollData(responseBean);
                break;
            case 10005:
                refreshBannerView(responseBean);
                break;
            default:
                break;
        }
    }

    private void initRecmdView(ResponseBean<CartoonIndex> responseBean) {

        if (responseBean.isCacheData) {
            //缓存数据，显示后再向服务器请求
            if (!responseBean.isSuccess()) {
                stateComplete = false;
            } else {
                stateError = false;
                stateComplete = true;
                initView(responseBean, stateComplete, stateError);
            }
            // Sent whether the cached pass succeeded or failed, so a failed cache read still leads
            // to a server load.
            iCallBack.viewAction(10000, "1");
        } else {
            //服务器返回的数据
            if (responseBean.isSuccess == 0) {
                stateComplete = true;
                //推荐频道点击事件统计
                BaseStaticstics.getInstance().channelClickEvent(mContext,
                        channelId);
                // stateError is passed on unchanged, so an empty server index shows the error
                // state only when no cached pass succeeded.
                initView(responseBean, stateComplete, stateError);
            } else {
                // Example: the cached pass succeeded, so stateError is false, and a failing server
                // reply then leaves the cached content without an error. With no successful cached
                // pass, stateError is still true and STATE_ERROR is set.
                if (stateError) {
                    //连接失败返回的错误
                    setState(STATE_ERROR);
                }
            }
        }
    }

    public void initView(ResponseBean<CartoonIndex> responseBean,
                         boolean stateComplete, boolean stateError) {
        try {
            mCartoonIndex = responseBean.result;
            if (mCartoonIndex != null && mCartoonIndex.list != null
                    && mCartoonIndex.list.size() > 0) {
                reconList = mCartoonIndex.reconList;
                // Only the first entry of the index list feeds the grid. Its totals are copied,
                // and page_size overwrites the static pageSize shared by all instances.
                mCartoonIndexItem = mCartoonIndex.list.get(0);
                list = mCartoonIndexItem.list;
                totalNum = mCartoonIndexItem.sumLine;
                totalPage = mCartoonIndexItem.sumPage;
                pageSize = mCartoonIndexItem.page_size;
                if (!isInitEnd()) {
                    initFillGalleryView(reconList);
                    initListView(list);
                    // isInitEnd stays false after a cached pass, so the server pass runs
                    // initFillGalleryView and initListView again, and those take their update
                    // branches instead of creating new views.
                    if (!responseBean.isCacheData) {
                        setIsInitEnd(true);
                    }
                }
                if (stateComplete) {
                    setState(STATE_COMPLETED);
                }
            } else {
                if (stateError) {
                    setState(STATE_ERROR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (stateError) {
                setState(STATE_ERROR);
            }
        }
    }

    private void initFillGalleryView(ArrayList<BannerInfo> mBannerInfos) {
        // The container is created once and added to the list as a header. Its reload button sends
        // action 10005 with the channel id as text, and refreshBannerView handles that reply.
        if (mBannerContainer == null) {
            mBannerContainer = new BannerContainer(mContext);
            mBannerContainer.setBannerList(mBannerInfos);
            mBannerContainer.setChannelId(channelId);
            mBannerContainer.setViewGroup(mListViewForGridView);
            mBannerContainer.init();
            mListViewForGridView.addHeaderView(mBannerContainer.getView(), null, false);
            mBannerContainer.setReloadListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iCallBack.viewAction(10005, new String[]{"" + channelId});
                }
            });
        } else {
            // Later passes only swap in the new banner list and notify the container.
            mBannerContainer.setBannerList(mBannerInfos);
            mBannerContainer.notifyDataSetChanged();
        }
    }

    private void initMMBannerView() {
        if (mMMBannerAdded) {
            return;
        }
        if (channelId == 4 || channelId == 2) {
            mMMBannerAdded = true;
        }
    }

    private void initListView(ArrayList<CartoonItem> list) {

        // On the first pass the adapter is created and wired to the scroll listener with action
        // 10002. Later passes replace its data, so server items replace cached ones. The totals
        // are passed to the list on every pass.
        if (listViewForGridViewAdapter == null) {
            listViewForGridViewAdapter = new BaseListViewForGridViewAdapter(mContext, list, 3, 10049, iCallBack, channelId);
            listViewForGridViewAdapter.setIsRemarkShow(true);
            mListViewForGridView.setAdapter(listViewForGridViewAdapter);
            mListViewForGridView.setOnScrollListener(iCallBack, listViewForGridViewAdapter, false, 10002);
        } else {
            listViewForGridViewAdapter.setDatas(list);
            listViewForGridViewAdapter.notifyDataSetChanged();
        }
        mListViewForGridView.setTotalNumber(totalNum);
        mListViewForGridView.setTotalPageNumber(totalPage);
    }

    //banner重新加载的结果
    private void refreshBannerView(ResponseBean<BannerInfoItem> responseBean) {
        if (null != responseBean && responseBean.isSuccess == 0) {
            try {
                BannerInfoItem banner_item = responseBean.result;
                // A successful reply without a banner list calls initGalleryView with null and
                // leaves reLoadBannerFinished unchanged; any exception is printed and otherwise
                // ignored.
                if (banner_item != null && banner_item.bannerList != null) {
                    reLoadBannerFinished = true;
                    reconList = banner_item.bannerList;
                    mBannerContainer.initGalleryView(reconList);
                } else {
                    mBannerContainer.initGalleryView(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A failed reply is only logged, and the banner keeps what it already shows.
            PrintLog.d("!!!", ".\u5206\u7701banner\u83b7\u53d6\u5931\u8d25.error..");
        }
    }

    private void addScrollData(ResponseBean<CartoonItemIndex> responseBean) {
        BaseListBean<CartoonItem> mBasePagingBean;
        if (null != responseBean && responseBean.isSuccess == 0) {
            if (responseBean.result != null) {
                mBasePagingBean = responseBean.result.cartoonItem;
                if (mBasePagingBean != null) {
                    list = mBasePagingBean.list;
                    // An empty page marks the list as ended with forceSetEnd; only a null list or
                    // a failed reply calls handleFailure.
                    if (list != null && list.size() > 0) {
                        mListViewForGridView.handleSuccessAndAddData(list);
                    } else if (list != null && list.size() == 0) {
                        mListViewForGridView.forceSetEnd();
                    } else {
                        mListViewForGridView.handleFailure();
                    }
                } else {
                    mListViewForGridView.handleFailure();
                }
            } else {
                mListViewForGridView.handleFailure();
            }
        } else {
            mListViewForGridView.handleFailure();
        }
    }

    @Override
    protected void setTitle() {
    }

    @Override
    protected View.OnClickListener getReloadListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setState(STATE_LOADING);
                // The reload sends "0", while the cached-data path re-requests with "1"; both use
                // action 10000, so both replies reach initRecmdView.
                iCallBack.viewAction(10000, "0");

            }
        };
    }

    public boolean isReLoadBannerFinished() {
        return reLoadBannerFinished;
    }
}
