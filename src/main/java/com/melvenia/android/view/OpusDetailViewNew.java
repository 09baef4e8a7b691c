/*
 * Drives the detail screen for one opus: it reads the channel, opus and content ids from the
 * launching intent, shows a loading state, and fills the header, a paged chapter catalogue and
 * three tabbed pages from results that arrive in response() keyed by action id. Requests go out
 * through iCallBack.viewAction, and each result comes back into response(), which routes it to
 * setup or refresh code. A download mode reuses the catalogue for multi-selection, keeping
 * selected, downloaded and downloading counters in fields shared by the selection and counting
 * methods. The view also registers itself as a download observer and patches visible rows as
 * progress and status events arrive. Most handlers read mBaseInfo and mCatalogItems, so they only
 * do useful work after initView has stored the first successful detail result.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenia.android.base.bean.BaseInfoBean;
import com.melvenia.android.base.bean.BaseJfBean;
import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.cache.CacheHelp;
import com.melvenia.android.cache2sd.CacheHelper;
import com.melvenia.android.controller.local.ChapterManagerActivity;
import com.melvenia.android.download.DownloadHelp;
import com.melvenia.android.download.IDownLoadStateChange;
import com.melvenia.android.download.IDownloadAdded;
import com.melvenia.android.download.IDownloadHelp;
import com.melvenia.android.download.IInfoChanged;
import com.melvenia.android.model.bean.auth.AuthResult;
import com.melvenia.android.model.bean.cartoon.CartoonBaseInfo;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.bean.cartoon.CartoonDetailInfoWithDirc;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.bean.cartoon.CartoonWholeSubscription;
import com.melvenia.android.model.bean.cartoon.CoverPinFlag;
import com.melvenia.android.model.bean.purchase.ContentOrderInfo;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.model.biz.CartoonBiz;
import com.melvenia.android.model.biz.DownloadedBiz;
import com.melvenia.android.model.biz.ShareBiz;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.proxy.login.LoginProxyAction;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.android.view.adapter.OpusDetailDirectoryGridAdapter;
import com.melvenia.app.view.CustomScrollLoadListView;
import com.melvenia.business.plugin.IUpdatePluginCalllback;
import com.melvenia.business.plugin.PlayHacks;
import com.melvenia.business.purchase.AuthHelp;
import com.melvenia.business.purchase.IPurchasedProcess;
import com.melvenia.business.purchase.PurchaseUtil;
import com.melvenia.business.purchase.WholeOrderHelp;
import com.melvenia.common.ChannelEnum;
import com.melvenia.common.ParamConfig;
import com.melvenia.common.QualityConfig;
import com.melvenia.common.ShowTipViewHelp;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.melvenia.common.dataprovider.UserInfoDP;
import com.melvenia.common.enums.DialogTypeEnum;
import com.melvenia.common.enums.DirectoryOrderEnum;
import com.melvenia.common.enums.ViewModeEnum;
import com.melvenia.common.util.DataUtil;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.android.CommentActivity;
import com.brinevik.android.OpusDetailActivity;
import com.brinevik.android.R;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.ShareHelp;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.help.StartPlayerHelp;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.titlebar.ToggleTitleItem;
import com.brinevik.android.utils.AppUtil;
import com.brinevik.android.utils.ListUtil;
import com.brinevik.android.utils.ProgressDialogHelp;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.android.utils.Utils;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.BaseViewPager;
import com.brinevik.framwork.FragmentAndActivityPagerAdapter;
import com.brinevik.framwork.IAction;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.framwork.image.ImageFetcher;
import com.brinevik.framwork.widget.PinnedScrollView;
import com.brinevik.framwork.widget.ViewPager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements the purchase, download-state, download-added and info-changed callback interfaces
 * itself, so the download helper can report to this instance once the lifecycle action 40019
 * registers it as observer.
 */
public class OpusDetailViewNew extends BaseView implements IUpdatePluginCalllback, IPurchasedProcess,
        IDownLoadStateChange, IDownloadAdded, IInfoChanged {

    private View mExitDownloadView;
    private View mDownloadView;
    private ImageView mCoverView;
    private View mFavParentView;
    private TextView mFavView;
    private ImageView mFavIconView;
    private TextView mFavNumView;
    private View mShareParentView;
    private TextView mReadNowView;
    private TextView mWholeOrderBtn;
    private TextView mOrderView;
    private TextView mCommentNumView;
    private TextView mDownloadingNumView;
    private PinnedScrollView mScrollView;
    private ViewGroup mTabWidget;
    private BaseViewPager mViewPager;
    private OpusDetailDirectoryGridAdapter mCatalogAdapter;
    private CustomScrollLoadListView mCatalogListView;
    private TextView mSizeInfoView;
    private TextView mSelectAllBtn;
    private TextView mStartDownloadBtn;
    /**
     * Backs download counting, selection and play history; setupCatalogViews stores the first page
     * here and a 40012 result replaces it with the list returned by the callback.
     */
    private ArrayList<CartoonCatalogueItem> mCatalogItems;
    private OpusRecmdGuessView mRecmdGuessView;
    private HistoryOpusInfoTableDto historyOpusData;
    /**
     * Copied from the base info in initView; 0 hides the read-now button when the history result
     * arrives and blocks viewing in playItemClickOld.
     */
    private int viewType;
    private CartoonItem ci;
    private View mCatalogLoadingView;
    private View mCatalogReloadView;
    private ConfirmDialog onlineDialog;
    private RelativeLayout actionBar;
    private LinearLayout llForeignTip;
    private TextView tvForeignTip;
    /**
     * Read from the intent; used only when auto-playing the intent's content, where true maps to
     * isFreeValue 0 and false to 1.
     */
    private boolean isContentFree = false;
    /**
     * Persisted under the cache key "catalog_order" with ascending as default, so every detail
     * screen opens in the last chosen order and onResume can pick up a change saved while this one
     * was paused.
     */
    private DirectoryOrderEnum mCurOrderEnum = CacheHelp.getCache("catalog_order",
            DirectoryOrderEnum.ASC);
    /**
     * Guards playItemClickOld against a second tap while a play request is in flight; onResume,
     * the purchase callbacks and the dialog handlers clear it again.
     */
    public boolean isClick = false;
    private View mDownloadBar;
    private View mEbookDividerView;
    private View mHdmDownloadView;
    private boolean isCatalogViewFail = true;
    private boolean mIsForeign = false;// 是否请求结果返回国际流量提示

    /**
     * Passed to WholeOrderHelp.order; message 40006 re-requests the login-dependent detail data,
     * and every other message is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 40006: {

                    OpusDetailViewNew.this.iCallBack.viewAction(40006,
                            ViewActionParam.getInstance(null, false));

                }
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * When a 40006 result arrives while this equals R.id.detail_fav, it is reset to -1 and the
     * pending favourite request is either completed or answered with an "already favourited"
     * toast.
     */
    protected int mLastClickId;
    /**
     * Set when a paid content or order check is requested while the user is offline; the owner
     * reads and clears it through needSync() and setNeedSync().
     */
    private boolean needSync;

    private CartoonBaseInfo mBaseInfo;
    private CartoonDetailInfoWithDirc mDetailInfo;
    private CartoonCatalogueItem mClickItem;
    /**
     * Makes the refresh in onResume run only after a real pause, not on the first resume after
     * creation.
     */
    private boolean mOnPause = false;
    private boolean mOnCreate;
    /**
     * Set by startPlugin() and consumed once by onResume, which then reloads page 1 with the cache
     * flag "1".
     */
    private boolean startPlugin;
    private AuthHelp authHelp;
    /**
     * Written only by getPageParams; a 40005 result treats page 1 as a fresh load (totals, stored
     * list, order) and any other page as an append.
     */
    private int mCurrentPageIndex;
    private int mSumCount;
    private int mSumPage;

    /**
     * Every id is read from the intent extras; channelId is later passed to Integer.parseInt in
     * many places, so it must be a numeric string.
     */
    public OpusDetailViewNew(Activity activity, ICallBack iCallBack) {
        super(activity, iCallBack);

        Intent intent = activity.getIntent();
        mChannelId = intent.getStringExtra("channelId");
        mOpusId = intent.getStringExtra("opusId");
        mOpusName = intent.getStringExtra("opusName");
        mContentId = intent.getStringExtra("contentId");
        isContentFree = intent.getBooleanExtra("isContentFree", false);
        // The requested download mode is only stored here; findViews applies it once the views
        // exist.
        mIsDownloadMode = intent.getBooleanExtra("addDownload", false);
        iDownloadHelp = DownloadHelp.getInstance();
        mDownloadedBiz = new DownloadedBiz();

        // Quality used to price each chapter's package size when the selection total is computed.
        mAnimeQuality = QualityConfig.getAnimeDownloadQuality();
    }

    /**
     * Returns true to consume the back key when it only leaves download mode; false lets the
     * activity handle back normally.
     */
    public boolean backPressed() {
        if (mIsDownloadMode) {
            setDownloadMode(false);
            return true;
        }
        return false;
    }

    @Override
    protected View.OnClickListener getReloadListener() {
        // Reload after a failed detail load: getPageParams(1, "0") also resets mCurrentPageIndex
        // to 1 and asks for the uncached first page.
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setStateLoading();
                iCallBack.viewAction(10000, getPageParams(1, "0"));
            }
        };
    }

    @Override
    protected void setTitle() {
        // The toggle item holds two entries; index 0 (download icon) enters download mode and
        // index 1 (cancel text) leaves it.
        ToggleTitleItem toggleitem = (ToggleTitleItem) createToggleTitleItem().width(56);
        toggleitem.addItem(createImageItem().image(R.mipmap.ic_download_white));
        toggleitem.addItem(createTextItem().text("取消").style(R.style.colorffffffsp18));
        setTitleNavs(createTextItem().text("返回").style(R.style.colorffffffsp18)
                .drawables(R.drawable.ic_back_inverse_selector, 0, 0, 0).drawablesPadding(14).padding(10, 0)
                .click(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                }));
        setTitleCenter(createTextItem().text("作品详情").style(R.style.colorffffffsp20));
        setTitleMenus(toggleitem);
        getTitleView().setBackgroundResource(R.mipmap.bar_top);
        // These two views are looked up by index, so the order of the addItem calls above must
        // stay as it is; updateDownloadModeViews shows exactly one of them at a time.
        mDownloadView = toggleitem.getItem(0).getView();
        mExitDownloadView = toggleitem.getItem(1).getView();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.opus_detail_new;
    }

    @Override
    protected void findViews() {
        // Set here and never cleared in this class.
        mOnCreate = true;

        setupTitleView();
        setupDownloadViews();

        mScrollView = (PinnedScrollView) findViewById(R.id.main);
        mTabWidget = (ViewGroup) findViewById(R.id.tabs);
        mViewPager = (BaseViewPager) findViewById(R.id.viewpager);
        mViewPager.setPageMargin(20);
        mCatalogListView = (CustomScrollLoadListView) findViewById(R.id.gridview);
        mOrderView = (TextView) findViewById(R.id.order_type);
        actionBar = (RelativeLayout) findViewById(R.id.action_bar);
        llForeignTip = (LinearLayout) findViewById(R.id.llForeignTip);
        tvForeignTip = (TextView) findViewById(R.id.tvForeignTip);
        mCatalogLoadingView = findViewById(R.id.catalog_loading);
        mCatalogReloadView = findViewById(R.id.catalog_reload);
        actionBar.setVisibility(View.GONE);
        // setupDownloadViews has just looked up the bar; the check only covers a layout without
        // that id.
        if (mDownloadBar != null) {
            mDownloadBar.setVisibility(View.GONE);
        }
        // Catalogue stays hidden behind its loading view until setupCatalogViews or
        // updateCatalogViews reveals it.
        mCatalogListView.setVisibility(View.GONE);
        mCatalogLoadingView.setVisibility(View.VISIBLE);

        mCommentNumView = (TextView) findViewById(R.id.comment_num);
        mDownloadManagerView = findViewById(R.id.btn_manager);
        mDownloadingNumView = (TextView) findViewById(R.id.download_num);
        mRecmdGuessView = (OpusRecmdGuessView) findViewById(R.id.opus_recmd);
        setState(STATE_LOADING);
        // Applies the intent's "addDownload" flag; the adapter does not exist yet, so only the
        // title and bottom-bar views switch.
        setDownloadMode(mIsDownloadMode);
    }

    /**
     * Fills the title from the intent's opus name straight away, so the header shows a name before
     * the detail result arrives.
     */
    private void setupTitleView() {
        View view = findViewById(R.id.detail_title_bar);
        TextView titleView = (TextView) view.findViewById(R.id.detail_title);
        titleView.setText(getActivity().getString(R.string.detail_opus_name, mOpusName));
        mCoverView = (ImageView) view.findViewById(R.id.detail_cover);
        mFavParentView = view.findViewById(R.id.detail_fav_parent);
        mFavView = (TextView) view.findViewById(R.id.detail_fav);
        mFavIconView = (ImageView) view.findViewById(R.id.detail_fav_icon);
        mFavNumView = (TextView) view.findViewById(R.id.detail_fav_num);
        mShareParentView = view.findViewById(R.id.detail_share_parent);
        mReadNowView = (TextView) view.findViewById(R.id.detail_read_now);
        mWholeOrderBtn = (TextView) view.findViewById(R.id.detail_whole_order);
        mHdmDownloadView = view.findViewById(R.id.detail_hdm_parent);
        mEbookDividerView = view.findViewById(R.id.detail_ebook_divider);
    }

    /**
     * Looks up the bottom download bar only on the first call; later calls keep the existing
     * references.
     */
    private void setupDownloadViews() {
        if (mDownloadBar == null) {
            mDownloadBar = findViewById(R.id.btm_bar);
            mSizeInfoView = (TextView) findViewById(R.id.info);
            mSelectAllBtn = (TextView) findViewById(R.id.all);
            mStartDownloadBtn = (TextView) findViewById(R.id.confirm);
        }
    }

    /**
     * 海外用户设置
     */
    private void setupForeignUsers() {
        mIsForeign = mBaseInfo.isForeign();
        if (mIsForeign) {
            llForeignTip.setVisibility(View.VISIBLE);
            tvForeignTip.setText(mBaseInfo.foreign_tip);

            mWholeOrderBtn.setEnabled(false);
            mReadNowView.setEnabled(false);
            mDownloadManagerView.setEnabled(false);
            mDownloadView.setEnabled(false);

            // The item listener also checks mIsForeign, so play and selection stay blocked even if
            // a listener is installed again.
            mCatalogListView.setOnItemClickListener(null);
            mSelectAllBtn.setEnabled(false);
            mSelectAllBtn.setTextColor(mContext.getResources().getColor(R.color.text_light));
            mSelectAllBtn.setOnClickListener(null);
        } else {
            llForeignTip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListensers() {
        mFavParentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores taps that come before the detail result has set mBaseInfo.
                if (mBaseInfo != null) {
                    iCallBack.viewAction(40007, ViewActionParam.getInstance(mBaseInfo, false));
                }
            }
        });
        mShareParentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mBaseInfo != null) {
                    showShareDialog();
                }
            }
        });
        mWholeOrderBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Whole ordering makes a round trip: action 40033 comes back through response()
                // into startWholeOrder.
                iCallBack.viewAction(40033, ViewActionParam.getInstance(null, false));

            }
        });
        mReadNowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CartoonCatalogueItem item = null;
                // A synced history record with a view mode other than -1 resumes the last watched
                // chapter; otherwise playback starts at the first catalogue item.
                if (historyOpusData != null && historyOpusData.viewMode != -1) {
                    item = getHistoryItem();
                } else {
                    item = getWatchItem();
                }
                if (item != null) {
                    playItemClick(item);
                }

            }
        });
        mOrderView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleOrder();
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                AppUtil.hideSofeKeyBoard(getActivity());
                mTabWidget.dispatchSetSelected(false);
                mTabWidget.findViewWithTag("" + position).setSelected(true);
            }
        });
        mDownloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Download mode is entered only after a catalogue list exists, since selection and
                // counting walk mCatalogItems.
                if (mCatalogItems != null) {
                    setDownloadMode(true);
                }

            }
        });
        mSelectAllBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Selects all when the selection is not complete, otherwise clears it, then
                // refreshes the rows and the size summary.
                setAllDownloadSelect(!isAllSelect());
                notifyAdapter();
                updateDownloadInfoViews();
            }
        });
        mStartDownloadBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startDownloadSelectItems();
            }
        });
        mDownloadManagerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mBaseInfo.opusUrl, so the button must not be reachable before details
                // load; it is only visible in download mode.
                Intent intent = new Intent(mContext, ChapterManagerActivity.class);
                intent.putExtra("channelId", mChannelId);
                intent.putExtra("opusId", mOpusId);
                intent.putExtra("opusName", mOpusName);
                intent.putExtra("opusUrl", mBaseInfo.opusUrl);
                intent.putExtra("fromDetail", true);
                mContext.startActivity(intent);
            }
        });
        mExitDownloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDownloadMode(false);

            }
        });

        mCatalogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap plays the chapter in normal mode and toggles its check box in download
                // mode; mClickItem remembers the chapter for the paid-view dialogs.
                if (!mIsForeign) {
                    CartoonCatalogueItem item = (CartoonCatalogueItem) parent.getItemAtPosition(position);
                    if (item != null) {
                        if (!mIsDownloadMode) {
                            mClickItem = item;
                            playItemClick(item);
                        } else {
                            toggleDownloadSelect(item);
                        }
                    }
                }

            }
        });
        mCatalogReloadView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retries the page that was last requested through getPageParams.
                getPageCatalog(mCurrentPageIndex);
            }
        });
        View.OnClickListener tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int curPosition = mViewPager.getCurrentItem();
                // The tag is the same position string used by the page-change listener, so a tab
                // without a numeric tag would make parseInt throw.
                int position = Integer.parseInt((String) v.getTag());
                if (curPosition == position) {
                    switch (v.getId()) {
                        case 10017:
                            mCatalogListView.setSelection(0);
                            break;
                        case 10019:
                            CommentActivity commentActivity = CommentActivity.getInstance();
                            if (commentActivity != null) {
                                ListView commentListView = (ListView) commentActivity.findViewById(R.id.comment_listview);
                                if (commentListView != null) {
                                    commentListView.setSelection(0);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    mViewPager.setCurrentItem(position, false);
                }
                mScrollView.smoothScrollToHeader();
            }
        };
        // Each tab is found by its layout id before that id is replaced with 10017, 10018 or
        // 10019, which the switch above tests; this order must stay, because the layout ids no
        // longer find these views afterwards.
        findViewById(R.id.tab_catalog).setOnClickListener(tabClickListener);
        findViewById(R.id.tab_catalog).setId(10017);
        findViewById(R.id.tab_recmd).setOnClickListener(tabClickListener);
        findViewById(R.id.tab_recmd).setId(10018);
        findViewById(R.id.tab_comment).setOnClickListener(tabClickListener);
        findViewById(R.id.tab_comment).setId(10019);
        mHdmDownloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.openUrl(getActivity(), "http://portal.example/app/hdm");
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        mOnPause = true;
    }

    @Override
    public void onResume() {
        isClick = false;
        // The first resume after creation skips this block; after a pause it refreshes download
        // state, login-dependent data when logged in, and the history record, and applies any
        // order change saved in the cache meanwhile.
        if (mOnPause) {
            mOnPause = false;
            if (mCatalogItems != null) {
                iCallBack.viewAction(40012, mCatalogItems);
            }
            if (UserInfoDP.getUserInfo().isUserLogin()) {
                iCallBack.viewAction(40006,
                        ViewActionParam.getInstance(null, false));
            }

            if (mChannelId != null && mOpusId != null) {
                iCallBack.viewAction(40001, new String[]{mChannelId,
                        mOpusId});
            }
            DirectoryOrderEnum order_enum = CacheHelp.getCache("catalog_order", DirectoryOrderEnum.ASC);
            if (mCurOrderEnum != order_enum) {
                setCatalogOrder(order_enum);
            }
        }
        // After a play request the detail page is reloaded from page 1 with the cache flag "1";
        // for the QBOOK channel the cover is also redrawn.
        if (startPlugin) {
            startPlugin = false;

            iCallBack.viewAction(40016, getPageParams(1, "1"));
            if (mChannelId.equals(String.valueOf(ChannelEnum.QBOOK.toInt())) && mBaseInfo != null) {
                ImageFetcher.displayImage(mBaseInfo.opusUrl, mCoverView);
            }
        }
    }

    /**
     * Sends the page number as a string; it does not change mCurrentPageIndex, which the 40005
     * handler uses to choose between replacing and appending.
     */
    private void getPageCatalog(int page) {
        mCatalogListView.setVisibility(View.GONE);
        mCatalogReloadView.setVisibility(View.GONE);
        mCatalogLoadingView.setVisibility(View.VISIBLE);
        iCallBack.viewAction(40005, page + "");
    }

    /**
     * Shows the reload view in place of the list; its click handler retries the current page.
     */
    private void setCatalogLoadFailed() {
        mCatalogListView.setVisibility(View.GONE);
        mCatalogLoadingView.setVisibility(View.GONE);
        mCatalogReloadView.setVisibility(View.VISIBLE);

    }

    @Override
    public void response(int actionId, ResponseBean<?> responseBean) {
        switch (actionId) {
            case 10000: {
                initDetailView(responseBean);
            }
            break;
            case 40001:
                // A failed history lookup, or an opus whose view type is 0, hides the read-now
                // button entirely.
                if (!responseBean.isSuccess() || viewType == 0) {
                    mReadNowView.setVisibility(View.GONE);
                } else {
                    historyOpusData = (HistoryOpusInfoTableDto) responseBean.result;
                    if (historyOpusData != null && historyOpusData.viewMode != -1) {
                        PrintLog.d("opusdetail", "同步最后一话" + historyOpusData.contentName);
                        mReadNowView.setText("继续观看");
                    } else {
                        mReadNowView.setText("立即观看");
                    }
                    // Auto-play requested by the activity happens only once: the flag is cleared
                    // after use. The content id comes from the intent, so, for example, a free
                    // item plays with isFreeValue 0 and quality 1, borrowing the plugin type from
                    // history when a record exists.
                    if (((OpusDetailActivity) getActivity()).mIsPlay
                            && mContentId != null
                            && !"".equals(mContentId)) {
                        CartoonCatalogueItem item = new CartoonCatalogueItem();
                        item.contentId = mContentId;
                        item.isFreeValue = isContentFree ? 0 : 1;
                        item.quality = 1;
                        if (historyOpusData != null) {
                            item.pluginType = historyOpusData.pluginType;
                        }
                        playItemClick(item);
                        ((OpusDetailActivity) getActivity()).mIsPlay = false;
                    }
                }
                break;
            case 40002:
                if (responseBean.isSuccess == 0) {
                    CartoonWholeSubscription bean = (CartoonWholeSubscription) responseBean.result;
                    // Only the whole-order flag and price text are copied into the cached base
                    // info before the button and foreign restrictions are redrawn.
                    if (bean != null) {
                        mBaseInfo.wholeOrdered = bean.wholeOrdered;
                        mBaseInfo.productPriceDesc = bean.productPriceDesc;
                        setWholeOrderView();
                        setupForeignUsers();
                    }
                }
                break;
            case 40005:
                if (responseBean != null && responseBean.isSuccess()) {
                    BaseListBean<CartoonCatalogueItem> basePagingBean = (BaseListBean<CartoonCatalogueItem>) responseBean.result;
                    ArrayList<CartoonCatalogueItem> catalogueItems = basePagingBean.list;
                    PrintLog.e("hdm", "mCurrentPageIndex=" + mCurrentPageIndex);
                    // Page 1 resets the list's paging totals, replaces the stored detail list with
                    // a copy and records the current order; every page, the first one included, is
                    // appended through updateCatalogViews.
                    if (mCurrentPageIndex == 1) {
                        mCatalogListView.setTotalPageNumber(basePagingBean.sumPage);
                        mCatalogListView.setTotalNumber(basePagingBean.sumLine);
                        mDetailInfo.list = new ArrayList<>(catalogueItems);
                        mBaseInfo.orderEnum = mCurOrderEnum;
                    }
                    updateCatalogViews(catalogueItems);
                    updateDownloadCount();
                    updateDownloadingCount();
                    updateDownloadInfoViews();
                } else {
                    // A failed first page swaps the list for the reload view; a failed later page
                    // is left to the list, which keeps the pages already shown.
                    if (mCurrentPageIndex == 1) {
                        setCatalogLoadFailed();
                    } else {
                        mCatalogListView.handleFailure();
                    }
                }
                break;
            case 40006:
                if (responseBean.isSuccess == 0) {
                    CartoonDetailInfoWithDirc bean = (CartoonDetailInfoWithDirc) responseBean.result;
                    if (bean != null) {
                        setFavoriteView();
                        setWholeOrderView();
                        setupForeignUsers();

                        if (mLastClickId == R.id.detail_fav) {
                            mLastClickId = -1;
                            if (mBaseInfo.isFavor()) {
                                ToastUtil.displayToast("您已经收藏过本部作品");
                            } else {
                                iCallBack.viewAction(40007, mBaseInfo);
                            }
                        }
                        // Without a whole order, per-chapter order and download state can differ,
                        // so download info for the catalogue is requested again.
                        if (!mBaseInfo.isWholeOrdered()) {
                            iCallBack.viewAction(40012, mCatalogItems);
                        }
                    }
                }
                break;
            case 40007:
                if (responseBean.isSuccess == 0) {
                    setFavoriteView();
                    BaseJfBean jfBean = (BaseJfBean) responseBean.result;
                    if (jfBean != null) {
                        ShowTipViewHelp.showView(2000, true, jfBean.jfHint);
                    }

                    if (mBaseInfo != null) {
                        BaseStaticstics.getInstance().contentCollectEvent(mContext, mOpusId, mBaseInfo.isFavorValue);
                    }
                }
                // The result message is toasted whether or not the favourite request succeeded.
                ToastUtil.displayToast(responseBean.message);
                break;
            case 40008:
                if (responseBean.isSuccess == 0) {
                    int isEnable = (Integer) responseBean.result;
                    // A zero result disables the favourite control and any other value enables it.
                    mFavParentView.setEnabled(isEnable != 0);
                }
                break;

            case 40012:
                if (responseBean.isSuccess == 0) {
                    // The returned list replaces the catalogue items; the counters are then
                    // rebuilt from it, and the rows redraw only once an adapter exists.
                    mCatalogItems = (ArrayList<CartoonCatalogueItem>) responseBean.result;
                    updateDownloadCount();
                    updateDownloadingCount();
                    updateDownloadInfoViews();
                    if (mCatalogAdapter != null) {
                        notifyAdapter();
                    }
                }

                break;
            case 40014:
                if (responseBean != null && responseBean.isSuccess == 0) {

                    CartoonCatalogueItem clickItem = (CartoonCatalogueItem) responseBean.result;
                    // Relies on ci and authHelp that playItemClickOld set up before the
                    // paid-content request was sent.
                    authHelp.auth(true, ci, clickItem, ViewModeEnum.ONLINE, this, this);
                }
                break;
            case 40015:
                softbankLocalView((ResponseBean<BaseInfoBean<ContentOrderInfo>>) responseBean);
                break;
            case 40017:
                // 添加到下载队列中
                if (responseBean.isSuccess == 0 && !"cancle".equals(responseBean.message)) {
                    for (CartoonCatalogueItem cartoonCatalogueItem : mCatalogItems) {
                        if (cartoonCatalogueItem.isChecked) {
                            cartoonCatalogueItem.isCanDownload = false;
                            cartoonCatalogueItem.isChecked = false;
                        }
                    }
                    // Records the opus in history with the first catalogue item's content id, so
                    // mCatalogItems must not be empty here.
                    PurchaseUtil.addHistoryOpusInfo(Integer.valueOf(mChannelId), mOpusId, mOpusName, mBaseInfo.opusUrl,
                            mBaseInfo.opusWapUrl, mBaseInfo.lastContentName, mBaseInfo.sum_count,
                            mCatalogItems.get(0).contentId);
                    ToastUtil.displayToast("已添加到下载队列中...");
                    mDownloadCount += mSelectedCount;
                    mSelectedCount = 0;
                    mSelectedSize = 0;
                    updateDownloadInfoViews();
                    notifyAdapter();
                }
                break;
            case 40018:
                if (responseBean != null && responseBean.isSuccess == 0) {
                    int cycleType = (Integer) responseBean.result;
                    switch (cycleType) {
                        // 40019 attaches this view to the download helper's three observer slots
                        // and 40020 detaches it by passing null.
                        case 40019:
                            if (iDownloadHelp != null) {
                                iDownloadHelp.setDownLoadingListererObserver(this);
                                iDownloadHelp.setDownloadAddedObserver(this);
                                iDownloadHelp.setInfoChangedObserver(this);
                            }
                            break;
                        case 40020:
                            if (iDownloadHelp != null) {
                                iDownloadHelp.setDownLoadingListererObserver(null);
                                iDownloadHelp.setDownloadAddedObserver(null);
                                iDownloadHelp.setInfoChangedObserver(null);
                            }
                            break;
                        default:

                            break;
                    }
                }
                break;
            case 40033:
                startWholeOrder();
                break;
            default:
                break;
        }
    }

    /**
     * Stores the current detail object on a background executor under the same URL a page request
     * would build, using the current order, page index and a page size of 100.
     */
    private void updateCache() {
        // 放到后台去处理
        ExecutorServiceHelp.baseLogicEexecute(new Runnable() {
            @Override
            public void run() {
                String url = ParamConfig.getBaseInfoWithDirc(Integer.parseInt(mChannelId), mOpusId,
                        mCurOrderEnum.toInt(), mCurrentPageIndex, 100);
                CacheHelper.addCache(url, mDetailInfo);
            }
        });
    }

    /**
     * 初始化详情页面
     *
     * @param responseBean
     */
    private void initDetailView(ResponseBean<?> responseBean) {
        // 加载成功
        if (responseBean.isSuccessForResult()) {
            // The history request below runs only after a successful detail load, since its result
            // reads viewType.
            initView(responseBean);

            BaseStaticstics.getInstance().contentClickEvent(mContext, mChannelId, mOpusId);
            // 查询猜你喜欢
            mRecmdGuessView.loadDatas();
            // 同步最后一话
            iCallBack.viewAction(40001, new String[]{mChannelId, mOpusId});
        } else {
            setStateError();
            // The error state uses the base view's reload listener, which requests page 1 again.
            isCatalogViewFail = false;
        }
    }

    private void initView(ResponseBean<?> responseBean) {
        // The pager adapter is created only once; reloads reuse it. The casts require the host
        // activity to be OpusDetailActivity.
        if (mViewPager.getAdapter() == null) {
            mViewPager.setAdapter(new MyPageAdapter(((OpusDetailActivity) getActivity()).getSupportFragmentManager(),
                    ((OpusDetailActivity) getActivity()).getLocalActivityManager()));
        }
        mViewPager.setCurrentItem(0);
        mTabWidget.findViewWithTag("0").setSelected(true);
        CartoonDetailInfoWithDirc detailInfoWithDirc = (CartoonDetailInfoWithDirc) responseBean.result;
        if (detailInfoWithDirc != null) {

            setStateCompleted();
            // These fields are set before setupDetailViews and setupCatalogViews, both of which
            // read mBaseInfo.
            mDetailInfo = detailInfoWithDirc;
            mBaseInfo = detailInfoWithDirc.baseInfo;
            viewType = mBaseInfo.viewType;
            mSumPage = detailInfoWithDirc.sumPage;
            mSumCount = detailInfoWithDirc.baseInfo.sum_count;

            setupDetailViews(detailInfoWithDirc);

            updateOrderViews(mCurOrderEnum);
            // Hands the catalogue a copy, so later edits to the displayed list do not change the
            // stored detail list.
            setupCatalogViews(new ArrayList<CartoonCatalogueItem>(detailInfoWithDirc.list));
            updateDownloadCount();
            updateDownloadingCount();
            setIsInitEnd(true);

            if (mIsDownloadMode) {
                // Posted so the header scroll runs after layout has measured the newly filled
                // views.
                mScrollView.post(new Runnable() {

                    @Override
                    public void run() {
                        mScrollView.smoothScrollToHeader();
                    }
                });
            }

            // Login-dependent state (favourite, whole order) is fetched only for a logged-in user;
            // its result lands in the 40006 case.
            if (UserInfoDP.getUserInfo().isUserLogin()) {
                iCallBack.viewAction(40006,
                        ViewActionParam.getInstance(null, false));
            }
        } else {
            setStateError();
        }
    }

    private void startWholeOrder() {
        // Does nothing when the opus is already whole-ordered; otherwise the order flow reports
        // back through mHandler.
        if (!mBaseInfo.isWholeOrdered()) {
            WholeOrderHelp.order(mContext, mHandler, mBaseInfo.wholeOrderId, mChannelId, mOpusId, mOpusName,
                    mBaseInfo.product_money, mBaseInfo.hw_content, mBaseInfo.wholeOrderId, mBaseInfo.wholeProductPrice,
                    mBaseInfo.wholeProductDiscount);
        }
    }

    private void playItemClick(CartoonCatalogueItem item) {
        playItemClickWithLogin(item);
    }

    /**
     * Wraps the real play step in an action handed to the login proxy; playItemClickAfterLogin
     * runs when the proxy invokes the wrapped action's action().
     */
    private void playItemClickWithLogin(final CartoonCatalogueItem item) {
        ViewActionParam viewActionParam = new ViewActionParam(null, true);
        IAction<Object, Object> loginAction = LoginProxyAction.getInstance().getAction(getActivity(),
                new IAction<Object, Object>() {

                    @Override
                    public int getActionId() {
                        return 0;
                    }

                    @Override
                    public void action(Object obj) {
                        playItemClickAfterLogin(item);
                    }

                    @Override
                    public void actionBack(ResponseBean<Object> bean) {

                    }
                }, null, viewActionParam, false);
        loginAction.action(null);
    }

    /**
     * 内容点击之后返回壳子
     *
     * @param item
     */
    private void playItemClickAfterLogin(CartoonCatalogueItem item) {
        // Reads the first and last catalogue entries, so it needs a non-empty catalogue: history
        // stores the first content id and the last item's index id.
        PlayHacks.setHistoryInfo(mBaseInfo, mOpusId, mCatalogItems.get(0).contentId,
                mCatalogItems.get(mCatalogItems.size() - 1).indexId);
        // Items whose plugin type is 52 skip both the history update and the player start.
        if (item.pluginType != 52) {
            addOrUpdateOpusInfo();
            isClick = false;
            // Channel 4 plays at the saved anime watch quality; every other channel uses quality
            // 1.
            StartPlayerHelp.startPlayer(mContext, Integer.parseInt(mChannelId), mOpusId, item.contentId,
                    Integer.parseInt(mChannelId) == 4 ? SharedPreferencesHelp.getAnimeWatchQuality() : 1,
                    item.pluginType);
        }
        return;
    }

    private void playItemClickOld(final CartoonCatalogueItem item) {
        addOrUpdateOpusInfo();
        // The isClick guard lets only one play attempt through until a callback, dialog or the
        // viewType check clears it.
        if (isClick == false) {
            isClick = true;
            authHelp = new AuthHelp(mContext);
            // The item built here is kept in the ci field because the 40014 result later
            // authorises with it.
            ci = new CartoonItem();
            ci.channelId = Integer.valueOf(mChannelId);
            ci.opusId = mOpusId;
            ci.opusName = mOpusName;
            ci.opusUrl = mBaseInfo.opusUrl;
            ci.opusWapUrl = mBaseInfo.opusWapUrl;
            ci.lastContentName = mBaseInfo.lastContentName;
            ci.sumCount = mBaseInfo.sum_count;
            // A chapter with download status 5 is viewed locally, or for plugin type 99 through an
            // online check or a confirmation dialog when offline; other chapters need a view type
            // other than 0 and go through the channel-specific play path.
            if (item.orderAndDownloaded != null && item.orderAndDownloaded.status == 5) {
                if (item.pluginType == 99) {
                    if (NetworkInfoDP.isUserOnline()) {
                        watchSoftBank(item.contentId);
                    } else {
                        showSoftBankDialog(item);
                    }
                } else {
                    localView(item);
                }
            } else {
                if (viewType == 0) {
                    isClick = false;
                    ToastUtil.displayToast(StringHelp.getResourcesString(R.string.txt_can_not_view));
                    return;
                } else {
                    // Animation and story channels set the watch quality before the shared plugin
                    // path.
                    if (Integer.parseInt(mChannelId) == ChannelEnum.ANIMATION.toInt()
                            || Integer.parseInt(mChannelId) == ChannelEnum.STORY.toInt()) {
                        watchAnimation(ci, item);
                    } else {
                        startPlugin(ci, item);
                    }
                    isClick = false;
                }
            }
        }
    }

    private void localView(CartoonCatalogueItem item) {
    }

    /**
     * Confirm starts the online check and dismisses the dialog; cancel clears isClick so another
     * chapter can be tapped.
     */
    private void showSoftBankDialog(final CartoonCatalogueItem item) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                watchSoftBank(item.contentId);
                onlineDialog.dismiss();
            }
        };
        View.OnClickListener cancelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClick = false;
                onlineDialog.dismiss();
            }
        };
        onlineDialog = new ConfirmDialog(mContext, DialogTypeEnum.NOTIFICATION,
                StringHelp.getResourcesString(R.string.txt_online_plugin_notification),
                StringHelp.getResourcesString(R.string.txt_btn_confirm), onClickListener,
                StringHelp.getResourcesString(R.string.txt_btn_cancel), cancelClickListener);
        onlineDialog.show();
    }

    private void softbankLocalView(ResponseBean<BaseInfoBean<ContentOrderInfo>> responseBean) {
        // Handles the 40015 result: clears the click guard and progress dialog, opens the clicked
        // chapter when it is already ordered, and otherwise asks for confirmation first.
        isClick = false;
        ProgressDialogHelp.dismissProgressDialog();
        if (responseBean != null && responseBean.isSuccess == 0) {
            ContentOrderInfo orderInfo = responseBean.result.info;
            if (orderInfo.getIsOrder()) {
                localView(mClickItem);
            } else {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onlineDialog.dismiss();
                        localView(mClickItem);
                    }
                };
                onlineDialog = new ConfirmDialog(mContext, DialogTypeEnum.NOTIFICATION, "您使用的账号未购买该话作品，无法进行观看，确认进行购买观看？",
                        StringHelp.getResourcesString(R.string.txt_btn_confirm), onClickListener,
                        StringHelp.getResourcesString(R.string.txt_btn_cancel), null);
                onlineDialog.show();
            }
        } else if (responseBean != null) {
            ToastUtil.displayToast(responseBean.message);
        }
    }

    private void watchAnimation(CartoonItem ci, CartoonCatalogueItem item) {
        // Overwrites the item's quality with the saved anime watch quality before the shared
        // plugin path.
        item.quality = QualityConfig.getAnimeWatchQuality();
        startPlugin(ci, item);
    }

    private void startPlugin(CartoonItem ci, CartoonCatalogueItem item) {
        // Marks that onResume should reload page 1 once the player returns.
        startPlugin = true;
        // 判断是内容是否免费
        if (item.isFree()) {
            authHelp.auth(true, ci, item, ViewModeEnum.ONLINE, this, this);
        } else {

            if (!NetworkInfoDP.isUserOnline()) {
                needSync = true;
            }
            iCallBack.viewAction(40014, ViewActionParam.getInstance(item, false));
        }
    }

    private void watchSoftBank(String contentId) {
        String[] params = new String[]{mChannelId, mOpusId, contentId};

        // Offline requests set needSync so the owner knows to synchronise later.
        if (!NetworkInfoDP.isUserOnline()) {
            needSync = true;
        }
        iCallBack.viewAction(40015, ViewActionParam.getInstance(params,
                false));
    }

    private void toggleOrder() {
        // Flips between ascending and descending order; setCatalogOrder persists the choice and
        // reloads.
        setCatalogOrder(mCurOrderEnum == DirectoryOrderEnum.DESC ? DirectoryOrderEnum.ASC : DirectoryOrderEnum.DESC);
    }

    private void setCatalogOrder(DirectoryOrderEnum newOrder) {
        // Setting the current order again is a no-op. Otherwise the order is cached for other
        // detail screens, list paging is reset, selection counters are cleared and page 1 is
        // reloaded.
        if (newOrder != mCurOrderEnum) {
            mCurOrderEnum = newOrder;
            CacheHelp.setCache("catalog_order", newOrder);
            mCatalogListView.resetParams();
            updateOrderViews(newOrder);
            resetDownloadInfoAndViews();
            getPageCatalog(1);
        }
    }

    private void updateOrderViews(DirectoryOrderEnum newOrder) {
        // The label shows the order a tap would switch to: in ascending order it shows the
        // descending text with the sort-down icon, and the reverse for descending.
        mOrderView.setText(newOrder == DirectoryOrderEnum.ASC ? R.string.txt_desc : R.string.txt_asc);
        mOrderView.setCompoundDrawablesWithIntrinsicBounds(newOrder == DirectoryOrderEnum.ASC ? R.mipmap.ic_sort_down
                : R.mipmap.ic_sort_up, 0, 0, 0);
    }

    private void setupDetailViews(CartoonDetailInfoWithDirc detailInfo) {
        // Everything here reads mBaseInfo, so initView must assign it first.
        ImageFetcher.displayImage(mBaseInfo.opusUrl, mCoverView);
        updateCoverPin(mBaseInfo.coverPinFlag);
        mFavParentView.setEnabled(true);
        mShareParentView.setEnabled(true);
        mReadNowView.setVisibility(View.VISIBLE);
        // updateWholeOrderBtn and setupForeignUsers both run here; setupForeignUsers can disable
        // the whole-order and read buttons that were just made visible.
        updateWholeOrderBtn();
        setupForeignUsers();
        setFavoriteView();
        TextView authorView = (TextView) findViewById(R.id.detail_author);
        authorView.setText(getResources().getString(R.string.detail_author, mBaseInfo.authorName));
        if (!ListUtil.isEmpty(detailInfo.classesName)) {
            // Stores the first class's query on the activity intent, where other code reading that
            // intent can find it; it is skipped when the list is empty.
            getActivity().getIntent().putExtra("classQuery", detailInfo.classesName.get(0).getQueryString());
        }
        TextView typeView = (TextView) findViewById(R.id.detail_class);
        typeView.setText(StringHelp.getResourcesString(R.string.detail_type, mBaseInfo.tagValue));
        TextView attentionView = (TextView) findViewById(R.id.detail_attention);
        attentionView.setText(StringHelp.getResourcesString(R.string.detail_attention,
                Utils.formatNumber(mBaseInfo.attention)));
        TextView updateNumView = (TextView) findViewById(R.id.catalog_update_num);
        updateNumView.setText(mBaseInfo.lastContentName);
        TextView coverUpdateView = (TextView) findViewById(R.id.detail_cover_last_update);
        coverUpdateView.setText(mBaseInfo.getUpdateText());
        TextView lastUpdateView = (TextView) findViewById(R.id.catalog_update_date);
        lastUpdateView.setText(mBaseInfo.update_time);
        setupIntroView();
        // The comment count badge is hidden at zero.
        mCommentNumView.setVisibility(mBaseInfo.commentNum > 0 ? View.VISIBLE : View.GONE);
        mCommentNumView.setText(mBaseInfo.commentNum + "");
        // The tip view stays in its layout state unless the opus reports this flag.
        if (mBaseInfo.isMMOpus()) {
            TextView mmTipsView = (TextView) findViewById(R.id.tips_mm);
            mmTipsView.setVisibility(View.VISIBLE);
            mmTipsView.setText(mBaseInfo.mm_tips);
        }
    }

    private void updateCoverPin(CoverPinFlag coverPinFlag) {
        final ImageView contentFlatImageView = (ImageView) findViewById(R.id.detail_cover_pin_left);
        final ImageView firstPublishImageView = (ImageView) findViewById(R.id.detail_cover_pin_right);
        int channelId = Integer.valueOf(mChannelId);
        // Only channels 2 and 4 show cover pins; every other channel hides both.
        if (2 == channelId || 4 == channelId) {
            coverPinFlag.updateCoverView(contentFlatImageView, firstPublishImageView);
        } else {
            contentFlatImageView.setVisibility(View.GONE);
            firstPublishImageView.setVisibility(View.GONE);
        }
    }

    private void setupIntroView() {
        final TextView introView = (TextView) findViewById(R.id.detail_intro);
        introView.setText(mBaseInfo.opusDesc);
        // Posted because getLineCount is only meaningful after the text view has been laid out.
        introView.post(new Runnable() {

            @Override
            public void run() {
                final ImageView introToggleView = (ImageView) findViewById(R.id.detail_intro_expand);
                // Descriptions longer than 4 lines start collapsed to 4 with a toggle; expanding
                // raises the limit to 100 lines, and the listener's own flag tracks which state is
                // showing.
                if (introView.getLineCount() > 4) {
                    introView.setMaxLines(4);
                    introToggleView.setVisibility(View.VISIBLE);
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        boolean isShowingAll = false;

                        @Override
                        public void onClick(View v) {
                            if (isShowingAll) {
                                introView.setMaxLines(4);
                                introToggleView.setImageResource(R.mipmap.ic_arrow_open);
                            } else {
                                introView.setMaxLines(100);
                                introToggleView.setImageResource(R.mipmap.ic_arrow_close);
                            }
                            isShowingAll = !isShowingAll;
                        }
                    };
                    introToggleView.setOnClickListener(clickListener);
                    introView.setOnClickListener(clickListener);
                } else {
                    introToggleView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setupCatalogViews(ArrayList<CartoonCatalogueItem> catalogueItems) {
        // Replacing the catalogue clears any download selection before the rows are drawn.
        mCatalogItems = catalogueItems;
        setAllDownloadSelect(false);
        // The first call builds the adapter, the download-button hook and the scroll paging, which
        // requests further pages with action 40005; later calls only swap the data.
        if (mCatalogAdapter == null) {
            mCatalogAdapter = new OpusDetailDirectoryGridAdapter(mContext, catalogueItems,
                    Integer.parseInt(mChannelId), mBaseInfo.isWholeOrdered(), mIsForeign);
            mCatalogAdapter.setDownloadClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!mIsForeign) {
                        clickChapterDownloadBtn(v);
                    }
                }
            });
            mCatalogAdapter.setDownloadMode(mIsDownloadMode);
            mCatalogAdapter.isWholeOrdered = mBaseInfo.isWholeOrdered();
            mCatalogListView.setAdapter(mCatalogAdapter);
            mCatalogListView.setOnScrollListener(iCallBack, mCatalogAdapter, false,
                    40005);
            // Paging totals come from the first detail result; a 40005 page 1 result overwrites
            // them later.
            mCatalogListView.setTotalPageNumber(mSumPage);
            mCatalogListView.setTotalNumber(mSumCount);
        } else {
            mCatalogAdapter.isWholeOrdered = mBaseInfo.isWholeOrdered();
            mCatalogAdapter.setDatas(catalogueItems);
            mCatalogAdapter.notifyDataSetChanged();
        }
        mCatalogListView.setVisibility(View.VISIBLE);
        mCatalogLoadingView.setVisibility(View.GONE);
        mCatalogReloadView.setVisibility(View.GONE);

        actionBar.setVisibility(View.VISIBLE);
    }

    private void clickChapterDownloadBtn(View view) {
        // The download button's tag holds its catalogue item; status 0 queues it, 1 or 2 pauses
        // it, 5 does nothing, and any other status resumes the existing download by id.
        CartoonCatalogueItem item = (CartoonCatalogueItem) view.getTag();
        if (item != null) {
            int curStatus = item.getDownloadStatus();
            switch (curStatus) {
                case 0:
                    addAndStartDownloads(item);
                    break;
                case 1:
                case 2:
                    iDownloadHelp.pauseDownloadItem(item.getDownloadId());
                    break;
                case 5:
                    break;
                default:
                    iDownloadHelp.startDownloadItem(item.getDownloadId());
                    break;
            }

        }
    }

    private void updateCatalogViews(ArrayList<CartoonCatalogueItem> list) {
        mCatalogLoadingView.setVisibility(View.GONE);
        mCatalogListView.setVisibility(View.VISIBLE);
        // Appends the page through the list's own paging, which also adds it to the adapter's
        // data.
        mCatalogListView.handleSuccessAndAddData(list);
    }

    public void addOrUpdateOpusInfo() {
        // Saves the opus base info locally with this channel and opus, wrapped in timing log
        // calls.
        PrintLog.startTimeTrack("haha");
        CartoonBiz cartoonBiz = new CartoonBiz();
        cartoonBiz.addOrUpdateOpusInfo(mBaseInfo, Integer.parseInt(mChannelId), mOpusId);
        PrintLog.endTimeTrack("haha");
    }

    private void setFavoriteView() {
        if (mBaseInfo != null) {
            mFavIconView.setImageResource(mBaseInfo.isFavor() ? R.mipmap.ic_faved_detail : R.mipmap.ic_fav_detail);
            mFavView.setText(mBaseInfo.isFavor() ? "已收藏" : "收藏");
            mFavNumView.setText(getActivity().getString(R.string.detail_fav_num,
                    Utils.formatNumber(mBaseInfo.favorNum)));

        }
    }

    private void setWholeOrderView() {
        if (mBaseInfo != null) {
            updateWholeOrderBtn();
            // Only opera that support whole ordering change anything: an ordered one saves its
            // info, and the adapter's flag is updated so rows redraw with it.
            if (mBaseInfo.isSupportWholeOrder()) {
                boolean isWholeOrdered = mBaseInfo.isWholeOrdered();
                // 如果是全集订购
                if (isWholeOrdered) {
                    addOrUpdateOpusInfo();
                }
                if (mCatalogAdapter != null) {
                    mCatalogAdapter.isWholeOrdered = isWholeOrdered;
                    notifyAdapter();
                }
            }
        }
    }

    private void updateWholeOrderBtn() {
        if (mBaseInfo != null) {
            // Opera without whole-order support hide the button; otherwise it is disabled and
            // relabelled once ordered.
            mWholeOrderBtn.setVisibility(mBaseInfo.isSupportWholeOrder() ? View.VISIBLE : View.GONE);
            if (mBaseInfo.isSupportWholeOrder()) {
                boolean isWholeOrdered = mBaseInfo.isWholeOrdered();
                mWholeOrderBtn.setEnabled(!isWholeOrdered);
                mWholeOrderBtn.setText(isWholeOrdered ? R.string.had_order : R.string.whole_order);
            }
        }
    }

    private CartoonCatalogueItem getWatchItem() {
        // Returns null when the catalogue is empty, so read-now does nothing.
        return ListUtil.isEmpty(mCatalogItems) ? null : ListUtil.getItemSafely(mCatalogItems, 0);
    }

    private CartoonCatalogueItem getHistoryItem() {
        // A synthetic item copies the history record's chapter fields; it is null when the
        // catalogue is empty, and historyOpusData must be non-null whenever the catalogue is not.
        CartoonCatalogueItem item = ListUtil.isEmpty(mCatalogItems) ? null : new CartoonCatalogueItem();
        if (item != null) {
            item.contentId = historyOpusData.contentId;
            item.contentName = historyOpusData.contentName;
            item.indexId = historyOpusData.indexId;
            item.nextContentId = historyOpusData.nextContentId;
            item.current = historyOpusData.current;
            item.quality = historyOpusData.quality;
            item.orderAndDownloaded = historyOpusData.orderAndDownloaded;
            item.isRecentlyView = true;
            item.pluginType = historyOpusData.pluginType;
            item.total = historyOpusData.total;
        }
        return item;
    }

    public String[] getPageParams(int page) {
        // The single-argument form allows cached results with the flag "1".
        return getPageParams(page, "1");
    }

    public String[] getPageParams(int page, String isCache) {
        // Side effect: remembers the page so the 40005 result knows whether it is the first. For
        // example, page 2 in descending order yields {channel, opus, "1", "2", "100", "1"}, with
        // 100 as the page size.
        mCurrentPageIndex = page;
        return new String[]{mChannelId, mOpusId,
                mCurOrderEnum == DirectoryOrderEnum.ASC ? "0" : "1", String.valueOf(page),
                String.valueOf(100), isCache};
    }

    /* ---- get/set方法块 ---- */

    public boolean needSync() {
        return needSync;
    }

    public void setNeedSync(boolean sync) {
        this.needSync = sync;
    }

    @Override
    public void process(int channelId, String opusId, String contentId, String contentName, int quality,
                        AuthResult ar) {
        // After a successful authorisation the download and order state of the catalogue is
        // requested again.
        iCallBack.viewAction(40012, mCatalogItems);

    }

    @Override
    public void errProcess(int status, String errMsg) {
        // Any purchase failure, cancel or error callback clears isClick so the user can tap again.
        isClick = false;
        ToastUtil.displayToast(errMsg);
    }

    @Override
    public void cancel() {
        isClick = false;
    }

    @Override
    public void errCallback() {
        isClick = false;
    }

    @Override
    public void onContentInfoChange(String content_AutoId, long fileSize, String fileName) {

    }

    @Override
    public void onDownloadAddend() {
        // A newly added download triggers a full refresh of catalogue download info.
        iCallBack.viewAction(40012, mCatalogItems);
    }

    @Override
    public void removeEnded() {

    }

    @Override
    public void onProgressChange(String content_AutoId, int progress) {
        // The first item whose content id matches and which has a download record gets the new
        // progress value; only a row currently on screen, found by its item tag, is redrawn.
        if (mCatalogItems != null) {
            String contentId = DataUtil.extractContentId(content_AutoId);
            CartoonCatalogueItem updateItem = null;
            for (CartoonCatalogueItem item : mCatalogItems) {
                if (contentId.equals(item.contentId) && item.orderAndDownloaded != null) {
                    item.orderAndDownloaded.progress = progress;
                    updateItem = item;
                    break;
                }
            }
            View view = mCatalogListView.findViewWithTag(updateItem);
            if (view != null) {
                mCatalogAdapter.updateDownloadProgress(view, updateItem);
            }

        }
    }

    /**
     * 下载状态变化时更新对应的目录项；状态 7 时重新查询整个目录的下载信息
     */
    @Override
    public void onStatusChange(String content_AutoId, int status) {
        if (mCatalogItems != null) {
            // Status 7 skips the per-item update and reloads download info for the whole catalogue
            // instead.
            if (status == 7) {
                iCallBack.viewAction(40012, mCatalogItems);
                return;
            }
            String contentId = DataUtil.extractContentId(content_AutoId);
            CartoonCatalogueItem updateItem = null;
            for (CartoonCatalogueItem item : mCatalogItems) {
                if (contentId.equals(item.contentId) && item.orderAndDownloaded != null) {
                    // Status 5 also reports the finished chapter through action 40021 and copies
                    // the saved path from the downloaded records when one exists.
                    if (status == 5) {
                        iCallBack.viewAction(40021, new String[]{mChannelId, mOpusId,
                                item.orderAndDownloaded.contentId, item.orderAndDownloaded.contentAutoId,
                                String.valueOf(item.orderAndDownloaded.quality)});

                        String path = mDownloadedBiz.getSavePathByContentAutoId(item.orderAndDownloaded.contentAutoId);
                        if (!TextUtils.isEmpty(path)) {
                            item.orderAndDownloaded.savePath = path;
                        }
                    }
                    item.orderAndDownloaded.status = status;
                    updateItem = item;
                    break;
                }
            }
            // The downloading badge is recounted before the visible row, if any, is redrawn.
            if (updateItem != null) {
                updateDownloadingCount();
                View view = mCatalogListView.findViewWithTag(updateItem);
                if (view != null && mCatalogAdapter != null) {
                    mCatalogAdapter.updateDownloadStatus(view, updateItem);
                }
            }
        }
    }

    private void notifyAdapter() {
        if (mCatalogAdapter != null) {
            mCatalogAdapter.notifyDataSetChanged();
        }
    }

    private boolean mIsDownloadMode;
    private View mDownloadManagerView;
    private IDownloadHelp iDownloadHelp;// 下载帮助类
    private DownloadedBiz mDownloadedBiz;
    private long mSelectedSize = 0;// 选中的大小
    private int mSelectedCount = 0;// 选中集数
    /**
     * Starts at -1 until updateDownloadCount runs in download mode, which keeps isAllSelect false
     * before the first count.
     */
    private int mDownloadCount = -1;// 已下载
    private int mAnimeQuality;// 下载质量
    private int mDownloadingCount = 0;// 正在下载的数量
    private String mChannelId;
    private String mOpusId;
    private String mOpusName;
    private String mContentId;


    public void setDownloadMode(boolean isDownloadMode) {
        // Each switch clears the selection counters. Entering recounts downloads, while leaving
        // unchecks every item; entering also jumps to the catalogue page and scrolls to the
        // header.
        mIsDownloadMode = isDownloadMode;
        updateDownloadModeViews();

        if (mCatalogAdapter != null) {
            mCatalogAdapter.setDownloadMode(isDownloadMode);
            mCatalogAdapter.notifyDataSetChanged();
        }
        mSelectedSize = 0;
        mSelectedCount = 0;
        if (mIsDownloadMode) {
            updateDownloadCount();
            updateDownloadingCount();
            updateDownloadInfoViews();
        } else {
            setAllDownloadSelect(false);
        }
        if (isDownloadMode) {
            mViewPager.setCurrentItem(0);
            mScrollView.smoothScrollToHeader();
        }
    }

    private void updateDownloadModeViews() {
        // Bottom bar, manager button, badge and exit button appear only in download mode, and the
        // enter-download icon only outside it.
        mDownloadBar.setVisibility(mIsDownloadMode ? View.VISIBLE : View.GONE);
        mDownloadManagerView.setVisibility(mIsDownloadMode ? View.VISIBLE : View.GONE);
        mDownloadingNumView.setVisibility(mIsDownloadMode ? View.VISIBLE : View.GONE);
        mExitDownloadView.setVisibility(mIsDownloadMode ? View.VISIBLE : View.GONE);
        mDownloadView.setVisibility(mIsDownloadMode ? View.GONE : View.VISIBLE);
    }

    private void updateDownloadInfoViews() {
        double d = mSelectedSize;
        // Converts bytes to megabytes with one decimal, rounding half up: for example, 2 chapters
        // totalling 3,670,016 bytes read as 2 selected and 3.5 MB.
        BigDecimal bd = new BigDecimal(d / 1024 / 1024).setScale(1, BigDecimal.ROUND_HALF_UP);
        mSizeInfoView.setText("已选择" + mSelectedCount + "话，共" + bd + "MB");
        if (isAllSelect()) {
            mSelectAllBtn.setText(R.string.txt_select_cancel);
        } else {
            mSelectAllBtn.setText(R.string.txt_select_all);
        }
        // Downloading starts only with at least one chapter selected.
        mStartDownloadBtn.setEnabled(mSelectedCount > 0);
    }

    private void updateDownloadCount() {
        // Counts only in download mode; the downloading count is zeroed here and recomputed by
        // updateDownloadingCount, which every caller runs right after.
        if (mIsDownloadMode && mCatalogItems != null) {
            mDownloadCount = 0;
            mDownloadingCount = 0;
            for (CartoonCatalogueItem item : mCatalogItems) {
                if (item.orderAndDownloaded != null && item.orderAndDownloaded.isDownload()) {
                    mDownloadCount++;
                }
            }
        }
    }

    private void updateDownloadingCount() {
        if (mIsDownloadMode && mCatalogItems != null) {
            mDownloadingCount = 0;
            for (CartoonCatalogueItem item : mCatalogItems) {
                if (item.orderAndDownloaded != null && item.orderAndDownloaded.isDownloading()) {
                    mDownloadingCount++;
                }
            }
            updateDownloadingNumView(mDownloadingCount);
        }
    }


    private void updateDownloadingNumView(int count) {
        // Outside download mode the badge is left untouched, because updateDownloadModeViews hides
        // it.
        if (mIsDownloadMode) {
            mDownloadingNumView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            mDownloadingNumView.setText("" + count);
        }
    }

    private void resetDownloadInfoAndViews() {
        // Used when the order changes, since the selection belongs to the old page list; outside
        // download mode the counters are left as they are.
        if (mIsDownloadMode) {
            mSelectedSize = 0;
            mSelectedCount = 0;
            mDownloadCount = 0;
            mDownloadingCount = 0;
            updateDownloadInfoViews();
        }
    }

    private void toggleDownloadSelect(CartoonCatalogueItem item) {
        setDownloadSelect(item, !item.isChecked);
    }

    private void setDownloadSelect(CartoonCatalogueItem item, boolean select) {
        // Chapters already downloading or downloaded cannot be selected. The visible row's check
        // box is set through its view holder, and both counters move by one chapter and by its
        // package size at the current channel and quality.
        if (!item.isInDownload()) {
            View view = mCatalogListView.findViewWithTag(item);
            if (view != null) {
                OpusDetailDirectoryGridAdapter.ViewHolder viewHolder = (OpusDetailDirectoryGridAdapter.ViewHolder) view.getTag(R.id.view_holder);
                viewHolder.checkBox.setChecked(select);
            }
            item.isChecked = select;
            mSelectedCount += select ? 1 : -1;
            mSelectedSize += (select ? 1 : -1) * item.getPkgSize(Integer.parseInt(mChannelId), mAnimeQuality);
            updateDownloadInfoViews();
        }
    }

    private void setAllDownloadSelect(boolean allSelect) {
        // Selecting adds only chapters not yet checked, so earlier picks are not counted twice:
        // with 2 of 7 free chapters checked, select-all adds the other 5 for a count of 7.
        if (mCatalogItems != null) {
            for (CartoonCatalogueItem item : mCatalogItems) {
                if (!item.isInDownload()) {
                    if (allSelect && !item.isChecked) {
                        item.isChecked = true;
                        mSelectedCount += 1;
                        mSelectedSize += item.getPkgSize(Integer.parseInt(mChannelId), mAnimeQuality);
                    } else if (!allSelect) {
                        item.isChecked = false;
                    }
                }
            }
        }
        // Clearing zeroes the counters after the loop has unchecked every selectable chapter.
        if (!allSelect) {
            mSelectedCount = 0;
            mSelectedSize = 0;
        }
    }

    private boolean isAllSelect() {
        // Counts the selection as complete when selected plus downloaded covers the whole list:
        // for example, 7 selected plus 3 downloaded out of 10 is true, and nothing selected is
        // always false.
        return mSelectedCount > 0 && mCatalogItems != null && (mSelectedCount + mDownloadCount == mCatalogItems.size());
    }

    private void addAndStartDownloads(final CartoonCatalogueItem item) {
        // A chapter already in download is never queued again.
        if (!item.isInDownload()) {
            addAndStartDownloads(Arrays.asList(item));
        }
    }

    private void addAndStartDownloads(final List<CartoonCatalogueItem> list) {
        if (list.size() > 0) {
            // When checkDownloadOnlyWifi allows it, downloads are queued at once; otherwise a
            // dialog asks first, and its check box, when ticked, stores the setting as false and
            // tells the user it can be re-enabled in settings.
            if (AppUtil.checkDownloadOnlyWifi()) {
                // Download mode is left before the 40017 request, whose result clears the checked
                // items and moves the count.
                setDownloadMode(false);
                addOrUpdateOpusInfo();
                iCallBack.viewAction(40017,
                        ViewActionParam.getInstance(list, true));
            } else {
                BaseDialog dialog = new BaseDialog(mContext);
                dialog.setTitle(R.string.dialog_title_confirm);
                dialog.setMessage(R.string.message_download_mobile);
                dialog.setCheckText(R.string.txt_btn_not_prompt);
                dialog.setPositiveButton(R.string.dialog_btn_OK, new CustomDialog.OnDialogButtonClick() {
                    @Override
                    public void onClick(DialogInterface dialog, View view, int which) {
                        setDownloadMode(false);
                        addOrUpdateOpusInfo();
                        iCallBack.viewAction(40017,
                                ViewActionParam.getInstance(list, true));
                        if (((BaseDialog) dialog).getChecked()) {
                            ToastUtil.displayToast("可在设置频道重新打开");
                            SharedPreferencesHelp.setDownloadOnlyInWifi(!((BaseDialog) dialog).getChecked());
                        }
                    }
                }).setNegativeButton(R.string.dialog_btn_cancel, null);
                dialog.show();
            }
        }
    }


    private void startDownloadSelectItems() {
        // Storage space is checked before the selection is collected; the queue itself goes
        // through addAndStartDownloads and its network confirmation.
        if (DownloadHelp.getInstance().isHaveExternalMemorySizeEnough()) {
            ArrayList<CartoonCatalogueItem> checkList = new ArrayList<>();
            for (CartoonCatalogueItem cartoonCatalogueItem : mCatalogItems) {
                if (cartoonCatalogueItem.isChecked) {
                    checkList.add(cartoonCatalogueItem);
                }
            }
            if (checkList.size() > 0) {
                addAndStartDownloads(checkList);
            } else {
                ToastUtil.displayToast("请选择要下载的话数");
            }

        } else {
            ToastUtil.displayToast("存储卡空间不足，下载失败！");
        }
    }

    public Object getDirectoryList() {
        return null;
    }

    /**
     * Three pages: positions 0 and 1 reuse views already in the pager, and position 2 is the
     * comment activity, launched with channel, opus and comment count; getItemType returns 1 for
     * that activity page and 2 for view pages.
     */
    private class MyPageAdapter extends FragmentAndActivityPagerAdapter {
        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        public MyPageAdapter(FragmentManager fm, LocalActivityManager am) {
            super(fm, am);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object getItem(int position) {
            if (position == 2) {
                Bundle bundle = new Bundle();
                bundle.putString("channelId", mChannelId);
                bundle.putString("opusId", mOpusId);
                bundle.putBoolean("isTopic", false);
                // Reads the comment count from mBaseInfo, so this page needs details to have
                // loaded when it is created.
                bundle.putInt("num", mBaseInfo.commentNum);
                Intent intent = new Intent(getActivity(), CommentActivity.class);
                intent.putExtras(bundle);
                return intent;
            }
            return mViewPager.getChildAt(position);
        }

        @Override
        public int getItemType(int position) {
            return position == 2 ? 1 : 2;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Swallows the delete key and leaves every other key unhandled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            return true;
        }
        return false;
    }

    private void showShareDialog() {
        // Shares the opus text through the system, then reports the share for the opus to
        // shareForJF.
        ShareHelp.shareText(mContext, mBaseInfo.shareText);
        ShareHelp.shareForJF(Integer.parseInt(mChannelId), mOpusId, ShareBiz.SHARE_TO_SYSTEM, ShareBiz.SHARE_BY_OPUS);
    }
}
