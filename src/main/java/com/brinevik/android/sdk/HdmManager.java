/*
 * Holds app-wide state and set-up for the app. init must run first: it stores the Application,
 * then starts statistics, toasts, networking, image loading, the download service and the comic
 * plugin's cache folders. It also keeps a newest-first list of open top-level activities, and
 * getCurrentActivityContext picks the topmost live one from it, falling back to the main activity.
 * Detail-screen activities are kept in a second list capped at six. Other entry points build the
 * launch intent for the channel tab screen, read the package signature digest, and clear caches
 * with a progress dialog.
 */
package com.brinevik.android.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.zkyc.constant.ComicConfig;
import com.android.zkyc.constant.FileManager;
import com.android.zkyc.lib.utils.F;
import com.melvenia.android.download.DownloadService;
import com.melvenia.android.model.cache.dbImpl.PluginDownLoaderService;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.common.CacheDel;
import com.melvenia.common.dataprovider.AppConfigDP;
import com.melvenia.message.MessageRoute;
import com.brinevik.android.ChannelScrollTabActivity;
import com.brinevik.android.OpusDetailActivity;
import com.brinevik.android.help.AsyncTask;
import com.brinevik.android.help.DeviceHelp;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.utils.AppUtil;
import com.brinevik.android.utils.ProgressDialogHelp;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.framwork.encrypt.MD5;
import com.brinevik.framwork.image.ImageLoadHelper;
import com.brinevik.plugin.utils.NetworkUtils;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class HdmManager {

    public final static String ACTION_CHANNEL_JUMP = "action.channel_jump";
    public final static String KEY_CHANNEL_ID = "channel_id";
    public final static String KEY_CHANNEL_NAME = "channel_name";

    /**
     * Assigned in the private init(), so it stays null until init(Application) has run.
     */
    public static ActivityManager activityManager;

    /**
     * Set by init(Application); startDownloadService and statistics set-up dereference it, so they
     * fail if called before init.
     */
    private static Application Instance = null;
    public static String currentProvinceId = "01";
    public static String currentProvinceName = "全国";

    public static int RE_GET_MANBI = 1;
    public static boolean REQUEST_UPDATE_MANBI = false;
    public static boolean sIsFromOrderActivity = false;
    public static boolean sIsOrderSucess = false;
    public static boolean sIsActivityExist = false;
    public static boolean sIsHaveOrderActivity = false;
    /** 是否是主题包安装阶段 */
    public static boolean sIsThemeDownload = false;

    public static boolean sIsStartOneAction = false;

    /** 分享类型变量 **/
    public static int shareFlag = 0;

    /**
     * getSignMD5 recomputes this only while it is empty.
     */
    private static String signMD5 = "5D345CEC413A7DA41BA83DA16C293419";

    /**
     * Order matters: Instance is assigned first because initStaticstics and the private init()
     * both read it, and initComicPlugin sets FileManager.ROOT, which DelTask later deletes.
     */
    public static void init(Application mContext) {
        Instance = mContext;

        // Any exception from statistics set-up is caught and printed, so start-up continues
        // without it.
        initStaticstics();

        AppConfigDP.F = AppUtil.getChannelIdFromMainfest(mContext);

        DeviceHelp.setSDKVersionIsOver14();
        ToastUtil.init(mContext);
        // Registers message routing, starts DownloadService and caches the ActivityManager.
        init();

        NetworkUtils.init(mContext);
        initComicPlugin();
        SharedPreferencesHelp.setHaveNewFunc(true);

        PrintLog.i("init", "end:" + System.currentTimeMillis());
        ImageLoadHelper.init(mContext);
    }

    /**
     * 初始化自有统计
     */
    private static void initStaticstics() {
        try {
            BaseStaticstics.getInstance().initStaticstics(Instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化一些基础服务
     */
    private static void init() {
        MessageRoute.init();
        startDownloadService();
        activityManager = (ActivityManager) Instance.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * 启动下载服务
     */
    private static void startDownloadService() {
        // Uses the stored Application's context, so it needs Instance to be set already.
        Instance.getApplicationContext().startService(getDownloadServiceIntent());
    }

    private static Intent getDownloadServiceIntent() {
        Intent i = new Intent();
        i.setClass(Instance.getApplicationContext(), DownloadService.class);

        return i;
    }

    /**
     * 初始化漫画插件
     */
    private static void initComicPlugin() {
        setComicPluginFileDirectory();
        setComicCacheFilesNumber(10);
    }

    private static void setComicCacheFilesNumber(int num) {
        ComicConfig.FileNum = 10;
    }

    private void setComicPluginLog(boolean isPrintLog) {
        F.isDebug = isPrintLog;
        F.isOpen = isPrintLog;
    }

    private static void setComicPluginFileDirectory() {
        // ROOT is an "Ab_cache" subfolder under the comic folder and ROOT1 the comic folder
        // itself; DelTask passes ROOT, not ROOT1, to FileManager.deleteFiles.
        FileManager.ROOT = com.melvenia.common.FileManager.getComicFolderPath() + "Ab_cache" + File.separator;
        FileManager.ROOT1 = com.melvenia.common.FileManager.getComicFolderPath();
    }

    public static Application getInstance() {
        return Instance;
    }

    /**
     * Returns the current activity, not the Application, and can be null when no activity is
     * tracked and no main activity was set.
     */
    public static Context getAppcationContext() {
        return getCurrentActivityContext();
    }

    /**
     * Computes only while the cached value is empty. An empty result, such as a package with no
     * signatures, leaves it empty, so later calls try again.
     */
    public static synchronized String getSignMD5() {
        if (TextUtils.isEmpty(signMD5)) {
            signMD5 = getSign(getAppcationContext().getPackageName());
        }
        return signMD5;
    }

    /**
     * Hashes only the first signature with MD5 and upper-cases the text; returns "" when no
     * signatures are found.
     */
    private static String getSign(String pkgName) {
        Signature[] arr = getRawSignature(getAppcationContext(), pkgName);
        if (arr == null || arr.length == 0) {
            return "";
        }
        Signature sig = arr[0];
        return MD5.getMessageDigest(sig.toByteArray()).toUpperCase();
    }

    @SuppressLint("WrongConstant")
    private static Signature[] getRawSignature(Context context, String packageName) {
        PackageInfo packageInfo = null;
        if ((packageName == null) || (packageName.length() == 0))
            return null;
        PackageManager localPackageManager = context.getPackageManager();
        try {
            // 64 is the value of PackageManager.GET_SIGNATURES, which is what makes
            // packageInfo.signatures get filled in.
            packageInfo = localPackageManager.getPackageInfo(packageName, 64);
            if (packageInfo == null)
                return null;

        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return packageInfo.signatures;
    }

    public void setCurrentActivityContext(Context mContext) {
    }

    /**
     * 当前打开的activity集合
     */
    private static final ArrayList<Activity> activityList = new ArrayList<Activity>();

    /**
     * 存储作品详情的activity，最多保留6个
     */
    public static final ArrayList<Activity> opusDetailActivities = new ArrayList<Activity>();

    /**
     * 添加activity
     */
    public static void addActivity(Activity activity) {
        // Only top-level activities (no parent) are tracked. Inserting at index 0 keeps the list
        // newest-first, which getCurrentActivityContext relies on.
        if (activity != null && activity.getParent() == null) {
            activityList.add(0, activity);

            if (activity instanceof OpusDetailActivity) {
                opusDetailActivities.add(0, activity);
                int size = opusDetailActivities.size();
                // Example: adding a seventh detail screen makes size 7, so index 6, the oldest, is
                // dropped from both lists and finished.
                if (opusDetailActivities.size() > 6) {
                    Activity pActivity = opusDetailActivities.remove(size - 1);
                    if (pActivity != null) {
                        activityList.remove(pActivity);
                        pActivity.finish();
                    }
                }
            }
        }
    }

    /**
     * 移除activity
     */
    public static void removeActivity(Activity activity) {
        // Removing an activity that was never added leaves both lists unchanged.
        if (activity != null) {
            activityList.remove(activity);

            if (activity instanceof OpusDetailActivity) {
                opusDetailActivities.remove(activity);
            }
        }
    }

    private static Activity mMainContext = null;

    public static void setMainActivity(Activity mContext) {
        mMainContext = mContext;
    }

    public static Activity getMainActivity() {
        return mMainContext;
    }

    public static Context getCurrentActivityContext() {
        Activity activity = null;

        // Walks from newest to oldest and takes the first activity that is not finishing.
        for (Activity act : activityList) {
            if (act != null && !act.isFinishing()) {
                activity = act;
                break;
            }
        }

        // May still return null if setMainActivity was never called.
        if (activity == null) {
            activity = mMainContext;
        }
        return activity;
    }

    public Context getCurrentActivityContext(Context mContext) {
        return mContext == null ? getCurrentActivityContext() : mContext;
    }

    public static void exit() {
    }

    /**
     * enterPage and intentType arrive as strings and are parsed to int, defaulting to -1 when
     * absent or empty; a non-numeric value throws NumberFormatException. When a bundle is given
     * but lacks the phone or opus keys, those extras are null rather than "".
     */
    public static void start(Context pContext, Bundle pBundle) {
        String pPhoneNumber = "";
        int pEnterPage = -1;
        int intentType = -1;
        String opusId = "";
        String opusName = "";

        if (pBundle != null) {
            pPhoneNumber = pBundle.getString("login_phone");
            String pPage = pBundle.getString("enterPage");
            if (!TextUtils.isEmpty(pPage)) {
                pEnterPage = Integer.parseInt(pPage);
            }
            String pIntentType = pBundle.getString("intentType");
            if (!TextUtils.isEmpty(pIntentType)) {
                intentType = Integer.parseInt(pIntentType);
            }
            opusId = pBundle.getString("opusId");
            opusName = pBundle.getString("opusName");
        }
        Intent it = new Intent(pContext, ChannelScrollTabActivity.class);
        it.putExtra("channelId", 2);
        it.putExtra("classId", 0);
        it.putExtra("phoneNumber", pPhoneNumber);
        it.putExtra("enterPage", pEnterPage);
        it.putExtra("intentType", intentType);
        it.putExtra("opusId", opusId);
        it.putExtra("opusName", opusName);
        pContext.startActivity(it);
    }

    /**
     * Deletes the plugin download records first, then starts DelTask for the file caches.
     */
    public static void clearCache(Context pContext) {
        PluginDownLoaderService pDelService = new PluginDownLoaderService();
        pDelService.delete();
        new DelTask().execute();
    }

    /**
     * Shows a delete-progress dialog on the current activity, deletes the shared cache and the
     * comic ROOT folder, then dismisses the dialog and shows a toast.
     */
    public static class DelTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            ProgressDialogHelp.showDelProgressDialog(getAppcationContext());
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            CacheDel.delCache();
            FileManager.deleteFiles(FileManager.ROOT);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            ProgressDialogHelp.dismissProgressDialog();
            ToastUtil.displayToast("清除缓存完毕");
        }
    }
}
