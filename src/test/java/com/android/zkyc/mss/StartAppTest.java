package com.android.zkyc.mss;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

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
    public void launcherOpensTheTabsWithTheHomeTabFilled() throws Exception {
        TabsActivity tabs = startTabs(true);
        idleUntil("the home tab's comics", () -> visibleText(tabs.getWindow().getDecorView()).contains("星河旅人"));
        List<String> text = visibleText(tabs.getWindow().getDecorView());
        assertTrue(text.toString(), text.contains("首页") && text.contains("发现"));
        settle(1000);
        screenshot(tabs, "2-tabs-home");
        System.out.println("Visible text of the tabs screen: " + text);
    }
}
