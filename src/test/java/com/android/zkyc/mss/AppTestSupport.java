package com.android.zkyc.mss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.menuitem.LoginActivity;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.minolio.mss.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.function.ThrowingRunnable;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * Base of the app's tests: a phone with mounted storage, the replacement server, the phone's network,
 * waiting on the main looper, screen text, toasts, dialogs, gestures and screenshots.
 */
public abstract class AppTestSupport {

    private static StubServer server;
    /** The tabs screen that startTabs opened, to move it through its lifecycle. */
    protected static ActivityController<TabsActivity> tabsController;

    /**
     * A phone has its shared storage mounted, and every host the app talks to is the replacement
     * server. This runs before the app is created: the app fixes its folders and hosts when it starts.
     */
    @BeforeClass
    public static void phoneWithServer() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server();
    }

    /**
     * Each test meets a newly started server. Robolectric does not bind services by itself:
     * bindService reaches the app's real ComicService.
     */
    @Before
    public void bindAppService() {
        server().store.reset();
        Application app = RuntimeEnvironment.getApplication();
        ComicService service = Robolectric.setupService(ComicService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ComicService.class), service.onBind(null));
    }

    /** The login state is static in the app: a new test is a new process, logged out. */
    @After
    public void endProcess() {
        // runs what the last tap posted (ButterKnife re-enables its click handling that way)
        shadowOf(Looper.getMainLooper()).idle();
        LoginReturnData.isLogin = false;
        LoginReturnData.token = null;
        LoginReturnData.userID = null;
        LoginReturnData.LoginWay = null;
        LoginReturnData.headUrl = null;
        LoginReturnData.Img_Avatar = null;
        LoginReturnData.data = null;
    }

    /**
     * Starts the app as a user does: the launcher activity of the manifest, through its first-run
     * guide, to the tabs screen with its home tab filled. Screenshots are written when shots is set.
     */
    @SuppressWarnings("unchecked")
    public static TabsActivity startTabs(boolean shots) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity start = Robolectric.buildActivity(launcher, launch).setup().get();

        ViewPager guide = start.findViewById(R.id.vp);
        idleUntil("the first-run guide", () -> guide.getAdapter() != null && guide.getAdapter().getCount() > 0);
        if (shots) {
            settle(500);
            screenshot(start, "1-start-guide");
        }
        // leaf through to the last page, then keep swiping on it
        guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
        for (int i = 0; i < 12 && shadowOf(start).peekNextStartedActivity() == null; i++) {
            guide.beginFakeDrag();
            guide.fakeDragBy(-guide.getWidth() / 4f);
            guide.endFakeDrag();
            settleFor(300);
        }
        Intent next = shadowOf(start).getNextStartedActivity();
        if (next == null || !TabsActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the guide did not lead to the tabs: " + next);
        }
        tabsController = Robolectric.buildActivity(TabsActivity.class, next).setup();
        TabsActivity tabs = tabsController.get();
        idleUntil("the home tab's comics", () -> visibleText(tabs.getWindow().getDecorView()).size() > 10);
        return tabs;
    }

    /** Logs in from the side menu's login button with a phone number and password. */
    public static void logIn(TabsActivity tabs, String mobile, String password) {
        tabs.toggle();
        tabs.findViewById(R.id.tv_login).performClick();
        Intent request = shadowOf(tabs).peekNextStartedActivityForResult().intent;
        tabsController.pause().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request).setup().get();
        ((EditText) login.findViewById(R.id.edit_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        idleUntil("the login to finish", login::isFinishing);
        tabsController.restart().start();
        shadowOf(tabs).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        tabsController.resume();
        idleUntil("the menu to show the user", () -> LoginReturnData.isLogin && !visibleText(tabs.findViewById(R.id.tv_login)).contains("登录 / 注册"));
    }

    /** The replacement server of this sandbox, started once; every host setting points at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        server.applySettings();
        return server;
    }

    /**
     * While body runs, the main API answers call N with the given JSON, or, when json is null, fails
     * as a broken server does (HTTP 503). Every other call is answered as usual.
     */
    public static void answering(int n, String json, ThrowingRunnable body) throws Throwable {
        String prefix = "/index.php/api/app/";
        StubServer.Route api = route(prefix);
        server().route(prefix, r -> !r.path.equals(prefix + n) ? api.handle(r)
                : json == null ? new StubServer.Reply(503, "text/plain", new byte[0]) : json);
        try {
            body.run();
        } finally {
            server().route(prefix, api);
        }
    }

    /** The route that the replacement server answers prefix with now. */
    @SuppressWarnings("unchecked")
    public static StubServer.Route route(String prefix) throws ReflectiveOperationException {
        Field f = StubServer.class.getDeclaredField("routes");
        f.setAccessible(true);
        return ((Map<String, StubServer.Route>) f.get(server())).get(prefix);
    }

    /** The phone joins a Wi-Fi network (or loses every network): the system tells the app's receivers so. */
    public static void onWifi(boolean on) {
        network(on ? ConnectivityManager.TYPE_WIFI : -1);
    }

    /** The phone's active network becomes type (none for -1), and the system tells the app's receivers so. */
    public static void network(int type) {
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo info = null;
        if (type >= 0) {
            info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
            // Robolectric leaves the type's name out
            ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and lets background threads work) until the condition holds. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while of real time, so that pictures loading in the background arrive. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        idleUntil("time to pass", () -> System.currentTimeMillis() >= end);
    }

    /** Lets the phone's clock run on for a while (animations, delayed taps, timers). */
    public static void settleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The text of every shown TextView under the view, in layout order. */
    public static List<String> visibleText(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** The text of the activity's TextView. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, a plain one or the app's own (MyToast); null when none showed. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        String plain = ShadowToast.getTextOfLatestToast();
        if (plain != null && !plain.isEmpty()) return plain;
        TextView own = t.getView() == null ? null : t.getView().findViewById(R.id.conmmon_toast_text);
        return own == null ? plain : own.getText().toString();
    }

    /** Waits for the toast with this text, then returns it. */
    public static String awaitToast(String text) {
        idleUntil("the toast " + text, () -> text.equals(toast()));
        return toast();
    }

    /** The dialog showing now, after waiting for it. */
    public static Dialog dialog() {
        idleUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Scrolls the pull layout's content to its end, then drags a finger up across it and lets go. */
    public static void pullUp(PullToRefreshLayout layout) {
        View content = layout.getPullableView();
        if (content instanceof AbsListView) {
            AbsListView list = (AbsListView) content;
            list.setSelection(list.getCount() - 1);
        } else if (content instanceof ScrollView) {
            content.scrollTo(0, ((ScrollView) content).getChildAt(0).getHeight());
        }
        shadowOf(Looper.getMainLooper()).idle();
        float x = layout.getWidth() / 2f, y = layout.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 25; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 260, MotionEvent.ACTION_UP, x, y - 750, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the activity's window into target/screenshots/NAME.png and returns the file. */
    public static File screenshot(Activity activity, String name) throws Exception {
        return draw(activity.getWindow().getDecorView(), name);
    }

    /** Draws the dialog's window into target/screenshots/NAME.png and returns the file. */
    public static File screenshot(Dialog dialog, String name) throws Exception {
        return draw(dialog.getWindow().getDecorView(), name);
    }

    /** Draws the root view (480x800 while it has no size yet) into the screenshot folder. */
    private static File draw(View root, String name) throws Exception {
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
