/*
 * Shows a comment's images full screen, one per pager page, with a current/total counter.
 * initIntentData must run first: it parses the "json" extra into mBean and reads the starting
 * "position". initFragment then builds one PictureViewFragment per image path and jumps to that
 * page. Closing any single picture finishes the whole screen.
 */
package com.android.zkyc.mss.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zkyc.mss.adapter.PictureViewAdapter;
import com.android.zkyc.mss.fragment.PictureViewFragment;
import com.android.zkyc.mss.jsonbean.QueryCommentBean;
import com.google.gson.Gson;
import com.minolio.mss.R;

import java.util.ArrayList;
import java.util.List;

//查看图片
public class PictureViewActivity extends FragmentActivity {
    @Bind(R.id.activity_picture_view_viewpager)
    ViewPager mViewpager;
    @Bind(R.id.activity_picture_view_tv_current_page)
    TextView mTvCurrentPage;//当前页
    @Bind(R.id.activity_picture_view_tv_count_page)
    TextView mTvCountPage;//总页
    PictureViewAdapter mAdapter;
    QueryCommentBean.DataBean.ListBean mBean = null;
    Gson mGson = new Gson();
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Zero-based start page from the "position" extra, default 0; shown to the user as position +
     * 1.
     */
    int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_picture_view);
        ButterKnife.bind(this);
        initData();
        initEvent();
    }

    private void initEvent() {
        //页面切换回调
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions start at 0, so page 0 shows "1".
                mTvCurrentPage.setText(position + 1 + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }

    private void initData() {
        initIntentData();
        initFragment();
    }

    private void initFragment() {
        // Requires the "json" extra; Gson returns null for a null string, so without it mBean is
        // null here.
        List<QueryCommentBean.DataBean.ListBean.ImagesBean> list = mBean.getImages();
        mTvCountPage.setText(list.size() + "");
        mTvCurrentPage.setText(position + 1 + "");
        for (int i = 0; i < list.size(); i++) {
            PictureViewFragment fragment = PictureViewFragment.newInstance(list.get(i).getPath());
            //图片退出时触发
            fragment.setOnCloseListener(new PictureViewFragment.onCloseListener() {
                @Override
                public void onClose() {
                    finish();
                }
            });
            mFragments.add(fragment);
        }
        mAdapter = new PictureViewAdapter(getSupportFragmentManager(), mFragments);
        mViewpager.setAdapter(mAdapter);
        // Setting the limit to the image count keeps every picture page's fragment view instead of
        // recreating it on swipe.
        mViewpager.setOffscreenPageLimit(list.size());
        // Example: position 2 with five images opens the third picture, and the labels read 3 and
        // 5.
        mViewpager.setCurrentItem(position);
    }

    private void initIntentData() {
        String json = getIntent().getStringExtra("json");
        position = getIntent().getIntExtra("position", 0);
        mBean = mGson.fromJson(json, QueryCommentBean.DataBean.ListBean.class);
    }
}
