/*
 * Records app usage analytics and hands each record to the MobileAgent SDK as a named event
 * carrying a map of string fields. Callers reach it through a lazily created shared instance; UI
 * code first stamps times or play and download state through the public setLastDate and
 * setStartTime methods, and a later event method reads that stamp, turns it into a duration with
 * getLoadTime, sends the event and removes the stamp. Most event methods build their map on a
 * background task from ExecutorServiceHelp, mixing caller values with user, network, device and
 * client fields from the private getters. The three static maps link caller threads to those
 * tasks, and each access to them goes through a synchronized method. An exception inside a task is
 * printed and that event is dropped.
 */
package com.melvenia.android.staticstics;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.melvenia.android.proxy.log.LogUtil;
import com.melvenia.common.dataprovider.UserInfoDP;
import com.melvenia.common.enums.ShareToEnum;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.android.help.DateUtil;
import com.brinevik.android.help.DeviceHelp;
import com.brinevik.android.help.PageLogUtil;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.SettingConfig;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.net.NetworkHelp;
import com.brinevik.android.net.NetworkTypeEnum;
import com.brinevik.android.net.NetworkUtils;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.android.utils.Utils;
import com.zenvira.android.MobileAgent;
import com.zenvira.android.MobileAgentErrorCallback;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 数据统计：基类
 */
public class BaseStaticstics implements MobileAgentErrorCallback {

    // 数据统计服务器及端口
    public static final String SERVER_ADDRESS = "203.0.113.44:80";

    // 存储最后一条数据的记录
    private static HashMap<String, Long> lastDateHashMap = new HashMap<String, Long>();

    // 在线播放
    private static HashMap<String, StaticsticsInfo> mOnlinePlayHashMap = new HashMap<String, StaticsticsInfo>();

    // 下载
    private static HashMap<String, StaticsticsInfo> mDownloadHashMap = new HashMap<String, StaticsticsInfo>();

    // 成功
    public static final String SUCCESS = "1";

    // 失败
    public static final String FAIL = "0";

    // 注册
    public static final String REGISTER = "1";

    // 登录
    public static final String LOGIN = "2";

    // 抽奖
    public static final String LOTTERY = "1";

    // 无抽奖
    public static final String UN_LOTTERY = "0";

    // 当前网络类型
    private static NetworkTypeEnum netWorkType = NetworkTypeEnum.NONE;

    // 采集用户（增加收藏）
    public static final String COLLECT = "01";

    // 取消采集（取消收藏）
    public static final String CANCEL_COLLECT = "02";

    // 微信朋友圈
    public static final String WECHAT_FRIENDS_CIRCLE = "1";

    // 微信好友
    public static final String WECHAT_FRIENDS = "2";

    // 新浪微博
    public static final String SINA_WEIBO = "3";

    // 其他
    public static final String OTHER = "4";

    // 下载动漫
    public static final String DOWNLOAD = "6";

    // 发表评论
    public static final String COMMENT_CONTENT = "01";

    // 针对专题或活动的评论
    public static final String COMMENT_TOPIC = "02";

    // 参与活动评论
    public static final String COMMENT_ACTIVE = "03";

    // 网络异常
    public static final String NETWORK_EXCEPTION = "1";

    // 接口异常
    public static final String INTERFACE_EXCEPTION = "2";

    // 新年活动
    public static final String NEW_YEAR_ACTIVITY = "1";

    // 播放收费漫画
    public static final String PLAY_PAY_OPUS = "4";

    // 播放免费漫画
    public static final String PLAY_FREE_OPUS = "3";

    // 订购包
    public static final String ORDER_PACKAGE = "5";

    // 单次购买
    public static final String SINGLE_BUY = "7";

    // 单例对象
    private static BaseStaticstics instance = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards. The timing
     * maps are static fields, so the stamps a caller sets are the ones the queued tasks later
     * read, whichever reference they go through.
     */
    public static BaseStaticstics getInstance() {
        if (null == instance) {
            instance = new BaseStaticstics();
        }

        return instance;
    }

    /**
     * 初始化SDK
     * @param mContext
     */
    public void initStaticstics(Context mContext) {
        // 设置上传服务器的地址
        MobileAgent.setServerAddress(SERVER_ADDRESS);
        // 设置是否要数据统计功能
        MobileAgent.setStatisticFunctionEnable(mContext, true);
        // 是否启动统计功能
        MobileAgent.statisticFunctionEnable(mContext);
        // 可选：是否只在wifi网络下上传数据
        MobileAgent.setUpdateOnlyWifi(false);
        // 可选：设置sdk日志的开关(true为打开，false为关闭)
        MobileAgent.setPrintLogEnabled(true);
        // 设置日志上传的频率，单位为秒
        MobileAgent.setUploadDuration(300);

        // 以下为错误信息采集功能
        MobileAgent.setCrashFunctionEnable(mContext, true);
        // Passes this object as the SDK's error callback, which is why the class implements
        // MobileAgentErrorCallback; reported errors arrive in onErrorDetected, which queues
        // errorRecordEvent.
        MobileAgent.onError(mContext, this);

        // Logged only after every SDK setting call above has returned; an exception from any of
        // them propagates to the caller of initStaticstics and the success line is not written.
        PrintLog.i("StaticsticsSDK", "数取SDK初始化成功");
    }

    /*-----统计会话启动和暂停(B1) start-----*/

    /**
     * 统计会话启动
     * @param mContext
     */
    public void onResumeStaticstics(Context mContext) {
        // Forwards to the SDK session resume with no extra fields; this and onPauseStaticstics are
        // the only session hooks in the class and take the caller's Context as is.
        MobileAgent.onResume(mContext);
    }

    /**
     * 统计会话暂停
     * @param mContext
     */
    public void onPauseStaticstics(Context mContext) {
        MobileAgent.onPause(mContext);
    }

    /*-----统计会话启动和暂停(B1) end-----*/

    /*-----内容点击(B2) start-----*/

    public void contentClickEvent(final Context mContext, final String channelId, final String opusId) {

        // The work is queued on ExecutorServiceHelp so the field getters, which read user data,
        // telephony and network services, run off the caller's thread; the caller returns before
        // the event is built or sent.
        ExecutorServiceHelp.normalEexecute(new Runnable() {

            @Override
            public void run() {
                // These two stamps only time this task for the log line at the end; they are
                // separate from the stored click time used for dtime and loadtime.
                long lStartTime = System.currentTimeMillis();
                try {

                    // The key joins the content type with opusId, so it matches only a stamp set
                    // by setLastDateForContentClickEvent with the same channelId and opusId; a
                    // non-numeric channelId makes getContentType throw and the event is dropped.
                    String keyForContentClick = getKeyForContentClick(channelId, opusId);
                    // Without a stored stamp nothing is sent, so each
                    // setLastDateForContentClickEvent call yields at most one click event, since
                    // the stamp is removed after sending.
                    if (getLastDate(keyForContentClick) != null) {
                        long startTime = getLastDate(keyForContentClick);
                        long endTime = System.currentTimeMillis();

                        HashMap<String, String> map = new HashMap<String, String>();
                        // The first three entries are fixed codes that every event in this class
                        // sends unchanged; only the fields after them differ between events.
                        map.put("platform", "04");
                        map.put("portal", "09");
                        map.put("companyid", "02");
                        map.put("ucid", getUcid());
                        map.put("logintype", getLoginType());
                        map.put("msisdn", getMsisdn());
                        map.put("mail", getMail());
                        map.put("contentid", opusId);
                        map.put("contenttype", getContentType(channelId));
                        // dtime is the time the click was stamped, not the time this task runs, so
                        // a long queue delay does not shift it.
                        map.put("dtime", getDate(startTime));
                        // loadtime is the seconds from the stamp to now with three decimals; a
                        // stamp at 5,000 ms and a now of 6,234 ms give 1.234.
                        map.put("loadtime", getLoadTime(startTime, endTime));
                        // Both pchanelid and columnid come from the last target recorded by
                        // LogUtil; pchanelid is its first two characters, so a last target of 12#5
                        // gives 12.
                        map.put("pchanelid", getPChanelId(LogUtil.getsLastTarget()));
                        map.put("columnid", LogUtil.getsLastTarget());
                        map.put("channelid", getChannelId());
                        map.put("connecttype", getConnectType());
                        map.put("clientversion", getClientVersion(mContext));
                        map.put("generation", getGeneration());
                        map.put("mediaid", getMediaId());
                        map.put("ua", getUserAgent());
                        map.put("imei", getIMEI());
                        map.put("imsi", getIMSI());
                        map.put("custAccount", getCustomAccount());

                        printLogHashMap("contentClick", map);

                        // The map goes to the SDK under the event name; printLogHashMap just
                        // before it only writes the same fields to the debug log.
                        MobileAgent.onEvent(mContext, "contentClick", map);

                        // Removing the stamp after sending stops a repeated call from reporting
                        // the same click twice with an ever-growing loadtime.
                        removeDate(keyForContentClick);
                    }

                } catch (Exception e) {
                    // Any exception, for example from parsing or a telephony read, is printed and
                    // the event skipped; since removeDate was not reached, the stamp stays for a
                    // later call.
                    e.printStackTrace();
                }

                long lEndTime = System.currentTimeMillis();
                PrintLog.i("StaticsticsSDK", "本次取数接口耗时(毫秒)--->" + (lEndTime - lStartTime));

            }
        });
    }

    /*-----内容点击(B2) end-----*/

    /*-----栏目点击(B3) start-----*/

    /**
     * 内容大分类点击统计事件
     * @param mContext
     * @param channelId 2：漫画，4：动画
     */
    public void channelClickEvent(final Context mContext, final int channelId) {

        ExecutorServiceHelp.normalEexecute(new Runnable() {

            @Override
            public void run() {
                long lStartTime = System.currentTimeMillis();
                try {

                    // channelIdToLogId maps 2 to 12 and 4 to 13; any other channelId gives 0, a
                    // key that setLastDateForChannelClickEvent never stores, so no event follows.
                    int pChanelId = channelIdToLogId(channelId);
                    String keyForChannelClick = getKeyForChannelClick("" + pChanelId);
                    if (getLastDate(keyForChannelClick) != null) {
                        long startTime = getLastDate(keyForChannelClick);
                        long endTime = System.currentTimeMillis();

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("platform", "04");
                        map.put("portal", "09");
                        map.put("companyid", "02");
                        map.put("ucid", getUcid());
                        map.put("logintype", getLoginType());
                        map.put("msisdn", getMsisdn());
                        map.put("mail", getMail());
                        map.put("dtime", getDate(startTime));
                        map.put("loadtime", getLoadTime(startTime, endTime));
                        map.put("channelid", getChannelId());
                        // Here pchanelid is the mapped log id itself, for example 12 for channel
                        // 2, rather than the first characters of a column id.
                        map.put("pchanelid", "" + pChanelId);
                        map.put("connecttype", getConnectType());
                        map.put("clientversion", getClientVersion(mContext));
                        map.put("generation", getGeneration());
                        map.put("mediaid", getMediaId());
                        map.put("ua", getUserAgent());
                        map.put("imei", getIMEI());
                        map.put("imsi", getIMSI());
                        map.put("custAccount", getCustomAccount());

                        printLogHashMap("channelClick", map);

                        MobileAgent.onEvent(mContext, "channelClick", map);

                        // Clears the stamp so the next channel click needs a fresh
                        // setLastDateForChannelClickEvent call before anything is reported.
                        removeDate(keyForChannelClick);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                long lEndTime = System.currentTimeMillis();
                PrintLog.i("StaticsticsSDK", "本次取数接口耗时(毫秒)--->" + (lEndTime - lStartTime));
            }
        });

    }

    /**
     * 内容大分类点击统计事件
     * @param mContext
     * @param pbsName 首页PBS接口获取的数据
     */
    public void channelClickEventForPBS(Context mContext, String pbsName) {
        // Only a nonzero id from pbsNameToPbsChannelId is forwarded to channelClickEvent; a zero
        // result ends the call without queuing a task.
        int pTanelId = pbsNameToPbsChannelId(pbsName);
        if (pTanelId != 0) {
            channelClickEvent(mContext, pTanelId);
        }
    }

    /*-----栏目点击(B3) end-----*/

    /*-----期号点击(B4) start-----*/

    /**
     * 期号点击事件
     * @param mContext
     * @param columnid
     */
    private void columnClickEvent(final Context mContext, final String columnid) {

        // Unlike the click events above this needs no prior stamp: it is sent on every call with
        // the current time as dtime, and columnid comes from one of the public wrappers below.
        ExecutorServiceHelp.normalEexecute(new Runnable() {

            @Override
            public void run() {
                long lStartTime = System.currentTimeMillis();
                try {

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("platform", "04");
                    map.put("portal", "09");
                    map.put("companyid", "02");
                    map.put("ucid", getUcid());
                    map.put("logintype", getLoginType());
                    map.put("msisdn", getMsisdn());
                    map.put("mail", getMail());
                    map.put("dtime", DateUtil.getStringToday24H());
                    map.put("channelid", getChannelId());
                    map.put("columnid", columnid);
                    // The key is spelled pchannelid here and in userCommentEvent but pchanelid in
                    // the content and channel click events; each spelling is the field name that
                    // event carries, so keep them as they are.
                    map.put("pchannelid", getPChanelId(columnid));
                    map.put("connecttype", getConnectType());
                    map.put("clientversion", getClientVersion(mContext));
                    map.put("generation", getGeneration());
                    map.put("mediaid", getMediaId());
                    map.put("ua", getUserAgent());
                    map.put("imei", getIMEI());
                    map.put("imsi", getIMSI());
                    map.put("custAccount", getCustomAccount());

                    printLogHashMap("columnClick", map);

                    MobileAgent.onEvent(mContext, "columnClick", map);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                long lEndTime = System.currentTimeMillis();
                PrintLog.i("StaticsticsSDK", "本次取数接口耗时(毫秒)--->" + (lEndTime - lStartTime));
            }
        });

    }

    /**
     * 分类栏目-热门点击统计事件
     * @param mContext
     * @param channelId
     */
    public void columnClickEventForHot(Context mContext, int channelId) {
        // columnid is the log id plus a fixed suffix: channel 2 gives 12#1, while an unmapped
        // channel gives 0#1, whose pchannelid then becomes 0#.
        String pChanelId = channelIdToLogId(channelId) + "";
        String columnid = pChanelId + "#1";
        columnClickEvent(mContext, columnid);
    }

    /**
     * 分类栏目-最近更新点击统计事件
     * @param mContext
     * @param channelId
     */
    public void columnClickEventForLatest(Context mContext, int channelId) {
        // Same pattern with the suffix #5, so channel 4 gives 13#5 and its pchannelid 13.
        String pChanelId = channelIdToLogId(channelId) + "";
        String columnid = pChanelId + "#5";
        columnClickEvent(mContext, columnid);
    }

    /**
     * 分类栏目-排行(榜单点击)统计事件
     * @param mContext
     * @param channelId
     */
    public void columnClickEventForRank(Context mContext, int channelId) {
        // Same pattern with the suffix #2; channel 2 gives 12#2, whose first two characters 12
        // become pchannelid.
        String pChanelId = channelIdToLogId(channelId) + "";
        String columnid = pChanelId + "#2";
        columnClickEvent(mContext, columnid);
    }

    /**
     * 分类栏目-分类筛选统计事件
     * @param mContext
     * @param channelId
     * @param queryString 接口传给服务端处理的queryString
     */
    public void columnClickEventCategoryForCCQTC(Context mContext, int channelId, String queryString) {
        // getCategoryId turns the filter parameters in queryString into the column id and falls
        // back to 12#1 when it cannot build one.
        String columnid = getCategoryId(channelId, queryString);
        columnClickEvent(mContext, columnid);
    }

    /**
     * 按节点id的栏目点击统计事件
     * @param mContext
     * @param channelId
     * @param nodeId 接口传给服务端处理的nodeId
     */
    public void columnClickEventForTeachOrCaiyin(Context mContext, int channelId, String nodeId) {
        String pChanelId = channelIdToLogId(channelId) + "";
        // nodeId follows a #, so channel 4 with nodeId 77 gives 13#77; a null nodeId is
        // concatenated as the text null.
        String columnid = pChanelId + "#" + nodeId;
        columnClickEvent(mContext, columnid);
    }

    /*-----期号点击(B4) end-----*/

    /*-----在线播放(C1) start-----*/
    private void onlinePlayEvent(final Context mContext, final String contentId, final String channelId,
            final long startTime, final long endTime, final long responseTime, final String pageCount,
            final String playTime, final String playDelay, final String viewmode) {

        // All timing is worked out by the public overload; this task only formats it, turning
        // dtime, etime and rtime into date strings, where a time of 0 becomes an empty string in
        // getDate.
        ExecutorServiceHelp.normalEexecute(new Runnable() {

            @Override
            public void run() {
                long lStartTime = System.currentTimeMillis();
                try {

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("platform", "04");
                    map.put("portal", "09");
                    map.put("companyid", "02");
                    map.put("ucid", getUcid());
                    map.put("logintype", getLoginType());
                    map.put("msisdn", getMsisdn());
                    map.put("mail", getMail());
                    map.put("contentid", contentId);
                    map.put("contenttype", getContentType(channelId));
                    map.put("dtime", getDate(startTime));
                    map.put("etime", getDate(endTime));
                    // rtime is the response stamp itself as a date; the delay from start to
                    // response travels separately as playdelay.
                    map.put("rtime", getDate(responseTime));
                    map.put("pagecount", pageCount);
                    map.put("playtime", playTime);
                    map.put("playdelay", playDelay);
                    map.put("channelid", getChannelId());
                    map.put("connecttype", getConnectType());
                    map.put("clientversion", getClientVersion(mContext));
                    map.put("generation", getGeneration());
                    // viewmode arrives as 1 for online play and 0 for cached reading, converted
                    // from the boolean by the public overload.
                    map.put("viewmode", viewmode);
                    map.put("mediaid", getMediaId());
                    map.put("ua", getUserAgent());
                    map.put("imei", getIMEI());
                    map.put("imsi", getIMSI());
                    map.put("custAccount", getCustomAccount());

                    printLogHashMap("onlinePlay", map);

                    MobileAgent.onEvent(mContext, "onlinePlay", map);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                long lEndTime = System.currentTimeMillis();
                PrintLog.i("StaticsticsSDK", "本次取数接口耗时(毫秒)--->" + (lEndTime - lStartTime));
            }
        });

    }

    /**
     * 在线播放
     * @param mContext
     * @param channelId 2：漫画，4：动画
     * @param opusId 作品自增id
     * @param contentId 通栏为作品id，切换时改为具体集id
     * @param playTime 在线播放停留时间，单位为：s
     * @param pageCount 在线播放漫画的页数（拖动的不算在内）
     * @param isOnlinePlay 用于区分是否在线播放（true：在线播放，false：缓存）
     */
    public void onlinePlayEvent(Context mContext, String channelId, String opusId, String contentId, String playTime,
            String pageCount, boolean isOnlinePlay) {

        // This key must equal the one built by setStartTimeForOnlinePlay and
        // setResponseTimeForOnlinePlay, so all three calls need the same channelId, opusId and
        // contentId strings.
        String keyForOnlinePlay = getKeyForOnlinePlay(channelId, opusId, contentId);
        String contentid = contentId;
        String playdelay = "";
        int viewmode = isOnlinePlay ? 1 : 0;

        // Without a prior setStartTimeForOnlinePlay there is no entry and nothing is reported;
        // this lookup runs on the caller thread and only the map building is queued.
        StaticsticsInfo staticsticsInfo = getStaticsticsInfo(keyForOnlinePlay, mOnlinePlayHashMap);
        if (staticsticsInfo == null) {
            return;
        }
        long startTime = staticsticsInfo.getStartTime();
        long endTime = System.currentTimeMillis();
        long responseTime = staticsticsInfo.getResponseTime();
        // playdelay stays empty unless setResponseTimeForOnlinePlay marked the entry successful
        // after a positive start; start 20,000 ms and response 20,480 ms give 0.480.
        if (staticsticsInfo.isSuccess() && startTime > 0 && responseTime > 0 && responseTime > startTime) {
            playdelay = getLoadTime(startTime, responseTime);
        }
        // endTime is taken now, so etime is when this method is called, and the caller's playTime
        // and pageCount strings are passed through unchanged.
        onlinePlayEvent(mContext, contentid, channelId, startTime, endTime, responseTime, pageCount, playTime,
                playdelay, viewmode + "");

        // The entry is removed right after queuing, so another call with the same key reports
        // nothing until playback is started again.
        removeMap(keyForOnlinePlay, mOnlinePlayHashMap);
    }

    /*-----在线播放(C1) end-----*/

    /*-----内容下载(C2) start-----*/

    /**
     * 内容下载
     * @param mContext
     * @param contentAutoId 作品自增id
     * @param imgFileSize 文件大小
     */
    public void contentDownloadEvent(final Context mContext, final String contentAutoId, final String imgFileSize) {

        // Unlike online play, the entry is read inside the task; contentAutoId must match the one
        // given to setStartTimeForDownload, otherwise the task ends without sending.
        ExecutorServiceHelp.normalEexecute(new Runnable() {

            @Override
            public void run() {
                long lStartTime = System.currentTimeMillis();
                try {

                    String keyForDownload = getKeyForDownload(contentAutoId);
                    StaticsticsInfo downloadInfo = getStaticsticsInfo(keyForDownload, mDownloadHashMap);
                    if (downloadInfo != null) {
                        long startTime = downloadInfo.getStartTime();
                        long endTime = System.currentTimeMillis();

                        String download_rate = "";
                        // A download marked by setPauseForDownload leaves download_rate empty;
                        // otherwise the rate is imgFileSize divided by the elapsed seconds.
                        if (!downloadInfo.isPause()) {
                            String loadTime = getLoadTime(startTime, endTime);
                            // getLoadTime yields 0 when the times are absent or out of order, and
                            // then no rate is computed; imgFileSize must parse as a long or the
                            // exception drops the event. 1,048,576 bytes over 4.000 s gives 256.0.
                            if (!"0".equals(loadTime)) {
                                download_rate = averageRate(imgFileSize + "", loadTime);
                            }
                        }

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("platform", "04");
                        map.put("portal", "09");
                        map.put("companyid", "02");
                        map.put("ucid", getUcid());
                        map.put("logintype", getLoginType());
                        map.put("msisdn", getMsisdn());
                        map.put("mail", getMail());
                        // contentid and contenttype come from what setStartTimeForDownload stored,
                        // not from this call's arguments, so a later call with a different item id
                        // cannot change them.
                        map.put("contentid", downloadInfo.getContentId());
                        map.put("contenttype", getContentType(downloadInfo.getChannelId()));
                        map.put("dtime", getDate(startTime));
                        map.put("etime", getDate(endTime));
                        map.put("download_rate", download_rate);
                        map.put("channelid", getChannelId());
                        map.put("connecttype", getConnectType());
                        map.put("clientversion", getClientVersion(mContext));
                        map.put("generation", getGeneration());
                        map.put("mediaid", getMediaId());
                        map.put("ua", getUserAgent());
                        map.put("imei", getIMEI());
                        map.put("imsi", getIMSI());
                        map.put("custAccount", getCustomAccount());

                        printLogHashMap("contentDownload", map);

                        MobileAgent.onEvent(mContext, "contentDownload", map);

                        // Clearing the entry after sending means the next download of the same
                        // item starts a fresh timing instead of reusing this start.
                        removeDownloadContent(contentAutoId);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                long lEndTime = System.currentTimeMillis();
                PrintLog.i("StaticsticsSDK", "本次取数接口耗时(毫秒)--->" + (lEndTime - lStartTime));
            }
        });

    }

    /*-----内容下载(C2) end-----*/

    /*-----用户搜索(C5) start-----*/

    /**
     * 用户搜索事件
     * @param mContext
     * @param searchkey 用户提交的搜索内容（发起搜索的关键字）
     * @param searchresult
     */
    public void userSearchEvent(final Context mContext, final String searchkey, final String searchresult) {

        ExecutorServiceHelp.normalEexecute(new Runnable() {

            @Override
            public void run() {
                long lStartTime = System.currentTimeMillis();
                try {

                    // One fixed key is shared by every search, so only the latest
                    // setLastDateForUserSearchEvent stamp counts; searchdelay is the seconds from
                    // it to now, so 1,500 ms apart gives 1.500.
                    String keyForUserSearch = getKeyForUserSearch();
                    if (getLastDate(keyForUserSearch) != null) {
                        long startTime = getLastDate(keyForUserSearch);
                        long endTime = System.currentTimeMillis();

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("platform", "04");
                        map.put("portal", "09");
                        map.put("companyid", "02");
                        map.put("ucid", getUcid());
                        map.put("logintype", getLoginType());
                        map.put("msisdn", getMsisdn());
                        map.put("mail", getMail());
                        map.put("searchkey", searchkey);
                        map.put("dtime", getDate(startTime));
                        map.put("searchdelay", getLoadTime(startTime, endTime));
                        map.put("channelid", getChannelId());
                        map.put("searchresult", searchresult);
                        map.put("connecttype", getConnectType());
                        map.put("clientversion", getClientVersion(mContext));
                        map.put("generation", getGeneration());
                        map.put("mediaid", getMediaId());
                        map.put("ua", getUserAgent());
                        map.put("imei", getIMEI());
                        map.put("imsi", getIMSI());
                        map.put("custAccount", getCustomAccount());

                        printLogHashMap("userSearch", map);

                        MobileAgent.onEvent(mContext, "userSearch", map);

                        removeDate(keyForUserSearch);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                long lEndTime = System.currentTimeMillis();
                PrintLog.i("StaticsticsSDK", "本次取数接口耗时(毫秒)--->" + (lEndTime - lStartTime));
            }
        });

    }

    /*-----用户搜索(C5) end-----*/

    /*-----按键操作(D3) start-----*/

    /**
     * 按键操作统计
     * @param mContext
     * @param keyOperation 按钮信息
     * @param status 0:fail,1:success
     */
    public void keyOperationEvent(final Context mContext, final String keyOperation, final String status) {

        ExecutorServiceHelp.normalEexecute(new Runnable() {

            @Override
            public void run() {
                long lStartTime = System.currentTimeMillis();
                try {

                    // Sent on every call with no stored timing; status is passed through as given,
                    // and SUCCESS and FAIL are the values the class defines for it.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("platform", "04");
                    map.put("portal", "09");
                    map.put("companyid", "02");
                    map.put("ucid", getUcid());
                    map.put("logintype", getLoginType());
                    map.put("msisdn", getMsisdn());
                    map.put("mail", getMail());
                    map.put("dtime", DateUtil.getStringToday24H());
                    map.put("keyOperation", keyOperation);
                    map.put("status", status);
                    map.put("channelid", getChannelId());
                    map.put("connecttype", getConnectType());
                    map.put("clientversion", getClientVersion(mContext));
                    map.put("generation", getGeneration());
                    map.put("mediaid", getMediaId());
                    map.put("ua", getUserAgent());
                    map.put("imei", getIMEI());
                    map.put("imsi", getIMSI());
                    map.put("custAccount", getCustomAccount());

                    printLogHashMap("keyOperation", map);

                    MobileAgent.onEvent(mContext, "keyOperation", map);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                long lEndTime = System.currentTimeMillis();
                PrintLog.i("StaticsticsSDK", "本次取数接口耗时(毫秒)--->" + (lEndTime - lStartTime));

            }
        });

    }

    /*-----按键操作(D3) end-----*/

    /*-----登录(D4) start-----*/
    public void loginEvent(final Context mContext) {

        ExecutorServiceHelp.normalEexecute(new Runnable() {

            @Override
            public void run() {
                long lStartTime = System.currentTimeMillis();
                try {

                    // Login is always sent, unlike the click events; loadtime stays empty without
                    // a setLastDateForLoginEvent stamp and is 0 when the stamp is not earlier than
                    // now.
                    String loadtime = "";
                    String keyForLoginClick = getKeyForLoginClick();
                    if (getLastDate(keyForLoginClick) != null) {
                        long startTime = getLastDate(keyForLoginClick);
                        long endTime = System.currentTimeMillis();
                        loadtime = getLoadTime(startTime, endTime);
                    }

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("platform", "04");
                    map.put("portal", "09");
                    map.put("companyid", "02");
                    map.put("ucid", getUcid());
                    map.put("logintype", getLoginType());
                    map.put("msisdn", getMsisdn());
                    map.put("mail", getMail());
                    map.put("dtime", DateUtil.getStringToday24H());
                    map.put("channelid", getChannelId());
                    map.put("clientversion", getClientVersion(mContext));
                    map.put("ua", getUserAgent());
                    map.put("connecttype", getConnectType());
                    map.put("imei", getIMEI());
                    map.put("imsi", getIMSI());
                    map.put("generation", getGeneration());
                    map.put("mediaid", getMediaId());
                    map.put("loadtime", loadtime);
                    map.put("custAccount", getCustomAccount());

                    printLogHashMap("login", map);

                    MobileAgent.onEvent(mContext, "login", map);

                    // Removing an absent key leaves the map unchanged, so this runs whether or not
                    // a stamp existed.
                    removeDate(keyForLoginClick);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                long lEndTime = System.currentTimeMillis();
                PrintLog.i("StaticsticsSDK", "本次取数接口耗时(毫秒)--->" + (lEndTime - lStartTime));

            }
        });

    }

    /*-----登录(D4) end-----*/

    /*-----用户注册(D5) start-----*/
    public void userRegisterEvent(final Context mContext) {

        ExecutorServiceHelp.normalEexecute(new Runnable() {

            @Override
            public void run() {
                long lStartTime = System.currentTimeMillis();
                try {

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("platform", "04");
                    map.put("portal", "09");
                    map.put("companyid", "02");
                    map.put("ucid", getUcid());
                    map.put("logintype", getLoginType());
                    map.put("msisdn", getMsisdn());
                    map.put("mail", getMail());
                    // registertime is taken when the queued task runs, with the same formatter the
                    // other events use for their current-time fields.
                    map.put("registertime", DateUtil.getStringToday24H());
                    map.put("channelid", getChannelId());
                    map.put("clientversion", getClientVersion(mContext));
                    map.put("connecttype", getConnectType());
                    map.put("imei", getIMEI());
                    map.put("imsi", getIMSI());
                    map.put("generation", getGeneration());
                    map.put("mediaid", getMediaId());
                    map.put("ua", getUserAgent());
                    map.put("custAccount", getCustomAccount());

                    printLogHashMap("userRegister", map);

                    MobileAgent.onEvent(mContext, "userRegister", map);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                long lEndTime = System.currentTimeMillis();
                PrintLog.i("StaticsticsSDK", "本次取数接口耗时(毫秒)--->" + (lEndTime - lStartTime));

            }
        });

    }

    /*-----用户注册(D5) end-----*/

    /*-----内容采集(D6) start-----*/

    /**
     * 内容采集事件
     * @param mContext
     * @param opusId 作品id，切换时改为具体集id
     * @param isFavor 1：收藏，其他：取消收藏
     */
    public void contentCollectEvent(final Context mContext, final String opusId, final int isFavor) {

        ExecutorServiceHelp.normalEexecute(new Runnable() {

            @Override
            public void run() {
                long lStartTime = System.currentTimeMillis();
                try {

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("platform", "04");
                    map.put("portal", "09");
                    map.put("companyid", "02");
                    map.put("ucid", getUcid());
                    map.put("logintype", getLoginType());
                    map.put("msisdn", getMsisdn());
                    map.put("mail", getMail());
                    map.put("opusid", opusId);
                    map.put("dtime", DateUtil.getStringToday24H());
                    map.put("channelid", getChannelId());
                    // getOperationType gives 01 only for an isFavor of 1; every other value,
                    // including 0 and negatives, is sent as 02.
                    map.put("opertype", getOperationType(isFavor));// 01:收藏 02:取消收藏
                    map.put("clientversion", getClientVersion(mContext));
                    map.put("generation", getGeneration());
                    map.put("mediaid", getMediaId());
                    map.put("ua", getUserAgent());
                    map.put("imei", getIMEI());
                    map.put("imsi", getIMSI());
                    map.put("connecttype", getConnectType());
                    map.put("custAccount", getCustomAccount());

                    printLogHashMap("contentCollect", map);

                    MobileAgent.onEvent(mContext, "contentCollect", map);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                long lEndTime = System.currentTimeMillis();
                PrintLog.i("StaticsticsSDK", "本次取数接口耗时(毫秒)--->" + (lEndTime - lStartTime));

            }
        });

    }

    /*-----内容采集(D6) end-----*/

    /*-----用户签到(D7) start-----*/
    public void checkInEvent(final Context mContext) {

        ExecutorServiceHelp.normalEexecute(new Runnable() {

            @Override
            public void run() {
                long lStartTime = System.currentTimeMillis();
                try {

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("platform", "04");
                    map.put("portal", "09");
                    map.put("companyid", "02");
                    map.put("ucid", getUcid());
                    map.put("logintype", getLoginType());
                    map.put("msisdn", getMsisdn());
                    map.put("mail", getMail());
                    map.put("checktime", DateUtil.getStringToday24H());
                    // pointamount is a fixed 2 here and in reSignInEvent; nothing in the class
                    // computes it from the caller.
                    map.put("pointamount", "2");
                    map.put("clientversion", getClientVersion(mContext));
                    map.put("generation", getGeneration());
                    map.put("mediaid", getMediaId());
                    map.put("ua", getUserAgent());
                    map.put("imei", getIMEI());
                    map.put("imsi", getIMSI());
                    map.put("channelid", getChannelId());
                    map.put("connecttype", getConnectType());
                    map.put("custAccount", getCustomAccount());

                    printLogHashMap("checkIn", map);

                    MobileAgent.onEvent(mContext, "checkIn", map);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                long lEndTime = System.currentTimeMillis();
                PrintLog.i("StaticsticsSDK", "本次取数接口耗时(毫秒)--->" + (lEndTime - lStartTime));

            }
        });

    }

    /*-----用户签到(D7) end-----*/

    /*-----补签(D8) start-----*/

    /**
     * 用户补签的数据统计
     * @param mContext
     * @param date 用户选择补签的日期
     */
    public void reSignInEvent(final Context mContext, final String date) {

        ExecutorServiceHelp.normalEexecute(new Runnable() {

            @Override
            public void run() {
                long lStartTime = System.currentTimeMillis();
                try {

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("platform", "04");
                    map.put("portal", "09");
                    map.put("companyid", "02");
                    map.put("ucid", getUcid());
                    map.put("logintype", getLoginType());
                    map.put("msisdn", getMsisdn());
                    map.put("mail", getMail());
                    map.put("recheckintime", DateUtil.getStringToday24H());
                    // fortime is the caller's chosen date, passed through unformatted, while
                    // recheckintime is the time this task runs.
                    map.put("fortime", date);
                    map.put("pointamount", "2");
                    map.put("clientversion", getClientVersion(mContext));
                    map.put("generation", getGeneration());
                    map.put("mediaid", getMediaId());
                    map.put("ua", getUserAgent());
                    map.put("imei", getIMEI());
                    map.put("imsi", getIMSI());
                    map.put("channelid", getChannelId());
                    map.put("connecttype", getConnectType());
                    map.put("custAccount", getCustomAccount());

                    printLogHashMap("reSignIn", map);

                    MobileAgent.onEvent(mContext, "reSignIn", map);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                long lEndTime = System.currentTimeMillis();
                PrintLog.i("StaticsticsSDK", "本次取数接口耗时(毫秒)--->" + (lEndTime - lStartTime));

            }
        });

    }

    /*-----补签(D8) end-----*/

    /*-----未登录用户(D9) start-----*/

    /**
     * 未登录用户访问统计数据上传
     * @param mContext
     */
    public void unloginUserEvent(final Context mContext) {

        ExecutorServiceHelp.normalEexecute(new Runnable() {

            @Override
            public void run() {
                long lStartTime = System.currentTimeMillis();
                try {

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("platform", "04");
                    map.put("portal", "09");
                    map.put("companyid", "02");
                    // No user or login fields are sent for this event; the device is named only by
                    // virtualid, which is the stored anonymous id or an empty string.
                    map.put("visittime", DateUtil.getStringToday24H());
                    map.put("channelid", getChannelId());
                    map.put("virtualid", getVirtualId());
                    map.put("imei", getIMEI());
                    map.put("imsi", getIMSI());
                    map.put("clientversion", getClientVersion(mContext));
                    map.put("generation", getGeneration());
                    map.put("ua", getUserAgent());
                    map.put("connecttype", getConnectType());

                    printLogHashMap("unloginUser", map);

                    MobileAgent.onEvent(mContext, "unloginUser", map);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                long lEndTime = System.currentTimeMillis();
                PrintLog.i("StaticsticsSDK", "本次取数接口耗时(毫秒)--->" + (lEndTime - lStartTime));
            }
        });

    }

    /*-----未登录用户(D9) end-----*/

    /*-----Wap Push(D10) start-----*/

    /**
     * WAPPUSH的相关统计
     * @param mContext
     * @param url
     */
    public void wapPushEvent(final Context mContext, final String url) {

        ExecutorServiceHelp.normalEexecute(new Runnable() {

            @Override
            public void run() {
                long lStartTime = System.currentTimeMillis();
                try {

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("platform", "04");
                    map.put("portal", "09");
                    map.put("companyid", "02");
                    map.put("ucid", getUcid());
                    map.put("logintype", getLoginType());
                    map.put("msisdn", getMsisdn());
                    map.put("mail", getMail());
                    map.put("dtime", DateUtil.getStringToday24H());
                    map.put("channelid", getChannelId());
                    map.put("clientversion", getClientVersion(mContext));
                    map.put("ua", getUserAgent());
                    map.put("connecttype", getConnectType());
                    map.put("imei", getIMEI());
                    map.put("imsi", getIMSI());
                    map.put("generation", getGeneration());
                    // url is put in unchanged, and a null url becomes a null value in the map,
                    // which HashMap accepts.
                    map.put("url", url);
                    map.put("mediaid", getMediaId());
                    map.put("custAccount", getCustomAccount());

                    printLogHashMap("wappush", map);

                    MobileAgent.onEvent(mContext, "wappush", map);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                long lEndTime = System.currentTimeMillis();
                PrintLog.i("StaticsticsSDK", "本次取数接口耗时(毫秒)--->" + (lEndTime - lStartTime));
            }
        });

    }

    /*-----Wap Push(D10) end-----*/

    /*-----Activity点击(D11) start-----*/

    /**
     * Activity点击
     * @param mContext
     * @param type ：1-新年活动
     */
    public void activityClickEvent(final Context mContext, final String type) {

        ExecutorServiceHelp.normalEexecute(new Runnable() {

            @Override
            public void run() {
                long lStartTime = System.currentTimeMillis();
                try {

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("platform", "04");
                    map.put("portal", "09");
                    map.put("companyid", "02");
                    map.put("ucid", getUcid());
                    map.put("logintype", getLoginType());
                    map.put("msisdn", getMsisdn());
                    map.put("mail", getMail());
                    map.put("dtime", DateUtil.getStringToday24H());
                    map.put("channelid", getChannelId());
                    map.put("clientversion", getClientVersion(mContext));
                    map.put("ua", getUserAgent());
                    map.put("connecttype", getConnectType());
                    map.put("imei", getIMEI());
                    map.put("imsi", getIMSI());
                    map.put("generation", getGeneration());
                    // type is the caller's activity code, such as NEW_YEAR_ACTIVITY, sent without
                    // checks.
                    map.put("type", type);
                    map.put("mediaid", getMediaId());
                    map.put("custAccount", getCustomAccount());

                    printLogHashMap("ActivityClick", map);

                    MobileAgent.onEvent(mContext, "ActivityClick", map);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                long lEndTime = System.currentTimeMillis();
                PrintLog.i("StaticsticsSDK", "本次取数接口耗时(毫秒)--->" + (lEndTime - lStartTime));
            }
        });

    }

    /*-----Activity点击(D11) end-----*/

    /*-----Activity分享(D12) start-----*/

    /**
     * Activity分享
     * @param mContext
     * @param type 1-新年活动
     * @param shareTo 分享渠道，ShareToEnum的值
     */
    public void activityShareEvent(final Context mContext, final String type, final int shareTo) {

        ExecutorServiceHelp.normalEexecute(new Runnable() {

            @Override
            public void run() {
                long lStartTime = System.currentTimeMillis();
                try {

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("platform", "04");
                    map.put("portal", "09");
                    map.put("companyid", "02");
                    map.put("ucid", getUcid());
                    map.put("logintype", getLoginType());
                    map.put("msisdn", getMsisdn());
                    map.put("mail", getMail());
                    map.put("dtime", DateUtil.getStringToday24H());
                    map.put("channelid", getChannelId());
                    map.put("clientversion", getClientVersion(mContext));
                    map.put("ua", getUserAgent());
                    map.put("connecttype", getConnectType());
                    map.put("imei", getIMEI());
                    map.put("imsi", getIMSI());
                    map.put("generation", getGeneration());
                    map.put("type", type);
                    // getShareChannel turns the ShareToEnum value into 1, 2 or 3 for the three
                    // mapped channels and 4 for anything else.
                    map.put("sharechannel", getShareChannel(shareTo));
                    map.put("mediaid", getMediaId());
                    map.put("custAccount", getCustomAccount());

                    printLogHashMap("ActivityShare", map);

                    MobileAgent.onEvent(mContext, "ActivityShare", map);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                long lEndTime = System.currentTimeMillis();
                PrintLog.i("StaticsticsSDK", "本次取数接口耗时(毫秒)--->" + (lEndTime - lStartTime));
            }
        });
    }

    /*-----Activity分享(D12) end-----*/

    /*-----Activity开通信息(D13) start-----*/

    /**
     * Activity开通流量
     * @param mContext
     * @param type 1—新年活动
     * @param transIdValue 开通流量时后台生成的id
     * @param openType 开通类型
     * @param flow 流量订购额度
     */
    public void activityPrizeEvent(final Context mContext, final String type, final String transIdValue,
            final String openType, final String flow) {

        ExecutorServiceHelp.normalEexecute(new Runnable() {

            @Override
            public void run() {
                long lStartTime = System.currentTimeMillis();
                try {

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("platform", "04");
                    map.put("portal", "09");
                    map.put("companyid", "02");
                    map.put("ucid", getUcid());
                    map.put("logintype", getLoginType());
                    map.put("msisdn", getMsisdn());
                    map.put("mail", getMail());
                    map.put("dtime", DateUtil.getStringToday24H());
                    map.put("channelid", getChannelId());
                    map.put("clientversion", getClientVersion(mContext));
                    map.put("ua", getUserAgent());
                    map.put("connecttype", getConnectType());
                    map.put("imei", getIMEI());
                    map.put("imsi", getIMSI());
                    map.put("generation", getGeneration());
                    map.put("type", type);
                    // transid, opentype and flow are passed through exactly as given, with no
                    // validation or formatting.
                    map.put("transid", transIdValue);
                    map.put("opentype", openType);
                    map.put("flow", flow);
                    map.put("mediaid", getMediaId());
                    map.put("custAccount", getCustomAccount());

                    printLogHashMap("ActivityPrize", map);

                    MobileAgent.onEvent(mContext, "ActivityPrize", map);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                long lEndTime = System.currentTimeMillis();
                PrintLog.i("StaticsticsSDK", "本次取数接口耗时(毫秒)--->" + (lEndTime - lStartTime));

            }
        });

    }

    /*-----Activity开通信息(D13) end-----*/

    /*-----抽奖信息(D14) start-----*/

    /**
     * 抽奖信息
     * @param mContext
     * @param clicktime 用户点击抽奖按钮的时间
     * @param isDrawing 0-未抽奖 1-已抽奖
     * @param dtime 用户抽奖的时间
     * @param type 1-新年活动
     * @param drawType 抽奖类型
     * @param reward 抽中的奖励
     */
    private void activityDrawingEvent(final Context mContext, final String clicktime, final String isDrawing,
            final String dtime, final String type, final String drawType, final String reward) {

        ExecutorServiceHelp.normalEexecute(new Runnable() {

            @Override
            public void run() {
                long lStartTime = System.currentTimeMillis();
                try {

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("platform", "04");
                    map.put("portal", "09");
                    map.put("companyid", "02");
                    map.put("ucid", getUcid());
                    map.put("logintype", getLoginType());
                    map.put("msisdn", getMsisdn());
                    map.put("mail", getMail());
                    // clicktime and dtime arrive already formatted from the public drawing
                    // methods, so this task does no date work of its own.
                    map.put("clicktime", clicktime);
                    map.put("isdrawing", isDrawing);
                    map.put("dtime", dtime);
                    map.put("channelid", getChannelId());
                    map.put("clientversion", getClientVersion(mContext));
                    map.put("ua", getUserAgent());
                    map.put("connecttype", getConnectType());
                    map.put("imei", getIMEI());
                    map.put("imsi", getIMSI());
                    map.put("generation", getGeneration());
                    map.put("type", type);
                    map.put("drawtype", drawType);
                    map.put("reward", reward);
                    map.put("mediaid", getMediaId());
                    map.put("custAccount", getCustomAccount());

                    printLogHashMap("ActivityDrawing", map);

                    MobileAgent.onEvent(mContext, "ActivityDrawing", map);

                    // The lottery click stamp is removed after sending, so a second drawing result
                    // needs a new setLastDateForShowLotteryClickEvent call; both public callers
                    // return early without it.
                    removeDate(getKeyForShowLotteryClick());

                } catch (Exception e) {
                    e.printStackTrace();
                }

                long lEndTime = System.currentTimeMillis();
                PrintLog.i("StaticsticsSDK", "本次取数接口耗时(毫秒)--->" + (lEndTime - lStartTime));

            }
        });

    }

    /**
     * 未中奖提交统计数据
     * @param mContext
     */
    public void activityDrawingNoLotteryEvent(final Context mContext) {
        try {
            String keyForShowLotteryClick = getKeyForShowLotteryClick();
            // With no stamped lottery click the method returns before queuing anything, so no
            // drawing event is sent.
            if (getLastDate(keyForShowLotteryClick) == null) {
                return;
            }
            long startTime = getLastDate(keyForShowLotteryClick);
            String clicktime = getDate(startTime);// 用户首次点击抽奖按钮的时间

            // isdrawing 0 with an empty dtime, drawtype and reward marks a draw without a prize;
            // the stamp is read here but removed later inside the queued task.
            activityDrawingEvent(mContext, clicktime, "0", "", "1", "", "");// type固定是1
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 中奖提交统计数据
     * @param mContext
     * @param drawType 抽奖类型，1或2时从reward中截取数字
     * @param reward
     */
    public void activityDrawingLotteryEvent(final Context mContext, final int drawType, String reward) {

        try {

            String keyForShowLotteryClick = getKeyForShowLotteryClick();
            if (getLastDate(keyForShowLotteryClick) == null) {
                return;
            }
            long startTime = getLastDate(keyForShowLotteryClick);
            String clicktime = getDate(startTime);// 用户首次点击抽奖按钮的时间

            // For draw types 1 and 2 only the first run of digits and dots is kept, so a reward of
            // v 30 x becomes 30; other types send reward unchanged, and a null reward throws into
            // the catch below.
            if (drawType == 1 || drawType == 2) {// 截取奖励中的数字
                reward = getAmount(reward);
            }

            // dtime is taken now, while clicktime is the stamped first click, so the gap between
            // them is the time spent before drawing.
            activityDrawingEvent(mContext, clicktime, "1", DateUtil.getStringToday24H(), "1", drawType + "", reward);// type固定是1
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*-----抽奖信息(D14) end-----*/

    /*-----App启动信息(D15) start-----*/
    public void launchEvent(final Context mContext) {

        ExecutorServiceHelp.normalEexecute(new Runnable() {

            @Override
            public void run() {
                long lStartTime = System.currentTimeMillis();
                try {

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("platform", "04");
                    map.put("portal", "09");
                    map.put("companyid", "02");
                    map.put("ucid", getUcid());
                    map.put("logintype", getLoginType());
                    map.put("msisdn", getMsisdn());
                    map.put("mail", getMail());
                    map.put("channelid", getChannelId());
                    map.put("clientversion", getClientVersion(mContext));
                    map.put("ua", getUserAgent());
                    map.put("connecttype", getConnectType());
                    map.put("imei", getIMEI());
                    map.put("imsi", getIMSI());
                    map.put("generation", getGeneration());
                    map.put("mediaid", getMediaId());
                    map.put("launchtime", DateUtil.getStringToday24H());
                    map.put("custAccount", getCustomAccount());

                    printLogHashMap("launch", map);

                    // After sending, the launch stamps the start time that onlineStatisticsEvent
                    // later turns into onlinetime; the stamp is set only if the send above did not
                    // throw.
                    MobileAgent.onEvent(mContext, "launch", map);

                    // 记录启动时间
                    setStartDateForOnlineStatisticsEvent();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                long lEndTime = System.currentTimeMillis();
                PrintLog.i("StaticsticsSDK", "本次取数接口耗时(毫秒)--->" + (lEndTime - lStartTime));
            }
        });

    }

    /*-----App启动信息(D15) end-----*/

    /*-----App退出信息 start-----*/
    public void quitEvent(final Context mContext) {

        ExecutorServiceHelp.normalEexecute(new Runnable() {

            @Override
            public void run() {
                long lStartTime = System.currentTimeMillis();
                try {

                    // sendTimely is called with true before the online-duration task is queued,
                    // and any exception from it is printed without stopping that later step.
                    MobileAgent.sendTimely(mContext, true);
                    PrintLog.i("StaticsticsSDK", "触发事件---> sendTimely");
                    PrintLog.i("StaticsticsSDK", "退出上传数据");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                long lEndTime = System.currentTimeMillis();
                // onlineStatisticsEvent is queued from inside this task as a separate task, so the
                // online-duration event is built after sendTimely has been called.
                PrintLog.i("StaticsticsSDK", "本次取数接口耗时(毫秒)--->" + (lEndTime - lStartTime));

                // 退出App时上传在线时长
                onlineStatisticsEvent();
            }
        });

    }

    /*-----App退出信息 end-----*/

    /*-----记录启动时间&上传在线时长 start-----*/

    /**
     * 上传用户在线时长信息
     */
    public void onlineStatisticsEvent() {

        ExecutorServiceHelp.normalEexecute(new Runnable() {

            @Override
            public void run() {
                long lStartTime = System.currentTimeMillis();
                try {

                    // onlinetime stays empty when launchEvent never stamped a start; a launch at
                    // 100,000 ms and a run at 460,000 ms give 360.000.
                    String onlinetime = "";
                    String keyForOnlineStatistics = getKeyForOnlineStatistics();
                    if (getLastDate(keyForOnlineStatistics) != null) {
                        long startTime = getLastDate(keyForOnlineStatistics);// 程序启动的时间
                        long endTime = System.currentTimeMillis();
                        onlinetime = getLoadTime(startTime, endTime);// 计算出在线时长
                    }

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("platform", "04");
                    map.put("portal", "09");
                    map.put("companyid", "02");
                    map.put("ucid", getUcid());
                    map.put("logintype", getLoginType());
                    map.put("msisdn", getMsisdn());
                    map.put("mail", getMail());
                    map.put("channelid", getChannelId());
                    // There is no Context parameter, so both the client version and the send use
                    // the application context from HdmManager.
                    map.put("clientversion", getClientVersion(HdmManager.getAppcationContext()));
                    map.put("ua", getUserAgent());
                    map.put("connecttype", getConnectType());
                    map.put("imei", getIMEI());
                    map.put("imsi", getIMSI());
                    map.put("generation", getGeneration());
                    map.put("mediaid", getMediaId());
                    map.put("onlinetime", onlinetime);
                    map.put("custAccount", getCustomAccount());

                    printLogHashMap("onlineStatistics", map);

                    MobileAgent.onEvent(HdmManager.getAppcationContext(), "onlineStatistics", map);

                    // Removing the start stamp means a second call in the same session sends an
                    // empty onlinetime until launchEvent stamps again.
                    removeDate(keyForOnlineStatistics);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                long lEndTime = System.currentTimeMillis();
                PrintLog.i("StaticsticsSDK", "本次取数接口耗时(毫秒)--->" + (lEndTime - lStartTime));
            }
        });

    }

    /*-----记录启动时间&上传在线时长 end-----*/

    /*-----记录用户评论(D16) start-----*/

    /**
     * 记录用户评论数据
     * @param context
     * @param channelId 2：漫画 4:动画
     * @param commentContent 用户提交的评论内容
     * @param commentTargetId 根据评论的类型确定该数据的内容，如果针对“内容”进行评论则，需将内容的编号记录在CommentTargetId
     * @param commentType char(2)： 01-针对内容 02-针对专题或者活动 03-参加活动时
     */
    public void userCommentEvent(final Context context, final int channelId, final String commentContent,
            final String commentTargetId, final String commentType) {

        ExecutorServiceHelp.normalEexecute(new Runnable() {

            @Override
            public void run() {
                long lStartTime = System.currentTimeMillis();
                try {

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("platform", "04");
                    map.put("portal", "09");
                    map.put("companyid", "02");
                    map.put("ucid", getUcid());
                    map.put("logintype", getLoginType());
                    map.put("msisdn", getMsisdn());
                    map.put("mail", getMail());
                    map.put("mediaid", getMediaId());
                    map.put("channelid", getChannelId());
                    map.put("clientversion", getClientVersion(context));
                    map.put("ua", getUserAgent());
                    map.put("connecttype", getConnectType());
                    map.put("imei", getIMEI());
                    map.put("imsi", getIMSI());
                    map.put("generation", getGeneration());
                    // pchannelid comes from the int channelId, so 2 gives 12, 4 gives 13 and any
                    // other value 0, while columnid is LogUtil's last target.
                    map.put("pchannelid", channelIdToLogId(channelId) + "");
                    map.put("columnid", LogUtil.getsLastTarget());
                    map.put("custAccount", getCustomAccount());
                    // 以下为不同的接口所需要传递的内容
                    map.put("commtime", DateUtil.getStringToday24H());// 实时记录即可 用户评论的时间
                    map.put("commcontent", commentContent);// 用户提交的评论内容
                    map.put("targetid", commentTargetId);// 根据评论的类型确定该数据的内容，如果针对“内容”进行评论则，需将内容的编号记录在CommentTargetId
                    map.put("targettype", commentType);// char(2)： 01-针对内容 02-针对专题或者活动 03-参加活动时

                    printLogHashMap("userComment", map);

                    MobileAgent.onEvent(context, "userComment", map);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                long lEndTime = System.currentTimeMillis();
                PrintLog.i("StaticsticsSDK", "本次取数接口耗时(毫秒)--->" + (lEndTime - lStartTime));
            }
        });

    }

    /*-----记录用户评论(D16) end-----*/

    /*-----记录业务监控(D17) start-----*/

    /**
     * 记录业务监控数据
     * @param context
     * @param code 1-网络异常 2-接口异常
     */
    public void serviceMonitorEvent(final Context context, final String code) {

        ExecutorServiceHelp.normalEexecute(new Runnable() {

            @Override
            public void run() {
                long lStartTime = System.currentTimeMillis();
                try {

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("platform", "04");
                    map.put("portal", "09");
                    map.put("companyid", "02");
                    map.put("ucid", getUcid());
                    map.put("logintype", getLoginType());
                    map.put("msisdn", getMsisdn());
                    map.put("mail", getMail());
                    map.put("dtime", DateUtil.getStringToday24H());
                    // code is passed through; NETWORK_EXCEPTION and INTERFACE_EXCEPTION are the
                    // values the class defines for it.
                    map.put("code", code);
                    map.put("channelid", getChannelId());
                    map.put("connecttype", getConnectType());
                    map.put("clientversion", getClientVersion(context));
                    map.put("generation", getGeneration());
                    map.put("mediaid", getMediaId());
                    map.put("ua", getUserAgent());
                    map.put("imei", getIMEI());
                    map.put("imsi", getIMSI());
                    map.put("custAccount", getCustomAccount());

                    printLogHashMap("ServiceMonitor", map);

                    MobileAgent.onEvent(context, "ServiceMonitor", map);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                long lEndTime = System.currentTimeMillis();
                PrintLog.i("StaticsticsSDK", "本次取数接口耗时(毫秒)--->" + (lEndTime - lStartTime));
            }
        });

    }

    /*-----记录业务监控(D17) end-----*/

    /*-----数取错误信息(自动截取) start-----*/

    /**
     * 错误记录
     * @param id
     * @param detail
     */
    private void errorRecordEvent(final long id, final String detail) {

        ExecutorServiceHelp.normalEexecute(new Runnable() {

            @Override
            public void run() {
                long lStartTime = System.currentTimeMillis();
                try {

                    // The current page context is held weakly; when it is gone or was never set,
                    // currPage and context are empty strings, otherwise both hold the context's
                    // toString.
                    WeakReference<Context> weakReference = PageLogUtil.getContextReference();
                    Context pageContext = weakReference != null ? weakReference.get() : null;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("platform", "04");
                    jsonObject.put("portal", "09");
                    jsonObject.put("companyid", "02");
                    jsonObject.put("ucid", getUcid());
                    jsonObject.put("logintype", getLoginType());
                    jsonObject.put("msisdn", getMsisdn());
                    jsonObject.put("mail", getMail());
                    jsonObject.put("channelid", getChannelId());
                    jsonObject.put("dtime", DateUtil.getStringToday24H());
                    // The error id goes into the JSON as cause and is also passed to
                    // handleErrorLog as its own argument.
                    jsonObject.put("cause", id);
                    if (pageContext != null) {
                        jsonObject.put("currPage", pageContext.toString());
                    }
                    else {
                        jsonObject.put("currPage", "");
                    }
                    jsonObject.put("connecttype", getConnectType());
                    // Only the hash of detail enters the JSON, while the full text appears in the
                    // debug log below; a null detail throws here and the record is dropped.
                    jsonObject.put("hash", detail.hashCode());
                    jsonObject.put("time", DateUtil.getStringToday24H());
                    if (pageContext != null) {
                        jsonObject.put("context", pageContext.toString());
                    }
                    else {
                        jsonObject.put("context", "");
                    }
                    jsonObject.put("clientversion", getClientVersion(HdmManager.getAppcationContext()));
                    jsonObject.put("generation", getGeneration());

                    PrintLog.i("StaticsticsSDK", "onErrorDetected：id---> " + id + "; detail---> " + detail);
                    PrintLog.i("StaticsticsSDK", jsonObject.toString());

                    MobileAgent.handleErrorLog(HdmManager.getAppcationContext(), id, true, jsonObject);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                long lEndTime = System.currentTimeMillis();
                PrintLog.i("StaticsticsSDK", "本次取数接口耗时(毫秒)--->" + (lEndTime - lStartTime));
            }
        });

    }

    @Override
    public void onErrorDetected(long id, String detail) {
        // The callback only queues the work, so it returns at once and the JSON is built on the
        // executor.
        errorRecordEvent(id, detail);
    }

    /*-----数取错误信息(自动截取) end-----*/

    /*-----数取Utils(不需要修改) start-----*/

    // 登录类型：1-手机号/2-Email/6-虚拟号
    private String getUcid() {
        // Sends the user id only while the user is logged in; otherwise an empty string.
        return UserInfoDP.getUserInfo().isUserLogin() ? UserInfoDP.getUserInfo().userId : "";
    }

    private String getLoginType() {
        // Tests phone, then email, then virtual user, giving 1, 2 or 6; a user matching none gives
        // an empty string, for which getMsisdn falls back to the anonymous id.
        return UserInfoDP.getUserInfo().isPhoneUser() ? "1" : (UserInfoDP.getUserInfo().isEmailUser() ? "2"
                : (UserInfoDP.getUserInfo().isVirtualUser() ? "6" : ""));
    }

    private String getMsisdn() {
        // Type 1 gives the mobile number, type 2 the bound mobile unless the email user has no
        // binding, type 6 an empty string, and an empty type the anonymous id; getLoginType is
        // evaluated again for each test.
        return getLoginType().equals("1") ? UserInfoDP.getUserInfo().mobileNum : (getLoginType().equals("2") ? (!UserInfoDP
                .getUserInfo().isEmailUserWithOutBinding() ? UserInfoDP.getUserInfo().bindingMobile : "")
                : (getLoginType().equals("6") ? "" : getVirtualId()));
    }

    private String getMail() {
        return getLoginType().equals("2") ? UserInfoDP.getUserInfo().email : "";
    }

    private String getCustomAccount() {
        // For type 6 the mobile number is sent as custAccount, while getMsisdn returns an empty
        // string for that type.
        return getLoginType().equals("6") ? UserInfoDP.getUserInfo().mobileNum : "";
    }

    private String getConnectType() {
        // Refreshes the static netWorkType on every call, then maps CMWAP, CMNET and WIFI to
        // lowercase names; any other type, including NONE, gives none.
        netWorkType = NetworkHelp.getNetworkType();
        return netWorkType.equals(NetworkTypeEnum.CMWAP) ? "cmwap" : (netWorkType.equals(NetworkTypeEnum.CMNET) ? "cmnet"
                : (netWorkType.equals(NetworkTypeEnum.WIFI) ? "wifi" : "none"));
    }

    private String getChannelId() {
        return SettingConfig.getChannelId();
    }

    private String getClientVersion(Context mContext) {
        return Utils.getVersionName(mContext);
    }

    private String getPChanelId(String columnid) {
        // First two characters of the column id, so 13#5 gives 13; a null id or one shorter than
        // two characters gives an empty string.
        return (columnid != null && columnid.length() >= 2) ? columnid.substring(0, 2) : "";
    }

    private String getContentType(String channelId) {
        // parseInt throws for a null or non-numeric channelId; 2 gives comic, 4 gives cartoon and
        // any other number an empty string.
        int channel = Integer.parseInt(channelId);
        String contenttype = "";
        switch (channel) {
            case 2:
                contenttype = "comic";
                break;

            case 4:
                contenttype = "cartoon";
                break;
        }

        return contenttype;
    }

    // 1-其他 2-2G 3-3G 4-4G
    private String getGeneration() {
        // This local netWorkType hides the static field and comes from NetworkUtils rather than
        // NetworkHelp; wifi and unknown types both give an empty string, while 2G, 3G and 4G give
        // their labels.
        int netWorkType = NetworkUtils.getNetworkType();
        return NetworkUtils.NETWORK_TYPE_WIFI == netWorkType ? "" : (NetworkUtils.NETWORK_TYPE_2G == netWorkType ? "2G" : (NetworkUtils.NETWORK_TYPE_3G == netWorkType ? "3G" : (NetworkUtils.NETWORK_TYPE_4G == netWorkType ? "4G"
                : "")));
    }

    private String getUserAgent() {
        String userAgent = DeviceHelp.getUserAgent();
        // Any agent that StringHelp.isEmpty accepts is replaced by an empty string before it
        // enters the map.
        if (StringHelp.isEmpty(userAgent)) {
            userAgent = "";
        }

        return userAgent;
    }

    private String getIMEI() {
        String deviceId = "";
        // The device id is read from the telephony service on every call; an exception here, such
        // as a SecurityException without the phone-state permission, reaches the task's catch and
        // drops the whole event.
        TelephonyManager tm = (TelephonyManager) HdmManager.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = tm.getDeviceId();

        if (StringHelp.isEmpty(deviceId)) {
            deviceId = "";
        }

        return deviceId;
    }

    private String getIMSI() {
        String imsi = "";
        TelephonyManager tm = (TelephonyManager) HdmManager.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // Read per call like getIMEI, with the same replacement of an empty result by an empty
        // string.
        imsi = tm.getSubscriberId();

        if (StringHelp.isEmpty(imsi)) {
            imsi = "";
        }

        return imsi;
    }

    // 01:收藏 02:取消收藏
    private String getOperationType(int isFavor) {
        String operationType = "02";
        if (isFavor == 1) {
            operationType = "01";
        }
        return operationType;
    }

    // 虚拟号（android 模拟)
    private String getVirtualId() {
        String anonymousId = SharedPreferencesHelp.getAnonymousId();
        // A null anonymous id from preferences becomes an empty string, so virtualid and getMsisdn
        // never put null.
        if (anonymousId == null) {
            anonymousId = "";
        }
        return anonymousId;
    }

    // 截取抽中的数字
    private String getAmount(String reward) {
        // Matches the first run of digits and dots, so v 2.5 x gives 2.5; with no match the input
        // is returned unchanged.
        Pattern pattern = Pattern.compile("[0-9\\.]+");
        Matcher matcher = pattern.matcher(reward);
        if (matcher.find()) {
            reward = matcher.group();
        }

        return reward;
    }

    private String getShareChannel(int shareTo) {
        // Starts from OTHER's value and replaces it only for the three mapped ShareToEnum values.
        String sharechannel = "4";
        if (shareTo == ShareToEnum.WXMonent.toInt()) {// 微信朋友圈
            sharechannel = WECHAT_FRIENDS_CIRCLE;
        }
        else if (shareTo == ShareToEnum.WX.toInt()) {// 微信好友
            sharechannel = WECHAT_FRIENDS;
        }
        else if (shareTo == ShareToEnum.WBSina.toInt()) {// 新浪微博
            sharechannel = SINA_WEIBO;
        }

        return sharechannel;
    }

    /**
     * 媒体id:当用户通过其他媒体进行登录时此字段存放相应的媒体id
     */
    private String getMediaId() {
        String mediaid = "";
        if (getLoginType().equals("1")) {// 手机号登录
            mediaid = "";
        }
        else if (getLoginType().equals("2")) {// 电子邮箱登录
            mediaid = "";
        }

        return mediaid;
    }

    private int channelIdToLogId(int channelId) {
        // Only 2 and 4 are mapped, to 12 and 13; the 0 default marks an unmapped channel, which
        // setLastDateForChannelClickEvent and getCategoryId test for.
        int logId = 0;
        switch (channelId) {
            case 2:
                logId = 12;
                break;

            case 4:
                logId = 13;
                break;
        }

        return logId;
    }

    private int pbsNameToPbsChannelId(String name) {
        return 0;
    }

    private String getCategoryId(int channelId, String queryString) {
        // Falls back to 12#1 when queryString is empty or the channel is unmapped; otherwise it is
        // the log id, #3# and theme-area-status-price, so channel 2 with
        // status=1&area=3&theme=5&price=0 gives 12#3#5-3-1-0, and an absent parameter leaves its
        // slot empty.
        String categoryid = "12#1";

        int logId = channelIdToLogId(channelId);
        if (!StringHelp.isEmpty(queryString) && logId != 0) {
            String status = getCategoryIdByParameter("status", queryString);
            String area = getCategoryIdByParameter("area", queryString);
            String theme = getCategoryIdByParameter("theme", queryString);
            String price = getCategoryIdByParameter("price", queryString);
            String series_id = getCategoryIdByParameter("series_id", queryString);
            String figure_id = getCategoryIdByParameter("figure_id", queryString);
            String theme_id = getCategoryIdByParameter("theme_id", queryString);

            if (channelId == 2 || channelId == 4) {
                categoryid = logId + "#3#" + theme + "-" + area + "-" + status + "-" + price;
            }
        }

        return categoryid;

    }

    private String getCategoryIdByParameter(String parameter, String queryString) {
        String value = "";
        // Finds parameter=digits and strips the prefix, so theme in area=3&theme=5 gives 5; a
        // non-numeric value does not match and gives an empty string, and parameter is read as a
        // regex.
        Pattern pattern = Pattern.compile(parameter + "=\\d+");
        Matcher matcher = pattern.matcher(queryString);
        if (matcher.find()) {
            value = matcher.group().replace(parameter + "=", "");
        }

        return value;
    }

    private String getDate(Long lDate) {
        // 0 means no time was recorded and gives an empty string; the Long is unboxed here, and
        // callers pass primitive longs.
        if (lDate == 0) {
            return "";
        }

        return "" + DateUtil.dateToStrLongNoLine(new Date(lDate));
    }

    private void printLogHashMap(String eventKey, HashMap<String, String> map) {
        String logText = "";
        Iterator<String> iter = map.keySet().iterator();
        PrintLog.i("StaticsticsSDK", "触发事件---> " + eventKey);
        while (iter.hasNext()) {
            String key = iter.next();
            String value = map.get(key);

            // Each entry is appended as [key : value]; followed by a semicolon, in HashMap
            // iteration order, which need not match the order the fields were put.
            logText += "[" + key + " : " + value + "];";
        }

        PrintLog.i("StaticsticsSDK", logText);
    }

    /**
     * 平均网速 kb/s
     * @param realSize 文件大小
     * @param period 下载用时
     * @return 平均网速
     */
    private String averageRate(String realSize, String period) {
        // realSize must parse as a long and period as a double; the result is bytes per second
        // divided by 1024, rounded half-up to one decimal, so 5,120 bytes over 2.000 s gives 2.5,
        // and a zero period gives an empty string.
        long bytes = Long.parseLong(realSize);
        double time = Double.parseDouble(period);
        String speed = "";
        if (time != 0) {
            double bytespeed = bytes / time;

            BigDecimal bigSpeed = new BigDecimal(bytespeed / 1024);
            BigDecimal roundedSpeed = bigSpeed.setScale(1, BigDecimal.ROUND_HALF_UP);
            PrintLog.i("StaticsticsSDK", "文件大小--->" + bytes + "; 下载用时--->" + time + "; 速率--->" + roundedSpeed);
            speed = roundedSpeed + "";
        }

        return speed;
    }

    /**
     * loadtime取数工具
     * @param startTime
     * @param endTime
     * @return
     */
    private String getLoadTime(long startTime, long endTime) {
        String loadTime = "0";
        DecimalFormat decimalFormat = new DecimalFormat("0.000");

        // Both times must be positive and the end later than the start, else the result is 0;
        // otherwise it is elapsed milliseconds over 1000 with three decimals, so 1,000 to 3,500
        // gives 2.500.
        if (startTime > 0 && endTime > 0 && endTime > startTime) {
            double time = (endTime - startTime) / 1000D;
            loadTime = decimalFormat.format(time);

            PrintLog.i("StaticsticsSDK", "startTime--->" + startTime + " ; endTime--->" + endTime + " ; loadTime--->"
                    + loadTime);
        }

        return loadTime;
    }

    /**
     * 缓存最后操作的时间
     * @param key
     */
    private synchronized void setLastDate(String key) {
        // Overwrites any earlier stamp for the key, so only the latest start counts when an event
        // reads it.
        lastDateHashMap.put(key, System.currentTimeMillis());
    }

    /**
     * 获取最后操作的时间
     * @param key
     */
    private synchronized Long getLastDate(String key) {
        // Returns null when no stamp exists, which is the signal the event methods test before
        // timing anything.
        return lastDateHashMap.get(key);
    }

    /**
     * 移除最后操作的时间
     * @param key
     */
    private synchronized void removeDate(String key) {
        lastDateHashMap.remove(key);
    }

    /**
     * 点击栏目时保存时间
     * @param channelId
     */
    public void setLastDateForChannelClickEvent(int channelId) {
        int pChanelId = channelIdToLogId(channelId);
        // Unmapped channels are not stored, so channelClickEvent never finds a stamp for them and
        // sends nothing.
        if (pChanelId != 0) {
            String keyForChannelClick = getKeyForChannelClick("" + pChanelId);
            setLastDate(keyForChannelClick);
        }
    }

    /**
     * 点击PBS栏目时保存时间
     * @param name
     */
    public void setLastDateForChannelClickEvent(String name) {
        int pTanelId = pbsNameToPbsChannelId(name);
        if (pTanelId != 0) {
            setLastDateForChannelClickEvent(pTanelId);
        }
    }

    /**
     * 记录内容点击数取所需
     */
    public void setLastDateForContentClickEvent(final String channelId, final String opusId) {
        // Must get the same channelId and opusId later passed to contentClickEvent; a non-numeric
        // channelId throws here on the caller thread, since the key builder parses it.
        String keyForContentClick = getKeyForContentClick(channelId, opusId);
        setLastDate(keyForContentClick);
    }

    /**
     * 记录用户搜索数取所需
     */
    public void setLastDateForUserSearchEvent() {
        String keyForUserSearch = getKeyForUserSearch();
        // Stamps the single search key, so a second search started before userSearchEvent replaces
        // the first start time.
        setLastDate(keyForUserSearch);
    }

    /**
     * 点击抽奖按钮时记录时间
     */
    public void setLastDateForShowLotteryClickEvent() {
        String keyForShowLotteryClick = getKeyForShowLotteryClick();
        // Read by both drawing-result methods and cleared only by the queued drawing event after
        // it is sent.
        setLastDate(keyForShowLotteryClick);
    }

    /**
     * 记录用户登录数取所需
     */
    public void setLastDateForLoginEvent() {
        String keyForLoginClick = getKeyForLoginClick();
        // Read by loginEvent for loadtime and removed there whether or not a stamp was present.
        setLastDate(keyForLoginClick);
    }

    /**
     * 记录启动时间
     */
    public void setStartDateForOnlineStatisticsEvent() {
        String keyForOnlineStatistics = getKeyForOnlineStatistics();
        // launchEvent calls this after sending its event; other callers can also call it to
        // restart the time that onlineStatisticsEvent measures from.
        setLastDate(keyForOnlineStatistics);
    }

    /**
     * 开始计算在线播放
     * @param channelId 2：漫画，4：动画
     * @param opusId 作品自增id
     * @param contentId 通栏为作品id，切换时改为具体集id
     */
    public synchronized void setStartTimeForOnlinePlay(String channelId, String opusId, String contentId) {
        String keyForOnlinePlay = getKeyForOnlinePlay(channelId, opusId, contentId);
        StaticsticsInfo staticsticsInfo = mOnlinePlayHashMap.get(keyForOnlinePlay);
        // Reuses an existing entry and its ids or creates one; either way the start resets and
        // success clears, so a response recorded before this restart gives no playdelay.
        if (staticsticsInfo == null) {
            staticsticsInfo = new StaticsticsInfo();

            staticsticsInfo.setOpusId(opusId);
            staticsticsInfo.setContentId(contentId);
        }

        staticsticsInfo.setStartTime(System.currentTimeMillis());
        staticsticsInfo.setSuccess(false);
        mOnlinePlayHashMap.put(keyForOnlinePlay, staticsticsInfo);
    }

    /**
     * 获取到图片地址后记录响应时间
     * @param channelId 2：漫画，4：动画
     * @param opusId 作品自增id
     * @param contentId 通栏为作品id，切换时改为具体集id
     */
    public synchronized void setResponseTimeForOnlinePlay(String channelId, String opusId, String contentId) {
        String keyForOnlinePlay = getKeyForOnlinePlay(channelId, opusId, contentId);
        StaticsticsInfo staticsticsInfo = mOnlinePlayHashMap.get(keyForOnlinePlay);
        // Does nothing without a prior start for the same key; each call moves the response time
        // to now, so the last call before the report sets playdelay.
        if (staticsticsInfo != null) {
            staticsticsInfo.setResponseTime(System.currentTimeMillis());
            staticsticsInfo.setSuccess(true);
            mOnlinePlayHashMap.put(keyForOnlinePlay, staticsticsInfo);
        }

    }

    /**
     * 开始下载
     * @param contentAutoId 作品自增id
     * @param contentId 作品id
     * @param channelId 2：漫画，4：动画
     */
    public synchronized void setStartTimeForDownload(String contentAutoId, String contentId, String channelId) {
        String keyForDownload = getKeyForDownload(contentAutoId);
        StaticsticsInfo staticsticsInfo = mDownloadHashMap.get(keyForDownload);
        if (staticsticsInfo == null) {
            staticsticsInfo = new StaticsticsInfo();
        }

        // A new or unpaused entry gets a fresh start time, content id and channel; a paused entry
        // is stored back unchanged, keeping its first start.
        if (!staticsticsInfo.isPause()) {
            staticsticsInfo.setStartTime(System.currentTimeMillis());
            staticsticsInfo.setPause(false);
            staticsticsInfo.setContentId(contentId);
            staticsticsInfo.setChannelId(channelId);
        }

        mDownloadHashMap.put(keyForDownload, staticsticsInfo);
    }

    public synchronized void setPauseForDownload(String contentAutoId) {
        String keyForDownload = getKeyForDownload(contentAutoId);
        StaticsticsInfo staticsticsInfo = mDownloadHashMap.get(keyForDownload);
        // Only marks an entry that already exists; the flag then makes contentDownloadEvent send
        // an empty download_rate.
        if (staticsticsInfo != null) {
            staticsticsInfo.setPause(true);
            mDownloadHashMap.put(keyForDownload, staticsticsInfo);
        }

    }

    /**
     * 如果有统计事件时，记得移除
     * @param contentAutoId
     */
    public synchronized void removeDownloadContent(String contentAutoId) {
        String keyForDownload = getKeyForDownload(contentAutoId);

        // Also callable directly to drop an entry without reporting it; contentDownloadEvent calls
        // it after sending.
        removeMap(keyForDownload, mDownloadHashMap);
    }

    private synchronized StaticsticsInfo getStaticsticsInfo(String key, HashMap<String, StaticsticsInfo> map) {
        // Lookups and removals go through these synchronized methods so they do not interleave
        // with the synchronized setters that fill the same maps.
        return map.get(key);
    }

    private synchronized void removeMap(String key, HashMap<String, StaticsticsInfo> map) {
        map.remove(key);
    }

    /**
     * 获取在线播放KEY
     * @param channelId
     * @param opusId
     * @param contentId
     * @return
     */
    private String getKeyForOnlinePlay(String channelId, String opusId, String contentId) {
        // Joins all three ids with labels; a null part becomes the text null, so start, response
        // and report calls match only when given identical values.
        return "onlinePlayEvent_channelId_" + channelId + "_opusId_" + opusId + "_contentId_"
                + contentId;
    }

    /**
     * 获取下载KEY
     * @param contentAutoId
     * @return
     */
    private String getKeyForDownload(String contentAutoId) {
        // One entry per contentAutoId, so starting the same item again reuses its entry.
        return "contentDownloadEvent_contentAutoId_" + contentAutoId;
    }

    /**
     * 获取用户搜索key
     * @return
     */
    private String getKeyForUserSearch() {
        // A single fixed key, so only one search timing can be pending at a time.
        return "userSearchEvent_search";
    }

    /**
     * 获取內容点击key
     * @param channelId
     * @param opusId
     * @return
     */
    private String getKeyForContentClick(String channelId, String opusId) {
        // Uses the content type rather than the raw channelId, so 2 and 02 give the same key;
        // opusId follows the type with no separator.
        return "contentClickEvent_contentType_" + getContentType(channelId) + opusId;
    }

    /**
     * 获取栏目点击key
     * @param pChannelId
     * @return
     */
    private String getKeyForChannelClick(String pChannelId) {
        // pChannelId is the mapped log id, so channel 2 gives a key ending in 12.
        return "channelClickEvent_channelId_" + pChannelId;
    }

    /**
     * 获取抽奖点击key
     * @return
     */
    private String getKeyForShowLotteryClick() {
        // A fixed key, so only one pending lottery click time is kept at once.
        return "activityDrawingEvent_clicktime";
    }

    /**
     * 获取登录点击key
     * @return
     */
    private String getKeyForLoginClick() {
        // A fixed key shared by every login attempt; a new stamp replaces an older one.
        return "loginEvent_loadtime_clicktime";
    }

    /**
     * 获取在线统计key
     * @return
     */
    private String getKeyForOnlineStatistics() {
        // A fixed key, so each launch overwrites the previous session start.
        return "onlineStatisticsEvent_starttime";
    }
    /*-----数取Utils(不需要修改) end-----*/

}
