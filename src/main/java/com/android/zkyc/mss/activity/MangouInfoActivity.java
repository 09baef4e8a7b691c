/*
 * Shows one mall product's detail page for the "goodsId" extra of the launching Intent. onCreate
 * binds views, sets up the share SDKs, a broadcast receiver and slide animations. It then starts
 * background threads that fetch the favorite state, the product detail, the first comment and,
 * when logged in, the cart count. Each thread is given mHandler, whose switch on msg.what fills
 * the views, builds the banner and the comment tabs, and chains the purchase: buy checks for a
 * default address, that result sends the order request, and the order result opens
 * ConfirmOrderActivity. The chosen spec and quantity arrive from MangouMakeOrderDialog through
 * callBack and are kept in bundle, which add-to-cart and buy read.
 */
package com.android.zkyc.mss.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.zkyc.lib.utils.AppUtil2;
import com.android.zkyc.mss.AppVersionInfo;
import com.android.zkyc.mss.FatherActivity;
import com.android.zkyc.mss.adapter.BannerPagerAdapter;
import com.android.zkyc.mss.adapter.MyTabAdapter;
import com.android.zkyc.mss.dialog.GoodsShareDialog;
import com.android.zkyc.mss.dialog.MyBaseDialog;
import com.android.zkyc.mss.dialog.MyToast;
import com.android.zkyc.mss.fragment.GoodsCommentAddToFragment;
import com.android.zkyc.mss.fragment.GoodsCommentAllFragment;
import com.android.zkyc.mss.fragment.GoodsCommentImageFragment;
import com.android.zkyc.mss.jsonbean.AddToGoodsFavoriteBeam;
import com.android.zkyc.mss.jsonbean.AddToShopCarBean;
import com.android.zkyc.mss.jsonbean.CheckDefaultAddressBean;
import com.android.zkyc.mss.jsonbean.GetShopCarCountBean;
import com.android.zkyc.mss.jsonbean.GoogsFavoriteBean;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.jsonbean.MangouInfoBean;
import com.android.zkyc.mss.jsonbean.QueryCommentBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.android.zkyc.mss.mangou.MangouMakeOrderDialog;
import com.android.zkyc.mss.menuitem.LoginActivity;
import com.android.zkyc.mss.thread.AddToGoodsFavoriteThread;
import com.android.zkyc.mss.thread.AddToShopCarThread;
import com.android.zkyc.mss.thread.CheckDefaultAddressThread;
import com.android.zkyc.mss.thread.GetShopCarCountThread;
import com.android.zkyc.mss.thread.GoodsFavoriteThread;
import com.android.zkyc.mss.thread.MangouCommodityDetailThread;
import com.android.zkyc.mss.thread.PuyOneProductBean;
import com.android.zkyc.mss.thread.PuyOneProductThread;
import com.android.zkyc.mss.thread.QueryCommentThread;
import com.android.zkyc.mss.tool.BitmapOptions;
import com.android.zkyc.mss.tool.BroadcastUtil;
import com.android.zkyc.mss.tool.TimeUtil;
import com.android.zkyc.mss.widget.SlidingTabLayout;
import com.google.gson.Gson;
import com.brinevik.android.utils.ToastUtil;
import com.daltedor.androidprivate.utils.DensityUtils;
import com.daltedor.androidprivate.widget.BannerPagerView;
import com.daltedor.androidprivate.widget.FixedScroller;
import com.daltedor.androidprivate.widget.MyImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.minolio.mss.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class MangouInfoActivity extends FatherActivity implements ViewPager.OnPageChangeListener,
        View.OnTouchListener, MangouMakeOrderDialog.IDialogCallback, IWeiboHandler.Response {
    /**
     * Dialed through an ACTION_DIAL intent when the call button is pressed, so the user still
     * confirms the call in the dialer.
     */
    public static final String tel = "12300000000";
    /**
     * Overwritten with each loop index in initBanner, so after a load it holds the image count
     * minus one.
     */
    int bannernum;
    //gson对象
    private Gson mGson = new Gson();
    //轮播图图片路径
    private List<String> imageList = null;
    //数据包
    private MangouInfoBean mMangouInfoBean;
    //广播
    public static final String MANGOUINFOSHOPCAR = "MangouInfoActivityShopcar";
    //轮播指示器
    private int[] img_indicator_ID = {R.mipmap.ic_indicator_selector, R.mipmap.ic_indicator_enabled};
    @Bind(R.id.activity_mangou_info_vp_home_banner)
    BannerPagerView mVpHomeBanner;                                  //主页面轮播图
    @Bind(R.id.activity_mangou_info_home_linear_indicator)
    LinearLayout mHomeLinearIndicator;                              //轮播指示器viewpager的容器
    /**
     * The page views given to BannerPagerAdapter; initBanner clears and refills this list when
     * image data arrives.
     */
    private ArrayList<MyImageView> viewPagerList = new ArrayList<>();  //轮播图图片
    /**
     * isStop is cleared in onStart, and isTouch follows the finger on the banner through onTouch,
     * true from ACTION_DOWN until ACTION_UP.
     */
    private boolean isStop;
    private boolean isTouch;                                          //是否停止轮播，是否触摸轮播图
    private BannerPagerAdapter pagerAdapter;
    private Handler mHandler;
    @Bind(R.id.activity_mangou_info_tv_rl_text)
    RelativeLayout mTvRlText;
    @Bind(R.id.activity_mangou_info_tv_title)
    TextView mTvTitle;
    @Bind(R.id.activity_mangou_info_tv_price)
    TextView mTvPrice;
    @Bind(R.id.activity_mangou_info_tv_original_price)
    TextView mTvOriginalPrice;
    @Bind(R.id.activity_mangou_info_tv_hits)
    TextView mTvHits;
    @Bind(R.id.activity_mangou_info_tv_express_price)
    TextView mTvExpressPrice;
    @Bind(R.id.activity_mangou_info_tv_option)
    TextView mTvOption;
    @Bind(R.id.activity_mangou_info_box_ll_option)
    LinearLayout mBoxLlOption;
    @Bind(R.id.activity_mangou_info_box_rl_detail)
    RelativeLayout mBoxRlDetail;
    @Bind(R.id.activity_mangou_info_wv_detail)
    WebView mWvDetail;
    @Bind(R.id.activity_mangou_info_box_content)
    LinearLayout mContent;
    @Bind(R.id.activity_mangou_info_tv_loading_img)
    ImageView mTvLoadingImg;
    @Bind(R.id.activity_mangou_info_tv_loading_text)
    TextView mTvLoadingText;
    @Bind(R.id.activity_mangou_info_btn_box_loading)
    LinearLayout mBtnBoxLoading;
    @Bind(R.id.activity_mangou_info_btn_collection_icon)
    ImageView mBtnCollectionIcon;
    @Bind(R.id.activity_mangou_info_btn_collection_text)
    TextView mBtnCollectionText;
    /**
     * Created in initData and shown by the handler when no default address is found; its confirm
     * button opens AddressListActivity.
     */
    private MyBaseDialog mMyBaseDialog;
    @Bind(R.id.activity_mangou_info_box_scroll_view)
    LinearLayout mBoxScrollView;
    @Bind(R.id.activity_mangou_info_box_conmment)
    LinearLayout mBoxComment;
    /**
     * Built in initAnimation from the screen width; the in animation slides the comment panel in
     * from the right edge and the out animation slides it back.
     */
    private TranslateAnimation mTranslateAnimationIn;
    private TranslateAnimation mTranslateAnimationOut;
    @Bind(R.id.activity_mangou_info_comment_tab)
    SlidingTabLayout mCommentTab;
    @Bind(R.id.activity_mangou_info_comment_viewpager)
    ViewPager mCommentViewpager;                //viewpager
    private MyTabAdapter mAdapter;
    //装载fragment的集合
    private List<Fragment> mListFragments = new ArrayList<>();
    //分类标签显示的文字的集合
    private List<String> mListFragmentNames = new ArrayList<>();
    private GoodsShareDialog shareDialog;
    private IWXAPI mWXapi;
    /**
     * Copies of the last selection delivered to callBack; getBundle checks them before returning
     * the stored bundle.
     */
    private String term;
    private String size;
    private String buyCount;
    private String priceSelect;
    private String stockSelect;
    @Bind(R.id.activity_mangou_info_box_shop_car_message_number)
    TextView mShopcarMessageNumber;
    @Bind(R.id.activity_mangou_info_box_shop_car_message)
    RelativeLayout mBoxShopCarMessage;

    //微博分享
    private IWeiboShareAPI mWeiboShareAPI;
    private Bitmap shareBitmap = null;//分享用的图片
    //分享用的图片地址
    private String imageUrl = null;
    /**
     * Built once when the activity is constructed, taking the host from the "mss.mall.host" system
     * property or the fallback given; the commodity id is appended in the detail handler.
     */
    private String baseShareUrl = System.getProperty("mss.mall.host", "http://mall.example/") + "index.php?m=Wap&c=Details&a=index&id=";

    /**
     * Until the detail result arrives this holds baseShareUrl with no id, so a share made earlier
     * carries only the prefix.
     */
    private String shareUrl = baseShareUrl;//+goodsId    分享的短连接

    /**
     * Null until the selection dialog first calls back; add-to-cart and buy reopen the dialog
     * while it is null.
     */
    private Bundle bundle;

    //QQ分享
    private Tencent mTencent;

    /**
     * One AsyncTask instance, started with the share image URL when the detail result is handled.
     */
    private MyDownloadImgTask mTask = new MyDownloadImgTask();
    private BaseUiListener mBaseUiListener = new BaseUiListener();

    @Bind(R.id.activity_mangou_info_comment_tv_all_comment)
    TextView mAllCommentCount;
    @Bind(R.id.activity_mangou_info_comment_img_icon)
    ImageView mCommentImgIcon;
    @Bind(R.id.activity_mangou_info_comment_tv_name)
    TextView mCommentTvName;
    @Bind(R.id.activity_mangou_info_comment_tv_content)
    TextView mCommentTvContent;
    @Bind(R.id.activity_mangou_info_comment_tv_tiem)
    TextView mCommentTvTiem;
    @Bind(R.id.activity_mangou_info_comment_tv_classify)
    TextView mCommentTvClassify;
    @Bind(R.id.activity_mangou_info_comment_tv_model)
    TextView mCommentTvModel;
    @Bind(R.id.activity_mangou_info_btn_comment)
    RelativeLayout mBoxCommentLayout;

    /**
     * Receives the outcome of the Qzone share, delivered through mTencent.onActivityResult, and
     * toasts success, error or cancel.
     */
    private class BaseUiListener implements IUiListener {
        protected void doComplete(JSONObject values) {
            MyToast.show(MangouInfoActivity.this, "");
        }

        @Override
        public void onComplete(Object response) {
            MyToast.show(MangouInfoActivity.this, "QQ分享成功");
        }


        @Override
        public void onError(UiError e) {
            MyToast.show(MangouInfoActivity.this, "QQ分享错误");
        }


        @Override
        public void onCancel() {
            MyToast.show(MangouInfoActivity.this, "取消QQ分享");
        }
    }


    /**
     * Downloads the share image off the main thread into shareBitmap. It has no onPostExecute; the
     * WeChat, Weibo and thumbnail code read the field through getShareBmp.
     */
    private class MyDownloadImgTask extends AsyncTask<String, Integer, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... param) {
            //生成绑定下载图片链接的httpget
            HttpClient httpClient = null;
            try {
                httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(param[0]);
                HttpResponse response = httpClient.execute(httpGet);

                //将下载的图片解码为分享用的图片
                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    InputStream is = entity.getContent();
                    try {
                        // decodeStream returns null when the bytes are not a decodable image; the
                        // stream is closed in the finally block either way.
                        shareBitmap = BitmapFactory.decodeStream(is);
                    } finally {
                        is.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Shutting down the connection manager releases connections after both success and
                // failure.
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
            }
            return shareBitmap;
        }
    }

    /**
     * The order of the init calls matters: views must be bound first, mHandler must exist before
     * initData hands it to threads, and initEvent needs the dialogs that initData creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mangou_info);
        // Must come before the init calls, because initInsideData and the handler's cases read the
        // bound fields.
        ButterKnife.bind(this);
        initWeiboSdk();
        initQQSdk();
        initBroadcastReceiver();
        initAnimation();
        initHandler();
        initData();
        initEvent();
    }

    /**
     * mTencent is also used by shareToQQ and receives every result in onActivityResult.
     */
    private void initQQSdk() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
    }

    /**
     * registerApp is done once here, before sendMultiMessage can send a request through
     * mWeiboShareAPI.
     */
    private void initWeiboSdk() {
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so cart refreshes reach the page for
     * its whole lifetime.
     */
    private void initBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MANGOUINFOSHOPCAR);
        this.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Initialized with the instance, before onCreate runs, so initBroadcastReceiver never
     * registers a null receiver even though this field is declared below it.
     */
    private MyBroadcastReceiver mBroadcastReceiver = new MyBroadcastReceiver();

    /**
     * Appends three tab titles with counts, for example an allcount of "12" gives "全部（12）", plus
     * one fragment per title for the same goodsId. It then links the tab strip to the pager.
     */
    private void initFragment(QueryCommentBean queryCommentBean) {
        String goodsId = getIntent().getStringExtra("goodsId");
        mListFragmentNames.add("全部（" + queryCommentBean.getData().getAllcount() + "）");
        mListFragmentNames.add("有图（" + queryCommentBean.getData().getImgcount() + "）");
        mListFragmentNames.add("追加（" + queryCommentBean.getData().getTwocount() + "）");


        GoodsCommentAllFragment goodsCommentAllFragment = GoodsCommentAllFragment.newInstance(goodsId);
        mListFragments.add(goodsCommentAllFragment);
        GoodsCommentImageFragment goodsCommentImageFragment = GoodsCommentImageFragment.newInstance(goodsId);
        mListFragments.add(goodsCommentImageFragment);
        GoodsCommentAddToFragment goodsCommentAddToFragment = GoodsCommentAddToFragment.newInstance(goodsId);
        mListFragments.add(goodsCommentAddToFragment);

        //设置Viewpager的页面数量
        mCommentViewpager.setOffscreenPageLimit(2);
        mCommentViewpager.setPageMargin(5);


        // The fragments list and the names list are filled in the same order, so each title at an
        // index labels the fragment at that index.
        mAdapter = new MyTabAdapter(getSupportFragmentManager(), mListFragments);
        mCommentViewpager.setAdapter(mAdapter);

        //设置模式(由于是跟Viewpager一起使用 所以要装载Viewpager和文字内容的集合 )
        mCommentTab.setViewPager(mCommentViewpager, mListFragmentNames);
    }


    /**
     * Both animations move only horizontally by the full screen width over 300; on a
     * 1080-pixel-wide screen, the in animation starts at x offset 1080 and ends at 0.
     */
    private void initAnimation() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        mTranslateAnimationIn = new TranslateAnimation(width, 0, 0, 0);
        mTranslateAnimationIn.setDuration(300);

        mTranslateAnimationOut = new TranslateAnimation(0, width, 0, 0);
        mTranslateAnimationOut.setDuration(300);
    }

    /**
     * Requires initData to have run, since it dereferences mMyBaseDialog and shareDialog, which
     * initData creates.
     */
    private void initEvent() {
        mMyBaseDialog.setOnCallBack(new MyBaseDialog.callBack() {
            @Override
            public void confirm() {
                Intent intent = new Intent(getApplicationContext(), AddressListActivity.class);
                startActivity(intent);
                mMyBaseDialog.dismiss();
            }

            @Override
            public void cancel() {
                mMyBaseDialog.dismiss();
            }
        });
        shareDialog.setOnItemClick(new GoodsShareDialog.ItemClick() {

            @Override
            public void weixin() {
                // Passes true, which shareInfo maps to WXSceneSession; friend passes false, which
                // maps to WXSceneTimeline.
                shareInfo(shareDialog, true);
            }

            @Override
            public void friend() {
                shareInfo(shareDialog, false);
            }

            @Override
            public void weibo() {
                // The Weibo message embeds image bytes from shareBitmap, so it is sent only once
                // the download task has filled it.
                if (shareBitmap == null) {
                    MyToast.show(getBaseContext(), "数据准备中，稍后重试！");
                } else {
                    sendMultiMessage();
                }
                shareDialog.dismiss();
            }

            @Override
            public void qq() {
                shareToQQ();
            }

            @Override
            public void message() {
                // Opens the SMS composer with shareUrl in the body through the smsto: scheme.
                String smsBody = "我给你推荐一个好产品，非常酷炫。 地址:" + shareUrl;
                Uri smsToUri = Uri.parse("smsto:");
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
                sendIntent.putExtra("sms_body", smsBody);
                sendIntent.setType("vnd.android-dir/mms-sms");
                // The result for request code 1002 arrives in onActivityResult, which forwards it
                // to mTencent like every other result.
                startActivityForResult(sendIntent, 1002);
                shareDialog.dismiss();
            }

            @Override
            public void other() {
                shareToOther();
            }
        });
    }

    /**
     * Offers any app that accepts plain text through a chooser, with shareUrl in the text.
     */
    private void shareToOther() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "我发现一个非常赞的产品，分享给你，这个是连接~ 地址:" + shareUrl);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(shareIntent, "分享到"));
        shareDialog.dismiss();
    }

    /**
     * Shares to Qzone with the title used as both title and summary. imageUrl is null until the
     * detail result sets it, so an early share sends a list holding null.
     */
    private void shareToQQ() {
        ArrayList<String> imageArray = new ArrayList<String>();
        imageArray.add(imageUrl);
        Bundle params = new Bundle();
        params.putString("title", mMangouInfoBean.getData().getTitle());// 标题
        params.putString("summary", mMangouInfoBean.getData().getTitle());// 摘要
        params.putString("targetUrl", shareUrl);// 内容地址
        params.putStringArrayList("imageUrl", imageArray);
        mTencent.shareToQzone(MangouInfoActivity.this, params, mBaseUiListener);
        shareDialog.dismiss();
    }

    /**
     * Creates the share and address dialogs, then starts the loads. The favorite check, detail
     * load and comment query run only for a non-empty goodsId; with an empty one the page stays on
     * its loading view.
     */
    private void initData() {
        mWXapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        shareDialog = new GoodsShareDialog(this, R.style.shareDialog);
        mMyBaseDialog = new MyBaseDialog(this);
        initInsideData();
        String goodsId = getIntent().getStringExtra("goodsId");
        if (!goodsId.isEmpty()) {
            GoodsFavoriteThread goodsFavoriteThread = new GoodsFavoriteThread(mHandler);
            goodsFavoriteThread.setType("user_id", AppVersionInfo.getUserID(this));
            goodsFavoriteThread.setType("token", AppVersionInfo.getUserToken(this));
            goodsFavoriteThread.setType("commodity_id", goodsId);
            goodsFavoriteThread.start();
            loadData();
        }
        if (!goodsId.isEmpty()) {
            queryCommentByOne(goodsId);
        }
        // The cart badge is fetched only for a logged-in user; later refreshes come through the
        // broadcast receiver.
        if (LoginReturnData.isLogin) {
            setShopCarCount();
        }

    }

    /**
     * Asks for page 1 with num set to 1; the handler displays only the first list entry as a
     * preview and leaves the full lists to the tab fragments.
     */
    private void queryCommentByOne(String goodsId) {
        QueryCommentThread queryCommentThread = new QueryCommentThread(mHandler);
        queryCommentThread.setType("num", "1");
        queryCommentThread.setType("page", "1");
        queryCommentThread.setType("id", goodsId);
        queryCommentThread.setType("type", "0");
        queryCommentThread.start();
    }

    /**
     * Also used by the retry tap on the loading image, so a retry refetches only the detail, not
     * the favorite state or comments.
     */
    private void loadData() {
        String goodsId = getIntent().getStringExtra("goodsId");
        MangouCommodityDetailThread detailThread = new MangouCommodityDetailThread(mHandler);
        detailThread.setType("id", goodsId);
        detailThread.start();
    }

    /**
     * Keeps one page on each side of the current banner page alive.
     */
    private void initInsideData() {
        mVpHomeBanner.setOffscreenPageLimit(1);
    }

    /**
     * 描 述：初始化轮播图
     */
    private void initBanner(boolean is_data, String[] images) {
        if (!is_data) {
            MyImageView with_img = new MyImageView(this);
            with_img.setImageResource(R.mipmap.loading_big_ver);
            viewPagerList.add(with_img);
        } else {

            viewPagerList.clear();
            for (int i = 0; i < imageList.size(); i++) {
                bannernum = i;
                // Worked case: imageList of size 2 runs this branch at i = 0 and i = 1, each time
                // loading imageList.get(0) then get(1).
                if (imageList.size() == 2) {
                    MyImageView img = new MyImageView(this);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                    // Image paths are relative; UrlManager.IP is prefixed before Universal Image
                    // Loader fetches them.
                    ImageLoader.getInstance().displayImage(UrlManager.IP + imageList.get(0), img, BitmapOptions.getBannderImgOption());
                    viewPagerList.add(img);

                    MyImageView img1 = new MyImageView(this);
                    img1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                    ImageLoader.getInstance().displayImage(UrlManager.IP + imageList.get(1), img1, BitmapOptions.getBannderImgOption());
                    viewPagerList.add(img1);
                } else {
                    MyImageView img = new MyImageView(this);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                    ImageLoader.getInstance().displayImage(UrlManager.IP + imageList.get(i), img, BitmapOptions.getBannderImgOption());

                    viewPagerList.add(img);
                }

                ImageView img_indicator = new ImageView(this);
                // The first dot starts selected, matching page 0 set on the first adapter
                // creation.
                if (i == 0) {
                    img_indicator.setImageResource(img_indicator_ID[0]);
                } else {
                    img_indicator.setImageResource(img_indicator_ID[1]);
                }
                // Each dot is 8dp square with a 4dp left margin, converted to pixels for the
                // current density.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        DensityUtils.dp2px(this, 8), DensityUtils.dp2px(this, 8));
                params.setMargins(DensityUtils.dp2px(this, 4), 0, 0, 0);
                mHomeLinearIndicator.addView(img_indicator, params);
                AppUtil2.out("img_indicator=" + img_indicator);
            }

        }
        // The first call creates the adapter and registers this activity as page and touch
        // listener. Later calls hand the new list to the existing adapter and jump to item 1000.
        if (pagerAdapter == null) {
            pagerAdapter = new BannerPagerAdapter(viewPagerList);
            mVpHomeBanner.setAdapter(pagerAdapter);
            mVpHomeBanner.setOnPageChangeListener(this);
            mVpHomeBanner.setOnTouchListener(this);
            mVpHomeBanner.setPageMargin(5);
            mVpHomeBanner.setCurrentItem(0);
        } else {
            pagerAdapter.setDataChange(viewPagerList);
            mVpHomeBanner.setCurrentItem(1000);
        }

        // Replaces the pager's scroller so a page change takes a duration of 1000 instead of the
        // default.
        FixedScroller scroller = new FixedScroller(mVpHomeBanner.getContext());
        scroller.setDuration(1000, mVpHomeBanner, scroller);
    }

    /**
     * 描 述：设置指示器图片
     */
    private void setIndicatorImg(int position) {
        if (mMangouInfoBean != null) {
            int size = mMangouInfoBean.getData().getCover_images().size();
            // Returning on zero images avoids a modulo by zero.
            if (size == 0) return;
            int curr_item = position % size;
            for (int i = 0; i < size; i++) {
                // Assumes the indicator holds at least one child per cover image, which initBanner
                // provides by adding one dot per imageList entry.
                ImageView view = (ImageView) mHomeLinearIndicator.getChildAt(i);
                if (curr_item == i) {
                    view.setImageResource(img_indicator_ID[0]);
                } else {
                    view.setImageResource(img_indicator_ID[1]);
                }
            }
        }
    }

    /**
     * 描 述："处理线程handler的逻辑"
     */
    private void initHandler() {
        // Created in onCreate on the main thread, so this no-argument Handler delivers every
        // worker result on the UI thread, where views may be touched.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // A null result or any code other than 2000 opens the address dialog and
                    // stops; only 2000 goes on to place the order.
                    case 95:
                        CheckDefaultAddressBean checkDefaultAddressBean = (CheckDefaultAddressBean) msg.obj;
                        if (checkDefaultAddressBean == null || checkDefaultAddressBean.getCode() != 2000) {
                            //未找到默认收货地址

                            mMyBaseDialog.setMessage("您暂无默认收货地址，请前往新增！");
                            mMyBaseDialog.show();
                            return;
                        }
                        // Reached only after the buy button found a non-null bundle with a non-"0"
                        // count. This path orders the chosen selection, and case 84 then opens
                        // the order confirmation.
                        String term = bundle.getString("term");
                        String size = bundle.getString("size");
                        String buyCount = bundle.getString("buyCount");
                        String goodsId = bundle.getString("goodsId");
                        PuyOneProductThread puyOneProductThread = new PuyOneProductThread(mHandler);
                        puyOneProductThread.setType("user_id", AppVersionInfo.getUserID(getApplicationContext()));
                        puyOneProductThread.setType("token", AppVersionInfo.getUserToken(getApplicationContext()));
                        puyOneProductThread.setType("commodity_id", goodsId);
                        puyOneProductThread.setType("term", term);
                        puyOneProductThread.setType("size", size);
                        puyOneProductThread.setType("count", buyCount + "");
                        puyOneProductThread.start();
                        break;
                    // Switches the loading view to its failure image and text; tapping the image
                    // runs the retry branch in onClick.
                    case 404:
                        Log.e("dd", "dd");
                        mTvLoadingImg.setImageResource(R.mipmap.ic_load_fail);
                        mTvLoadingText.setText(MangouInfoActivity.this.getResources().getText(R.string.netstate1));
                        break;
                    // Hides the loading box, shows the content, and fills the title, prices, hits
                    // and express fee from the bean before loading the description.
                    case 61:
                        mBtnBoxLoading.setVisibility(View.GONE);
                        mContent.setVisibility(View.VISIBLE);
                        mMangouInfoBean = (MangouInfoBean) msg.obj;
                        mTvTitle.setText(mMangouInfoBean.getData().getTitle());
                        mTvPrice.setText(" " + mMangouInfoBean.getData().getSales_price());
                        mTvOriginalPrice.setText("原价 : " + mMangouInfoBean.getData().getPrice());
                        mTvHits.setText("人气 : " + mMangouInfoBean.getData().getHits());
                        mTvExpressPrice.setText("快递费 : " + mMangouInfoBean.getData().getExpress());

                        WebSettings webSettings = mWvDetail.getSettings();
                        // The description page is loaded with JavaScript enabled, with
                        // script-opened windows allowed, and with zoom off.
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 设置允许弹出消息框

                        webSettings.setSupportZoom(false);
                        webSettings.setBuiltInZoomControls(false);
                        webSettings.setDisplayZoomControls(false);

                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setAllowFileAccess(true);

                        WebSettings s = mWvDetail.getSettings();
                        //获取屏幕分辨率
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        //获得屏幕分辨率densityDpi
                        int mDensity = metrics.densityDpi;
                        // Densities 120, 160 and 240 map to CLOSE, MEDIUM and FAR; any other
                        // density keeps the WebView default zoom.
                        if (mDensity == 120) {
                            s.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                        } else if (mDensity == 160) {
                            s.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                        } else if (mDensity == 240) {
                            s.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                        }

                        // contents is a relative path, loaded from UrlManager.IP.
                        mWvDetail.loadUrl(UrlManager.IP + mMangouInfoBean.getData().getContents());
                        // initBanner builds its pages from imageList, set on the next line, not
                        // from this array.
                        String[] images = mMangouInfoBean.getData().getCover_images().toArray(new String[2]);
                        imageList = mMangouInfoBean.getData().getCover_images();
                        initBanner(true, images);
                        imageUrl = UrlManager.IP + mMangouInfoBean.getData().getList_images();
                        // For example, a commodity id of "88" makes shareUrl equal baseShareUrl
                        // followed by "88".
                        shareUrl = baseShareUrl + mMangouInfoBean.getData().getCommodity_id();
                        AppUtil2.out(shareUrl);
                        // Starts the share image download; shareBitmap stays null until it
                        // finishes.
                        mTask.execute(imageUrl);
                        break;
                    // Only a positive code updates the badge: data "0" hides it, and any other
                    // value shows it with that text.
                    case 73:
                        GetShopCarCountBean getShopCarCountBean = (GetShopCarCountBean) msg.obj;
                        if (getShopCarCountBean.getCode() > 0) {
                            if (getShopCarCountBean.getData().equals("0")) {
                                mBoxShopCarMessage.setVisibility(View.GONE);
                                mShopcarMessageNumber.setText(getShopCarCountBean.getData());
                            } else {
                                mBoxShopCarMessage.setVisibility(View.VISIBLE);
                                mShopcarMessageNumber.setText(getShopCarCountBean.getData());
                            }


                        }
                        break;
                    // A null result or a code other than 2000 returns silently. On success it
                    // toasts, broadcasts a cart refresh and closes the page.
                    case 70:
                        AddToShopCarBean addToShopCarBean = (AddToShopCarBean) msg.obj;
                        if (addToShopCarBean == null || addToShopCarBean.getCode() != 2000) {
                            return;
                        }
                        MyToast.show(getApplicationContext(), "添加成功");
                        BroadcastUtil.refreshShopCar(MangouInfoActivity.this);
                        finish();
                        break;
                    // -1004 shows the plain icon and 2000 the filled icon with "已收藏"; other codes
                    // leave both unchanged.
                    case 75:
                        GoogsFavoriteBean googsFavoriteBean = (GoogsFavoriteBean) msg.obj;
                        if (-1004 == googsFavoriteBean.getCode()) {
                            mBtnCollectionIcon.setImageResource(R.mipmap.detail_icon_like);
                        } else if (2000 == googsFavoriteBean.getCode()) {
                            mBtnCollectionIcon.setImageResource(R.mipmap.detail_icon_like1);
                            mBtnCollectionText.setText("已收藏");
                        }
                        break;
                    // The same request toggles: 2000 means now favorited, 2001 means removed, and
                    // each sets icon, toast and label to match.
                    case 76:
                        AddToGoodsFavoriteBeam addToGoodsFavoriteBeam = (AddToGoodsFavoriteBeam) msg.obj;
                        if (2000 == addToGoodsFavoriteBeam.getCode()) {
                            mBtnCollectionIcon.setImageResource(R.mipmap.detail_icon_like1);
                            MyToast.show(getApplicationContext(), "收藏成功");
                            mBtnCollectionText.setText("已收藏");
                        } else if (2001 == addToGoodsFavoriteBeam.getCode()) {
                            mBtnCollectionIcon.setImageResource(R.mipmap.detail_icon_like);
                            MyToast.show(getApplicationContext(), "取消收藏");
                            mBtnCollectionText.setText("收藏");
                        }
                        break;
                    // Serializes the order result with Gson into the "json" extra for
                    // ConfirmOrderActivity, then closes this page; a null result does nothing.
                    case 84:
                        PuyOneProductBean oneProductBean = (PuyOneProductBean) msg.obj;
                        if (oneProductBean != null) {
                            String json = mGson.toJson(oneProductBean);
                            Intent intent = new Intent(getApplicationContext(), ConfirmOrderActivity.class);
                            intent.putExtra("json", json);
                            startActivity(intent);
                            finish();
                        }
                        break;
                    // Shows the preview only for code 2000 with a non-empty list and an allcount
                    // above 0. allcount must parse as an integer, or parseInt throws.
                    case 97://商品评论
                        QueryCommentBean queryCommentBean = (QueryCommentBean) msg.obj;
                        if (queryCommentBean != null && queryCommentBean.getCode() == 2000) {
                            if (queryCommentBean.getData().getList().size() > 0 && Integer.parseInt(queryCommentBean.getData().getAllcount()) > 0) {
                                mBoxCommentLayout.setVisibility(View.VISIBLE);
                                setCommentData(queryCommentBean);
                            }
                        }

                        break;

                }
            }
        };
    }

    /**
     * Fills the preview from the first comment only, then builds the comment tabs from the same
     * result.
     */
    private void setCommentData(QueryCommentBean queryCommentBean) {
        QueryCommentBean.DataBean dataBean = queryCommentBean.getData();
        QueryCommentBean.DataBean.ListBean listBean = dataBean.getList().get(0);
        mAllCommentCount.setText(dataBean.getAllcount());
        ImageLoader.getInstance().displayImage(UrlManager.IP + listBean.getHead(), mCommentImgIcon, BitmapOptions.getBannderImgOption());
        mCommentTvName.setText(listBean.getNickname());
        // An empty nickname is shown as 游客 through convertName.
        mCommentTvName.setText(convertName(listBean.getNickname()));
        mCommentTvContent.setText(listBean.getContent());
        // insert_time is formatted by TimeUtil before display.
        String timeStamp = TimeUtil.convertTimeStamp(listBean.getInsert_time());
        mCommentTvTiem.setText(timeStamp);
        mCommentTvClassify.setText(listBean.getSize());
        mCommentTvModel.setText(listBean.getTerm());
        initFragment(queryCommentBean);
    }

    /**
     * Only the exact empty string is replaced; a name of spaces is returned unchanged.
     */
    private String convertName(String name) {
        if (name.equals("")) return "游客";
        return name;
    }

    /**
     * 描 述："控件点击"
     */
    @OnClick({R.id.activity_mangou_info_btn_back, R.id.activity_mangou_info_btn_buy,
            R.id.activity_mangou_info_btn_add_to_shop_car, R.id.activity_mangou_info_btn_share,
            R.id.activity_mangou_info_btn_collection, R.id.activity_mangou_info_btn_call, R.id.activity_mangou_info_tv_loading_img,
            R.id.activity_mangou_info_btn_rl_more, R.id.activity_mangou_info_box_shop_car,
            R.id.activity_mangou_info_btn_comment})
    public void onClick(View v) {
        // Every id listed in @OnClick arrives here; the switch picks the action by view id.
        switch (v.getId()) {
            case R.id.activity_mangou_info_btn_back:      //返回
                // Back first closes an open comment panel with the slide-out animation and only
                // otherwise finishes, matching onKeyDown.
                if (mBoxComment.getVisibility() == View.VISIBLE) {
                    mBoxComment.setVisibility(View.GONE);
                    mBoxComment.startAnimation(mTranslateAnimationOut);
                } else {
                    finish();
                }
                break;
            case R.id.activity_mangou_info_box_shop_car:
                // An anonymous user is sent to LoginActivity instead of the cart.
                if (LoginReturnData.isLogin) {
                    Intent intentShopCar = new Intent(this, ShopCarActivity.class);
                    startActivity(intentShopCar);
                } else {
                    Intent intentLogin = new Intent(this, LoginActivity.class);
                    startActivity(intentLogin);
                }
                break;
            case R.id.activity_mangou_info_btn_rl_more:
                showPayOption();
                break;

            case R.id.activity_mangou_info_btn_comment:
                // Only slides in while hidden, so repeated taps do not restart the animation.
                if (mBoxComment.getVisibility() == View.GONE) {
                    mBoxComment.setVisibility(View.VISIBLE);
                    mBoxComment.startAnimation(mTranslateAnimationIn);
                }
                break;

            case R.id.activity_mangou_info_tv_loading_img:

                // Resets the loading image and text to the in-progress state before refetching the
                // detail.
                mTvLoadingImg.setImageResource(R.mipmap.ic_loading);
                mTvLoadingText.setText(MangouInfoActivity.this.getResources().getText(R.string.netstate2));
                loadData();
                break;
            case R.id.activity_mangou_info_btn_call:         //打电话
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + tel);
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.activity_mangou_info_btn_collection: {//收藏
                // Sends the favorite request for the current goodsId; the handler updates the icon
                // and label from the result code.
                if (LoginReturnData.isLogin) {
                    String goodsId = getIntent().getStringExtra("goodsId");
                    if (goodsId.isEmpty()) return;
                    AddToGoodsFavoriteThread addToGoodsFavoriteThread = new AddToGoodsFavoriteThread(mHandler);
                    addToGoodsFavoriteThread.setType("user_id", AppVersionInfo.getUserID(this));
                    addToGoodsFavoriteThread.setType("token", AppVersionInfo.getUserToken(this));
                    addToGoodsFavoriteThread.setType("commodity_id", goodsId);
                    addToGoodsFavoriteThread.start();
                } else {
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    startActivity(intent1, false);
                }
                break;
            }
            case R.id.activity_mangou_info_btn_share://分享
                shareDialog.show();
                break;
            // Needs login, a stored selection and a count other than "0"; a missing selection or a
            // zero count reopens the selection dialog instead.
            case R.id.activity_mangou_info_btn_add_to_shop_car: {//加入购物车
                if (LoginReturnData.isLogin) {
                    if (bundle == null) {
                        showPayOption();
                        return;
                    }
                    String term = bundle.getString("term");
                    String size = bundle.getString("size");
                    String buyCount = bundle.getString("buyCount");
                    String goodsId = bundle.getString("goodsId");
                    if ("0".equals(buyCount)) {
                        showPayOption();
                        return;
                    }
                    AddToShopCarThread addToShopCarThread = new AddToShopCarThread(mHandler, this.getApplicationContext());
                    addToShopCarThread.setType("user_id", AppVersionInfo.getUserID(this.getApplicationContext()));
                    addToShopCarThread.setType("token", AppVersionInfo.getUserToken(this.getApplicationContext()));
                    addToShopCarThread.setType("commodity_id", goodsId);
                    addToShopCarThread.setType("term", term);
                    addToShopCarThread.setType("size", size);
                    addToShopCarThread.setType("count", "" + buyCount);
                    addToShopCarThread.start();
                } else {
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    startActivity(intent1, false);
                }

                break;
            }

            // Applies the same login, selection and count checks as add-to-cart, but sends an
            // address check first instead of the order itself.
            case R.id.activity_mangou_info_btn_buy: {//立即购买
                if (LoginReturnData.isLogin) {
                    if (bundle == null) {
                        showPayOption();
                        return;
                    }
                    String buyCount = bundle.getString("buyCount");
                    if ("0".equals(buyCount)) {
                        showPayOption();
                        return;
                    }
                    // Buying first checks for a default address; the order request is sent
                    // from case 95.
                    CheckDefaultAddressThread checkDefaultAddressThread = new CheckDefaultAddressThread(mHandler, this.getApplicationContext());
                    checkDefaultAddressThread.start();
                } else {
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    startActivity(intent1, false);
                }
                break;
            }
        }
    }

    /**
     * Opens the selection dialog with the current detail bean, which stays null until the detail
     * result arrives; the dialog reports back through callBack.
     */
    private void showPayOption() {
        new MangouMakeOrderDialog.Builder(this)
                .setMangouCommodityDetailBean(mMangouInfoBean)
                .setPublishDialogCallBack(this)
                .build()
                .show(getSupportFragmentManager(), "CallCleanDialogFragment");
    }

    /**
     * 描 述："接收弹窗数据"
     */
    @Override
    public void callBack(Bundle bundle) {
        this.bundle = bundle;
        term = bundle.getString("term");
        mMangouInfoBean.getData().termSelect = term;
        size = bundle.getString("size");
        mMangouInfoBean.getData().sizeSelect = size;
        buyCount = bundle.getString("buyCount");
        mMangouInfoBean.getData().countSelect = buyCount;
        stockSelect = bundle.getString("stockSelect");
        mMangouInfoBean.getData().stockSelect = stockSelect;
        priceSelect = bundle.getString("priceSelect");
        mMangouInfoBean.getData().priceSelect = priceSelect;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 0, 5, 0);
    }

    /**
     * Builds a 12sp TextView on the red text background for the given label.
     */
    private TextView getTextSelect(String text) {
        TextView textView = new TextView(this);
        textView.setBackgroundResource(R.drawable.text_red);
        textView.setTextSize(12);
        textView.setText(text);
        return textView;
    }

    /**
     * Checks in order: term, size, then count, each against "未选择", empty or "0". It returns the
     * stored bundle only if all pass and one exists, otherwise it shows a toast and returns null.
     */
    public Bundle getBundle() {
        Bundle bundle = null;
        if ("未选择".equals(term)) {
            ToastUtil.displayToast("您还未选择颜色");
        } else if ("未选择".equals(size)) {
            ToastUtil.displayToast("你还未选择型号");
        } else if (TextUtils.isEmpty(buyCount) || buyCount.equals("0")) {
            ToastUtil.displayToast("您还未选择购买数量");
        } else {
            if (this.bundle == null) {
                ToastUtil.displayToast("请选择规格后再购买");
            } else {
                bundle = this.bundle;
            }
        }
        return bundle;
    }


    /**
     * 描 述："Viewpager方法"
     */

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps the indicator in step with the banner; the modulo in setIndicatorImg handles positions
     * beyond the image count.
     */
    @Override
    public void onPageSelected(int position) {
        setIndicatorImg(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 描 述："轮播图 触摸事件逻辑"
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtil2.out("banner ontouch is true");
            isTouch = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            AppUtil2.out("banner ontouch is false");
            isTouch = false;
        }
        return false;
    }

    /**
     * A first back press, with repeat count 0, while the comment panel is visible closes the panel
     * and consumes the key; every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isExit = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && mBoxComment.getVisibility() == View.VISIBLE) {
            mBoxComment.setVisibility(View.GONE);
            mBoxComment.startAnimation(mTranslateAnimationOut);
            isExit = true;
        } else {
            isExit = super.onKeyDown(keyCode, event);
        }
        return isExit;
    }

    /**
     * Clears isStop each time the page becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        AppUtil2.out("HomeFragment  onStart()");
        isStop = false;
        if (viewPagerList.size() > 1) {
        }
    }


    /**
     * Refetches the cart count whenever the MANGOUINFOSHOPCAR broadcast arrives.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            setShopCarCount();
        }
    }

    /**
     * 获取购物车商品数量
     */
    private void setShopCarCount() {
        GetShopCarCountThread getShopCarCountThread = new GetShopCarCountThread(mHandler);
        getShopCarCountThread.setType("user_id", AppVersionInfo.getUserID(this));
        getShopCarCountThread.setType("token", AppVersionInfo.getUserToken(this));
        getShopCarCountThread.start();
    }

    //微博接口方法
    @Override
    public void onResponse(BaseResponse baseResponse) {
        switch (baseResponse.errCode) {
            case 0:
                MyToast.show(this, "分享微博成功");
                break;
            case 1:
                MyToast.show(this, "取消分享微博");
                break;
            case 2:
                MyToast.show(this, "分享微博出错");
                break;
        }

    }


    /**
     * Unregisters the receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(mBroadcastReceiver);
    }



    /**
     * Sends shareUrl to WeChat as a web page with the product title. isShareToFriends chooses the
     * chat scene when true and the timeline when false, and the dialog is dismissed either way.
     */
    private void shareInfo(Dialog dialog, boolean isShareToFriends) {
        /**
         * 初始化微信web页面的一个消息对象
         */
        WXWebpageObject webObj = null;
        webObj = new WXWebpageObject();
        webObj.webpageUrl = shareUrl;


        /**
         * 初始化一个WXMediaMessage对象，填充标题、描述，并设置缩略图，把WXWebpageObject对象传入，得到msg对象
         */
        WXMediaMessage wxMessage = new WXMediaMessage();
        wxMessage.title = mMangouInfoBean.getData().getTitle();
        wxMessage.description = mMangouInfoBean.getData().getTitle();
        // If the image has not downloaded yet, getShareBmp throws; the exception is caught here
        // and the message is sent without a thumbnail.
        try {
            wxMessage.setThumbImage(getShareBmp());
        } catch (Exception e) {
            e.printStackTrace();
        }
        wxMessage.mediaObject = webObj;


        /**
         * 构造一个请求对象，发送给微信
         */
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = wxMessage;
        req.transaction = buildTransaction("text");
        req.scene = isShareToFriends ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        mWXapi.sendReq(req);
        dialog.dismiss();
    }

    /**
     * Produces, for example, "text" followed by the current milliseconds, or just the milliseconds
     * when type is null.
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Scales to a fixed width of 150 and keeps the aspect ratio with integer math; a 600x400 image
     * gives 400*150/600 = 100, so 150x100.
     */
    private Bitmap getShareBmp() {
        Bitmap bmp = shareBitmap;
        int bmpW = 150;
        int bmpH = bmp.getHeight() * bmpW / bmp.getWidth();
        return Bitmap.createScaledBitmap(bmp, bmpW, bmpH, true);
    }


    /**
     * The Weibo client returns its share result through a new intent; handleWeiboResponse passes
     * it to onResponse.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 接收微博客户端返回的分享结果，回调 onResponse
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }


    /**
     * 发送文字、图片和网页组成的多消息到微博，唤起微博分享界面。
     */
    private void sendMultiMessage() {

        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = getTextObject();
        weiboMessage.imageObject = getImageObject();
        weiboMessage.mediaObject = getWebPageObject();

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        mWeiboShareAPI.sendRequest(this, request);

    }
    /**
     * Title, description and text all use the product title; actionUrl points at shareUrl.
     */
    private TextObject getTextObject() {
        TextObject textObject = new TextObject();
        textObject.text = mMangouInfoBean.getData().getTitle();
        textObject.description = mMangouInfoBean.getData().getTitle();
        textObject.actionUrl=shareUrl;
        textObject.title = mMangouInfoBean.getData().getTitle();
        return textObject;
    }

    /**
     * Uses the 150-pixel-wide scaled copy of the share image.
     */
    private ImageObject getImageObject() {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(getShareBmp());
        return imageObject;
    }

    /**
     * identify gets a fresh GUID per call, and the thumbnail is the scaled share image encoded as
     * PNG bytes.
     */
    private WebpageObject getWebPageObject() {
        WebpageObject webpageObject = new WebpageObject();
        webpageObject.title = mMangouInfoBean.getData().getTitle();
        webpageObject.actionUrl = shareUrl;
        webpageObject.description = mMangouInfoBean.getData().getTitle();
        webpageObject.defaultText = mMangouInfoBean.getData().getTitle();
        webpageObject.identify = Utility.generateGUID();
        webpageObject.thumbData = getBitmapToByte(getShareBmp());
        return webpageObject;
    }

    /**
     * PNG is lossless, so the quality argument of 100 does not affect the output.
     */
    private byte[] getBitmapToByte(Bitmap shareBmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        shareBmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }


    /**
     * Forwards every result to the QQ SDK so that Qzone shares reach mBaseUiListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mTencent.onActivityResult(requestCode, resultCode, data);
    }

}
