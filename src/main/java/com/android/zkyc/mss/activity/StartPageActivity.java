/*
 * Shows a full-screen splash image and, after two seconds, finishes itself and opens TabsActivity.
 * When SPUtils.isFirst reports a first run, a StartImgVersionCheckThread is started with the
 * handler and is expected to post a StartPageBean as message 1. That message cancels the timer and
 * fills a ViewPager with images loaded from the returned URLs. The user then reaches the tabs by
 * scrolling on the last page. The handler is the shared channel: the delayed timer sends message
 * 0, and onDestroy clears everything still queued.
 */
package com.android.zkyc.mss.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.zkyc.lib.utils.AppUtil2;
import com.android.zkyc.lib.utils.BitmapTool;
import com.android.zkyc.mss.FatherActivity;
import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.bean.StartPageBean;
import com.android.zkyc.mss.thread.StartImgVersionCheckThread;
import com.android.zkyc.mss.tool.SPUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.minolio.mss.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StartPageActivity extends FatherActivity {
    private static final String TAG = StartPageActivity.class.getSimpleName();
    private ImageView img_startpage;
    private List<ImageView> mImageViews = new ArrayList<ImageView>();
    private ViewPager mViewPager;
    private MyPagerAdapter mAdapter;
    private DisplayImageOptions imageOptions = null;
    private Bitmap bitmap;

    @SuppressLint("HandlerLeak")
    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    startActivityToTabs();
                    break;
                case 1:
                    // 首次启动的引导页到了：不再自动进入主界面，看完最后一页再进
                    removeCallbacksAndMessages(null);
                    StartPageBean spBean = (StartPageBean) msg.obj;
                    // Each page URL is this host string joined to the item's image_url, with no
                    // separator added.
                    String baseUrl = spBean.getData().getApi_host_uri();
                    List<StartPageBean.DataBean.DataBean2> list = spBean.getData().getData();
                    // The loop walks the list backwards, so pages appear in reverse order. For a
                    // list [a, b, c], the pager shows c, b, a.
                    for (int i = list.size()-1 ; i >=0; i--) {
                        ImageView imgView = new ImageView(StartPageActivity.this);
                        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        // The load is asynchronous. The imageOptions placeholder is shown until it
                        // finishes, and also on failure or an empty URI.
                        ImageLoader.getInstance().displayImage(baseUrl + list.get(i).getImage_url(), imgView,
                                imageOptions);
                        mImageViews.add(imgView);
                    }
                    mAdapter = new MyPagerAdapter(mImageViews);
                    mViewPager.setAdapter(mAdapter);
                    mViewPager.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        };
    };
    // 计数滚动到页面最后一页的次数
    private int count = 0;
    // 是否需要进行至mainActivity的判断
    boolean tabsNotOpened = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        AppUtil2.displaySize(this);
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
                .registerApp("YOUR_WX_APP_ID");
        img_startpage = (ImageView) findViewById(R.id.img_startpage);
        // setImgOptin and setViews run before getData. This means imageOptions and mViewPager are
        // already set when message 1 is handled.
        setImg();
        sleepTask();
        setImgOptin();
        setViews();
        if (SPUtils.isFirst(this)) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the handler keeps a pending timer or message 1 from acting on a finished
        // activity.
        handle.removeCallbacksAndMessages(null);
        // Swapping in an empty layout takes img_startpage off screen before its bitmap is recycled
        // below.
        setContentView(R.layout.view_null);

        // 一定要回收bitmap
        if (bitmap != null) {
            bitmap.recycle();
        }
        super.onDestroy();
    }

    private void setImg() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inDither = false; // 抗抖动===//
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = null;
        try {
            // The bitmap is kept in a field so onDestroy can recycle it. If the resource is
            // missing it stays null and the recycle is skipped.
            bitmap = BitmapTool.readBitMap(StartPageActivity.this, R.mipmap.startpage);
            img_startpage.setImageBitmap(bitmap);
        } catch (android.content.res.Resources.NotFoundException e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void sleepTask() {
        // After 2000 ms this sends message 0, which leads to startActivityToTabs unless message 1
        // has removed it first.
        handle.postDelayed(new Runnable() {

            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                handle.sendEmptyMessage(0);
            }
        }, 2000);
    }

    private void startActivityToTabs() {
        // The activity finishes before it starts TabsActivity, so back navigation does not return
        // to the splash.
        finish();
        startActivity(new Intent().setClass(this, TabsActivity.class), true);
    }

    private void setImgOptin() {
        // The same default image covers the empty-URI, failure and loading states. Loaded images
        // are cached in memory and on disc.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.start_page_default)
                .showImageOnFail(R.mipmap.start_page_default)
                .showImageOnLoading(R.mipmap.start_page_default).cacheInMemory(true)
                .cacheOnDisc(true).build();
    }

    private void getData() {
        StartImgVersionCheckThread startImgVersionCheckThread = new StartImgVersionCheckThread(
                handle);
        // The thread is given its handler and parameters before start(), because it is the one
        // that posts message 1.
        startImgVersionCheckThread.setID("num", "3");
        startImgVersionCheckThread.start();
    }

    private void setViews() {
        mViewPager = (ViewPager) findViewById(R.id.vp);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // arg0 is the left-most visible page. The check only counts callbacks while the
                // last page is fully or partly in front.
                if (arg0 == mViewPager.getAdapter().getCount() - 1) {
                    // The first six callbacks on the last page only raise count from 0 to 6. The
                    // seventh sees count == 6 and opens the tabs, so a brief touch of the last
                    // page is not enough.
                    if (count < 6) {
                        count++;
                        return;
                    }
                    // tabsNotOpened turns false once, so the flag is saved and the tabs are opened
                    // only once, however many more scroll callbacks arrive.
                    if (tabsNotOpened == true) {
                        tabsNotOpened = false;
                        SPUtils.saveFirst(StartPageActivity.this);
                        startActivityToTabs();
                    }
                    // count keeps rising after the tabs open. It no longer affects anything,
                    // because tabsNotOpened is already false.
                    count++;
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Each page view comes from the shared mImageViews list, and the page key is the view itself.
     */
    private class MyPagerAdapter extends PagerAdapter {
        private List<ImageView> mViews;

        public MyPagerAdapter(List<ImageView> views) {
            this.mViews = views;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the same ImageView it adds
            // to the container.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            // Each ImageView fills the container. It is added here and removed in destroyItem
            // using the same position index.
            container.addView(mViews.get(position), lp);
            return mViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViews.get(position));
        }

    }

}
