/*
 * Resolves, authorizes and starts playback of one episode of a work on a background executor, and
 * reports the outcome to a caller-registered callback on the main thread. setPlayer must run
 * first, since it creates the main-thread handler and the weak references to the activity and
 * callback. Each start method builds a PlayRequest, wraps it in a PlayWork and posts it. posting
 * marks any earlier work stopped and records the new request as current. A PlayWork first finds
 * the content info, locally from downloads or online, and may shift to the previous or next
 * episode. It then reports playback and saves history, and if asked runs authorization, which may
 * lead to login, an ad or a purchase dialog. Asynchronous steps recheck that their request is
 * still the current one and that the activity is alive before touching the UI.
 */
package com.melvenia.business.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.model.bean.auth.AuthResult;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.model.bean.purchase.Order;
import com.melvenia.android.model.bean.purchase.OrderInfo;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.model.biz.DownloadedBiz;
import com.melvenia.android.model.biz.DownloadingBiz;
import com.melvenia.android.model.biz.LocalBiz;
import com.melvenia.android.model.biz.PluginBiz;
import com.melvenia.android.model.biz.PurchaseBiz;
import com.melvenia.android.model.biz.SettingConfigBiz;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.proxy.login.LoginActionProxyFactory;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.business.purchase.IPurchaseCallback;
import com.melvenia.business.purchase.PurchaseUtil;
import com.melvenia.common.FileManager;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.melvenia.common.dataprovider.OpertionTypeDP;
import com.melvenia.common.dataprovider.SettingConfigDP;
import com.melvenia.common.dataprovider.UserInfoDP;
import com.melvenia.common.enums.WatchTypeEnum;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.ad.AdBiz;
import com.brinevik.ad.AdCallback;
import com.brinevik.ad.AdHelper;
import com.brinevik.ad.AdPlayer;
import com.brinevik.ad.entity.AdResponse;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.net.NetworkUtils;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.framwork.AutoCheckInAction;
import com.brinevik.framwork.IAction;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.plugin.model.WatchOpusInfo;

import java.lang.ref.WeakReference;

/**
 * 漫画播放助手类
 */
public class PlayHelper {
    /**
     * Shared instance. getInstance drops it once its activity reference is empty, so a new
     * instance needs setPlayer before use.
     */
    private static PlayHelper sPlayerHelper;

    /**
     * Weak references let a finished activity or its callback be collected; every use goes through
     * getActivity or getPlayCallback, which return null once either is gone.
     */
    private WeakReference<Activity> mActivityRef;
    private WeakReference<PlayCallback> mPlayCallbackRef;
    /**
     * Request of the most recently posted work. checkCurrentWork compares against it with
     * PlayRequest.equals to decide whether a worker's result is still wanted.
     */
    private PlayRequest mCurrentRequest;
    /**
     * Work currently in progress. It is read and written only while holding the PlayHelper class
     * lock and is cleared by the work itself when its run ends.
     */
    private PlayWork mCurrentPlayWork;
    /**
     * Posts callbacks to the main looper. It is only created in setPlayer, so setPlayer must be
     * called before any work reaches runOnUi.
     */
    private Handler mHandler;
    /**
     * Purchase helper shared by all works of this instance. authContent calls finishAll on it
     * before each server authorization, and startPurchase opens the order dialog through it.
     */
    private PurchaseUtil authUtil = new PurchaseUtil();

    /**
     * Synchronized on the class, the same lock the work bookkeeping uses. An instance whose
     * activity is missing, including one never given setPlayer, is replaced by a fresh one.
     */
    public static synchronized PlayHelper getInstance() {
        if (sPlayerHelper != null && sPlayerHelper.getActivity() == null) {
            sPlayerHelper = null;
        }

        if (sPlayerHelper == null) {
            sPlayerHelper = new PlayHelper();
        }

        return sPlayerHelper;
    }

    private PlayHelper() {

    }

    /**
     * Rebinds the helper to a new screen. A new handler is made each time, and earlier activity
     * and callback references are replaced, not added to.
     */
    public void setPlayer(Activity activity, PlayCallback callback) {
        mHandler = new Handler(Looper.getMainLooper());
        mActivityRef = new WeakReference<Activity>(activity);
        mPlayCallbackRef = new WeakReference<PlayHelper.PlayCallback>(callback);
    }

    /**
     * Plays the episode after currentContentId. The work later swaps request.contentId for the
     * next episode's id, found from the current episode's info.
     */
    public void startPlayNext(int channelId, String opusId, String currentContentId, boolean requestAuth) {
        PlayRequest request = new PlayRequest();
        request.channelId = channelId;
        request.opusId = opusId;
        request.contentId = currentContentId;
        // Channel 2 always uses quality 1. Other channels take the stored watch quality
        // preference.
        request.quality = (2 == channelId) ? 1 : SharedPreferencesHelp.getAnimeWatchQuality();
        // Marks this request as next (1) so isPlayNext is true and getPrevOrNextContentInfoIfNeed
        // moves forward.
        request.playForPrevOrNext = 1;
        request.requestAuth = requestAuth;
        postPlayWork(new PlayWork(request));
    }

    /**
     * Same as startPlayNext but with -1, so the previous episode's id is used instead.
     */
    public void startPlayPrev(int channelId, String opusId, String currentContentId, boolean requestAuth) {
        PlayRequest request = new PlayRequest();
        request.channelId = channelId;
        request.opusId = opusId;
        request.contentId = currentContentId;
        request.quality = (2 == channelId) ? 1 : SharedPreferencesHelp.getAnimeWatchQuality();
        request.playForPrevOrNext = -1;
        request.requestAuth = requestAuth;
        postPlayWork(new PlayWork(request));
    }

    /**
     * 播放
     */
    public void startPlay(int channelId, String opusId, String contentId, boolean requestAuth) {
        // Applies the same quality rule as the prev and next methods: channel 2 is forced to 1.
        startPlay(channelId, opusId, contentId, (2 == channelId) ? 1 : SharedPreferencesHelp.getAnimeWatchQuality(),
                requestAuth);
    }

    public void startPlay(int channelId, String opusId, String contentId, int quality, boolean requestAuth) {
        PlayRequest request = new PlayRequest();
        request.channelId = channelId;
        request.opusId = opusId;
        request.contentId = contentId;
        request.quality = quality;
        request.requestAuth = requestAuth;
        postPlayWork(new PlayWork(request));
    }


    /**
     * 从书签记录的播放点继续播放
     */
    public void startPlayFromBookMark(int channelId, String opusId, String contentId, int quality, String markValue, boolean requestAuth) {
        // The bookmark flag makes getContentInfo use markValue as the play position instead of the
        // stored watch history position.
        PlayRequest request = new PlayRequest();
        request.channelId = channelId;
        request.opusId = opusId;
        request.contentId = contentId;
        request.quality = quality;
        request.isFromBookMark = true;
        request.markValue = markValue;
        request.requestAuth = requestAuth;
        postPlayWork(new PlayWork(request));
    }

    /**
     * Reruns only the authorization step for an already resolved episode. It is used after a login
     * or a finished ad. The request is copied, so flags set here do not change the caller's
     * object.
     */
    public void startAuth(PlayRequest request, WatchOpusInfo contentInfo) {
        PlayRequest newRequest = new PlayRequest(request);
        newRequest.authOnly = true;
        newRequest.requestAuth = true;
        // Passing a copy of the content info makes run skip getContentInfo. No new lookup, play
        // callback or history write happens, only authContent.
        postPlayWork(new PlayWork(newRequest, new WatchOpusInfo(contentInfo)));
    }

    /**
     * Reports true while a posted work for this opus and content has not been marked stopped.
     * opusId and contentId must not be null because equals is called on them.
     */
    public boolean isAuthing(String opusId, String contentId) {
        synchronized (PlayHelper.class) {
            PlayWork work = mCurrentPlayWork;
            boolean authing = false;

            // The work is read once into a local under the lock. The reference then stays stable
            // even if run clears mCurrentPlayWork meanwhile.
            if (work != null && opusId.equals(work.request.opusId) && contentId.equals(work.request.contentId) && !work.stopped) {
                authing = true;
            }

            return authing;
        }

    }

    /**
     * Posting under the class lock keeps mCurrentPlayWork and mCurrentRequest in step with each
     * other and with isAuthing and run.
     */
    private void postPlayWork(PlayWork playWork) {
        synchronized (PlayHelper.class) {
            if (mCurrentPlayWork != null && mCurrentPlayWork != playWork) {
                // Only sets the old work's stopped flag, which isAuthing reads. The old work keeps
                // running, and its UI steps are held back by checkCurrentWork once mCurrentRequest
                // points elsewhere.
                mCurrentPlayWork.stop();
            }
            mCurrentPlayWork = playWork;
            mCurrentRequest = playWork.request;

            // Runs the work on the shared background executor. All network and database lookups in
            // PlayWork happen there, never on the main thread.
            ExecutorServiceHelp.baseLogicEexecute(playWork);
        }

    }

    /**
     * Requires mHandler from setPlayer. Every callback into the UI goes through this post.
     */
    private void runOnUi(Runnable run) {
        mHandler.post(run);
    }

    private PlayCallback getPlayCallback() {
        return mPlayCallbackRef != null ? mPlayCallbackRef.get() : null;
    }

    private Activity getActivity() {
        return mActivityRef != null ? mActivityRef.get() : null;
    }

    /**
     * Records a key operation only for channels 2 and 4. The first code is "3" for free content
     * and "4" for paid, and "1" marks success.
     */
    private void staticsticsKeyOperationSuccess(WatchOpusInfo contentInfo) {
        int channelId = contentInfo.channelId;

        if (channelId == 2 || channelId == 4) {
            String oAction = contentInfo.isFree() ? "3" : "4";
            BaseStaticstics.getInstance().keyOperationEvent(HdmManager.getAppcationContext(), oAction, "1");
        }
    }

    /**
     * contentInfo can be null when the failure happened before any content was found, and then
     * nothing is recorded.
     */
    private void staticsticsKeyOperationFail(WatchOpusInfo contentInfo, PlayCallback.Error error) {
        if (contentInfo == null) {
            return;
        }

        int channelId = contentInfo.channelId;

        // Only authorization and data failures on channels 2 and 4 are recorded, with "0" as the
        // result. Login, order-cancel and URL errors are not.
        if (error == PlayCallback.Error.AuthFailed || error == PlayCallback.Error.DataFailed) {
            if (channelId == 2 || channelId == 4) {
                String oAction = contentInfo.isFree() ? "3" : "4";
                BaseStaticstics.getInstance().keyOperationEvent(HdmManager.getAppcationContext(), oAction, "0");
            }
        }
    }


    private void checkInIfLogin() {
        if (NetworkInfoDP.isUserOnline()) {
        }
    }

    /**
     * One play or authorization attempt. It owns its request, which it may modify by rewriting
     * contentId or setting authForAd, and the content info it resolves.
     */
    private class PlayWork implements Runnable {
        PlayRequest request;
        WatchOpusInfo contentInfo;
        /**
         * Set by postPlayWork when newer work replaces this one. run itself never reads it.
         */
        boolean stopped = false;
        String watchType;
        /**
         * Last error message from the online lookup. getContentInfo and
         * getPrevOrNextContentInfoIfNeed pass it to invokeError, so it stays null when no online
         * lookup ran or failed.
         */
        String errorMsg;

        public PlayWork(PlayRequest request, WatchOpusInfo contentInfo) {
            this.request = request;
            this.contentInfo = contentInfo;
            // The watch type is derived once from the channel and sent with both the online info
            // query and the authorization query.
            watchType = WatchTypeEnum.getWorkTypeByChannelId(request.channelId);
        }

        public PlayWork(PlayRequest request) {
            this(request, null);
        }

        public void stop() {
            this.stopped = true;
        }

        @Override
        public void run() {
            // Work posted by startAuth already carries content info and goes straight to
            // authorization.
            if (contentInfo == null) {
                getContentInfo();
            }

            // Authorization needs resolved content. If getContentInfo found nothing or stopped at
            // the first or last episode, the work ends without authorizing.
            if (request.requestAuth && contentInfo != null) {
                authContent();
            }

            // Clears the current work only if it is still this one. If a newer work was posted in
            // the meantime, that newer work stays registered.
            synchronized (PlayHelper.class) {
                if (mCurrentPlayWork == this) {
                    mCurrentPlayWork = null;
                }
            }
        }

        /**
         * A result is still wanted only while the activity exists and is not finishing, and this
         * work's request equals the latest posted request by the fields PlayRequest.equals
         * compares.
         */
        private boolean checkCurrentWork() {
            Activity activity = getActivity();
            // Because equals ignores the prev/next flag, requestAuth, bookmark and authForAd, a
            // newer request for the same episode, quality and authOnly value still counts as
            // current.
            return activity != null && !activity.isFinishing() && request.equals(mCurrentRequest);
        }

        /**
         * Order matters: the prev/next step may rewrite request.contentId first, so the later
         * lookups and the history query use the target episode's id.
         */
        private void getContentInfo() {
            // False means an error or first/last-episode callback was already sent, so nothing
            // more happens here.
            if (getPrevOrNextContentInfoIfNeed()) {
                contentInfo = getLocalContentInfo();

                if (contentInfo == null) {
                    contentInfo = getOnlineContentInfo();
                }

                if (contentInfo != null) {
                    // Example: a bookmark with markValue "120" makes current "120" even if history
                    // holds another position.
                    if (request.isFromBookMark) {
                        contentInfo.current = request.markValue;
                    } else {
                        // Without a bookmark, the last saved position for this opus and episode is
                        // used when one exists. Otherwise the position from the lookup is kept.
                        HistoryOpusInfoTableDto information = new LocalBiz().getWatchHistory(request.opusId, request.contentId);
                        if (information != null) {
                            contentInfo.current = information.current;
                        }
                    }

                    // Play is reported before history is saved, so the UI can start while the
                    // database write runs on this worker thread.
                    if (!request.authOnly) {
                        invokePlay(request, contentInfo);
                    }

                    saveHistory();
                } else {
                    // Reached when neither downloads nor the server gave info. The message is the
                    // online lookup's message, or null if no online attempt was made or it never
                    // failed.
                    invokeError(request, PlayCallback.Error.UrlFalied, errorMsg);
                }
            }
        }

        /**
         * Builds the history row from the resolved content and stores it through LocalBiz.
         */
        private void saveHistory() {
            // A pending record from PlayHacks, if any, is filled and reused instead of a new one,
            // and is cleared once saved.
            HistoryOpusInfoTableDto history = PlayHacks.getHistoryInfo();

            if (history == null) {
                history = new HistoryOpusInfoTableDto();
                history.contentId = contentInfo.contentId;
            }

            history.opusId = contentInfo.opusId;
            history.opusName = contentInfo.opusName;
            history.contentId = contentInfo.contentId;
            history.contentName = contentInfo.contentName;
            history.channelId = contentInfo.channelId;
            history.indexId = contentInfo.indexId;
            history.current = contentInfo.current;
            history.isFree = contentInfo.isFree;
            history.preContentId = contentInfo.prevContentId;
            history.nextContentId = contentInfo.nextContentId;
            history.opusUrl = contentInfo.opusUrl;
            history.opusWapUrl = contentInfo.opusWapUrl;
            history.pluginType = contentInfo.pluginType;
            history.quality = contentInfo.quality;
            // viewMode 1 means the info came from the server, 0 means it came from a downloaded
            // file.
            history.viewMode = contentInfo.isOnline ? 1 : 0;

            new LocalBiz().addHistoryOpusInfo(history);
            PlayHacks.clearHistoryInfo();
        }

        /**
         * The content info argument is only logged. The callback gets just the request, whose
         * contentId is empty or null at this point.
         */
        private void invokeReachBeginOrEnd(final PlayRequest request, final WatchOpusInfo contentInfo) {
            final PlayCallback callback = getPlayCallback();
            PrintLog.d("PlayHelper", "" + contentInfo);

            if (callback != null) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        callback.onReachBeginOrEnd(request);
                    }
                });
            }
        }

        /**
         * checkInIfLogin runs only when a callback is still registered, and on this worker thread
         * before the play callback is posted.
         */
        private void invokePlay(final PlayRequest request, final WatchOpusInfo contentInfo) {
            final PlayCallback callback = getPlayCallback();
            PrintLog.d("PlayHelper", contentInfo.toString());
            if (callback != null) {

                checkInIfLogin();

                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPlay(request, contentInfo);
                    }
                });
            }
        }

        /**
         * The success statistic is recorded on the main thread just before the callback, and only
         * when a callback still exists.
         */
        private void invokeAuthSuccess(final PlayRequest request, final WatchOpusInfo contentInfo) {
            final PlayCallback callback = getPlayCallback();

            if (callback != null) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {

                        staticsticsKeyOperationSuccess(contentInfo);
                        callback.onAuthSuccess(request, contentInfo);
                    }
                });
            }
        }

        /**
         * The failure statistic uses this work's contentInfo field, not a parameter, so it is
         * skipped when no content was resolved yet.
         */
        private void invokeError(final PlayRequest request, final PlayCallback.Error error, final String msg) {
            final PlayCallback callback = getPlayCallback();

            if (callback != null) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {

                        // staticsticsKeyOperationFail filters by error type and channel itself.
                        staticsticsKeyOperationFail(contentInfo, error);

                        callback.onError(request, error, msg);
                    }
                });
            }
        }

        /**
         * Returns true when the caller should continue to look up request.contentId. Returns false
         * after it has already reported an error or the first or last episode.
         */
        private boolean getPrevOrNextContentInfoIfNeed() {
            // Only prev and next requests need this step. Plain, bookmark and auth requests keep
            // their contentId.
            if (!request.isPlayCurrent()) {
                WatchOpusInfo info = null;
                boolean hasNetwork = NetworkUtils.isNetworkAvailable();
                // 如果有网络，先获取在线内容
                if (hasNetwork) {
                    info = getOnlineContentInfo();
                }
                // 如果未获取到在线内容，尝试获取本地内容
                if (info == null) {
                    info = getLocalContentInfo();
                }

                // 获取到内容后，取上一集或下一集的contentId
                if (info != null) {
                    // The lookup above used the episode being left. Example: leaving an episode
                    // whose nextContentId is "c8" with a next request turns request.contentId into
                    // "c8".
                    request.contentId = request.isPlayNext() ? info.nextContentId : info.prevContentId;

                    // An empty neighbor id means there is no earlier or later episode, so the UI
                    // is told the list has reached its beginning or end.
                    if (TextUtils.isEmpty(request.contentId)) {
                        invokeReachBeginOrEnd(request, null);
                        return false;
                    }
                }
                // 两方获取都失败：有网络则报错；无网络且已下载则视为到达首尾
                else {

                    // Checked with the old contentId, the episode being left, before it may be
                    // cleared.
                    boolean isDownloaded = new DownloadingBiz().isDownloaded(request.opusId, request.contentId);
                    if (hasNetwork) {
                        request.contentId = null;
                        invokeError(request, PlayCallback.Error.DataFailed, errorMsg);
                        return false;
                    }

                    // Offline and the current episode is downloaded but has no local info: treated
                    // as the end of the list. If it is not downloaded either, the method falls
                    // through and returns true, so getContentInfo looks up the unchanged current
                    // episode.
                    if (isDownloaded) {
                        request.contentId = null;
                        invokeReachBeginOrEnd(request, null);
                        return false;
                    }
                }
            }

            return true;
        }

        /**
         * 获取离线内容
         */
        private WatchOpusInfo getLocalContentInfo() {
            WatchOpusInfo contentInfo = null;
            // Skips the database work entirely once the screen or its callback is gone, returning
            // null.
            if (getPlayCallback() != null && getActivity() != null) {
                // 尝试获取离线内容信息
                DownloadingBiz downloadingBiz = new DownloadingBiz();
                DownloadingListTableDto download = downloadingBiz.getDownloadEntity(request.opusId, request.contentId);

                // Offline play needs a download entry with status 5 whose saved file still exists.
                // An entry whose file was deleted falls back to the online lookup in
                // getContentInfo.
                if (download != null && download.status == 5 && FileManager.isFileExist(download.savePath)) {
                    contentInfo = new WatchOpusInfo();
                    contentInfo.channelId = request.channelId;
                    contentInfo.opusId = request.opusId;
                    contentInfo.opusName = download.opusName;
                    contentInfo.contentId = request.contentId;
                    contentInfo.contentName = download.contentName;
                    contentInfo.indexId = download.indexId;
                    contentInfo.isFree = download.isFree;
                    contentInfo.opusUrl = download.opusUrl;
                    contentInfo.quality = download.quality;
                    contentInfo.sumCount = download.sumCount;
                    contentInfo.pluginType = download.pluginType;
                    contentInfo.isOnline = false;
                    contentInfo.url = download.savePath;

                    // Neighbors come from the downloaded episodes list by index. When a query
                    // returns null, the neighbor id is left at the value a new WatchOpusInfo has.
                    String[] nextContents = new DownloadedBiz().getNextDownloadContentInfo(request.channelId, request.opusId, download.indexId);
                    contentInfo.nextContentId = nextContents != null ? nextContents[0] : contentInfo.nextContentId;
                    String[] prevContents = new DownloadedBiz().getPrevDownloadContentInfo(request.channelId, request.opusId, download.indexId);
                    contentInfo.prevContentId = prevContents != null ? prevContents[0] : contentInfo.prevContentId;
                    contentInfo.headTime = download.headTime;
                    contentInfo.tailTime = download.tailTime;
                }
            }

            return contentInfo;
        }

        /**
         * 获取在线内容，频道4不做地址重定向
         */
        private WatchOpusInfo getOnlineContentInfo() {
            // Returns null on any failure and leaves the server's message in errorMsg for the
            // caller's error report.
            WatchOpusInfo contentInfo = null;

            if (getPlayCallback() != null && getActivity() != null) {
                PluginBiz pluginBiz = new PluginBiz();
                ResponseBean<WatchOpusInfo> opusInfoRes = pluginBiz.queryWatchOpusInfo(request.channelId, request.opusId, request.contentId, request.quality,
                        watchType);
                // Both the response envelope and the returned content must report success.
                boolean resultValue = opusInfoRes.isSuccessForResult() && opusInfoRes.result.isSuccess();

                PrintLog.d("resultValue", "success=" + resultValue + ", " + opusInfoRes.toString());

                // Except on channel 4, the stream URL is rewritten through the configured
                // redirect. An empty rewrite result turns the whole lookup into a failure.
                if (resultValue && 4 != request.channelId) {
                    String newUrl = SettingConfigDP.getRedirectUrlFull(opusInfoRes.result.url);

                    if (!TextUtils.isEmpty(newUrl)) {
                        opusInfoRes.result.url = newUrl;
                    } else {
                        resultValue = false;
                    }
                }

                if (resultValue) {
                    contentInfo = opusInfoRes.result;
                    PrintLog.w("resultValue", "url=" + contentInfo.url);
                } else {
                    // Also set when the redirect failed, in which case the server's message is
                    // passed on even though the server call succeeded.
                    errorMsg = opusInfoRes.message;
                }
            }

            return contentInfo;
        }

        /**
         * 鉴权操作
         */
        private void authContent() {
            // Without a screen there is nowhere to show login, ads or purchase, so authorization
            // is dropped without any callback.
            if (getPlayCallback() == null || getActivity() == null) {
                return;
            }

            PurchaseBiz purchaseBiz = new PurchaseBiz();
            // A locally recorded order skips all server checks and reports success at once.
            boolean purchased = new LocalBiz().isContentOrdered(request.opusId, request.contentId);

            if (!purchased) {
                // Paid content needs a logged-in user. Free content, or a logged-in user, goes
                // straight to the server authorization below.
                if (!contentInfo.isFree() && !UserInfoDP.getUserInfo().isUserLogin()) {
                    // After a successful login, authorization restarts through startAuth as a new
                    // posted work, provided this request is still current.
                    final IAction<Object, Object> loginAction = new AutoCheckInAction<Object, Object>(0) {
                        @Override
                        public int getActionId() {
                            return 0;
                        }

                        @Override
                        public void action(Object t) {
                            super.action(t);

                            if (checkCurrentWork()) {
                                startAuth(request, contentInfo);
                            }
                        }

                        @Override
                        public void actionBack(ResponseBean<Object> bean) {
                            // A login response whose message is exactly "cancel" counts as a user
                            // cancel. Any other message is a login failure.
                            invokeError(request, "cancel".equals(bean.message) ? PlayCallback.Error.LoginCancel : PlayCallback.Error.LoginFailed, bean.message);
                        }
                    };

                    // The login screen must be opened from the main thread, and only if the user
                    // has not moved on to another request.
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (checkCurrentWork()) {
                                LoginActionProxyFactory.createLoginAction(activity, null, loginAction).action(ViewActionParam.getInstance(null, false));
                            }
                        }
                    });
                } else {
                    // Skipped silently if the request was replaced meanwhile, so no callback
                    // follows.
                    if (checkCurrentWork()) {
                        // Clears any earlier purchase state in the shared helper before a new
                        // authorization.
                        authUtil.finishAll();
                        ResponseBean<OrderInfo> orderInfoRes = purchaseBiz.opusAuth(request.channelId, request.opusId, request.contentId, request.quality, watchType,
                                request.authForAd);

                        // A failed server call reports DataFailed. A successful call whose order
                        // cannot be used yet leads to an ad or a purchase.
                        if (orderInfoRes.isSuccessForResult()) {
                            OrderInfo orderInfo = orderInfoRes.result;
                            if (!orderInfo.isCanUse()) {
                                orderInfo.opusName = contentInfo.opusName;
                                orderInfo.contentName = contentInfo.contentName;

                                // The names are copied into the order for the ad or purchase
                                // screens. The purchase dialog opens only if no ad flow was
                                // started.
                                if (!startAdPlayIfCan(orderInfo)) {
                                    startPurchase(orderInfo, null, false);
                                }
                            } else {
                                invokeAuthSuccess(request, contentInfo);
                            }
                        } else {
                            invokeError(request, PlayCallback.Error.DataFailed, orderInfoRes.message);
                        }
                    }
                }
            } else {
                invokeAuthSuccess(request, contentInfo);
            }
        }

        /**
         * Returns true only when an ad flow was scheduled. From then on the ad callbacks decide
         * whether to purchase, re-authorize or report a cancel.
         */
        private boolean startAdPlayIfCan(final OrderInfo orderInfo) {
            boolean startAdPlay = false;

            // Ads are offered only on channel 4, to phone users, and only when the order has a
            // first entry.
            if (4 == request.channelId && UserInfoDP.getUserInfo().isPhoneUser()) {
                final Order contentOrder = orderInfo.getOrder(0);
                if (contentOrder != null) {
                    // Settings are loaded on this worker thread before the ad query, which takes
                    // the content id and price.
                    new SettingConfigBiz().getSettingConfig(false);
                    final AdResponse adResponse = new AdBiz().queryAdList(request.contentId, orderInfo.getContentPrice());

                    if (adResponse != null && adResponse.isSuccessForAdList()) {
                        final AdCallback adCallback = new AdCallback.SimpleAdCallback() {
                            @Override
                            public void onAdFailed(String contentId) {
                                // An ad that fails to play falls back to the normal purchase
                                // dialog without an ad player to close.
                                startPurchase(orderInfo, null, false);
                            }

                            @Override
                            public void onAdCancel() {
                                invokeError(request, PlayCallback.Error.OrderCancel, "");
                            }

                            @Override
                            public void onAdSkip(String contentId) {
                                // After a skip, purchase is offered with the ad player, so a
                                // completed purchase or an error closes it.
                                startPurchase(orderInfo, getAdPlayer(), true);
                            }

                            @Override
                            public void onAdFinished(String contentId, final String adSeq) {
                                // The subscribe call is a network request, so it runs on the
                                // background executor, not on the thread that delivers ad
                                // callbacks.
                                ExecutorServiceHelp.baseLogicEexecute(new Runnable() {

                                    @Override
                                    public void run() {
                                        ResponseBean<BaseBean> result = new PurchaseBiz().subscribeForAdPlay(contentOrder.id, request.channelId,
                                                request.opusId, request.contentId, adSeq);
                                        if (result.isSuccess()) {
                                            // 重新鉴权
                                            request.authForAd = true;
                                            // startAuth copies the request, so the new
                                            // authorization work carries authForAd=true into
                                            // purchaseBiz.opusAuth.
                                            startAuth(request, contentInfo);
                                        } else {
                                            startPurchase(orderInfo, getAdPlayer(), true);
                                        }
                                    }
                                });
                            }
                        };

                        // The ad player needs the main thread and a live activity. If the request
                        // was replaced by then, no ad is shown, yet true is still returned.
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                if (checkCurrentWork()) {
                                    AdHelper.startAdPlay(getActivity(), adCallback, request.contentId, adResponse);
                                }
                            }
                        });

                        startAdPlay = true;
                    }
                }
            }

            return startAdPlay;
        }

        /**
         * forAdPlay marks a purchase offered after an ad. The given ad player, if any, is closed
         * on error or successful purchase.
         */
        private void startPurchase(final OrderInfo orderInfo, final AdPlayer adPlayer, final boolean forAdPlay) {
            // Operation type derived from the channel, passed to the order dialog.
            final int op = OpertionTypeDP.getOpertionTypeByChannelId(request.channelId);

            final IPurchaseCallback pCallback = new com.melvenia.business.purchase.IPurchaseCallbackFoAd() {

                @Override
                public void onErrCallback(int status, String error) {
                    if (adPlayer != null) {
                        adPlayer.close();
                    }
                    invokeError(request, PlayCallback.Error.AuthFailed, error);
                }

                @Override
                public void onCancel() {
                    // A cancel after an ad sends no error. A cancel on the plain dialog reports
                    // OrderCancel.
                    if (!forAdPlay) {
                        invokeError(request, PlayCallback.Error.OrderCancel, "取消支付");
                    }
                }

                @Override
                public void onPurchased() {
                    if (adPlayer != null) {
                        adPlayer.close();
                    }
                }

                @Override
                public void onAuthSucceed(AuthResult ar) {
                    if (checkCurrentWork()) {
                        invokeAuthSuccess(request, contentInfo);
                    }
                }

                @Override
                public boolean handleAdPlay() {
                    // Returns true to the purchase helper's ad-play check.
                    return true;
                }
            };

            // The order dialog opens on the main thread, and only while this request is still
            // current.
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    if (checkCurrentWork()) {
                        authUtil.orderDialog(request.channelId, request.opusId, request.contentId, request.quality, op, orderInfo, forAdPlay, pCallback, null);
                    }
                }
            });

        }
    }

    /**
     * 播放请求，上一集、下一集通过 playForPrevOrNext 区分</br>
     * 注意更新 {@link #hashCode()} 和 {@link #equals(Object)}方法
     */
    public static class PlayRequest {
        /**
         * 频道
         */
        public int channelId;
        /**
         * 漫画
         */
        public String opusId;

        /**
         * 漫画下的一集
         */
        public String contentId;

        /**
         * 质量
         */
        public int quality;
        /**
         * Bookmark fields are copied by the copy constructor but left out of equals and hashCode.
         */
        public boolean isFromBookMark = false;
        public String markValue = "";
        /**
         * 只鉴权
         */
        private boolean authOnly;
        /**
         * Whether run should authorize after resolving content. startAuth forces it true.
         */
        private boolean requestAuth;
        /**
         * Set after a completed ad subscription so the next authorization query reports ad-based
         * access.
         */
        private boolean authForAd;
        /**
         * 1 for next, -1 for previous, 0 for the given episode. getPrevOrNextContentInfoIfNeed
         * only acts when it is not 0.
         */
        private int playForPrevOrNext = 0;

        public PlayRequest() {

        }

        /**
         * Copies all ten fields, so a copy equals its source and keeps the prev/next, bookmark and
         * ad flags.
         */
        public PlayRequest(PlayRequest other) {
            this.channelId = other.channelId;
            this.opusId = other.opusId;
            this.contentId = other.contentId;
            this.quality = other.quality;
            this.authOnly = other.authOnly;
            this.requestAuth = other.requestAuth;
            this.isFromBookMark = other.isFromBookMark;
            this.markValue = other.markValue;
            this.authForAd = other.authForAd;
            this.playForPrevOrNext = other.playForPrevOrNext;
        }

        public boolean isPlayNext() {
            return playForPrevOrNext == 1;
        }

        public boolean isPlayPrev() {
            return playForPrevOrNext == -1;
        }

        public boolean isPlayCurrent() {
            return playForPrevOrNext == 0;
        }

        @Override
        public int hashCode() {
            // Uses the same five fields as equals, so equal requests always hash alike.
            final int prime = 31;
            int result = 1;
            // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
            result = prime * result + (authOnly ? 1231 : 1237);
            result = prime * result + channelId;
            result = prime * result + ((contentId == null) ? 0 : contentId.hashCode());
            result = prime * result + ((opusId == null) ? 0 : opusId.hashCode());
            result = prime * result + quality;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            // Equality covers only authOnly, channel, opus, content and quality. Requests that
            // differ in other flags are treated as the same request by checkCurrentWork.
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            PlayRequest other = (PlayRequest) obj;
            if (authOnly != other.authOnly)
                return false;
            if (channelId != other.channelId)
                return false;
            if (contentId == null) {
                if (other.contentId != null)
                    return false;
            } else if (!contentId.equals(other.contentId))
                return false;
            if (opusId == null) {
                if (other.opusId != null)
                    return false;
            } else if (!opusId.equals(other.opusId))
                return false;
            if (quality != other.quality)
                return false;
            return true;
        }
    }

    /**
     * Every method of this interface is called through runOnUi, so implementations run on the main
     * thread.
     */
    public static interface PlayCallback {
        public static final int ERR_DATA = 0;

        /**
         * Passed to onError. AuthFailed and DataFailed are also the only values recorded as failed
         * key operations.
         */
        public static enum Error {
            LoginCancel,
            /**
             * 订购取消
             */
            OrderCancel,
            DataFailed,
            UrlFalied,
            LoginFailed,
            AuthFailed
        }

        /**
         * 播放
         */
        public void onPlay(PlayRequest request, WatchOpusInfo contentInfo);

        public void onAuthSuccess(PlayRequest request, WatchOpusInfo contentInfo);

        public void onError(PlayRequest request, Error error, String msg);

        public void onReachBeginOrEnd(PlayRequest request);
    }
}
