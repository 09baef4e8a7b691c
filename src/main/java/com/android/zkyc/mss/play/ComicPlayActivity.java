/*
 * Plays one chapter of a comic. It gets the chapter's JSON and image URLs either from the local
 * tab_srcurl cache or from a ChapterDetailThread request, hands them to ComicUtil, and shows the
 * pages in a MacfView or an EpubView inside the play layout. Worker threads and the loading timer
 * talk back only through the mComicHandle handler, which drives loading, page tracking, danmaku
 * fetch and publishing, chapter purchase and chapter switching. The fields chapter_id,
 * FileManager.Unique, mCurrpage, danmakuData and muluList are shared by all these steps, so a
 * chapter switch must reset them before a new load starts. The activity also writes history and
 * bookmarks to SQLite, shares through the WX SDK, SMS or a chooser, and changes system brightness
 * for night mode.
 */
package com.android.zkyc.mss.play;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.Time;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.zkyc.lib.bean.FileStructure;
import com.android.zkyc.lib.constant.Config;
import com.android.zkyc.lib.constant.FileManager;
import com.android.zkyc.lib.constant.HandleId;
import com.android.zkyc.lib.utils.BitmapTool;
import com.android.zkyc.lib.utils.ComicUtil;
import com.android.zkyc.lib.utils.F;
import com.android.zkyc.lib.widget.EpubView;
import com.android.zkyc.lib.widget.MacfView;
import com.android.zkyc.mss.AppVersionInfo;
import com.android.zkyc.mss.FatherActivity;
import com.android.zkyc.mss.NetStateReceiver;
import com.android.zkyc.mss.adapter.MuluAdapter;
import com.android.zkyc.mss.jsonbean.ComicChapterList;
import com.android.zkyc.mss.jsonbean.ComicDetailInfo;
import com.android.zkyc.mss.jsonbean.CommentPublish;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.manager.UrlManager;
import com.android.zkyc.mss.menuitem.LoginActivity;
import com.android.zkyc.mss.menuitem.MenuItemDetailActivity;
import com.android.zkyc.mss.thread.ChapterDetailThread;
import com.android.zkyc.mss.thread.ComicDetailThread;
import com.android.zkyc.mss.thread.CommentPublishThread;
import com.android.zkyc.mss.thread.DanmakuThread;
import com.android.zkyc.mss.thread.GetUserInfoThread;
import com.android.zkyc.mss.thread.PayThread;
import com.android.zkyc.mss.tool.Animation;
import com.android.zkyc.mss.tool.ChangeAPN;
import com.daltedor.androidprivate.utils.CustomProgressDialog;
import com.daltedor.androidprivate.utils.DateUtils;
import com.daltedor.androidprivate.utils.EasySqliteHelper;
import com.daltedor.androidprivate.utils.T;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.minolio.mss.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 漫画播放页
 */
public class ComicPlayActivity extends FatherActivity implements SeekBar.OnSeekBarChangeListener{

    /**
     * Absolute path of the external storage root, read once when the class is loaded.
     */
    public static String ROOT1 = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * contentID plus chapter_id is the per-chapter key used for FileManager.Unique and the xcode
     * column. chapter_num is the number shown in the chapter label. json_url and jpg_url come
     * either from tab_srcurl in onCreate or from handler message 6.
     */
    private String contentID,chapter_id, chapter_num, imgurl,mTitle, json_url, jpg_url, shareUrl, shareValue;
    private RelativeLayout.LayoutParams params;
    private FileStructure filebean;
    private EasySqliteHelper sqliteHelper,sqliteHelper1, sqliteHelper2;
    private ImageView mImg_Loading;
    private LinearLayout mLayout_Loading;
    private RelativeLayout mRoot_layout;
    /**
     * mCurrpage is a zero-based page index that is shown plus one, and mCountPage is the page
     * total. The port/land width and height pairs are filled by setMacfviewWH. layoutH and dimens
     * are measured in the PLAY message, and startPage is the page a chapter opens on.
     */
    private int startPage = 0, mCurrpage,mCountPage,portWidth,porHeight,landHeight,landWidth,layoutH,dimens;
    private GestureDetector mDetector;
    private BatteryReceiver batteryReceiver;
    private LinearLayout mBottomMenu;
    private RelativeLayout mTopMenu;
    private TextView mTv_bottom_pagenum, mTv_charpter_num,mTv_pager_num,mTv_time;
    private Button mWatchMode1,mWatchMode2,mScreenMode1,mScreenMode2;
    private SeekBar mBar;
    private RelativeLayout mPlayLayout;
    private IWXAPI mWXapi;
    private Dialog muluDialog;
    MuluAdapter adapter;
    private ArrayList<ComicChapterList> muluList;
    private RelativeLayout danmakuEdlayout;
    private MacfView macfView;
    private EpubView carView;
    private ProgressBar mProBar;
    private TextView mTv_load_num,mTv_net_state;
    private Timer timer;
    private String user_id = "游客";
    /**
     * resultCode is the value onActivityResult compares against before it reloads the comic
     * detail. UpdateLoadLayout is the what-code that the loading timer posts every 200 ms.
     */
    private final int resultCode = 12347,UpdateLoadLayout = 12348;
    private int curr_chapter_num;
    private int pageAll;
    private CustomProgressDialog WaitDialog;
    /**
     * isDestory makes the handler drop any message that arrives after onDestroy. isSingleMode
     * selects EpubView play mode 1 instead of 2 and is kept across chapters.
     * isAutoScreenBrightness records whether the system used automatic brightness at creation, so
     * onStart and onStop can restore that mode.
     */
    private boolean isDestory,isSingleMode,isAutoScreenBrightness;
    /**
     * End of the user's VIP period in epoch milliseconds, parsed in message 5. It is 0 when
     * parsing fails, so the VIP test in toPlayNewChapter (vipValidTime > now) cannot pass.
     */
    private long vipValidTime;
    private LinearLayout mLayout_status;
    /*************************弹幕相关****************************/
    private IDanmakuView mDanmakuView;
    private Button danmakuButton;
    private LinearLayout danmakulayout;
    private EditText commentEdit;
    private BaseDanmakuParser mParser;
    private DanmakuContext mContext;
    /**
     * danmakuData holds the raw danmaku text for the whole chapter, so page turns can re-filter it
     * without another request. danmakuText holds the comment just sent until the server confirms
     * it and addDanmaku shows it.
     */
    private String danmakuText,danmakuData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_play);
        F.displaySize(this);
        regWXshare();
        // Chapter and comic identity arrive as intent extras. startPage defaults to 0, and
        // muluList, the chapter catalogue, may be missing.
        Intent intent = getIntent();
        chapter_id = intent.getStringExtra("zj_id");
        chapter_num = intent.getStringExtra("num");
        contentID = intent.getStringExtra("content_id");
        imgurl = intent.getStringExtra("imgurl");
        mTitle = intent.getStringExtra("title");
        shareUrl = intent.getStringExtra("shareUrl");
        startPage = intent.getIntExtra("startPage", 0);
        todayFree = intent.getStringExtra("todayfree");
        muluList = intent.getParcelableArrayListExtra("mulu");
        F.out("muliList="+muluList);
        // Without a catalogue the comic detail is requested. Message 5 later fills muluList and
        // todayFree, which LAST_PAGER, chapter switching and the catalogue dialog depend on.
        if (muluList == null){
            loadComicDetail(contentID);
        }

        // 没有传入分享地址时，按作品id拼接
        if (shareUrl == null) {
            // For example, a contentID of 42 gives shareValue id=42, which is appended to the
            // fixed share query.
            shareValue = "id=" + contentID;
            shareUrl = "http://www.comics.example/index.php?m=Home&c=Opus&a=index&"
                    + shareValue;
        }

        // 设置唯一的标识符
        FileManager.Unique = contentID + chapter_id;

        // From here on the cache folder is FileManager.CACHE + FileManager.Unique, and Unique has
        // just been set to contentID + chapter_id. Every cache path below depends on that
        // assignment.
        mLayout_Loading = (LinearLayout) findViewById(R.id.layout_loading);
        mImg_Loading = (ImageView) findViewById(R.id.img_play_load);
        mRoot_layout = (RelativeLayout) findViewById(R.id.root_layout);
        mProBar = (ProgressBar) findViewById(R.id.bar_load);
        mTv_load_num = (TextView) findViewById(R.id.tv_load_num);
        Button textName= (Button) findViewById(R.id.btn_comicname);
        textName.setText("  "+mTitle);

        mTopMenu = (RelativeLayout) findViewById(R.id.topmenu);
        mBottomMenu = (LinearLayout) findViewById(R.id.bottommenu);
        mBar = (SeekBar) findViewById(R.id.seekBar1);
        mBar.setOnSeekBarChangeListener(this);
        mWatchMode1 = (Button) findViewById(R.id.btn_watchmode1);
        mWatchMode2 = (Button) findViewById(R.id.btn_watchmode2);
        mScreenMode1 = (Button) findViewById(R.id.btn_screenmode1);
        mScreenMode2 = (Button) findViewById(R.id.btn_screenmode2);
        mTv_bottom_pagenum = (TextView) findViewById(R.id.text_pagenum);
        mLayout_status = (LinearLayout) findViewById(R.id.layout_status);
        mTv_charpter_num = (TextView) findViewById(R.id.tv_charpter_num);
        // The label shows chapter_num wrapped in the chapter wording; hidLoadLayout writes it
        // again after every load, so it follows chapter switches.
        mTv_charpter_num.setText("第"+chapter_num+"话");
        mTv_pager_num = (TextView) findViewById(R.id.tv_pager_num);
        mTv_net_state = (TextView) findViewById(R.id.tv_net_state);
        mTv_time = (TextView) findViewById(R.id.tv_time);
        img_battery = (ImageView) findViewById(R.id.img_battery);
        // Both reader views are created hidden. MacfView is added to mPlayLayout when the PLAY
        // message arrives, and EpubView when SUCCESS_PLAY arrives.
        macfView = new MacfView(this);
        carView = new EpubView(this);
        macfView.setVisibility(View.GONE);
        carView.setVisibility(View.GONE);
        // The detector is given both reader views; onTouchEvent feeds it every touch the activity
        // receives.
        mDetector = new GestureDetector(this, new GestureComicListener(
                this, macfView, carView));
        mPlayLayout = (RelativeLayout) findViewById(R.id.playlayout);
        // Three helpers on the same mss database serve history, bookmarks and the URL cache.
        // watchHistory runs at once, so each creation of this activity writes a history row;
        // chapter switches inside the activity do not.
        sqliteHelper = new EasySqliteHelper(this,"mss");
        watchHistory();
        sqliteHelper1 = new EasySqliteHelper(this,"mss");
        sqliteHelper2 = new EasySqliteHelper(this,"mss");
        // Cached URLs are used only when macf.json exists in the chapter's cache folder and
        // tab_srcurl has a row whose xcode equals contentID + chapter_id. Every other case
        // requests the chapter info again.
        File macfFile = new File(FileManager.CACHE + FileManager.Unique
                + "/macf.json");
        if(macfFile.exists()&&sqliteHelper2.tabbleIsExist("tab_srcurl")){
            SQLiteDatabase db = sqliteHelper2.getReadableDatabase();
            Cursor cursor = db.query("tab_srcurl", null, "xcode=?",
                    new String[] { contentID + chapter_id },null, null, null);
            if(cursor.getCount()>0){
                cursor.moveToFirst();   //将光标移到第一行，这里不可少的
                json_url = cursor.getString(cursor.getColumnIndex("jon_url"));
                jpg_url = cursor.getString(cursor.getColumnIndex("jpg_url"));
                cursor.close();
                // A message 6 with a null obj skips the JSON branch of the handler and goes
                // straight to analyzeJSON with the cached json_url.
                mComicHandle.obtainMessage(6, null).sendToTarget();
            }else{
                cursor.close();
                loadCharpterInfo();
            }
        }else{
            loadCharpterInfo();
        }

        // Runs after the views are found, because it either adds the guide image to mPlayLayout or
        // starts the loading spinner and timer.
        initGuideAndLoadLayout();

        batteryReceiver = new BatteryReceiver(img_battery);

        isAutoScreenBrightness = false;
        // Brightness read without a mode is 255 when the setting cannot be read. It is kept so
        // onStart can halve it for night mode and onStop can restore it; for example, 180 becomes
        // 90 at night.
        screenValues = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, 255);
        try {
            // This getInt call has no default and throws SettingNotFoundException when the mode
            // setting is missing. The exception is only logged, and isAutoScreenBrightness stays
            // false.
            if(android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE) == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC){
                isAutoScreenBrightness = true;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        /***************************弹幕相关设置********************************/

        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        mDanmakuView = (IDanmakuView) findViewById(R.id.sv_danmaku);//获取弹幕视图

        // 1. 获取DanmakuContext实例
        // 设置描边样式
        // 设置弹幕滚动速度
        // 设置字体缩放比例
        // 设置缓存给予视图填充
        mContext = DanmakuContext.create()
                .setDanmakuStyle(2, 3)
                .setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new SpannedCacheStuffer())
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);
    }

    /**
     * 初始化弹幕视图
     * @param str_danmaku
     */
    private void initDanmaku(String str_danmaku,int pageNum){
        // Called on each page change and on the first danmaku fetch, always with the whole
        // chapter's danmaku text. pageNum reaches the parser through setPage, and createParser
        // releases the previous state first.
        if (mDanmakuView != null) {
            // 通过从网络获取的本地字符串进行设置
            InputStream is = new ByteArrayInputStream(str_danmaku.getBytes());
            mParser = createParser(is,pageNum);
            try {
                // Closing a ByteArrayInputStream has no effect, so closing it here does not
                // disturb the parser already created from it.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mDanmakuView
                    .setCallback(new DrawHandler.Callback() {
                        @Override
                        public void updateTimer(DanmakuTimer timer) {
                        }

                        @Override
                        public void drawingFinished() {
                        }

                        @Override
                        public void prepared() {
                            // Playback starts only when prepare has finished and calls back, not
                            // directly after prepare is called.
                            mDanmakuView.start();//启动弹幕显示
                        }
                    });

            // 设置点击事件
            mDanmakuView
                    .setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {

                        @Override
                        public void onDanmakuClick(IDanmakus danmakus) {
                            Log.d("DFM", "onDanmakuClick danmakus size:"
                                    + danmakus.size());
                        }

                        @Override
                        public void onDanmakuClick(BaseDanmaku latest) {
                            Log.d("DFM", "onDanmakuClick text:" + latest.text);
                        }
                    });

            // The callback and the click listener are registered before prepare, so the prepared()
            // hook above is in place when preparation completes.
            mDanmakuView.prepare(mParser, mContext);

            // 设置是否开启绘制缓存
            mDanmakuView.enableDanmakuDrawingCache(false);
        }

        /*****************************这里实现弹幕发送******************************/
        danmakuButton = (Button) findViewById(R.id.danmakuButton);
        commentEdit = (EditText) findViewById(R.id.commentEdit);
        danmakuEdlayout = (RelativeLayout) findViewById(R.id.danmakuEdlayout);
        // The send button first becomes visible when danmaku are initialised for a page.
        danmakuButton.setVisibility(View.VISIBLE);
        danmakulayout =(LinearLayout) findViewById(R.id.danmakulayout);

        // The listener is rebuilt on every initDanmaku call, so flag starts again at false after a
        // page change. When logged in, the first click slides the input panel in. The next click
        // publishes non-blank text, or else slides the panel back and hides the keyboard.
        danmakuButton.setOnClickListener(new View.OnClickListener() {
            boolean flag = false;
            @Override
            public void onClick(View v) {
                if (LoginReturnData.isLogin) {
                    if (!flag) {
                        danmakuEdlayout.setVisibility(View.VISIBLE);
                        // Slides the panel from its hidden offset to 0. For example, with
                        // F.SCREENWIDTH 1080, a button width of 120 and F.Density 3, the offset is
                        // -1080 + 120 + 30 + 0.5 = -929.5 pixels.
                        ObjectAnimator.ofFloat(
                                danmakulayout,
                                "TranslationX",
                                -F.SCREENWIDTH + danmakuButton.getWidth() + F.Density * 10 + 0.5f, 0)
                                .setDuration(1000).start();
                        flag = true;
                    } else {
                        String str = commentEdit.getText().toString().trim();
                        // Text that is blank after trimming counts as a cancel, but the untrimmed
                        // text is what gets sent.
                        if(!str.isEmpty()){
                            publication(LoginReturnData.data.user_id, contentID, commentEdit.getText().toString(), LoginReturnData.token, chapter_id, String.valueOf(mCurrpage));
                            // The button stays unclickable until the CommentPublishThread OK or
                            // ERROR message re-enables it.
                            danmakuButton.setClickable(false);
                        }else{
                            ObjectAnimator.ofFloat(
                                    danmakulayout,
                                    "TranslationX",
                                    0,
                                    -F.SCREENWIDTH + danmakuButton.getWidth() + F.Density * 10 + 0.5f)
                                    .setDuration(1000).start();
                            onFocusChange(false);
                        }
                        flag = false;
                    }
                } else {
                    // When not logged in, the login screen opens and the panel stays closed.
                    Intent intent = new Intent(ComicPlayActivity.this,
                            LoginActivity.class);

                    startActivity(intent, false);
                }
            }
        });
    }

    /**
     * 设置解析器
     * @param stream
     * @param page
     * @return
     */
    private BaseDanmakuParser createParser(InputStream stream,int page) {
        // Releasing first drops the previous page's danmaku, so only the freshly prepared items
        // are drawn.
        if (mDanmakuView != null) {
            mDanmakuView.release();
        }
        // A null stream gives a parser whose parse returns an empty Danmakus, so prepare still
        // gets a parser.
        if (stream == null) {
            return new BaseDanmakuParser() {

                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }

        // The text is read with the TAG_BILI loader, so the fetched danmaku data must be in that
        // loader's format.
        ILoader loader = DanmakuLoaderFactory
                .create(DanmakuLoaderFactory.TAG_BILI);

        // Malformed data is only logged. The parser is still built from whatever data source the
        // loader holds.
        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }

        // The page is set on the parser before its data source is loaded.
        BaseDanmakuParser parser = new BiliDanmukuParser2();
        ((BiliDanmukuParser2)parser).setPage(page);
        IDataSource<?> dataSource = loader.getDataSource();
        parser.load(dataSource);
        return parser;

    }

    //添加弹幕
    private void addDanmaku(boolean islive) {
        // Runs when the server accepts a comment. It slides the panel out, clears the input,
        // re-enables the button and hides the keyboard, then shows danmakuText locally so the
        // sender sees it without a new fetch.
        ObjectAnimator.ofFloat(
                danmakulayout,
                "TranslationX",
                0,
                -F.SCREENWIDTH + danmakuButton.getWidth() + F.Density * 10 + 0.5f)
                .setDuration(1000).start();
        commentEdit.setText("");
        danmakuButton.setClickable(true);
        onFocusChange(false);
        // 创建一条弹幕数据
        BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(
                BaseDanmaku.TYPE_SCROLL_RL);
        // Nothing is added if the factory returns null or the danmaku view is missing; the panel
        // reset above has already happened in either case.
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        danmaku.text = danmakuText;
        danmaku.padding = 5;// 填充值
        danmaku.priority = 0;// 一定会显示,1是一定不会显示
        danmaku.isLive = islive;// 是否能过滤
        // The item is scheduled 1200 ms after the view's current time, so it enters about 1.2 s
        // later.
        danmaku.time = mDanmakuView.getCurrentTime() + 1200;// 表示时间
        // The text size scales with the displayer density. At density 3.0 it is 25 × (3.0 − 0.6) =
        // 60.
        danmaku.textSize = 25 * (mParser.getDisplayer().getDensity() - 0.6f);
        danmaku.textColor = Color.RED;// 弹幕颜色
        danmaku.textShadowColor = Color.WHITE;
        danmaku.borderColor = Color.GREEN;
        mDanmakuView.addDanmaku(danmaku);
    }

    //获取弹幕
    private void getDanmakuData() {
        // Asks for the whole chapter's danmaku with an empty chapter_page. DanmakuThread.OK then
        // caches the reply in danmakuData and shows the current page.
        DanmakuThread task = new DanmakuThread(mComicHandle);
        task.setID("opus_id", contentID);
        task.setID("chapter_page", "");
        task.setID("chapter_id", chapter_id);
        task.setID("flush", "1");
        task.start();
    }

    //从EditView获取弹幕文本
    private void publication(final String user_id,final String opus_id, final String content, final String token,final String chapter_id,final String chapter_page){

        // danmakuText is stored before the thread starts, because addDanmaku reads it when the OK
        // message comes back.
        danmakuText = content;
        CommentPublishThread thread = new CommentPublishThread(mComicHandle);
        thread.setID("user_id", user_id);
        thread.setID("opus_id", opus_id);
        thread.setID("content", content);
        thread.setID("token", token);
        thread.setID("chapter_id", chapter_id);
        thread.setID("chapter_page", chapter_page);
        thread.start();
    }


    /*************************************************************************/
    @SuppressLint("HandlerLeak")
    private Handler mComicHandle = new Handler() {
        @SuppressLint("WrongConstant")
        @Override
        public void handleMessage(Message msg) {
            // Threads and the timer can post after onDestroy, when the views are gone; those
            // messages are dropped.
            if (isDestory) {
                return;
            }
            switch (msg.what) {
                case 5:
                    // Message 5 carries a ComicDetailInfo. It refreshes todayFree and muluList,
                    // updates a catalogue that has already been built, and recomputes
                    // vipValidTime.
                    ComicDetailInfo bean = (ComicDetailInfo) msg.obj;
                    todayFree = bean.is_today_free;
                    muluList = bean.chapter_list;
                    // adapter exists only after muluDialog() has run, and onClick stores that
                    // dialog in muluDialog, so checking adapter first guards the use of
                    // muluDialog.
                    if (adapter != null && muluDialog.isShowing()) {
                        adapter.setDataChange(muluList);
                    }
                    try {
                        // vip_valid is parsed as a yyyy-MM-dd date into epoch milliseconds. Any
                        // exception, including missing login data, leaves the value at 0.
                        vipValidTime = DateUtils.stringToLong(LoginReturnData.data.vip_valid, "yyyy-MM-dd");
                    } catch (Exception e) {
                        vipValidTime = 0L;
                        e.printStackTrace();
                    }
                    break;
                case 404:
                    // Code 404 only shows a toast and keeps the reader open, while 505 and
                    // JSONERROR below also close the activity.
                    T.showShort(ComicPlayActivity.this, "网络不好，播放失败");
                    break;
                case 505:
                    T.showShort(ComicPlayActivity.this, "资源格式有误，播放失败");
                    finish();
                    break;
                case HandleId.JSONERROR:
                    T.showShort(ComicPlayActivity.this, "网络状态差，请重新播放。");
                    finish();
                    break;
                case 6:
                    // A JSONObject obj comes from a fresh request. Its json_path and jpg_dir are
                    // prefixed with UrlManager.IP and saved to tab_srcurl for later openings. A
                    // null obj means onCreate already loaded cached URLs. In both cases
                    // analyzeJSON then reads json_url into the Unique cache folder and reports
                    // back to this handler.
                    if (msg.obj != null) {
                        //把json_url和jpg_url写入数据库
                        JSONObject object= (JSONObject) msg.obj;
                        try {
                            json_url = UrlManager.IP+object.getString("json_path");
                            jpg_url = UrlManager.IP+object.getString("jpg_dir");
                            saveSrcUrl2Db(json_url, jpg_url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // 交给漫画解析器解析json
                    ComicUtil.getInstance().analyzeJSON(json_url,
                            FileManager.CACHE + FileManager.Unique + "/",
                            mComicHandle, "get", UrlManager.getHeaderPair());
                    break;
                case HandleId.UP_CHAPTER:

                    F.out("comicstatelistener----onUpChapter()"+Thread.currentThread().getName().toString());
                    break;
                case HandleId.DOWN_CHAPTER:
                    // The current chapter number is used as a zero-based catalogue index, so
                    // chapter number n selects the entry at index n, the one after the n-th entry.
                    toPlayNewChapter(Integer.parseInt(chapter_num));

                    F.out("comicstatelistener----onDownChapter()"+Thread.currentThread().getName().toString());
                    break;
                case HandleId.TOUCH_CENTER:

                    F.out("comicstatelistener----onTouchCenter()"+Thread.currentThread().getName().toString());
                    break;
                case 55555:
                    F.out("ID="+msg.arg1+"---------Data="+msg.arg2);
                    // Message 55555 carries several kinds of report, told apart by arg1. For PAGE,
                    // arg2 is the new zero-based page.
                    if (msg.arg1 == HandleId.PAGE){
                        mCurrpage = msg.arg2;
                        setSeekBar();
                        // Danmaku are fetched once per chapter. Later page turns re-filter the
                        // cached text for the new page.
                        if (danmakuData != null){
                            initDanmaku(danmakuData,mCurrpage);
                        }else {
                            getDanmakuData();
                        }
                    }else if (msg.arg1 == HandleId.NETSTATE){
                        Toast.makeText(ComicPlayActivity.this, "未发现可用网络！",Toast.LENGTH_SHORT).show();
                    }else if (msg.arg1 == HandleId.ANALYZE_FAILURE){
                        Toast.makeText(ComicPlayActivity.this, "解析失败！",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case HandleId.LAST_PAGER:
                    // The warning is shown only when this chapter is not the last catalogue entry.
                    // muluList must already be loaded at this point.
                    if (!chapter_id.equals(muluList.get(muluList.size()-1).chapter_id)){
                        T.showShort(ComicPlayActivity.this, "已到最后一页,再滑动将加载下一话！");
                    }
                    break;
                // The first load after fetching shows the current page's danmaku.
                case DanmakuThread.OK:
                    danmakuData = (String) msg.obj;
                    initDanmaku(danmakuData,mCurrpage);
                    break;
                case CommentPublishThread.ERROR://弹幕发布失败
                    danmakuButton.setClickable(true);
                    Toast.makeText(ComicPlayActivity.this,
                            "发布失败", Toast.LENGTH_SHORT).show();
                    break;
                case CommentPublishThread.OK://弹幕发布结果返回
                    CommentPublish cp=(CommentPublish) msg.obj;
                    danmakuButton.setClickable(true);
                    // Only code "2000" shows the comment locally; any other code just re-enables
                    // the button.
                    if (cp.code.equals("2000")) {
                        addDanmaku(false);
                    }
                    break;
                case UpdateLoadLayout:
                    // Each 200 ms tick adds 1%. Progress is shown up to randomNum − 1, and the
                    // timer is cancelled on the tick that reaches randomNum. For example,
                    // randomNum 80 shows up to 79% and cancels on the 80th tick, about 15.8 s
                    // after the first.
                    loadNum++;
                    if (loadNum < randomNum) {
                        mProBar.setProgress(loadNum);
                        mTv_load_num.setText(loadNum + "%");
                    } else {
                        timer.cancel();
                    }
                    break;
                case HandleId.PLAY:
                    mRoot_layout.setBackgroundColor(getResources().getColor(R.color.black));
                    // layoutH is measured here, after layout. dimens must be set before
                    // setMacfviewWH, which subtracts it for the landscape height.
                    layoutH = mPlayLayout.getHeight();
                    F.out("activity_me height =" + layoutH);
                    dimens = F.SCREENHEIGHT - layoutH;
                    // filebean comes from JSONSUCCES, which has to arrive before PLAY. getB() must
                    // contain at least one entry.
                    setMacfviewWH(filebean);

                    // The first PLAY adds macfView centred at the portrait size. Later PLAY
                    // messages reuse params and choose sizes by the requested orientation.
                    if (params == null) {
                        params = new RelativeLayout.LayoutParams(
                                portWidth, porHeight);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        macfView.setLayoutParams(params);
                        mPlayLayout.addView(macfView);
                    } else {
                        if (ComicPlayActivity.this
                                .getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            F.out("竖屏---");
                            params.height = porHeight;
                            params.width = portWidth;
                            macfView.setLayoutParams(params);
                        } else {
                            params.height = landHeight;
                            params.width = landWidth;
                            macfView.setLayoutParams(params);
                            F.out("横屏---");
                        }
                    }
                    // Reading restarts at startPage, which playOtherComic resets to 0 on a chapter
                    // switch.
                    macfView.initData(startPage);
                    macfView.setVisibility(View.VISIBLE);
                    hidLoadLayout();
                    break;

                case HandleId.JSONSUCCES:
                    filebean = (FileStructure) msg.obj;
                    // The page total is the size of getB(), and the seek bar and page labels use
                    // it.
                    mCountPage = filebean.getB().size();
                    // The handler is passed so MacfView can post page and chapter events back
                    // here. DownSrcImg then fetches images from jpg_url into the cache folder,
                    // starting at startPage.
                    macfView.setJsonBean(filebean, mComicHandle);
                    // 返回了json数据，解析为实体类，开始下载src
                    ComicUtil.getInstance().DownSrcImg(macfView, filebean,
                            FileManager.CACHE + FileManager.Unique + "/", jpg_url, startPage, mComicHandle, "get",
                            UrlManager.getHeaderPair());
                    break;
                case HandleId.SUCCESS_PLAY:
                    // SUCCESS_PLAY is the EpubView path. arg1 is the page total, the view is
                    // attached only once, and the seek bar maximum becomes total − 1; for example,
                    // 30 pages give 0 to 29.
                    mCountPage = msg.arg1;
                    hidLoadLayout();
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    carView.setCartoonViewPlayHandler(mComicHandle);
                    if (carView.getParent() == null) {
                        mPlayLayout.addView(carView, lp);
                    }
                    pageAll = msg.arg1;
                    mBar.setMax(pageAll-1);
                    // The chosen watch mode is kept across chapters, and the view always starts at
                    // page 0 here.
                    if(isSingleMode){
                        carView.setPlayMode(1, 0);
                        mWatchMode1.setVisibility(View.GONE);
                        mWatchMode2.setVisibility(View.VISIBLE);
                    }else{
                        carView.setPlayMode(2, 0);
                        mWatchMode1.setVisibility(View.VISIBLE);
                        mWatchMode2.setVisibility(View.GONE);
                    }
                    carView.setVisibility(View.VISIBLE);
                    break;

                case 16:
                    // Stores today's day of the month, 1 to 31, through setOrderTime.
                    Time time = new Time();
                    time.setToNow();
                    AppVersionInfo.setOrderTime(ComicPlayActivity.this, time.monthDay);
                    break;
                case 14:
                    // Message 14 holds a purchase result in arg1. 2001 refreshes user info and
                    // plays chapterInfo, the chapter that toPlayNewChapter picked before the order
                    // dialog. The negative codes only show their messages. WaitDialog is dismissed
                    // for every code.
                    if (msg.arg1 == 2001) {
                        T.showShort(ComicPlayActivity.this, "已成功购买");
                        GetUserInfoThread task = new GetUserInfoThread(
                                ComicPlayActivity.this);
                        task.setID("user_id", LoginReturnData.data.user_id);
                        task.setID("token", LoginReturnData.token);
                        task.start();
                        playOtherComic(chapterInfo);
                    } else if (msg.arg1 == -2002) {
                        T.showShort(ComicPlayActivity.this, "作品章节不存在或状态异常，无法订购！");
                    } else if (msg.arg1 == -2003) {
                        T.showShort(ComicPlayActivity.this, "不能订购自己的作品");
                    } else if (msg.arg1 == -2005) {
                        T.showShort(ComicPlayActivity.this, "订购失败");
                    }
                    WaitDialog.dismiss();
                    break;
            }

            super.handleMessage(msg);
        }

        // Shared end of loading for both reader views. It hides the loading layout, the guide and
        // the wait dialog, stops the spinner, removes the loading layout, refreshes the page
        // labels and cancels the progress timer.
        private void hidLoadLayout() {
            mLayout_Loading.setVisibility(View.GONE);
            if(mImg_play_guide!=null){
                mImg_play_guide.setVisibility(View.GONE);
            }
            if(WaitDialog != null)
                WaitDialog.dismiss();
            ((Animatable) mImg_Loading.getDrawable()).stop();
            mRoot_layout.removeView(mLayout_Loading);
            setSeekBar();
            if (timer != null) {
                timer.cancel();
            }
            mTv_charpter_num.setText("第"+chapter_num+"话");

            // The status bar shows the network name only when Config.isStatusBar is on.
            if (Config.isStatusBar) {
                mTv_net_state.setText(ChangeAPN.netName);
                mLayout_status.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Chapter picked by toPlayNewChapter. It is kept so a successful purchase in message 14 knows
     * which chapter to open.
     */
    ComicChapterList chapterInfo = null;
    /**
     * When todayFree is "1", toPlayNewChapter plays any chapter without checking login or
     * purchase. Message 5 overwrites the value.
     */
    private String todayFree = "0";//今日免费
    /**
     * Stop point of the simulated loading progress, 70 to 97, set in LoadLayoutState. loadNum is
     * the current simulated percentage.
     */
    int randomNum;
    int loadNum;
    /**
     * System brightness read in onCreate and written back in onStart and onStop.
     */
    private int screenValues;
    /**
     * Scaled cover made by shareInfo. The SMS and other-app shares attach it only after a WX share
     * has created it.
     */
    private Bitmap thumBmp;
    private ImageView img_battery;
    ImageView mImg_play_guide;

    @Override
    protected void onStart() {
        super.onStart();
        // The status layout is shown only when Config.isStatusBar is on and a reader view is
        // visible.
        setStatusBar();
        mTv_time.setText(DateUtils.getTimeMinute());
        mTv_net_state.setText(ChangeAPN.netName);
        // The battery receiver is registered here and unregistered in onStop, so it runs only
        // while the activity is started.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, filter);
        try {
            // Night mode switches brightness to manual and writes half the saved value. Otherwise
            // the saved automatic mode or brightness value is restored. Writing system settings
            // can throw SecurityException, which is only logged.
            if(Config.isNightMode){
                if(isAutoScreenBrightness == true){
                    stopAutoBrightness();
                }
                android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, screenValues/2);
            }else{
                if(isAutoScreenBrightness == true){
                    startAutoBrightness();
                }else{
                    android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, screenValues);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen undoes the night-mode change by restoring the saved mode or value.
        unregisterReceiver(batteryReceiver);
        try {
            if(isAutoScreenBrightness == true){
                startAutoBrightness();
            }else{
                android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, screenValues);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The views are dropped and an empty layout is set, then danmaku and the timer are
        // stopped. isDestory is set last, so the handler ignores any later message.
        carView = null;
        macfView = null;
        this.setContentView(R.layout.view_null);
        if (mDanmakuView != null) {
            // dont forget release!
            mDanmakuView.release();
        }
        if (timer != null) {
            timer.cancel();
        }
        isDestory = true;
    }

    private void setStatusBar() {
        if (Config.isStatusBar && (macfView.getVisibility() == View.VISIBLE
                || carView.getVisibility() == View.VISIBLE)) {
            mLayout_status.setVisibility(View.VISIBLE);
        } else {
            mLayout_status.setVisibility(View.GONE);
        }
    }

    /**
     * ChapterDetailThread is given the opus and chapter ids and reports to mComicHandle. It is
     * used both from onCreate and from playOtherComic.
     */
    private void loadCharpterInfo() {
        ChapterDetailThread task = new ChapterDetailThread(mComicHandle);
        task.setid("opus_id", contentID);
        task.setid("chapter_id", chapter_id);
        task.start();
    }

    private void initGuideAndLoadLayout(){
        boolean isPortrait = true;
        // On the first app launch the loading layout is hidden and a full-screen guide is shown
        // instead, so the simulated progress does not start. On later launches the spinner and
        // timer start if the loading layout is visible.
        if (AppVersionInfo.isFirstOpenApp(this)) {
            AppVersionInfo.setFirstOpenApp(this, false);
            mLayout_Loading.setVisibility(View.GONE);
            mImg_play_guide = new ImageView(this);
            mImg_play_guide.setImageBitmap(BitmapTool.readBitMap(this,
                    R.mipmap.ic_play_pro_guide));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            mImg_play_guide.setLayoutParams(lp);
            mPlayLayout.addView(mImg_play_guide);
            if (!isPortrait) {
                mImg_play_guide.setImageBitmap(BitmapTool.readBitMap(this,
                        R.mipmap.ic_play_lan_guide));
            }
            // Returning true swallows every touch on the guide, so the reader underneath does not
            // react. hidLoadLayout hides the guide once loading ends.
            mImg_play_guide.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            if (mLayout_Loading.getVisibility() == View.VISIBLE) {
                LoadLayoutState();
            }
        }
    }

    private void regWXshare(){
        // Creates the IWXAPI that shareInfo sends through; the third argument turns on signature
        // checking.
        mWXapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);

    }

    public void stopAutoBrightness() {
        // Switches the system to manual brightness so the halved value in onStart takes effect.
        android.provider.Settings.System.putInt(this.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public void startAutoBrightness() {
        // On Android 6.0 and later, writing system settings needs the write-settings grant.
        // Without it the user is sent to the grant screen and the mode is left unchanged. Below
        // 6.0 this method changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)){
                android.provider.Settings.System.putInt(this.getContentResolver(),
                        android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
                        android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            }else{
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

        }
    }

    /***
     * 加载漫画详情
     */
    private void loadComicDetail(String id) {
        // Called at start when there is no catalogue, after login returns, and from the catalogue
        // button when the list is empty. User id, token and platform are sent only when logged in.
        ComicDetailThread task = new ComicDetailThread(mComicHandle);
        task.setID("opus_id", id);
        if (LoginReturnData.isLogin) {
            task.setID("user_id", LoginReturnData.data.user_id);
            task.setID("token", LoginReturnData.token);
            task.setID("platform", "android");
        }
        task.start();

    }

    /**
     * 启动loading图标的动画及进度模拟器
     */

    private void LoadLayoutState() {
        // Resets loadNum and starts the spinner. The simulated progress runs only when
        // NetStateReceiver reports a network.
        loadNum = 0;
        ((Animatable) mImg_Loading.getDrawable()).start();
        if (NetStateReceiver.isAvailableNet()) {
            Random rand = new Random();
            // nextInt(28) gives 0 to 27, so the stop point is 70 to 97 percent.
            randomNum = rand.nextInt(28) + 70;
            timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // TimerTask.run runs on the timer's own thread, so the update is posted to the
                    // handler instead of touching views here.
                    mComicHandle.obtainMessage(UpdateLoadLayout).sendToTarget();
                }
            }, 0, 200);
        } else {
            T.showShort(this,"未发现可用网络~");
        }
    }

    /**
     * 记录浏览历史
     */
    private void watchHistory() {
        // Creates tab_history on first use, then writes a row for this chapter with today's date,
        // passing bookid as the column argument of insert.
        if (!sqliteHelper.tabbleIsExist("tab_history")) {
            sqliteHelper.setDatabaseField("bookid", "varchar");
            sqliteHelper.setDatabaseField("title", "varchar");
            sqliteHelper.setDatabaseField("imgurl", "varchar");
            sqliteHelper.setDatabaseField("charpterid", "varchar");
            sqliteHelper.setDatabaseField("watchtime", "varchar");
            sqliteHelper.setDatabaseField("charpternum", "varchar");
            sqliteHelper.setTableName("tab_history");
            SQLiteDatabase db = sqliteHelper.getReadableDatabase();
            sqliteHelper.onCreate(db);
        }

        Hashtable<String, String> ht = new Hashtable<String, String>(8);
        ht.put("bookid", contentID);
        ht.put("title", mTitle);
        ht.put("imgurl", imgurl);
        ht.put("charpterid", chapter_id);
        ht.put("charpternum", chapter_num);
        ht.put("watchtime", DateUtils.getStringDateShort());
        sqliteHelper.insert("tab_history", ht, "bookid");
    }

    /****
     * 把json_url和jpg_url写入数据库
     * @param jsonUrl
     * @param jpgUrl
     */
    private void saveSrcUrl2Db(String jsonUrl,String jpgUrl) {
        // The xcode key is contentID + chapter_id, the same key that onCreate queries, so a later
        // opening of this chapter finds these URLs.
        if (!sqliteHelper2.tabbleIsExist("tab_srcurl")) {
            sqliteHelper2.setDatabaseField("xcode", "varchar");
            sqliteHelper2.setDatabaseField("jon_url", "varchar");
            sqliteHelper2.setDatabaseField("jpg_url", "varchar");
            sqliteHelper2.setTableName("tab_srcurl");
            SQLiteDatabase db = sqliteHelper2.getReadableDatabase();
            sqliteHelper2.onCreate(db);
        }

        Hashtable<String, String> ht = new Hashtable<String, String>(4);
        ht.put("xcode", contentID + chapter_id);
        ht.put("jon_url",jsonUrl);
        ht.put("jpg_url", jpgUrl);

        sqliteHelper2.insert("tab_srcurl", ht, "xcode");
    }


    /*****
     * 事件分发
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the gesture detector, and ACTION_UP is also reported to ComicUtil.
        // Returning true consumes all touches.
        mDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ComicUtil.getInstance().onActionUp();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any key first hides the menus. If ComicUtil.onVolKeyEvent handles the key, the event
        // stops here.
        setMenuState(false);
        if (ComicUtil.getInstance().onVolKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /***
     * 设置macfview的宽高
     *
     * @param jsonbean
     */
    private void setMacfviewWH(FileStructure jsonbean) {
        // Fits the first image of getB() to the screen in both orientations. For a wide image,
        // portrait fills the width. Landscape fills the short side minus dimens, unless the image
        // is wider than the screen ratio, in which case it fills the long side. For example, with
        // F.SCREENWIDTH 1080, F.SCREENHEIGHT 1920, dimens 0 and a 1200x900 image, portrait is
        // 1080x810; 1.33 is below 1.78, so landscape is 1440x1080.
        int h = jsonbean.getB().get(0).getHeight();
        int w = jsonbean.getB().get(0).getWidth();
        F.out("picW=" + w + "picH=" + h);
        // Sizes use integer arithmetic and truncate; for example, 1080 × 900 / 1600 gives 607.
        if (w > h) {
            portWidth = F.SCREENWIDTH;
            porHeight = F.SCREENWIDTH * h / w;
            if ((float) w / h < (float) F.SCREENHEIGHT
                    / F.SCREENWIDTH) {
                landHeight = F.SCREENWIDTH - dimens;
                landWidth = landHeight * w / h;
            } else {
                landWidth = F.SCREENHEIGHT;
                landHeight = landWidth * h / w;
            }
            F.out("LanHeight = " + landHeight + "---lanwidth="
                    + landWidth + "dimens=" + dimens);
        } else {
            // For a tall or square image, landscape fills the short side. Portrait fills the
            // height when the image is narrower than the screen ratio, and the width otherwise.
            // For example, an 800x1200 image gives landscape 720x1080; 0.67 is not below 0.5625,
            // so portrait is 1080x1620.
            landHeight = F.SCREENWIDTH;
            landWidth = landHeight * w / h;
            if ((float) w / h < (float) F.SCREENWIDTH
                    / F.SCREENHEIGHT) {
                porHeight = F.SCREENHEIGHT;
                portWidth = F.SCREENHEIGHT * w / h;
            } else {
                portWidth = F.SCREENWIDTH;
                porHeight = F.SCREENWIDTH * h / w;
            }
        }
    }

    /**
     * mCurrpage is zero-based: index 4 of 20 pages shows 5/20, and the bar maximum is 19.
     */
    private void setSeekBar() {
        mBar.setMax(mCountPage-1);
        mBar.setProgress(mCurrpage);
        mTv_bottom_pagenum.setText((mCurrpage + 1) + "/" + mCountPage);
        mTv_pager_num.setText((mCurrpage + 1) + "/" + mCountPage + "页");
        mTv_time.setText(DateUtils.getTimeMinute());
    }

    private void onFocusChange(final boolean isFocus) {
        // The keyboard change is delayed 100 ms on a new handler, so it runs after the current
        // click or slide has started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (isFocus) {
                    //显示输入法
                    imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                }else{
                    //隐藏输入法
                    imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
                }
            }
        }, 100);
    }

    /***
     * 播放新一话漫画
     */
    private void playOtherComic(ComicChapterList bean) {

        // Resets per-chapter state first: chapter id and number, startPage 0, the danmaku cache
        // and the Unique cache key. Handler messages for the new chapter then read the new values.
        // It always requests chapter info, without checking the URL cache. The wait dialog stays
        // up until hidLoadLayout dismisses it.
        chapter_id = bean.chapter_id;
        chapter_num = bean.chapter_number;
        startPage = 0;
        danmakuData = null;
        FileManager.Unique = contentID + chapter_id;
        loadCharpterInfo();
        if (muluDialog != null) {
            muluDialog.dismiss();
        }
        macfView.initData(startPage);
        macfView.setVisibility(View.GONE);
        if (WaitDialog != null) {
            WaitDialog.show();
        } else {
            WaitDialog = CustomProgressDialog.createDialog(this);
            WaitDialog.setCanceledOnTouchOutside(false);
            WaitDialog.show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code 12347 and non-null data are required. The reload refreshes
        // muluList, todayFree and vipValidTime through message 5.
        if (resultCode == this.resultCode && null != data) {
            loadComicDetail(contentID);
        }
    }

    public void onClick(View v) {
        // Every click handled here ends by toggling the menus with setMenuState(true).
        switch (v.getId()) {

            case R.id.btn_comicname:
                this.finish();
                break;
            case R.id.btn_setting:
                Intent intent = new Intent(this, PlaySettingActivity.class);
                startActivity(intent, false);
                break;
            case R.id.btn_watchmode1:
                // Watch modes apply only to EpubView, and switching keeps the current page.
                if(carView.getVisibility() == View.VISIBLE){
                    isSingleMode = true;
                    mWatchMode1.setText("卷纸");
                    carView.setPlayMode(1, mCurrpage);
                    mWatchMode1.setVisibility(View.GONE);
                    mWatchMode2.setVisibility(View.VISIBLE);
                }else{
                    T.showShort(this,"此漫画尚不支持卷纸模式");
                }

                break;
            case R.id.btn_watchmode2:
                if(carView.getVisibility() == View.VISIBLE){
                    isSingleMode = false;
                    mWatchMode1.setText("分图");
                    carView.setPlayMode(2, mCurrpage);
                    mWatchMode1.setVisibility(View.VISIBLE);
                    mWatchMode2.setVisibility(View.GONE);
                }else{
                    T.showShort(this,"此漫画尚不支持卷纸模式");
                }
                break;
            case R.id.btn_shuqian:
                // tab_shuqian is created on first use. xcode contentID + chapter_id identifies the
                // chapter, and pagenum stores the zero-based page.
                if(!sqliteHelper1.tabbleIsExist("tab_shuqian")){
                    sqliteHelper1.setDatabaseField("bookid", "varchar");
                    sqliteHelper1.setDatabaseField("charpterid", "varchar");
                    sqliteHelper1.setDatabaseField("pagenum", "varchar");
                    sqliteHelper1.setDatabaseField("xcode", "varchar");
                    sqliteHelper1.setDatabaseField("title", "varchar");
                    sqliteHelper1.setDatabaseField("imgurl", "varchar");
                    sqliteHelper1.setDatabaseField("marktime", "varchar");
                    sqliteHelper1.setDatabaseField("charpternum", "varchar");
                    sqliteHelper1.setTableName("tab_shuqian");
                    SQLiteDatabase db = sqliteHelper1.getReadableDatabase();
                    sqliteHelper1.onCreate(db);
                }
                Hashtable<String,String> ht = new Hashtable<String, String>(4);
                ht.put("bookid", contentID);
                ht.put("charpterid", chapter_id);
                ht.put("charpternum", chapter_num);
                ht.put("pagenum", mCurrpage+"");
                ht.put("xcode", contentID + chapter_id);
                ht.put("title", mTitle);
                ht.put("imgurl", imgurl);
                ht.put("marktime", DateUtils.getStringDateShort());
                sqliteHelper1.insert("tab_shuqian", ht, "xcode");
                T.showShort(this,"书签已标记");
                break;
            case R.id.btn_screenmode1:
                // Only the requested orientation is set here; onConfigurationChanged resizes
                // macfView and turns the bottom menu when the change arrives.
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mScreenMode1.setVisibility(View.GONE);
                mScreenMode2.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_screenmode2:
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mScreenMode2.setVisibility(View.GONE);
                mScreenMode1.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_fenxiang:
                Dialog dialog = createShareDialog();
                dialog.show();
                break;
            case R.id.btn_mulu:
                // The catalogue opens only when the list has entries. Otherwise the detail is
                // requested, and the next click can open it.
                if(muluList != null && muluList.size()>0){
                    muluDialog = muluDialog();
                    muluDialog.show();
                }else{
                    loadComicDetail(contentID);
                    T.showShort(this,"正在加载数据...");
                }
                break;
        }
        setMenuState(true);
    }

    private Dialog createOrderDialog(final ComicChapterList chapterInfo) {

        // Order dialog for a locked chapter. It shows the title, chapter, price and coin balance.
        // Confirm starts PayThread and shows a wait dialog that cannot be cancelled; message 14
        // dismisses it.
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);

        F.out("dialog = " + dialog);
        View orderView = getLayoutInflater().inflate(R.layout.order_dialog, null);
        dialog.setContentView(orderView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.ComicDetailTextStyle2);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is 90% of F.SCREENWIDTH wide; for example, 1080 gives 972.
        lp.width = (int) (F.SCREENWIDTH * 0.9);
        window.setAttributes(lp);

        TextView view1 = (TextView) orderView.findViewById(R.id.tv_order_title);
        TextView dialog_orderinfo = (TextView) orderView.findViewById(R.id.tv_orderinfo);
        TextView dialog_money = (TextView) orderView.findViewById(R.id.tv_pay_money);
        TextView dialog_accout = (TextView) orderView.findViewById(R.id.tv_user_accout);

        dialog_orderinfo.setText("漫画《"+mTitle+"》"+"第"+chapterInfo.chapter_number+"话");
        dialog_money.setText(chapterInfo.market_price + "金币");
        dialog_accout.setText(LoginReturnData.data.mx_coin + "金币");

        Button btn_cancle = (Button) orderView.findViewById(R.id.btn_cancle_order);

        btn_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        Button btn_sure = (Button) orderView.findViewById(R.id.btn_sure_order);

        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A price equal to the balance is allowed; only a market_price above mx_coin is
                // refused.
                if (chapterInfo.market_price > LoginReturnData.data.mx_coin) {

                    T.showShort(ComicPlayActivity.this, "金币余额不足，需要买金币。");
                } else {
                    PayThread task = new PayThread(mComicHandle);
                    task.setID("user_id", LoginReturnData.data.user_id);
                    task.setID("opus_id", contentID);
                    task.setID("chapter_id", chapterInfo.chapter_id);
                    task.start();
                    dialog.dismiss();
                    if (WaitDialog == null) {
                        WaitDialog = CustomProgressDialog
                                .createDialog(ComicPlayActivity.this);
                    }
                    WaitDialog.setCancelable(false);
                    WaitDialog.setCanceledOnTouchOutside(false);
                    WaitDialog.show();
                }
            }
        });

        Button btn_rechare = (Button) orderView.findViewById(R.id.btn_go_rechare);
        btn_rechare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the recharge page; the order dialog stays open behind it.
                Intent intent = new Intent(ComicPlayActivity.this, MenuItemDetailActivity.class);
                intent.putExtra("title", R.string.my_recharge);
                intent.putExtra("type", 7);
                startActivity(intent, false);

            }
        });
        return dialog;
    }

    private void toPlayNewChapter(int position) {
        // position is a catalogue index; an index past the end means the newest chapter has been
        // read.
        if (position >= muluList.size())
            T.showShort(this,"已看完最新一话了！");
        else {
            // chapterInfo is stored before any dialog opens, so a later purchase result can play
            // it.
            curr_chapter_num = position;
            chapterInfo = muluList.get(position);
            if (chapterInfo != null && !chapter_id.equals(chapterInfo.chapter_id)) {
                // Access order: a free day or a chapter with read_type "1" plays at once.
                // Otherwise a logged-in user needs a VIP level other than "0" with an unexpired
                // vipValidTime, or an is_buy other than "0"; failing both opens the order dialog.
                if (todayFree.equals("1") || chapterInfo.read_type.equals("1")) {
                    playOtherComic(chapterInfo);
                } else {
                    if (LoginReturnData.isLogin) {
                        if (LoginReturnData.isLogin
                                && !LoginReturnData.data.vip_level.equals("0") && vipValidTime > System.currentTimeMillis()){
                            playOtherComic(chapterInfo);
                        }else if (!chapterInfo.is_buy.equals("0")) {
                            playOtherComic(chapterInfo);
                        } else {
                            final Dialog dialog = createOrderDialog(chapterInfo);
                            dialog.show();
                        }

                    } else {
                        Intent it = new Intent();
                        it.setClass(this, LoginActivity.class);

                        // Login opens with request code 1, but onActivityResult reacts to
                        // resultCode 12347 and ignores the request code.
                        startActivityForResult(it, 1);
                    }

                }
            } else {
                // Picking the chapter already playing only closes the catalogue.
                muluDialog.dismiss();
            }
        }
    }

    private Dialog muluDialog() {
        // The adapter is created once and later given the current chapter_id and muluList, so it
        // reflects chapter switches and detail reloads.
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        View v = getLayoutInflater().inflate(R.layout.play_mulu, null);
        GridView mulu_grid = (GridView) v.findViewById(R.id.play_mulu_gridview);
        if (adapter == null) {
            adapter = new MuluAdapter(this, muluList, 2);
            adapter.setTodayFree(todayFree);
            adapter.setType(true, chapter_id);
        } else {
            adapter.setType(true, chapter_id);
            adapter.setDataChange(muluList);
        }
        mulu_grid.setAdapter(adapter);

        mulu_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                toPlayNewChapter(position);
            }
        });
        dialog.setContentView(v);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.RIGHT);
        window.setWindowAnimations(R.style.DialogAnimStyle3);

        WindowManager.LayoutParams lp = window.getAttributes();
        // In landscape both sides are taken from F.SCREENHEIGHT, 70% and 80%. In portrait the
        // width is 70% of F.SCREENWIDTH and the height 83% of F.SCREENHEIGHT.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            lp.width = (int) (F.SCREENHEIGHT*0.7);
            lp.height = (int) (F.SCREENHEIGHT*0.8);
        }else{
            lp.width = (int) (F.SCREENWIDTH * 0.7);
            lp.height = (int) (F.SCREENHEIGHT*0.83);
        }

        window.setAttributes(lp);
        return dialog;
    }


    /**
     * 创建一个分享的Dialog
     *
     * @return
     */
    private Dialog createShareDialog() {
        // Share dialog with cancel, two WX scenes, SMS and a system chooser; every path uses
        // shareUrl.
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);
        View v = this.getLayoutInflater()
                .inflate(R.layout.mss_share_dialog, null);
        v.findViewById(R.id.tvCancle).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        v.findViewById(R.id.tvWX).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        shareInfo(dialog, false);
                    }
                });
        v.findViewById(R.id.tvWXFriend).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        shareInfo(dialog, true);
                    }
                });
        v.findViewById(R.id.tvSMS).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The SMS body is shareUrl followed by " ;", and the cover is attached
                        // only when thumBmp exists.
                        Uri smsToUri = Uri.parse("smsto:");
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW,
                                smsToUri);
                        sendIntent.putExtra("subject", "精彩漫画，尽在示例App。");
                        sendIntent.putExtra("sms_body", shareUrl + " ;");
                        if (thumBmp != null) {
                            // insertImage adds the cover to the media store on each tap and
                            // returns its content URI as a string.
                            Uri uri = Uri
                                    .parse(MediaStore.Images.Media.insertImage(
                                            getContentResolver(), thumBmp, null,
                                            null));
                            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                        sendIntent.setType("vnd.android-dir/mms-sms");
                        startActivityForResult(sendIntent, 1002);
                    }

                });
        v.findViewById(R.id.tvOther).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a cover the share is sent as image/jpeg with the link as text;
                        // without one it is plain text.
                        Intent i = new Intent(Intent.ACTION_SEND);
                        if (thumBmp != null) {
                            Uri uri = Uri
                                    .parse(MediaStore.Images.Media.insertImage(
                                            getContentResolver(), thumBmp, null,
                                            null));
                            i.putExtra(Intent.EXTRA_STREAM, uri);
                            i.setType("image/jpeg");
                        } else {
                            i.setType("text/plain");
                        }
                        i.putExtra("subject", "精彩漫画，尽在示例App。");
                        i.putExtra(Intent.EXTRA_TEXT, shareUrl + " ;");
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(i, "分享到"));
                    }
                });

        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        setDialogLocal(dialog);
        return dialog;
    }

    /**
     * 设置Dialog的对齐方式和各种背景显示
     *
     * @param dialog
     */
    private void setDialogLocal(Dialog dialog) {
        // Centres the dialog and dims what is behind it to 0.6. The width is 90% of F.SCREENHEIGHT
        // in landscape and of F.SCREENWIDTH in portrait.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogAnimStyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.6f;
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            lp.width = (int) (F.SCREENHEIGHT * 0.9);
        }else{
            lp.width = (int) (F.SCREENWIDTH * 0.9);
        }

        window.setAttributes(lp);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs only when the activity handles the change itself instead of being recreated. params
        // is non-null while macfView is visible, because PLAY creates it before showing the view.
        super.onConfigurationChanged(newConfig);
        F.out("横竖屏切换---");
        F.displaySize(this);
        if(macfView.getVisibility() == View.VISIBLE){
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                params.height = porHeight;
                params.width = portWidth;
                macfView.setLayoutParams(params);
            }else{
                params.height = landHeight;
                params.width = landWidth;
                macfView.setLayoutParams(params);
            }
        }
        //菜单条转换
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mBottomMenu.setOrientation(LinearLayout.VERTICAL);
        } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mBottomMenu.setOrientation(LinearLayout.HORIZONTAL);
        }
    }

    public void setMenuState(boolean isClick) {

        // With isClick the menus toggle: they slide in only when both are hidden, otherwise both
        // slide out. Without isClick they can only hide. When Config.isStatusBar is on, the status
        // layout is shown while the menus are hidden.
        if (isClick) {
            if (mBottomMenu.getVisibility() != View.VISIBLE && mTopMenu.getVisibility() != View.VISIBLE) {
                Animation.translate(this, mTopMenu, R.anim.playactivity_menu_y_in, 1);
                Animation.translate(this, mBottomMenu, R.anim.playactivity_menu_y_in2, 1);
                if (Config.isStatusBar) {
                    mLayout_status.setVisibility(View.GONE);
                }
            } else {
                Animation.translate(this, mTopMenu, R.anim.playactivity_menu_y_out, 0);
                Animation.translate(this, mBottomMenu, R.anim.playactivity_menu_y_out2, 0);
                if (Config.isStatusBar) {
                    mLayout_status.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (mBottomMenu.getVisibility() == View.VISIBLE || mTopMenu.getVisibility() == View.VISIBLE) {
                Animation.translate(this, mTopMenu, R.anim.playactivity_menu_y_out, 0);
                Animation.translate(this, mBottomMenu, R.anim.playactivity_menu_y_out2, 0);
                if (Config.isStatusBar) {
                    mLayout_status.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Dragging only updates the label; the page jump happens when the thumb is released.
        mTv_bottom_pagenum.setText((seekBar.getProgress()+1) + "/" + mCountPage);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The released position is a zero-based page index handed to ComicUtil.
        ComicUtil.getInstance().setJumpPage(seekBar.getProgress());
    }

    /**
     * 分享漫画详情
     *
     * @param dialog
     * @param isShareToFriends
     */
    private void shareInfo(Dialog dialog, boolean isShareToFriends) {
        // Sends shareUrl as a web page with a fixed title and, when the cover loads, a thumbnail.
        WXWebpageObject webObj = new WXWebpageObject();
        webObj.webpageUrl = shareUrl;
        WXMediaMessage wxMessage = new WXMediaMessage();
        wxMessage.title = "精彩漫画尽在示例App，漫客们瞧过来....";
        try {
            // loadImageSync blocks until the cover loads. Any exception, such as a null bitmap,
            // leaves the message without a thumbnail.
            Bitmap iconBmp = ImageLoader.getInstance().loadImageSync(imgurl);
            int bmpW = 150;
            // The width is fixed at 150 and the height keeps the ratio: a 300x400 cover gives
            // 150x200.
            int bmpH = iconBmp.getHeight() * bmpW / iconBmp.getWidth();
            thumBmp = Bitmap.createScaledBitmap(iconBmp, bmpW, bmpH, true);
            wxMessage.setThumbImage(thumBmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        wxMessage.mediaObject = webObj;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = wxMessage;
        req.transaction = buildTransaction("text");
        // The friends flag chooses the chat scene; otherwise the timeline is used.
        req.scene = isShareToFriends ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;
        mWXapi.sendReq(req);
        dialog.dismiss();
    }

    private String buildTransaction(final String type) {
        // Returns the type followed by the current millisecond count, or only the digits when type
        // is null, so each request gets a distinct transaction.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }
}
