package com.android.zkyc.mss.menuitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.android.zkyc.mss.AppTestSupport;
import com.android.zkyc.mss.TabsActivity;
import com.minolio.mss.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Steps the account tests share: the screens a user opens from the side menu and the fields they fill. */
public final class AccountSteps {

    private AccountSteps() {
    }

    /** Builds the activity that from asked for last (startActivity or startActivityForResult). */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** The request that from made with startActivityForResult, to answer it with receiveResult. */
    public static ShadowActivity.IntentForResult request(Activity from) {
        ShadowActivity.IntentForResult request = shadowOf(from).peekNextStartedActivityForResult();
        assertNotNull("nothing started for a result from " + from, request);
        return request;
    }

    /** Hands the result of the finished activity back to the one that asked for it. */
    public static void answer(Activity asker, ShadowActivity.IntentForResult request, Activity finished) {
        shadowOf(asker).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Slides the side menu open (when it is closed) and lets it settle. */
    public static void openMenu(TabsActivity tabs) {
        if (!tabs.findViewById(R.id.menu_frame).isShown()) tabs.toggle();
        AppTestSupport.settleFor(600);
    }

    /** Taps the side menu's login button: the login screen, asked for a result by the tabs. */
    public static ActivityController<LoginActivity> openLogin(TabsActivity tabs, ActivityController<TabsActivity> tabsController) {
        tabs.findViewById(R.id.tv_login).performClick();
        tabsController.pause().stop();
        return next(tabs, LoginActivity.class);
    }

    /** Taps a side-menu entry (by its view id) and builds the page it started. */
    public static <T extends Activity> ActivityController<T> openFromMenu(TabsActivity tabs, ActivityController<TabsActivity> tabsController,
            int entry, Class<T> page) {
        tabs.findViewById(entry).performClick();
        tabsController.pause().stop();
        return next(tabs, page);
    }

    /** Closes a page opened over the tabs and brings the tabs back to the front. */
    public static void backToTabs(ActivityController<? extends Activity> page, ActivityController<TabsActivity> tabsController) {
        page.get().finish();
        page.pause().stop().destroy();
        tabsController.restart().start().resume();
    }
}
