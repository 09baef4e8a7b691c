/*
 * Drives a comic reading screen: it asks PlayHelper for a chapter, hands the returned address to
 * ComicUtil for parsing, and then shows the pages in either a picture-flip view (CartoonView) or a
 * scrolling view (RollPaperView). Results come back through PlayHelper's callback and through the
 * ComicStateListener methods, and the view routes them through a Handler so that label, progress
 * and reload updates run on the thread that built the view. A set of boolean flags records where
 * the view is in its cycle: loading, parsed, fetching the previous or next chapter, reloading,
 * authorised, and page-limited. Reload, exit and touch handling all branch on these flags. Reading
 * settings such as orientation, flip mode and brightness persist through SharedPreferencesHelp and
 * are reapplied after each chapter parses.
 */
package com.brinevik.plugin.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.zkyc.constant.ComicConfig;
import com.android.zkyc.constant.FileManager;
import com.android.zkyc.download.ComicStateListener;
import com.android.zkyc.utils.ComicUtil;
import com.android.zkyc.lib.utils.F;
import com.android.zkyc.view.CartoonView;
import com.android.zkyc.view.RollPaperView;
import com.melvenia.android.base.bean.BaseJfBean;
import com.melvenia.android.model.bean.cartoon.CartoonBaseInfo;
import com.melvenia.android.model.bean.cartoon.CartoonDetailInfoWithDirc;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.android.view.MainTopWindow;
import com.melvenia.business.plugin.PlayHelper;
import com.melvenia.common.ShowTipViewHelp;
import com.melvenia.common.dataprovider.UserInfoDP;
import com.melvenia.common.enums.GuideCategoryEnum;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.android.R;
import com.brinevik.android.help.DateUtil;
import com.brinevik.android.help.DeviceHelp;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.utils.ProgressDialogHelp;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.framwork.widget.PreviewSeekBar;
import com.brinevik.framwork.widget.VerticalSeekBar;
import com.brinevik.plugin.ComicPlayerActivity;
import com.brinevik.plugin.model.WatchOpusInfo;
import com.brinevik.plugin.utils.AnimationUtil;
import com.brinevik.plugin.utils.NetworkUtils;
import com.brinevik.pluginInterface.ComicGestureListener;
import com.brinevik.pluginInterface.OpusEntity;

import java.io.File;

/**
 * Lifecycle order expected by the host: the constructor reads the bundle and starts the battery
 * and clock feeds. The base class then calls findViews and setListensers, which build the two page
 * views and the gesture detector. handleAfterBaseCreate starts the first chapter, and
 * handleDestroy stops the feeds.
 */
public class ComicPlayerView extends BaseView implements ComicStateListener, NetworkUtils.NetworkListener {

    /**
     * Number of pages at each end of a chapter that stay readable before authorisation succeeds,
     * used by setLimitPage and by the chapter-change guards.
     */
    private static final int PAGE_LIMIT = 5;
    private LinearLayout mComicReloadLayout, mComicLoadingLayout, mComicPageMessageLayout,
            mComicBrightnessbarLayout, mComicBottomMenuLayout, mComicTopMenuLayout,
            mBrightnessbarCheckBoxLayout;
    private ProgressBar mLoadingProgress;
    private ImageView mScreenImageView, mBrightnessImageView, mCollectImageView,
            mPictureImageView, mBrightnessbarImageView, mCategoryImageView,
            mMessageBattery, mShareImageView, mSettingImageView, mBookmarkImageView;
    private TextView mPageNumberTextView, mMessagePage,
            mMessageConnect, mMessageTime, mMessageEpisode, mLoadingPercentTextView, mBrightnessbarPercentTextView;
    private VerticalSeekBar mBrightnessbar;
    private Button mBackButton;
    private PreviewSeekBar mPreviewSeekBar;
    private RollPaperView rollView;
    private CartoonView carView;
    /**
     * Lifecycle flags. mIsLoading keeps the fake progress loop running, and mIsAnalySuccess gates
     * history saving, statistics and touch handling. mIsLoadingPrevContent and
     * mIsLoadingNextContent mark a pending chapter change and select the retry path on reload.
     * mIsAuthSuccess and mIsLimitPage together decide whether the page limit is lifted.
     */
    private boolean mIsBrightnessShow = false, mIsTopAndBottomShow = false, mIsUpdateTime = true, mIsLoading = true,
            mIsLoadingPrevContent = false, mIsLoadingNextContent = false, mIsAnalySuccess = false, mIsReload = false,
            mIsAuthSuccess = false, mIsLimitPage = false;
    /**
     * mCurrent is a zero-based page index, shown to users and sent to the server as mCurrent + 1.
     * mViewMode is 1 for online and 0 for offline content, and mIsCollection is 1 when the work is
     * favourited. mSumPage is the page count reported by the parser.
     */
    private int mChannelId, mViewMode, mCurrent = 0, mQualityByStart, mIsCollection = 0, mSumPage = 0;
    /**
     * mCatalogueContentId holds a chapter chosen from the catalogue so that a reload retries that
     * chapter rather than the next one. It and mMarkValue are both cleared once a chapter parses.
     */
    private String mOpusId, mCatalogueContentId = "", mContentIdByStart, mMarkValue = "";
    private WatchOpusInfo mCurrentWatchOpusInfo;
    private GestureDetector mDetector;
    private ComicPlayerActivity mComicPlayerActivity;
    private CustomCatalogueListDialog mCustomCatalogueListDialog;
    private ComicSettingDialog mComicSettingDialog;

    /**
     * Receives PlayHelper results for every request started here: first play, bookmark play,
     * previous, next and catalogue jumps.
     */
    private PlayHelper.PlayCallback playCallback = new PlayHelper.PlayCallback() {

        //处理播放回调
        @Override
        public void onPlay(PlayHelper.PlayRequest request, WatchOpusInfo contentInfo) {
            // A null contentInfo is ignored. When an offline-to-online switch needs confirmation,
            // handleOnPlay is deferred until the dialog's confirm button is pressed.
            if (contentInfo != null) {
                PrintLog.d("AuthTask", "获取作品信息成功：" + contentInfo.toString());
                if (!isOfflineToOnline(request, contentInfo)) {
                    handleOnPlay(request, contentInfo);
                }
            }
        }

        //鉴权成功回调
        @Override
        public void onAuthSuccess(PlayHelper.PlayRequest request, WatchOpusInfo contentInfo) {
            // Authorisation is only accepted for the chapter currently shown. A late result for a
            // chapter the user has already left fails the contentId match and leaves the seek bar
            // and page limit as they are.
            if (mCurrentWatchOpusInfo != null && !TextUtils.isEmpty(mCurrentWatchOpusInfo.contentId) && request.contentId.equals(mCurrentWatchOpusInfo.contentId)) {
                //设置SeekBar为可拖动状态
                setPreviewSeekBarEnabled(true);
                mIsAuthSuccess = true;
                // Must follow the flag update, because cancelLimitPage only lifts the limit when
                // mIsAuthSuccess is already true.
                cancelLimitPage();
                PrintLog.d("AuthTask", "鉴权成功");
            }
        }

        //播放出错的回调
        @Override
        public void onError(PlayHelper.PlayRequest request, Error error, String errorMsg) {
            PrintLog.d("AuthTask", "error:" + error.name().toString() + " ; errorMsg:" + errorMsg);
            //处理Url获取出错
            if (error == Error.UrlFalied) {
                // If fetching an address for a neighbouring chapter fails, the current chapter
                // stays on screen, so only the busy dialog and the pending-chapter flags are
                // cleared. If the first chapter fails, the view switches to the tap-to-reload
                // panel through message 11115.
                if (request.isPlayNext() || request.isPlayPrev()) {
                    ProgressDialogHelp.dismissProgressDialog();
                    mIsLoadingPrevContent = false;
                    mIsLoadingNextContent = false;
                    // The toast is skipped when the error text equals the service's success
                    // wording, since showing it would mislead.
                    if (!"执行成功".equals(errorMsg)) {
                        ToastUtil.displayToast(errorMsg);
                    }
                    PrintLog.i("ComicPlayer", "加载上、下话获取地址失败");
                } else {
                    sendHandleMessage(viewHandle, 11115, null);
                    if (!"执行成功".equals(errorMsg)) {
                        ToastUtil.displayToast(errorMsg);
                    }
                }
            } else if (error == Error.OrderCancel || error == Error.LoginCancel) { //处理取消订购和登录
                // Cancelling an order or a login exits the player, saving history first if the
                // chapter had been parsed.
                saveBrowsingHistory();
                if (!"执行成功".equals(errorMsg)) {
                    ToastUtil.displayToast(errorMsg);
                }
            } else {
                ToastUtil.displayToast(errorMsg);
                saveBrowsingHistory();
            }
        }

        //已到头或者已到尾回调
        @Override
        public void onReachBeginOrEnd(PlayHelper.PlayRequest request) {
            // Reaching the end of the last chapter offers an exit dialog while online, or the
            // offline exit dialog otherwise. Reaching the start of the first chapter only shows a
            // toast, and the reader stays where it is.
            ProgressDialogHelp.dismissProgressDialog();
            //已到最后一话
            if (request.isPlayNext()) {
                mIsLoadingNextContent = false;
                if (NetworkUtils.isNetworkAvailable()) {
                    PluginConfirmToExitDialog exitDialog = new PluginConfirmToExitDialog(mComicPlayerActivity, mChannelId, mOpusId, StringHelp.getResourcesString(R.string.comic_exit_dialog_tip));
                    exitDialog.setOnPluginExitDialogCallbackListener(mOnPluginExitDialogCallbackListener);
                    exitDialog.show();
                } else {
                    PluginOfflineExitDialog offlineExitDialog = new PluginOfflineExitDialog(mContext);
                    offlineExitDialog.setOnOfflineExitListener(mOnOfflineExitListener);
                    offlineExitDialog.show();
                }
            }
            //已到第一话
            else if (request.isPlayPrev()) {
                mIsLoadingPrevContent = false;
                ToastUtil.displayToast(R.string.comic_toast_no_previous_content);
            }
        }
    };

    /**
     * Picks one of ten battery icons from the sticky battery broadcast. Only the "level" extra is
     * compared, against fixed steps of 10 that assume a 0–100 level; "scale" is read but only
     * logged. For example, level 47 falls in the 40–50 band and shows the 50 icon. A level of 0
     * matches no branch and leaves the icon unchanged.
     */
    private BroadcastReceiver mBatteryBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int currentBattery = intent.getIntExtra("level", 0);
                int maxBattery = intent.getIntExtra("scale", 100);
                PrintLog.i("ComicPlayer", "当前电量--->" + currentBattery);
                PrintLog.i("ComicPlayer", "最大电量--->" + maxBattery);
                if (currentBattery > 0 && currentBattery <= 10) {
                    mMessageBattery.setBackgroundResource(R.mipmap.comic_battery_10);
                } else if (currentBattery > 10 && currentBattery <= 20) {
                    mMessageBattery.setBackgroundResource(R.mipmap.comic_battery_20);
                } else if (currentBattery > 20 && currentBattery <= 30) {
                    mMessageBattery.setBackgroundResource(R.mipmap.comic_battery_30);
                } else if (currentBattery > 30 && currentBattery <= 40) {
                    mMessageBattery.setBackgroundResource(R.mipmap.comic_battery_40);
                } else if (currentBattery > 40 && currentBattery <= 50) {
                    mMessageBattery.setBackgroundResource(R.mipmap.comic_battery_50);
                } else if (currentBattery > 50 && currentBattery <= 60) {
                    mMessageBattery.setBackgroundResource(R.mipmap.comic_battery_60);
                } else if (currentBattery > 60 && currentBattery <= 70) {
                    mMessageBattery.setBackgroundResource(R.mipmap.comic_battery_70);
                } else if (currentBattery > 70 && currentBattery <= 80) {
                    mMessageBattery.setBackgroundResource(R.mipmap.comic_battery_80);
                } else if (currentBattery > 80 && currentBattery <= 90) {
                    mMessageBattery.setBackgroundResource(R.mipmap.comic_battery_90);
                } else if (currentBattery > 90) {
                    mMessageBattery.setBackgroundResource(R.mipmap.comic_battery_100);
                }
            }
        }
    };

    /**
     * Created with no Looper argument, so it runs on the thread that constructs the view. Parser
     * and timer callbacks post here, which keeps their UI changes on that thread. Message codes:
     * 11111 parse finished (obj is the page count), 11112 clock text, 11113 page changed (obj is
     * the zero-based page), 11114 loading percent, 11115 show the reload panel.
     */
    Handler viewHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11111:
                    setBaseStaticsticsResponseTime();
                    analySuccess((Integer) msg.obj);
                    break;
                case 11112:
                    mMessageTime.setText((String) msg.obj);
                    break;
                case 11113:
                    // Any page change first tries to lift the preview limit, which only happens
                    // once authorisation has succeeded.
                    cancelLimitPage();
                    // The bottom-bar label, the page-message strip and the seek bar all show the
                    // same page. The index is converted to one-based text by getPageNumber.
                    mPageNumberTextView.setText(getPageNumber((Integer) msg.obj));
                    mMessagePage.setText(getPageNumber((Integer) msg.obj));
                    mPreviewSeekBar.setProgress((Integer) msg.obj);
                    break;
                case 11114:
                    mLoadingProgress.setProgress((Integer) msg.obj);
                    mLoadingPercentTextView.setText((Integer) msg.obj + "%");
                    break;
                case 11115:
                    handleReload();
                    break;
            }
        }
    };

    /**
     * Catalogue picks need the network, because catalogueChapter always requests the chapter from
     * the server.
     */
    private CustomCatalogueListDialog.OnItemClickCallbackListener mOnItemClickCallbackListener = new CustomCatalogueListDialog.OnItemClickCallbackListener() {
        @Override
        public void onItemCallbackListener(String contentId) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtil.displayToast("网络还没连接呢，请检查网络~");
            } else {
                catalogueChapter(contentId);
            }
        }
    };

    /**
     * Writes the setting dialog's switches straight into the shared ComicConfig flags, which the
     * reader views consult. The page-message switch changes visibility directly.
     */
    private ComicSettingDialog.OnComicSettingCallbackListener mOnComicSettingCallbackListener = new ComicSettingDialog.OnComicSettingCallbackListener() {
        @Override
        public void onSwitchStatusListener(ComicSettingDialog.SwitchType switchType, boolean isOpen) {
            if (switchType == ComicSettingDialog.SwitchType.VolumeKeySwitch) {
                if (isOpen) {
                    ComicConfig.isVolume = true;
                } else {
                    ComicConfig.isVolume = false;
                }
            } else if (switchType == ComicSettingDialog.SwitchType.ShowPageMessageSwitch) {
                if (isOpen) {
                    showPageMessageLayout();
                } else {
                    dismissPageMessageLayout();
                }
            } else if (switchType == ComicSettingDialog.SwitchType.LeftHandModelSwitch) {
                if (isOpen) {
                    ComicConfig.isLeftMode = true;
                } else {
                    ComicConfig.isLeftMode = false;
                }
            }
        }
    };

    private PluginConfirmToExitDialog.OnPluginExitDialogCallbackListener mOnPluginExitDialogCallbackListener = new PluginConfirmToExitDialog.OnPluginExitDialogCallbackListener() {
        @Override
        public void onShareListener() {
        }

        // Replay resets to the first page and re-runs the post-parse setup with the current page
        // count, so the chapter's views are rebuilt without fetching anything.
        @Override
        public void onReplayListener() {
            //重看按钮事件
            mCurrent = 0;
            analySuccess(mSumPage);
        }

        @Override
        public void onExitListener() {
            //返回按钮事件
            saveBrowsingHistory();
        }

        @Override
        public void onRecommendClickListener(OpusEntity opusEntity) {
            //更多推荐里的项点击事件
            String[] params = {opusEntity.channelId + "", opusEntity.opusId, opusEntity.opusName};
            // The recommended work is passed on as channel id, opus id and name, and the host
            // handles navigation under action 108.
            iCallBack.viewAction(108, params);
        }

        @Override
        public void onCommentListener(String jfHint) {
            //提交评论后的回调
            if (!TextUtils.isEmpty(jfHint)) {
                ShowTipViewHelp.showView(2000L, true, jfHint);
            }
        }
    };

    private PluginOfflineExitDialog.OnOfflineExitListener mOnOfflineExitListener = new PluginOfflineExitDialog.OnOfflineExitListener() {
        @Override
        public void onExitClickListener() {
            saveBrowsingHistory();
        }
    };

    /**
     * Cancel clears the pending-chapter flags so that touches work again on the current chapter.
     * Confirm completes the play that isOfflineToOnline held back.
     */
    private PluginOfflineToOnlineDialog.OnOfflineToOnlineListener mOnOfflineToOnlineListener = new PluginOfflineToOnlineDialog.OnOfflineToOnlineListener() {
        @Override
        public void onCancelClickListener() {
            mIsLoadingNextContent = false;
            mIsLoadingPrevContent = false;
            ProgressDialogHelp.dismissProgressDialog();
        }

        @Override
        public void onConfirmClickListener(PlayHelper.PlayRequest request, WatchOpusInfo watchOpusInfo) {
            handleOnPlay(request, watchOpusInfo);
        }
    };

    /**
     * The bundle is optional. Without it the ids stay null and the channel and quality keep their
     * field defaults, so startPlay would run with empty values.
     */
    public ComicPlayerView(Context mContext, ICallBack iCallBack, ComicPlayerActivity comicPlayerActivity, Bundle bundle) {
        super(mContext, iCallBack);
        this.mComicPlayerActivity = comicPlayerActivity;
        if (bundle != null)
            initBundleData(bundle);
        initBattery();
        initTime();
    }

    /**
     * The callback must be registered before startPlay, because PlayHelper reports through it. The
     * seek bar stays locked until onAuthSuccess unlocks it.
     */
    public void handleAfterBaseCreate() {
        PlayHelper.getInstance().setPlayer(mComicPlayerActivity, playCallback);
        startPlay(mChannelId, mOpusId, mContentIdByStart, mQualityByStart, mMarkValue);

        //设置SeekBar为鉴权之前不可拖动状态
        setPreviewSeekBarEnabled(false);
    }

    /**
     * Applies a play result: it sets the start page, mode and favourite state, then starts parsing
     * and authorisation together. The page limit therefore applies while authorisation is still
     * pending.
     */
    private void handleOnPlay(PlayHelper.PlayRequest request, WatchOpusInfo contentInfo) {
        //记录播放开始时间
        BaseStaticstics.getInstance().setStartTimeForOnlinePlay(mChannelId + "", mOpusId, contentInfo.contentId);
        //如果是上下话
        if (request.isPlayNext() || request.isPlayPrev()) {
            // For a neighbouring chapter, the parse, reload, auth and limit flags from the
            // previous chapter are reset and a busy dialog is shown until analySuccess closes it.
            resetFlagAndShowProgressDialog();
        }
        // contentInfo.current is a one-based page number as text and must be numeric, since
        // Integer.parseInt throws otherwise. For example, "3" sets mCurrent to 2. A value of "0"
        // or below leaves mCurrent unchanged, and an empty value restarts at page 0.
        if (!TextUtils.isEmpty(contentInfo.current)) {
            int page = Integer.parseInt(contentInfo.current);
            if (page >= 1) {
                mCurrent = page - 1;
            }
        } else {
            mCurrent = 0;
        }
        PrintLog.i("ComicPlayer", "传入的当前页:" + contentInfo.current + " ; 修正后的当前页:" + mCurrent);
        mCurrentWatchOpusInfo = contentInfo;
        mViewMode = contentInfo.isOnline ? 1 : 0;
        mIsCollection = contentInfo.isFavor() ? 1 : 0;
        setCollectionView(false);
        //初始化解析器
        initComicPlayerData(mOpusId, mCurrentWatchOpusInfo.contentId, mCurrentWatchOpusInfo.url, mCurrent);
        //处理鉴权
        PlayHelper.getInstance().startAuth(request, contentInfo);
    }

    /**
     * A non-empty bookmark value resumes from the bookmark, and anything else (including null)
     * plays the chapter from its normal start.
     */
    private void startPlay(int channelId, String opusId, String contentId, int quality, String markValue) {
        if (!TextUtils.isEmpty(markValue)) {
            PlayHelper.getInstance().startPlayFromBookMark(channelId, opusId, contentId, quality, markValue, false);
        } else {
            PlayHelper.getInstance().startPlay(channelId, opusId, contentId, quality, false);
        }
    }

    /**
     * Clearing mIsUpdateTime ends the clock loop after its current sleep, which can take up to a
     * minute. The battery receiver is unregistered here to match the registration made in the
     * constructor.
     */
    public void handleDestroy() {
        mIsUpdateTime = false;
        NetworkUtils.removeNetworkListener(this);
        if (mBatteryBroadcastReceiver != null) {
            mComicPlayerActivity.unregisterReceiver(mBatteryBroadcastReceiver);
        }
    }

    @Override
    public void onResume() {
        // Only logged-in users fetch their record. The reply (action 110) refreshes the favourite
        // icon in handleGetUserRecord.
        if (UserInfoDP.getUserInfo().isUserLogin()) {
            iCallBack.viewAction(110, new String[]{mChannelId + "", mOpusId});
        }
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comic_player_view;
    }

    @Override
    protected void findViews() {
        initViews();
        // Locks the orientation against the sensor until initPlayerStatus applies the saved
        // portrait or landscape choice after parsing.
        mComicPlayerActivity.setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        // The loading panel shows first. initPlayerView then adds both reader views hidden, and
        // only setWathcModel makes one of them visible.
        showLoadingLayout();
        initPlayerView();
    }

    private void initViews() {
        mComicLoadingLayout = (LinearLayout) findViewById(R.id.comicLoadingLayout);
        mLoadingProgress = (ProgressBar) findViewById(R.id.loadingProgress);
        mLoadingPercentTextView = (TextView) findViewById(R.id.loadingPercentTextView);
        mComicReloadLayout = (LinearLayout) findViewById(R.id.comicReloadLayout);
        mComicSettingDialog = new ComicSettingDialog(mContext);
        mComicSettingDialog.setOnComicSettingCallbackListener(mOnComicSettingCallbackListener);
        mComicPageMessageLayout = (LinearLayout) findViewById(R.id.comicPageMessageLayout);
        mMessageEpisode = (TextView) findViewById(R.id.messageEpisode);
        mMessagePage = (TextView) findViewById(R.id.messagePage);
        mMessageConnect = (TextView) findViewById(R.id.messageConnect);
        mMessageTime = (TextView) findViewById(R.id.messageTime);
        mMessageBattery = (ImageView) findViewById(R.id.messageBattery);
        mComicBrightnessbarLayout = (LinearLayout) findViewById(R.id.comicBrightnessbarLayout);
        mBrightnessbarPercentTextView = (TextView) findViewById(R.id.brightnessbarPercentTextView);
        mBrightnessbar = (VerticalSeekBar) findViewById(R.id.brightnessbar);
        mBrightnessbarImageView = (ImageView) findViewById(R.id.brightnessbarImageView);
        mBrightnessbarCheckBoxLayout = (LinearLayout) findViewById(R.id.brightnessbarCheckBoxLayout);
        mComicTopMenuLayout = (LinearLayout) findViewById(R.id.comicTopMenuLayout);
        mBackButton = (Button) findViewById(R.id.topMenuBackButton);
        mBookmarkImageView = (ImageView) findViewById(R.id.topMenuBookmarkImageView);
        mShareImageView = (ImageView) findViewById(R.id.topMenuShareImageView);
        mSettingImageView = (ImageView) findViewById(R.id.topMenuSettingImageView);
        mComicBottomMenuLayout = (LinearLayout) findViewById(R.id.comicBottomMenuLayout);
        mPageNumberTextView = (TextView) findViewById(R.id.pageNumberTextView);
        mPreviewSeekBar = (PreviewSeekBar) findViewById(R.id.comicPreviewSeekBar);
        mCollectImageView = (ImageView) findViewById(R.id.bottomMenuCollectImageView);
        mPictureImageView = (ImageView) findViewById(R.id.bottomMenuPictureImageView);
        mScreenImageView = (ImageView) findViewById(R.id.bottomMenuScreenImageView);
        mBrightnessImageView = (ImageView) findViewById(R.id.bottomMenuBrightnessImageView);
        mCategoryImageView = (ImageView) findViewById(R.id.bottomMenuCategoryImageView);
    }

    private void showGuide() {
        MainTopWindow.showGuideWindowIfNeed(mComicPlayerActivity, GuideCategoryEnum.COMIC_PLAYER);
    }

    private void showGuideForLand() {
        MainTopWindow.showGuideWindowIfNeed(mComicPlayerActivity, GuideCategoryEnum.COMIC_PLAYER_LAND);
    }

    //重置解析成功、Reload、鉴权、是否限制页数的标记
    private void resetFlagAndShowProgressDialog() {
        // Clearing mIsAnalySuccess here makes touches and history saving wait for the next
        // chapter's parse.
        mIsAnalySuccess = false;
        mIsReload = false;
        mIsAuthSuccess = false;
        mIsLimitPage = false;
        setPreviewSeekBarEnabled(false);
        ProgressDialogHelp.showProgressDialogWithCustomStringAndIsCancel(mContext, getResources().getString(R.string.txt_loading_tips), true);
    }

    //取消LoadingLayout显示
    private void dismissLoadingLayout() {
        mComicLoadingLayout.setVisibility(View.GONE);
    }

    //显示LoadingLayout
    private void showLoadingLayout() {
        // mIsLoading is set before initLoadingProgress starts its loop, because the loop exits as
        // soon as the flag is false.
        mIsLoading = true;
        mComicLoadingLayout.setVisibility(View.VISIBLE);
        mComicLoadingLayout.bringToFront();
        mLoadingPercentTextView.setText("0%");
        mLoadingProgress.setProgress(0);
        initLoadingProgress();
    }

    /**
     * Fakes a progress bar: every 250 ms it posts the next percent through the handler until
     * analySuccess or handleReload clears mIsLoading. It stops by itself three short of the
     * maximum. With a maximum of 100 it posts 0 to 96, about 24 seconds, and then holds there.
     */
    private void initLoadingProgress() {
        ExecutorServiceHelp.normalEexecute(new Runnable() {
            @Override
            public void run() {
                int progress = 0;
                while (mIsLoading) {
                    // Checking against max − 3 keeps the bar short of full, so it never shows
                    // complete before parsing really finishes.
                    if (progress < mLoadingProgress.getMax() - 3) {
                        sendHandleMessage(viewHandle, 11114, progress);
                        progress++;
                    } else {
                        mIsLoading = false;
                    }
                    PrintLog.d("ComicProgressBar", "progress--->" + progress);
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //显示ReloadLayout
    private void showLoadingFailLayout() {
        mComicReloadLayout.setVisibility(View.VISIBLE);
        mComicReloadLayout.bringToFront();
    }

    //取消Loading失败Layout显示
    private void dismissLoadingFailLayout() {
        mComicReloadLayout.setVisibility(View.GONE);
    }

    /**
     * Both page views are stacked full-size in the same container. Switching flip mode only swaps
     * their visibility.
     */
    private void initPlayerView() {
        carView = new CartoonView(mContext);
        rollView = new RollPaperView(mContext);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.comicViewLayout);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(carView, lp);
        layout.addView(rollView, lp);
        carView.setVisibility(View.GONE);
        rollView.setVisibility(View.GONE);
    }

    //初始化播放器设置
    private void initPlayerStatus() {
        // Called after every successful parse, so the saved orientation, flip mode, switches,
        // brightness, favourite icon and offline layout are reapplied to each new chapter.
        setScreenStatus(false);
        setWathcModel(false);
        initSettingStatus();
        initBrightnessStatus();
        setCollectionView(false);
        setOfflineView();
    }

    //初始化预览SeekBar
    private void initPreviewSeekBar() {
        mPageNumberTextView.setText(getPageNumber(mCurrent));
        // The seek bar runs over zero-based pages, so a 20-page chapter gives a range of 0–19.
        mPreviewSeekBar.setMax(mSumPage - 1);
    }

    private String getPageNumber(int currentPage) {
        // Converts a zero-based index to display text. Index 4 of 20 pages becomes "5/20页".
        return (currentPage + 1) + "/" + mSumPage + "页";
    }

    //初始化屏幕亮度设置
    private void initBrightnessStatus() {
        setBrightnessModel(false);
    }

    //初始化阅读设置
    private void initSettingStatus() {
        // Copies the saved dialog switches into the page-message strip and the shared ComicConfig
        // flags. This keeps them in line with what the dialog shows.
        if (mComicSettingDialog.getSwitchIsOpen(ComicSettingDialog.SwitchType.ShowPageMessageSwitch)) {
            showPageMessageLayout();
        } else {
            dismissPageMessageLayout();
        }
        if (mComicSettingDialog.getSwitchIsOpen(ComicSettingDialog.SwitchType.VolumeKeySwitch)) {
            ComicConfig.isVolume = true;
        } else {
            ComicConfig.isVolume = false;
        }
        if (mComicSettingDialog.getSwitchIsOpen(ComicSettingDialog.SwitchType.LeftHandModelSwitch)) {
            ComicConfig.isLeftMode = true;
        } else {
            ComicConfig.isLeftMode = false;
        }
    }

    //初始化网络状态
    private String initConnectType(int viewMode) {
        // Offline content always shows the offline label. Online content shows the network type,
        // or an empty label when there is no connection. Types outside WLAN, 2G, 3G and 4G show
        // "其他".
        String connect = "";
        if (viewMode == 0) {
            connect = "离线播放";
        } else {
            int networkType = NetworkUtils.getNetworkType();
            if (!NetworkUtils.isNetworkAvailable()) {
                connect = "";
            } else {
                switch (networkType) {
                    case com.brinevik.android.net.NetworkUtils.NETWORK_TYPE_WIFI:
                        connect = "WLAN";
                        break;
                    case com.brinevik.android.net.NetworkUtils.NETWORK_TYPE_2G:
                        connect = "2G";
                        break;
                    case com.brinevik.android.net.NetworkUtils.NETWORK_TYPE_3G:
                        connect = "3G";
                        break;
                    case com.brinevik.android.net.NetworkUtils.NETWORK_TYPE_4G:
                        connect = "4G";
                        break;
                    default:
                        connect = "其他";
                        break;
                }
            }
        }
        return connect;
    }

    //初始化时间
    private void initTime() {
        mIsUpdateTime = true;
        // Posts the formatted time once a minute until handleDestroy clears the flag. The first
        // value is posted as soon as the thread starts.
        ExecutorServiceHelp.normalEexecute(new Runnable() {
            @Override
            public void run() {
                while (mIsUpdateTime) {
                    String currentTime = DateUtil.getCurrentDate();
                    sendHandleMessage(viewHandle, 11112, currentTime);
                    PrintLog.d("ComicPlayer", "currentTime--->" + currentTime);
                    try {
                        Thread.sleep(1000 * 60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //初始化电池
    private void initBattery() {
        // Registering for the sticky battery broadcast delivers the current level right away, so
        // the icon is set without waiting for a change.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        mComicPlayerActivity.registerReceiver(mBatteryBroadcastReceiver, filter);
    }

    //初始化解析器
    private void initComicPlayerData(String opusId, String contentId, String url, final int startPage) {
        PrintLog.i("ComicPlayer", "初始化播放器数据");
        // These ComicConfig ids are global, and the save path is built from them. Opus "A1" with
        // chapter "C7" gives FileManager.ROOT + "A1C7" plus the separator. Each chapter therefore
        // gets its own folder.
        ComicConfig.ContentID = opusId;
        ComicConfig.ChapterID = contentId;
        String srcPath = url;
        String savePath = FileManager.ROOT + ComicConfig.ContentID + ComicConfig.ChapterID + File.separator;
        // Starts parsing at startPage and passes this view as the ComicStateListener, so
        // completion reaches onAnalySuccess.
        ComicUtil.getInstance().startPlay(srcPath, savePath, this, rollView, carView, startPage);
        PrintLog.i("ComicPlayer", "资源地址：" + srcPath);
        PrintLog.i("ComicPlayer", "保存地址：" + savePath);
        F.out("资源地址=" + srcPath);
        F.out("保存的根目录=" + savePath);
    }

    @Override
    protected void setListensers() {
        // The detector needs both reader views, so this must run after initPlayerView has created
        // them in findViews.
        mDetector = new GestureDetector(mContext, new ComicGestureListener(carView, rollView));
        carView.setCartoonViewPlayListener(this);
        rollView.setRollViewPlayLinstener(this);
        NetworkUtils.addNetworkListener(this);
        //重新加载按钮事件
        mComicReloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mIsReload suppresses the response-time statistic for the retried parse, as
                // checked in setBaseStaticsticsResponseTime.
                mIsReload = true;
                dismissLoadingFailLayout();
                showLoadingLayout();
                // The retry is chosen by state. With no play result yet, the first request is
                // repeated. A pending next chapter retries the catalogue pick if one was stored,
                // or the next chapter otherwise. A pending previous chapter retries the previous
                // chapter. Otherwise only the local parse of the current chapter is redone.
                if (mCurrentWatchOpusInfo == null) {
                    PrintLog.i("ComicPlayer", "启动播放器获取地址失败");
                    startPlay(mChannelId, mOpusId, mContentIdByStart, mQualityByStart, mMarkValue);
                } else {
                    if (mIsLoadingNextContent) {
                        //如果选集有值，加载选集，否则加载下一话
                        if (!TextUtils.isEmpty(mCatalogueContentId)) {
                            PrintLog.i("ComicPlayer", "加载选集获取地址失败");
                            startPlay(mChannelId, mOpusId, mCatalogueContentId, mCurrentWatchOpusInfo.quality, "");
                        } else {
                            PrintLog.i("ComicPlayer", "加载下一话获取地址失败");
                            startPlay(mChannelId, mOpusId, mCurrentWatchOpusInfo.nextContentId, mCurrentWatchOpusInfo.quality, "");
                        }
                    } else if (mIsLoadingPrevContent) {
                        PrintLog.i("ComicPlayer", "加载上一话获取地址失败");
                        startPlay(mChannelId, mOpusId, mCurrentWatchOpusInfo.prevContentId, mCurrentWatchOpusInfo.quality, "");
                    } else {
                        PrintLog.i("ComicPlayer", "插件解析异常");
                        initComicPlayerData(mOpusId, mCurrentWatchOpusInfo.contentId, mCurrentWatchOpusInfo.url, mCurrent);
                    }
                }
            }
        });
        //上方标题栏左返回按钮事件
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                saveBrowsingHistory();
            }
        });
        //上方标题栏书签按钮事件
        mBookmarkImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!UserInfoDP.getUserInfo().isUserLogin()) {
                    mCollectImageView.setEnabled(false);
                }
                //添加书签
                String[] params = {mChannelId + "", mOpusId,
                        mCurrentWatchOpusInfo.contentId, (mCurrent + 1) + "", mCurrentWatchOpusInfo.quality + ""};
                iCallBack.viewAction(101, ViewActionParam.getInstance(params, false));
            }
        });
        //上方标题栏分享按钮事件
        mShareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismissDialog();
                showShareDialog();
            }
        });
        //上方标题栏设置按钮事件
        mSettingImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mComicSettingDialog.isShowing()) {
                    mComicSettingDialog.dismiss();
                } else {
                    dismissBrightnessbarLayout();
                    mComicSettingDialog.show();
                }
            }
        });
        //预览SeekBar滑动事件
        mPreviewSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The page only commits when the finger lifts. During the drag, onProgressChanged
                // updates just the label and thumbnail, and the jump happens once here.
                mCurrent = mPreviewSeekBar.getProgress();
                sendHandleMessage(viewHandle, 11113, mPreviewSeekBar.getProgress());
                ComicUtil.getInstance().setJumpPage(mPreviewSeekBar.getProgress());
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mPageNumberTextView.setText(getPageNumber(progress));
                mPreviewSeekBar.setPreviewImageView(ComicUtil.getInstance().getPreviewMap(progress), progress);
            }
        });
        //底部收藏按钮事件
        mCollectImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //请求返回前禁止再次点击
                mCollectImageView.setEnabled(false);
                if (mIsCollection == 0) {
                    addCollection();
                } else {
                    deleteCollection();
                }
            }
        });
        //底部翻阅模式按钮事件
        mPictureImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flip-mode toggling is only offered for the epub format. Switching it also turns
                // off volume-key paging if that switch was on.
                if (ComicConfig.isEpub) {
                    setWathcModel(true);
                    if (mComicSettingDialog.getSwitchIsOpen(ComicSettingDialog.SwitchType.VolumeKeySwitch)) {
                        mComicSettingDialog.setSwitchStatus(ComicSettingDialog.SwitchType.VolumeKeySwitch, false);
                        ComicConfig.isVolume = false;
                        ToastUtil.displayToast(StringHelp.getResourcesString(R.string.toast_volumn_unavailable));
                    }
                } else {
                    ToastUtil.displayToast(R.string.comic_toast_only_picture);
                }
            }
        });
        //底部屏幕旋转按钮事件
        mScreenImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setScreenStatus(true);
            }
        });
        //底部亮度按钮事件
        mBrightnessImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsBrightnessShow) {
                    dismissBrightnessbarLayout();
                } else {
                    showBrightnessbarLayout();
                }
            }
        });
        //底部目录按钮事件
        mCategoryImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The catalogue dialog is built lazily on first use and reused afterwards. Each
                // show is passed the current chapter id.
                if (mCustomCatalogueListDialog != null) {
                    if (mCustomCatalogueListDialog.isShowing()) {
                        mCustomCatalogueListDialog.dismiss();
                    } else {
                        mCustomCatalogueListDialog.show(mCurrentWatchOpusInfo.contentId);
                    }
                } else {
                    showCatalogueListDialog();
                }
            }
        });
        //自动亮度
        mBrightnessbarCheckBoxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBrightnessModel(true);
            }
        });
        //手动亮度
        mBrightnessbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar is marked selected while setAutomaticBrightness moves it from code, so
                // only user drags reach this branch. A user drag leaves automatic mode, unchecks
                // the box and applies the dragged value.
                if (!seekBar.isSelected()) {
                    if (SharedPreferencesHelp.getSystemBrightnessForComic()) {
                        mBrightnessbarImageView.setImageResource(R.mipmap.comic_check_box_unchecked);
                        SharedPreferencesHelp.setSystemBrightnessForComic(!SharedPreferencesHelp.getSystemBrightnessForComic());
                    }
                    setManuallyBrightness(progress);
                }
            }
        });
    }

    @Override
    public void response(int actionId, ResponseBean responseBean) {
        // Routes host replies by action id: 101 bookmark, 102 favourite change, 109 history saved,
        // 110 user record.
        switch (actionId) {
            case 101:
                handleBookMarkResponse(responseBean);
                break;
            case 102:
                handleCollectionResponse(responseBean);
                break;
            case 109:
                // Exit (action 98) only follows a successful history save. A failed or null reply
                // leaves the player open.
                if (responseBean != null && responseBean.isSuccess()) {
                    //提交播放记录（退出前提交）
                    submitBaseStaticsticsOnlinePlay();
                    iCallBack.viewAction(98, null);
                    PrintLog.i("ComicPlayer", "保存记录后退出");
                }
                break;
            case 110:
                handleGetUserRecord(responseBean);
                break;
        }
    }

    private void handleGetUserRecord(ResponseBean responseBean) {
        // Success here is the isSuccess field being 0, not the isSuccess() method used elsewhere.
        // The favourite state is only updated when the full bean and its base info are present.
        if (responseBean != null && responseBean.isSuccess == 0) {   //请求成功
            CartoonDetailInfoWithDirc bean = (CartoonDetailInfoWithDirc) responseBean.result;
            if (bean != null) {
                CartoonBaseInfo info = bean.baseInfo;
                if (info != null) {
                    if (info.isFavor()) {
                        mIsCollection = 1;
                    } else {
                        mIsCollection = 0;
                    }
                    setCollectionView(false);
                }
            }
        }
    }

    private void handleBookMarkResponse(ResponseBean responseBean) {
        // Re-enables the collect image before the result is checked, so it is active again on
        // success, failure and connection failure alike.
        mCollectImageView.setEnabled(true);
        if (responseBean != null) {
            if (responseBean.isSuccess()) {
                ToastUtil.displayToast(responseBean.message);
                ShowTipViewHelp.showView(2000L, true, ((BaseJfBean) responseBean.result).jfHint);
            } else {
                ToastUtil.displayToast(responseBean.message);
            }
        } else {
            ToastUtil.displayToast(StringHelp.getResourcesString(R.string.toast_connection_fail));
        }
    }

    private void handleCollectionResponse(ResponseBean responseBean) {
        mCollectImageView.setEnabled(true);
        if (responseBean != null) {
            if (responseBean.isSuccess()) {
                // mIsCollection only flips once the server confirms the change. The statistics
                // event records 1 when a points hint came back and 0 when it did not.
                setCollectionView(true);
                ToastUtil.displayToast(responseBean.message);
                BaseJfBean jfBean = (BaseJfBean) responseBean.result;
                if (jfBean != null) {
                    ShowTipViewHelp.showView(2000L, true, jfBean.jfHint);
                    BaseStaticstics.getInstance().contentCollectEvent(mContext, mOpusId, 1);
                } else {
                    BaseStaticstics.getInstance().contentCollectEvent(mContext, mOpusId, 0);
                }
            } else {
                ToastUtil.displayToast(responseBean.message);
            }
        } else {
            ToastUtil.displayToast(StringHelp.getResourcesString(R.string.toast_connection_fail));
        }
    }

    @Override
    protected void setTitle() {
    }

    /**
     * When isChange is true, the stored orientation is flipped and the new value applied. For
     * example, a stored true (vertical) becomes false and gives landscape. When isChange is false,
     * the stored value is applied unchanged.
     */
    private void setScreenStatus(boolean isChange) {
        if (isChange) {
            boolean isVertical = SharedPreferencesHelp.getVerticalScreenStatus();
            SharedPreferencesHelp.setVerticalScreenStatus(!isVertical);
            if (!isVertical) {
                setVerticalScreen(mComicPlayerActivity, mComicBottomMenuLayout, mScreenImageView);
            } else {
                setHorizontalScreen(mComicPlayerActivity, mComicBottomMenuLayout, mScreenImageView);
            }
        } else {
            boolean isVertical = SharedPreferencesHelp.getVerticalScreenStatus();
            if (isVertical) {
                setVerticalScreen(mComicPlayerActivity, mComicBottomMenuLayout, mScreenImageView);
            } else {
                setHorizontalScreen(mComicPlayerActivity, mComicBottomMenuLayout, mScreenImageView);
            }
        }
    }

    /**
     * Portrait stacks the bottom menu vertically and shows the switch-to-landscape icon.
     */
    private void setVerticalScreen(ComicPlayerActivity activity, LinearLayout bottomMenuLayout, ImageView screenBtn) {
        bottomMenuLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        bottomMenuLayout.setOrientation(LinearLayout.VERTICAL);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        screenBtn.setImageResource(R.drawable.comic_btn_horizontal_screen_selector);
    }

    /**
     * Landscape shows its one-time guide (when MainTopWindow decides it is needed), lays the
     * bottom menu out horizontally and shows the switch-to-portrait icon.
     */
    private void setHorizontalScreen(ComicPlayerActivity activity, LinearLayout bottomMenuLayout, ImageView screenBtn) {
        showGuideForLand();
        bottomMenuLayout.setGravity(Gravity.CENTER_VERTICAL);
        bottomMenuLayout.setOrientation(LinearLayout.HORIZONTAL);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        screenBtn.setImageResource(R.drawable.comic_btn_vertical_screen_selector);
    }

    /**
     * Closes every overlay before another opens or a chapter finishes loading. Exceptions from a
     * dismiss are caught and printed so that the caller continues.
     */
    private void dismissDialog() {
        try {
            if (mCustomCatalogueListDialog != null && mCustomCatalogueListDialog.isShowing()) {
                mCustomCatalogueListDialog.dismiss();
            }
            mComicSettingDialog.dismiss();
            dismissBrightnessbarLayout();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPageMessageLayout() {
        mComicPageMessageLayout.setVisibility(View.VISIBLE);
    }

    private void dismissPageMessageLayout() {
        mComicPageMessageLayout.setVisibility(View.GONE);
    }

    private void showBrightnessbarLayout() {
        // Other overlays are closed first, so the brightness bar never shows on top of the
        // catalogue or settings dialog.
        dismissDialog();
        mComicBrightnessbarLayout.setVisibility(View.VISIBLE);
        mIsBrightnessShow = true;
    }

    private void dismissBrightnessbarLayout() {
        mComicBrightnessbarLayout.setVisibility(View.GONE);
        mIsBrightnessShow = false;
    }

    //isChange为true时切换自动/手动亮度，为false时按已保存的状态设置
    private void setBrightnessModel(boolean isChange) {
        // The stored flag is true in automatic mode. When isChange is true, the mode flips and the
        // stored flag is inverted after the change is applied. When isChange is false, the saved
        // mode is restored with the saved manual level.
        boolean isAuto = SharedPreferencesHelp.getSystemBrightnessForComic();
        if (isChange) {
            if (!isAuto) {
                mBrightnessbarImageView.setImageResource(R.mipmap.comic_check_box_checked);
                setAutomaticBrightness();
            } else {
                mBrightnessbarImageView.setImageResource(R.mipmap.comic_check_box_unchecked);
                setManuallyBrightness(SharedPreferencesHelp.getBrightnessValueForComic());
            }
            SharedPreferencesHelp.setSystemBrightnessForComic(!isAuto);
        } else {
            if (isAuto) {
                mBrightnessbarImageView.setImageResource(R.mipmap.comic_check_box_checked);
                setAutomaticBrightness();
            } else {
                mBrightnessbarImageView.setImageResource(R.mipmap.comic_check_box_unchecked);
                setManuallyBrightness(SharedPreferencesHelp.getBrightnessValueForComic());
            }
        }
    }

    //设置屏幕为自动亮度
    private void setAutomaticBrightness() {
        // setSelected(true) around the update stops the bar's change listener from treating this
        // programmatic move as a user drag and dropping out of automatic mode.
        mBrightnessbar.setSelected(true);
        // Reads the system brightness and applies it to the window. It is also saved as the manual
        // level, so switching to manual later starts from the same brightness.
        int systemBrightnessValue = DeviceHelp.getScreenBrightness(mComicPlayerActivity);
        mBrightnessbar.setProsize(systemBrightnessValue);
        mBrightnessbarPercentTextView.setText(ChangeBrightness2Percent(systemBrightnessValue));
        SharedPreferencesHelp.setBrightnessValueForComic(systemBrightnessValue);
        DeviceHelp.setScreenBrightness(mComicPlayerActivity, systemBrightnessValue);
        mBrightnessbar.setSelected(false);
    }

    //设置屏幕为手动亮度
    private void setManuallyBrightness(int manuallyBrightnessValue) {
        mBrightnessbar.setProsize(manuallyBrightnessValue);
        mBrightnessbarPercentTextView.setText(ChangeBrightness2Percent(manuallyBrightnessValue));
        DeviceHelp.setScreenBrightness(mComicPlayerActivity, manuallyBrightnessValue);
        SharedPreferencesHelp.setBrightnessValueForComic(manuallyBrightnessValue);
    }

    //将亮度值转为百分比
    private String ChangeBrightness2Percent(int brightnessValue) {
        // Maps a 0–255 brightness to a whole percent using integer division. For example, 128
        // gives 12800 / 255 = 50%.
        int brightnessPercent = brightnessValue * 100 / 255;
        return brightnessPercent + "%";
    }

    //显示顶部底部按钮
    private void showTopAndBottomMenu() {
        // The top and bottom menus animate together. The number passed to AnimationUtil selects
        // the animation for each bar.
        mIsTopAndBottomShow = true;
        AnimationUtil.setViewAnimation(mContext, mComicTopMenuLayout, 10);
        AnimationUtil.setViewAnimation(mContext, mComicBottomMenuLayout, 19);
    }

    //隐藏顶部底部按钮
    private void hideTopAndBottomMenu() {
        // Hiding is skipped when the menus are already hidden, so the hide animation never plays
        // twice.
        if (mIsTopAndBottomShow) {
            mIsTopAndBottomShow = false;
            AnimationUtil.setViewAnimation(mContext, mComicTopMenuLayout, 11);
            AnimationUtil.setViewAnimation(mContext, mComicBottomMenuLayout, 20);
        }
    }

    //设置翻阅模式
    protected void setWathcModel(boolean isChange) {
        // Picture mode shows carView and scroll mode shows rollView. Both are initialised at
        // mCurrent, so the page is kept across a switch. When isChange is true, the saved mode is
        // inverted and the new mode shown. When isChange is false, the saved mode is shown.
        if (isChange) {
            boolean isPictureModel = SharedPreferencesHelp.getPictureModelStatus();
            SharedPreferencesHelp.setPictureModelStatus(!isPictureModel);
            if (!isPictureModel) {
                rollView.setVisibility(View.GONE);
                carView.initCartoonView(mCurrent);
                carView.setVisibility(View.VISIBLE);
                mPictureImageView.setImageResource(R.drawable.comic_btn_roll_selector);
            } else {
                carView.setVisibility(View.GONE);
                rollView.initRollPaperView(mCurrent);
                rollView.setVisibility(View.VISIBLE);
                mPictureImageView.setImageResource(R.drawable.comic_btn_picture_selector);
            }
        } else {
            boolean isPictureModel = SharedPreferencesHelp.getPictureModelStatus();
            if (isPictureModel) {
                rollView.setVisibility(View.GONE);
                carView.initCartoonView(mCurrent);
                carView.setVisibility(View.VISIBLE);
                mPictureImageView.setImageResource(R.drawable.comic_btn_roll_selector);
            } else {
                carView.setVisibility(View.GONE);
                rollView.initRollPaperView(mCurrent);
                rollView.setVisibility(View.VISIBLE);
                mPictureImageView.setImageResource(R.drawable.comic_btn_picture_selector);
            }
        }
    }

    private void saveBrowsingHistory() {
        // Once a chapter is parsed, the chapter, one-based page, page count, mode and quality go
        // to the host as action 109, and the reply decides whether to exit. Before parsing, the
        // host is asked to exit directly.
        if (mIsAnalySuccess) {
            String[] params = {mChannelId + "", mOpusId,
                    mCurrentWatchOpusInfo.contentId, (mCurrent + 1) + "", mSumPage + "",
                    mViewMode + "", mCurrentWatchOpusInfo.quality + ""};
            iCallBack.viewAction(109, params);
        } else {
            //提交播放记录（退出前提交）
            submitBaseStaticsticsOnlinePlay();
            iCallBack.viewAction(98, null);
            PrintLog.i("ComicPlayer", "直接退出");
        }
    }

    /**
     * 若未鉴权，则允许观看前PAGE_LIMIT页和后PAGE_LIMIT页
     */
    private void setLimitPage() {
        // Only unauthorised chapters longer than 2 × PAGE_LIMIT are limited. With 30 pages,
        // mCurrent 25–29 limits from the end and mCurrent 0–5 limits from the start. Any page
        // between leaves mIsLimitPage false.
        if (!mIsAuthSuccess && mSumPage > (2 * PAGE_LIMIT)) {
            if (mCurrent >= mSumPage - PAGE_LIMIT) {
                mIsLimitPage = true;
                ComicUtil.getInstance().setLimitPage(mSumPage, PAGE_LIMIT);
                PrintLog.i("ComicPlayer", "当前页" + mCurrent + " ; 范围：" + (mSumPage - PAGE_LIMIT + 1));
            } else if (mCurrent <= PAGE_LIMIT) {
                mIsLimitPage = true;
                ComicUtil.getInstance().setLimitPage(0, PAGE_LIMIT);
                PrintLog.i("ComicPlayer", "当前页" + mCurrent + " ; 范围：" + PAGE_LIMIT);
            }
        }
    }

    //取消页面不可点击的限制
    private void cancelLimitPage() {
        // The limit is lifted only when both a limit is active and authorisation has succeeded.
        // This runs on auth success and on every page change through message 11113.
        if (mIsLimitPage && mIsAuthSuccess) {
            ComicUtil.getInstance().onCancleLimitPage();
            mIsLimitPage = false;
            PrintLog.i("ComicPlayer", "取消限制");
        }
    }

    private void initBundleData(Bundle bundle) {
        // The channel defaults to 2 and quality to 1 when absent. A missing markValue becomes
        // null, which startPlay treats as no bookmark.
        mChannelId = bundle.getInt("channelId", 2);
        mOpusId = bundle.getString("opusId");
        mContentIdByStart = bundle.getString("contentId");
        mQualityByStart = bundle.getInt("quality", 1);
        mMarkValue = bundle.getString("markValue");
    }

    @Override
    public boolean handleBackPressed() {
        // Back closes the topmost layer first: brightness bar, then settings dialog, then menus.
        // It only leaves the reader when nothing is open, and it always reports the key as
        // handled.
        if (mIsBrightnessShow) {
            dismissBrightnessbarLayout();
        } else if (mComicSettingDialog.isShowing()) {
            mComicSettingDialog.dismiss();
        } else if (mIsTopAndBottomShow) {
            hideTopAndBottomMenu();
        } else {
            saveBrowsingHistory();
        }
        return true;
    }

    @Override
    public boolean handleMenuPressed() {
        if (mIsTopAndBottomShow) {
            hideTopAndBottomMenu();
        } else {
            showTopAndBottomMenu();
        }
        return super.handleMenuPressed();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return !super.dispatchKeyEvent(event) && carView.onKeyEvent(event);
    }

    public boolean handleTouchScreen(MotionEvent event) {
        boolean result = true;
        // Touches are ignored while a neighbouring chapter loads or before the first parse. Open
        // overlays absorb a tap and close. Only a tap on the bare page returns false and goes to
        // the reader.
        if (!mIsLoadingPrevContent && !mIsLoadingNextContent && mIsAnalySuccess) {
            if (mIsBrightnessShow) {
                dismissBrightnessbarLayout();
            } else if (mComicSettingDialog.isShowing()) {
                mComicSettingDialog.dismiss();
            } else if (mIsTopAndBottomShow) {
                hideTopAndBottomMenu();
            } else {
                handleComicTouch(event);
                result = false;
            }
        }
        return result;
    }

    private void handleComicTouch(MotionEvent event) {
        //传递手势事件给GestureListener处理
        mDetector.onTouchEvent(event);
        //监听actionUp事件
        if (event.getAction() == MotionEvent.ACTION_UP) {
            //图片翻阅模式
            if (carView.getVisibility() == View.VISIBLE) {
                carView.onActionUp();
            }
            //卷纸翻阅模式
            if (rollView.getVisibility() == View.VISIBLE) {
                rollView.onActionUp();
            }
        }
    }

    @Override
    public void onAnalySuccess(int pageCount) {
        // Parse completion is re-posted through the handler, so analySuccess runs on the view's
        // thread whatever thread the callback arrives on.
        sendHandleMessage(viewHandle, 11111, pageCount);
    }

    private void sendHandleMessage(Handler handler, int what, Object o) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = o;
        handler.sendMessage(msg);
    }

    private void handleReload() {
        // Failure handling stops the fake progress, marks the chapter unparsed and closes every
        // overlay, then shows the tap-to-reload panel.
        ProgressDialogHelp.dismissProgressDialog();
        //取消加载动画
        mIsLoading = false;
        mIsAnalySuccess = false;
        dismissDialog();
        dismissLoadingLayout();
        //显示再次点击加载框
        showLoadingFailLayout();
    }

    private void analySuccess(Integer obj) {
        //每次加载完当前话时，将选集ContentId置空，以便使用下一话加载
        mMarkValue = "";
        mCatalogueContentId = "";
        //取消加载动画
        mIsLoading = false;
        mIsAnalySuccess = true;
        mSumPage = obj;
        // When going back a chapter, the view opens at its last page so reading continues
        // backwards. A 12-page chapter opens at index 11.
        if (mIsLoadingPrevContent) {
            mCurrent = mSumPage - 1;
        }
        sendHandleMessage(viewHandle, 11113, mCurrent);
        // mSumPage and mCurrent must be set before this, because the flip-mode setup and the seek
        // bar range are built from them.
        initPlayerStatus();
        initData();
        initPreviewSeekBar();
        // Non-epub content can only be shown in picture mode. If the saved mode is scroll, it is
        // toggled to picture and a toast explains why.
        if (!ComicConfig.isEpub) {
            if (!SharedPreferencesHelp.getPictureModelStatus()) {
                setWathcModel(true);
                ToastUtil.displayToast(R.string.comic_toast_only_picture);
            }
        }
        dismissDialog();
        hideTopAndBottomMenu();
        dismissLoadingLayout();
        // Runs after mCurrent and mSumPage are final. The pending-chapter flags are cleared
        // afterwards, which re-enables touch handling.
        setLimitPage();
        if (mIsLoadingPrevContent || mIsLoadingNextContent) {
            mIsLoadingPrevContent = false;
            mIsLoadingNextContent = false;
            ProgressDialogHelp.dismissProgressDialog();
        }
        showGuide();
        PrintLog.i("ComicPlayer", "解析成功，current：" + mCurrent + " ; 总页数：" + mSumPage);
    }

    private void initData() {
        mMessageConnect.setText(initConnectType(mViewMode));
        // Labels come from the latest play result. The back button shows the work name and chapter
        // name together.
        mMessageEpisode.setText(mCurrentWatchOpusInfo.contentName);
        mBackButton.setText(String.format("%s %s", mCurrentWatchOpusInfo.opusName, mCurrentWatchOpusInfo.contentName));
    }

    @Override
    public void onUpChapter() {
        PrintLog.i("ComicPlayer", "上一章");
        F.out("comicstatelistener----onUpChapter()" + Thread.currentThread().getName().toString());
        // While limited, a request for the previous chapter from the last PAGE_LIMIT pages only
        // shows the loading tip. Online content also needs a network, and offline content does
        // not.
        if (mIsLimitPage && mCurrent >= mSumPage - PAGE_LIMIT) { //若未鉴权，则限制后PAGE_LIMIT页
            ToastUtil.displayToast(R.string.txt_loading_tips);
        } else {
            //判断是否联网
            if (mViewMode == 1) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtil.displayToast("网络还没连接呢，请检查网络~");
                } else {
                    preChapter(mCurrentWatchOpusInfo.contentId);
                }
            } else {
                preChapter(mCurrentWatchOpusInfo.contentId);
            }
        }
    }

    //上一章节
    public void preChapter(String contentId) {
        //提交播放记录（加载上话前执行）
        submitBaseStaticsticsOnlinePlay();
        // The flag is set before the request, so the reload path, touch blocking and the last-page
        // jump in analySuccess all know a previous chapter is pending. Statistics for the chapter
        // being left are submitted first.
        mIsLoadingPrevContent = true;
        ProgressDialogHelp.showProgressDialogWithCustomStringAndIsCancel(mContext,
                getResources().getString(R.string.txt_loading_tips), true);
        PlayHelper.getInstance().startPlayPrev(mChannelId, mOpusId, contentId, false);
    }

    @Override
    public void onDownChapter() {
        PrintLog.i("ComicPlayer", "下一章");
        F.out("comicstatelistener----onDownChapter()" + Thread.currentThread().getName().toString());
        // While limited, a request for the next chapter from the first PAGE_LIMIT pages only shows
        // the loading tip. The network check matches onUpChapter.
        if (mIsLimitPage && mCurrent <= PAGE_LIMIT) { //若未鉴权，则限制前PAGE_LIMIT页
            ToastUtil.displayToast(R.string.txt_loading_tips);
        } else {
            //判断是否联网
            if (mViewMode == 1) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtil.displayToast("网络还没连接呢，请检查网络~");
                } else {
                    nextChapter(mCurrentWatchOpusInfo.contentId);
                }
            } else {
                nextChapter(mCurrentWatchOpusInfo.contentId);
            }
        }
    }

    //下一章节
    public void nextChapter(String contentId) {
        //提交播放记录（加载下话前执行）
        submitBaseStaticsticsOnlinePlay();
        // Same sequence as preChapter. The next-chapter flag lets the reload handler retry the
        // right request if fetching the address fails.
        mIsLoadingNextContent = true;
        ProgressDialogHelp.showProgressDialogWithCustomStringAndIsCancel(mContext,
                getResources().getString(R.string.txt_loading_tips), true);
        PlayHelper.getInstance().startPlayNext(mChannelId, mOpusId, contentId, false);
    }

    private void catalogueChapter(String contentId) {
        submitBaseStaticsticsOnlinePlay();
        // A catalogue jump is handled as a next-chapter load, so its failure is retried by the
        // reload panel. mCatalogueContentId tells that retry which chapter to load.
        mIsLoadingNextContent = true;
        resetFlagAndShowProgressDialog();
        mCatalogueContentId = contentId;
        startPlay(mChannelId, mOpusId, contentId, mCurrentWatchOpusInfo.quality, "");
    }

    @Override
    public void onTouchCenter() {
        PrintLog.i("ComicPlayer", "点击屏幕中心");
        F.out("comicstatelistener----onTouchCenter()" + Thread.currentThread().getName().toString());
        if (mIsTopAndBottomShow) {
            hideTopAndBottomMenu();
        } else {
            showTopAndBottomMenu();
        }
    }

    @Override
    public void queryData(int id, int data) {
        // data is a zero-based page, logged one-based. id 1101 moves the current page, 1102 shows
        // the network toast only for online content, and 1103 switches to the reload panel.
        PrintLog.d("ComicPlayer", "ID：" + id + " ; page：" + (data + 1));
        if (id == 1101) {
            mCurrent = data;
            sendHandleMessage(viewHandle, 11113, data);
        }
        if (id == 1102 && mViewMode == 1) {
            ToastUtil.displayToast("网络还没连接呢，请检查网络~");
        }
        if (id == 1103) {
            sendHandleMessage(viewHandle, 11115, null);
        }
    }

    @Override
    public void onNetworkStatusChanged(boolean isNetworkAvailable, NetworkUtils.NetInfo netInfo) {
        // Offline content keeps its fixed label whatever the network does. Online content relabels
        // with the new type, or clears the label when the connection drops.
        if (mViewMode == 0) {
            mMessageConnect.setText("离线播放");
        } else {
            if (isNetworkAvailable) {
                mMessageConnect.setText(initConnectType(mViewMode));
            } else {
                mMessageConnect.setText("");
            }
        }
    }

    //添加收藏
    private void addCollection() {
        // The third parameter selects the action: "0" adds a favourite and "1" removes it, both
        // under action 102.
        String[] params = {mChannelId + "", mOpusId, "0"};
        iCallBack.viewAction(102, ViewActionParam.getInstance(params, false));
    }

    //取消收藏
    private void deleteCollection() {
        String[] params = {mChannelId + "", mOpusId, "1"};
        iCallBack.viewAction(102, ViewActionParam.getInstance(params, false));
    }

    //设置在线播放/离线播放按钮
    private void setOfflineView() {
        // Favourite, bookmark and catalogue controls need the server, so they are hidden for
        // offline content and shown again for online content.
        if (mViewMode == 0) { //离线播放状态下，隐藏收藏、书签、目录按钮
            mCollectImageView.setVisibility(View.GONE);
            mBookmarkImageView.setVisibility(View.GONE);
            mCategoryImageView.setVisibility(View.GONE);
        } else {
            mCollectImageView.setVisibility(View.VISIBLE);
            mBookmarkImageView.setVisibility(View.VISIBLE);
            mCategoryImageView.setVisibility(View.VISIBLE);
        }
    }

    //isChange为true时改变收藏状态，为false时不改变收藏状态
    private void setCollectionView(boolean isChange) {
        // When isChange is true, mIsCollection flips and the icon follows. When isChange is false,
        // only the icon is redrawn from the current value.
        if (isChange) {
            if (mIsCollection == 0) {
                mIsCollection = 1;
                mCollectImageView.setImageResource(R.mipmap.comic_collected);
            } else {
                mIsCollection = 0;
                mCollectImageView.setImageResource(R.mipmap.comic_collect);
            }
        } else {
            if (mIsCollection == 0) {
                mCollectImageView.setImageResource(R.mipmap.comic_collect);
            } else {
                mCollectImageView.setImageResource(R.mipmap.comic_collected);
            }
        }
    }

    private void showCatalogueListDialog() {
        // Built with the current chapter so that the dialog can mark it. Picks go through
        // mOnItemClickCallbackListener, which checks the network first.
        mCustomCatalogueListDialog = new CustomCatalogueListDialog(mContext, mChannelId, mOpusId, mCurrentWatchOpusInfo.contentId);
        mCustomCatalogueListDialog.setOnItemClickCallbackListener(mOnItemClickCallbackListener);
        mCustomCatalogueListDialog.show(mCurrentWatchOpusInfo.contentId);
    }

    private void showShareDialog() {
    }

    //设置baseStaticstics数据上报时的响应时间
    private void setBaseStaticsticsResponseTime() {
        // The response time is recorded only for the first parse of a request, not for a retry
        // through the reload panel.
        if (!mIsReload) {
            BaseStaticstics.getInstance().setResponseTimeForOnlinePlay(mCurrentWatchOpusInfo.channelId + "", mCurrentWatchOpusInfo.opusId, mCurrentWatchOpusInfo.contentId);
        }
    }

    //提交baseStaticstics数据
    private void submitBaseStaticsticsOnlinePlay() {
        // Reports the chapter, one-based page, page count and online flag. Nothing is sent unless
        // the chapter has been parsed, since the page values would not be meaningful.
        if (mIsAnalySuccess) {
            //播放记录上报
            BaseStaticstics.getInstance().onlinePlayEvent(mContext, mCurrentWatchOpusInfo.channelId + "",
                    mCurrentWatchOpusInfo.opusId,
                    mCurrentWatchOpusInfo.contentId, (mCurrent + 1) + "", mSumPage + "",
                    mCurrentWatchOpusInfo.isOnline);
        }
    }

    //设置SeekBar是否可以拖动
    private void setPreviewSeekBarEnabled(boolean isEnabled) {
        // Both the standard enabled state and PreviewSeekBar's own touch flag are set, so dragging
        // and tapping are blocked together.
        mPreviewSeekBar.setEnabled(isEnabled);
        mPreviewSeekBar.setTouchEnabled(isEnabled);
    }

    //线上离线播放切换
    private boolean isOfflineToOnline(final PlayHelper.PlayRequest request, WatchOpusInfo contentInfo) {
        //处理线上、离线播放切换
        if (request.isPlayNext() || request.isPlayPrev()) {
            // Only previous/next requests are checked. When the reader is offline and the new
            // chapter is online, a confirmation dialog is shown and true is returned, which makes
            // onPlay skip handleOnPlay. Moving from online to offline never asks.
            int viewMode = contentInfo.isOnline ? 1 : 0;
            if (mViewMode == 0 && mViewMode != viewMode) {
                String tip;
                if (request.isPlayNext()) {
                    tip = StringHelp.getResourcesString(R.string.comic_offline_to_online_next_dialog_tip);
                } else {
                    tip = StringHelp.getResourcesString(R.string.comic_offline_to_online_pre_dialog_tip);
                }
                PluginOfflineToOnlineDialog offline2OnlineDialog = new PluginOfflineToOnlineDialog(mContext,
                        contentInfo, request, tip, StringHelp.getResourcesString(R.string.cartoon_cancel_button));
                offline2OnlineDialog.setOnOfflineToOnlineListener(mOnOfflineToOnlineListener);
                offline2OnlineDialog.show();
                return true;
            }
            return false;
        }
        return false;
    }
}
