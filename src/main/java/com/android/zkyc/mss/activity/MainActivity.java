/*
 * Hosts the app's four main tabs in a pager and restores a saved login at start. onCreate binds
 * views, then initLogin either clears the first-launch flag or copies the stored token and user
 * data into LoginReturnData's static fields, and finally initViewPager installs the four
 * fragments. onClick moves the pager to the tapped tab and recolors the footer so only that tab is
 * highlighted.
 */
package com.android.zkyc.mss.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.zkyc.mss.AppVersionInfo;
import com.android.zkyc.mss.FatherActivity;
import com.android.zkyc.mss.adapter.BaseViewPagerAdapter;
import com.android.zkyc.mss.fragment.MainTabFriendsFragment;
import com.android.zkyc.mss.fragment.MainTabHomeFragment;
import com.android.zkyc.mss.fragment.MainTabMangouFragment;
import com.android.zkyc.mss.fragment.MainTabMeFragment;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.jsonbean.UserInfo;
import com.android.zkyc.mss.widget.NoScrollViewPager;
import com.google.gson.Gson;
import com.minolio.mss.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FatherActivity {
    @Bind(R.id.activity_main_vp)
    NoScrollViewPager mVp;
    BaseViewPagerAdapter mAdapter;
    /**
     * Order matters: indices 0 to 3 here must match the page numbers onClick passes to
     * setCurrentItem for home, friends, mangou and me.
     */
    List<Fragment> mFragmentList = new ArrayList<>();
    @Bind(R.id.activity_main_img_home)
    ImageView mImgHome;
    @Bind(R.id.activity_main_tv_home)
    TextView mTvHome;
    @Bind(R.id.activity_main_img_friends)
    ImageView mImgFriends;
    @Bind(R.id.activity_main_tv_friends)
    TextView mTvFriends;
    @Bind(R.id.activity_main_img_mangou)
    ImageView mImgMangou;
    @Bind(R.id.activity_main_tv_mangou)
    TextView mTvMangou;
    @Bind(R.id.activity_main_img_me)
    ImageView mImgMe;
    @Bind(R.id.activity_main_tv_me)
    TextView mTvMe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mains);
        ButterKnife.bind(this);
        initLogin();
        initViewPager();
    }

    /**
     * 初始化第一次登陆数据
     */
    private void initLogin() {
        // On the first launch the flag is cleared and auto-login is skipped; every later launch
        // tries autoLogin.
        if (AppVersionInfo.isFirstLogin(this)){
            AppVersionInfo.setFirstLogin(this, false);
        } else {
            autoLogin();
        }
    }

    /**
     * 如果token和用户id存在，直接登录
     */
    private void autoLogin() {
        String token = AppVersionInfo.getUserToken(this);
        String user_id = AppVersionInfo.getUserID(this);
        // Either value equal to the empty string means no saved session, and the login state is
        // left untouched.
        if (token.equals("") || user_id.equals("")) return;
        String userInfo = AppVersionInfo.getUserInfo(this);
        // The stored user info JSON is parsed into UserInfo.UserData and, with the token and the
        // login flag, kept in LoginReturnData's static fields, which outlive this activity.
        LoginReturnData.data = new Gson().fromJson(userInfo, UserInfo.UserData.class);
        LoginReturnData.isLogin = true;
        LoginReturnData.token = token;
    }

    private void initViewPager() {
        MainTabHomeFragment homeFragment = new MainTabHomeFragment();
        mFragmentList.add(homeFragment);
        MainTabFriendsFragment fragment = new MainTabFriendsFragment();
        mFragmentList.add(fragment);
        MainTabMangouFragment mangouFragment = new MainTabMangouFragment();
        mFragmentList.add(mangouFragment);
        MainTabMeFragment meFragment = new MainTabMeFragment();
        mFragmentList.add(meFragment);
        mAdapter = new BaseViewPagerAdapter(getSupportFragmentManager(), mFragmentList);
        // A limit of three already covers every page of four; with 4 all pages stay retained by
        // the pager rather than released when out of view.
        mVp.setOffscreenPageLimit(4);
        mVp.setAdapter(mAdapter);
    }

    @OnClick({R.id.activity_main_btn_home, R.id.activity_main_btn_friends, R.id.activity_main_btn_mangou, R.id.activity_main_btn_me})
    public void onClick(View view) {
        // Read before switching so a tap on the tab already showing does nothing, avoiding a
        // needless reset of the footer.
        int vpItem = mVp.getCurrentItem();
        switch (view.getId()) {
            case R.id.activity_main_btn_home:
                if (vpItem != 0) {
                    // cleanBackground must come first: it resets all four icons and labels to the
                    // normal look, and the highlight set after it would otherwise be overwritten.
                    // For example, on Home (item 0) a tap on Me resets everything, jumps to page 3
                    // without animation and shows the mine1 icon.
                    cleanBackground();
                    mVp.setCurrentItem(0,false);
                    mImgHome.setImageResource(R.mipmap.footer_nav_icon_home1);
                    mTvHome.setTextColor(getResources().getColor(R.color.default_title_indicator_footer_color));
                }
                break;
            case R.id.activity_main_btn_friends:
                if (vpItem != 1){
                    cleanBackground();
                    mVp.setCurrentItem(1,false);
                    mImgFriends.setImageResource(R.mipmap.footer_nav_icon_area1);
                    mTvFriends.setTextColor(getResources().getColor(R.color.default_title_indicator_footer_color));
                }
                break;
            case R.id.activity_main_btn_mangou:
                if (vpItem != 2){
                    cleanBackground();
                    mVp.setCurrentItem(2,false);
                    mImgMangou.setImageResource(R.mipmap.footer_nav_icon_buy1);
                    mTvMangou.setTextColor(getResources().getColor(R.color.default_title_indicator_footer_color));
                }
                break;
            case R.id.activity_main_btn_me:
                if (vpItem != 3) {
                    cleanBackground();
                    mVp.setCurrentItem(3,false);
                    mImgMe.setImageResource(R.mipmap.footer_nav_icon_mine1);
                    mTvMe.setTextColor(getResources().getColor(R.color.default_title_indicator_footer_color));
                }
                break;
        }
    }

    /**
     * Resets every tab, including the one being selected, so after a switch exactly one tab
     * carries the highlighted icon and color.
     */
    private void cleanBackground() {
        mImgHome.setImageResource(R.mipmap.footer_nav_icon_home);
        mImgFriends.setImageResource(R.mipmap.footer_nav_icon_area);
        mImgMangou.setImageResource(R.mipmap.footer_nav_icon_buy);
        mImgMe.setImageResource(R.mipmap.footer_nav_icon_mine);

        mTvHome.setTextColor(getResources().getColor(R.color.default_title_indicator_footer_color_normal));
        mTvFriends.setTextColor(getResources().getColor(R.color.default_title_indicator_footer_color_normal));
        mTvMangou.setTextColor(getResources().getColor(R.color.default_title_indicator_footer_color_normal));
        mTvMe.setTextColor(getResources().getColor(R.color.default_title_indicator_footer_color_normal));
    }
}
