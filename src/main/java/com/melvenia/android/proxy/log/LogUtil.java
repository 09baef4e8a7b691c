/*
 * Builds pipe-separated operation-log records and queues them. Each public addLog or
 * startLogAction call hands a task to ExecutorServiceHelp. The task formats the time, login state,
 * encrypted user id, id, action and target, then adds the record to LogArrayList. The static
 * sLastTarget links calls: a call may store its src as the new last target, later records can
 * append it, and actions starting with "pro" copy it into AuthParameterConfig.locationId. Channel
 * and column helpers map ids to log codes and build category strings from
 * Constants.sQueryConditionString.
 */
package com.melvenia.android.proxy.log;

import android.text.TextUtils;

import com.melvenia.android.model.bean.login.UserInfo;
import com.melvenia.common.Constants;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.melvenia.common.dataprovider.UserInfoDP;
import com.melvenia.common.enums.UserStatusEnum;
import com.melvenia.common.log.LogAction;
import com.melvenia.common.log.LogId;
import com.melvenia.common.log.LogTarget;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.android.help.AuthParameterConfig;
import com.brinevik.android.help.DateUtil;
import com.brinevik.android.help.DeviceHelp;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.utils.Utils;
import com.brinevik.encryptlib.EncryptManager;
import com.brinevik.framwork.encrypt.AESUtils;

/**
 * @see 日志添加工具类
 */
public class LogUtil {
    /**
     * Written by getCategoryTypeString; getTypeStringByColumn returns it for column 20004, and
     * falls back to "---" while it is null.
     */
    public static String sCategoryTypeString = null;
    /**
     * getTypeStringByColumn returns this for column 10041 when it is non-null, otherwise the fixed
     * "2#3-1".
     */
    public static String sRankTypeString = null;
    /**
     * Read and written both on the caller's thread and inside background log tasks; it is null
     * until the first call that stores a src.
     */
    private static String sLastTarget;// 上一次点击目标
    

    public static void addLog(LogId id, LogAction action, LogTarget target, LogTarget src) {
        // sLastTarget is set right away, before the background task runs. The task builds the
        // record with this call's own src as its last target.
        sLastTarget = id.toInt()+src.getSrc();
        startLogActionWithOwnSrc(id.toInt(), action.toString(), target.getTarget(), id.toInt()+src.getSrc());
    }

    /**
     * Passes src straight into the record instead of reading sLastTarget, so other queued tasks
     * cannot change the appended value. src is never null here because it is built by string
     * concatenation, so it is always appended.
     */
    private static void startLogActionWithOwnSrc(final int id, final String action, final String target, final String src) {
        ExecutorServiceHelp.baseLogicEexecute(new Runnable() {
            public void run() {
                add2Stack(getActionLogString(id, action, target, true, src));
                sLastTarget = src;
            }
        });
    }

    public static void addLog(LogId id, LogAction action, LogTarget target, boolean appendLastTarget) {
        // The target string, the id followed by the target's src, is both the record target and
        // the new last target. With appendLastTarget, the previous last target is added after it.
        startLogAction(id.toInt(), action.toString(), id.toInt()+target.getSrc(), id.toInt()+target.getSrc(), appendLastTarget);
    }

    public static void addLog(LogId id, LogAction action, LogTarget target) {
        // A null src means this record leaves sLastTarget unchanged.
        startLogAction(id.toInt(), action.toString(), id.toInt()+target.getSrc(), null, false);
    }

    public static void addLog(LogId id, LogAction action) {
        // Uses the LogId's toString form, not toInt, for both target and src, so that string also
        // becomes the new last target.
        startLogAction(id.toInt(), action.toString(), id.toString(), id.toString(), false);
    }

    public static void startLogAction(int id, String action, String target) {
        startLogAction(id, action, target, null, false);
    }
    
    /**
     * 推送wap地址日志
     * @param id
     * @param action
     * @param wapName
     */
    public static void addLogForWapPush(LogId id, LogAction action, String wapName) {
        // The wap name is joined to the action with a pipe, so the record carries one extra field
        // between the action and the target.
        startLogAction(id.toInt(), action.toString() + "|" + wapName, id.toString(), id.toString(), false);
    }

    /**
     * 在后台线程中生成日志并加入日志堆栈，src不为空时记为上一次点击目标
     */
    public static void startLogAction(final int id, final String action, final String target, final String src,final boolean  appendLastTarget) {

        // The record is formatted inside the task, so time, login state, user id and sLastTarget
        // are read when it runs, possibly after earlier queued tasks have updated sLastTarget.
        ExecutorServiceHelp.baseLogicEexecute(new Runnable() {
            public void run() {
                add2Stack(getActionLogString(id, action, target,appendLastTarget));
                // A null or empty src keeps the previous last target for later records.
                if(!TextUtils.isEmpty(src)){
                    sLastTarget = src;
                }
               
            }
        });
    }

    /**
     * 得到日志String
     * @param id :LogActionId
     * @param action : LogAction
     * @param target ：LogTarget
     * @param appendLastTarget 是否追加上一次点击目标
     */
    private static String getActionLogString(int id, String action, String target, boolean appendLastTarget) {
        return getActionLogString(id, action, target, appendLastTarget, sLastTarget);
    }

    private static String getActionLogString(int id, String action, String target, boolean appendLastTarget, String lastTarget) {
        // Record layout is time|loginType|encryptedUser|id|action|target, then |lastTarget when appendLastTarget
        // is set and a last target exists. Example: id 5, action "click", target "5a" gives
        // "...|5|click|5a|".
        StringBuffer r = new StringBuffer();
        setTimeUserIdLoginType(r);
        // 基础日志属性
        r.append(id);
        r.append("|");
        r.append(action);
        r.append("|");
        r.append(target);
        // For example, appendLastTarget true with lastTarget "3b" ends the record "...|5a|3b".
        // With it false or lastTarget null, an ordinary action ends "...|5a|".
        if(appendLastTarget&& lastTarget != null){
            r.append("|").append(lastTarget);
        } else if(!action.startsWith("pro")){
            r.append("|");
        }
        // For "pro" actions the last target is also published as AuthParameterConfig.locationId,
        // whether or not it was appended, and it may be null.
        if(action.startsWith("pro")){
           try {
               AuthParameterConfig.locationId = lastTarget;
               PrintLog.d("addlog", "locationId="+AuthParameterConfig.locationId);
            } catch (Exception e) {
                // Any exception from the assignment or the debug print resets locationId to an
                // empty string.
                AuthParameterConfig.locationId = "";
            }
        }
        return r.toString();
    }

    /**
     * 追加日志时间、登录类型和加密后的用户ID
     */
    public static void setTimeUserIdLoginType(StringBuffer r) {
        // logdate
        long data = Utils.getServiceTime(); //服务器时间
        r.append(DateUtil.longDateToStrLong(data));
        r.append("|");

        // login type
        if (NetworkInfoDP.getUserStatusEnum() == UserStatusEnum.None) {
            r.append("-1"); // 未登陆 先匹配 未登录的
        } else if (NetworkInfoDP.getUserStatusEnum() == UserStatusEnum.Login) {
            r.append("1");
        } else {
            r.append("0");
        }
        r.append("|");

        // user id
        String user_id = "";
        // The raw id is the mobile number when logged in, the userId for other statuses with user
        // info, and the device IMEI when there is no user info.
        UserInfo userInfo = UserInfoDP.getUserInfo();
        if (userInfo != null) {
            if (NetworkInfoDP.getUserStatusEnum() == UserStatusEnum.Login) {
                user_id = userInfo.mobileNum;
            } else {
                user_id = userInfo.userId;
            }
        } else {
            user_id = DeviceHelp.getIMEI();
        }
        // The chosen id is AES-encrypted with the user key from EncryptManager, so only the
        // encrypted form is written.
        String userId = AESUtils.encrypt(EncryptManager.getUserKey(), user_id);

        r.append(userId);
        r.append("|");
    }

    /**
     * 添加日志到日志堆栈中
     * @param value
     */
    private static void add2Stack(final String value) {

        // Each record is wrapped as an OPERATION_LOG node before LogArrayList.AddLog receives it.
        LogNode node = new LogNode(value, LogNodeEnum.OPERATION_LOG.toInt());
        LogArrayList.AddLog(node);
    }

    /**
     * 获取日志Action ID
     * @param channelId
     * @return
     */
    private static int getLogActionIdByChannelId(int channelId) {
        // Unlisted channels fall back to 12, the same value as channel 2; for example, channel 5
        // gives 29.
        int actionId = 12;
        switch (channelId) {
            case 2:
                actionId = 12;
                break;
            case 4:
                actionId = 13;
                break;
            case 5:
                actionId = 29;
                break;
            case 6:
                actionId = 14;
                break;
            case 7 :
                actionId = 30;
                break;
            case 13:
                actionId = 27;
                break;
        }
        return actionId;
    }

    public static String getTypeStringByColumn(int columnId, int channelId) {
        // Columns without a case keep "1", the same as column 10049.
        String typeStr = "1";
        switch (columnId) {
            case 10035:
                typeStr = "1#1";
                break;
            case 10049:
                typeStr = "1";
                break;
            case 10001:
                typeStr = "5";
                break;
            case 10041:
                if(sRankTypeString != null){
                    typeStr  = sRankTypeString;
                } else {
                    typeStr = "2#3-1";
                }
                break;
            case 20004:
                if(sCategoryTypeString != null){
                    typeStr  = sCategoryTypeString;
                } else {
                    typeStr  = "---";
                }
                break;
        }
        return typeStr;
    }

    /**
     * 根据频道从查询条件中拼接分类信息，保存到sCategoryTypeString
     */
    public static void getCategoryTypeString(int channelId) {
        String categoryCondition = null;
        // Every result starts with "3#", followed by the channel's fields joined by "-". For
        // example, channel 5 with query "age=3&theme=7" gives "3#3-7", and a missing key leaves
        // its slot empty, as in "3#-7".
        StringBuilder builder = new StringBuilder("3#");
        switch (channelId) {
            case 5:
                categoryCondition = builder.append(getOneCategoryValue("age=", 4)).append("-")
                        .append(getOneCategoryValue("theme=", 6)).toString();
                break;
            case 2:
            case 4:
                categoryCondition = builder.append(getOneCategoryValue("theme=", 6)).append("-")
                        .append(getOneCategoryValue("area=", 5)).append("-")
                        .append(getOneCategoryValue("status=", 7)).append("-")
                        .append(getOneCategoryValue("price=", 6)).toString();
                break;
            case 7:
                categoryCondition = builder.append(getOneCategoryValue("theme=", 6)).append("-")
                        .append(getOneCategoryValue("area=", 5)).append("-")
                        .append(getOneCategoryValue("status=", 7)).toString();
                break;
            case 6:
                categoryCondition = builder.append(getOneCategoryValue("series_id=", 10)).append("-")
                        .append(getOneCategoryValue("theme=", 6)).append("-")
                        .append(getOneCategoryValue("price=", 6)).toString();
                break;
            case 13:
                categoryCondition = builder.append(getOneCategoryValue("theme_id=", 9)).append("-")
                        .append(getOneCategoryValue("figure_id=", 10)).toString();
                break;
            default:
                // Unknown channels store "---", which is also the fallback getTypeStringByColumn
                // uses for column 20004.
                categoryCondition = "---";
        }
        // The result is kept in the static field rather than returned; getTypeStringByColumn reads
        // it later.
        sCategoryTypeString = categoryCondition;
    }

    /**
     * 从查询条件中获取指定key的值
     * @param key
     *        :需要查找的key
     * @param startIndex
     *        ：值相对key位置的偏移
     * @return 分类分段ID
     */
    private static String getOneCategoryValue(String key, int startIndex) {
        String resultStr = "";
        String queryString = Constants.sQueryConditionString;
        if (!Utils.isStringNullOrEmpty(queryString)) {
            int keyIndex = queryString.indexOf(key);
            if (keyIndex > -1) {
                // startIndex equals the key's length in every call here, so start points just past
                // the "=". For "age=3&theme=7" and key "theme=", keyIndex is 6 and start is 12.
                int start = keyIndex + startIndex;
                // Without a following "&" the value runs to the end of the string; a missing key
                // or an empty query yields an empty string.
                int end = queryString.indexOf("&", start);
                if (end > 0) {
                    resultStr = queryString.substring(start, end);
                } else {
                    resultStr = queryString.substring(start);
                }
            }
        }
        return resultStr;
    }

    public static int channelIdToLogId(int channelId) {
        // Matches getLogActionIdByChannelId for most channels but gives 52 for channel 5 instead
        // of 29, adds channels 9, 120 and 122, and returns 0 for unknown channels.
        switch (channelId) {
            case 2:
                return 12;
            case 4:
                return 13;
            case 5:
                return 52;
            case 6:
                return 14;
            case 7:
                return 30;
            case 9:
                return 54;
            case 13:
                return 27;
            case 120:
                return 38;
            case 122:
                return 39;
            default:
                return 0;
        }
    }

    /**
     * 获取上次点击的目标
     * @return 上次点击的目标
     */
    public static String getsLastTarget() {
        // May be null before any call stores a target, and background tasks can change it at any
        // time.
        return sLastTarget;
    }


}
