/*
 * Stand-in for SlidingFragmentActivity of the SlidingMenu library, which no Maven registry
 * serves. The window shows a SlidingMenu: setContentView puts the layout above, and
 * setBehindContentView puts the menu behind it. Only the members the app calls are here.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingMenu mSlidingMenu;

    public SlidingMenu getSlidingMenu() {
        if (mSlidingMenu == null) {
            mSlidingMenu = new SlidingMenu(this);
        }
        return mSlidingMenu;
    }

    /** Makes the SlidingMenu the window's content view, once. */
    private void attachSlidingMenu() {
        SlidingMenu menu = getSlidingMenu();
        if (menu.getParent() == null) {
            super.setContentView(menu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        attachSlidingMenu();
        getSlidingMenu().setContent(getLayoutInflater().inflate(layoutResID, getSlidingMenu(), false));
    }

    public void setBehindContentView(int layoutResID) {
        setBehindContentView(getLayoutInflater().inflate(layoutResID, getSlidingMenu(), false));
    }

    public void setBehindContentView(View view) {
        attachSlidingMenu();
        getSlidingMenu().setMenu(view);
    }

    /** Opens the menu when the content shows, closes it when the menu shows. */
    public void toggle() {
        getSlidingMenu().toggle();
    }
}
