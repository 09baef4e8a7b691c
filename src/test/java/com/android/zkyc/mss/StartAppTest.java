package com.android.zkyc.mss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

/**
 * The start, as a new user sees it: the launcher activity of the manifest, its first-run guide
 * from the server, then the tabs screen with the home tab filled from the server's catalogue.
 * README's start command runs this test; it prints the visible text and writes screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTestSupport {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherOpensTheTabsWithTheHomeTabFilled() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity start = Robolectric.buildActivity(launcher, launch).setup().get();

        ViewPager guide = start.findViewById(R.id.vp);
        idleUntil("the first-run guide", () -> guide.getAdapter() != null && guide.getAdapter().getCount() == 3);
        settle(500);
        screenshot(start, "1-start-guide");
        // leaf through to the last page, then keep swiping on it
        guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
        for (int i = 0; i < 12 && shadowOf(start).peekNextStartedActivity() == null; i++) {
            guide.beginFakeDrag();
            guide.fakeDragBy(-guide.getWidth() / 4f);
            guide.endFakeDrag();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(TabsActivity.class.getName(), next.getComponent().getClassName());

        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class, next).setup().get();
        idleUntil("the home tab's comics", () -> visibleText(tabs.getWindow().getDecorView()).contains("星河旅人"));
        List<String> text = visibleText(tabs.getWindow().getDecorView());
        assertTrue(text.toString(), text.contains("首页") && text.contains("发现"));
        settle(1000);
        screenshot(tabs, "2-tabs-home");
        System.out.println("Visible text of the tabs screen: " + text);
    }
}
