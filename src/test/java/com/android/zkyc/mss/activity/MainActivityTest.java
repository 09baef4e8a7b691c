/*
 * Builds MainActivity directly and taps its four bottom buttons in turn. After each tap it checks
 * that the pager's current page holds the matching fragment class. The button and class arrays are
 * paired by index and end on the home button, so the last tap returns to the first tab.
 */
package com.android.zkyc.mss.activity;

import static org.junit.Assert.assertEquals;

import com.android.zkyc.mss.AppTestSupport;
import com.android.zkyc.mss.adapter.BaseViewPagerAdapter;
import com.android.zkyc.mss.fragment.MainTabFriendsFragment;
import com.android.zkyc.mss.fragment.MainTabHomeFragment;
import com.android.zkyc.mss.fragment.MainTabMangouFragment;
import com.android.zkyc.mss.fragment.MainTabMeFragment;
import com.android.zkyc.mss.widget.NoScrollViewPager;
import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The second 4-tab shell (首页/朋友/漫购/我): nothing of the app starts it; opened directly it switches its tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest extends AppTestSupport {

    @Test
    public void theBottomBarSwitchesTheFourTabs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NoScrollViewPager pager = main.findViewById(R.id.activity_main_vp);
        // Before any tap, the adapter's page 0 is the home fragment.
        assertEquals(MainTabHomeFragment.class, ((BaseViewPagerAdapter) pager.getAdapter()).getItem(0).getClass());
        int[] buttons = {R.id.activity_main_btn_friends, R.id.activity_main_btn_mangou, R.id.activity_main_btn_me, R.id.activity_main_btn_home};
        Class<?>[] tabs = {MainTabFriendsFragment.class, MainTabMangouFragment.class, MainTabMeFragment.class, MainTabHomeFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            idleUntil("the next tap", () -> true); // ButterKnife takes one tap a frame
            main.findViewById(buttons[i]).performClick();
            // getItem is asked for the current index, so the check covers both the page switch and
            // the adapter's order.
            assertEquals(tabs[i], ((BaseViewPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getClass());
            // Only the me tab is captured, after layout has settled.
            if (tabs[i] == MainTabMeFragment.class) {
                settle(300);
                screenshot(main, "9-main-shell-me");
            }
        }
    }
}
