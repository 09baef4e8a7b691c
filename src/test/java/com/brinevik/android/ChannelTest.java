package com.brinevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melvenia.common.dataprovider.NetworkInfoDP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The comic SDK's channel (issue 15, jobs J2–J5): tabs, category drop-down, 热门, 新品 and category lists. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChannelTest extends SdkTestSupport {

    @Test
    public void theChannelOpensWithItsTabsAndJumpsToThePushedOpus() throws Exception {
        ChannelScrollTabActivity channel = openChannel();
        Intent detail = pushedDetail(channel);
        assertEquals("45622", detail.getStringExtra("opusId"));
        idleUntil("the server's tabs", () -> visibleText(channel.getWindow().getDecorView()).contains("完结"));
        List<String> text = visibleText(channel.getWindow().getDecorView());
        assertTrue(text.toString(), text.containsAll(List.of("热门", "新品", "奇幻", "日常", "搞笑")));
        idleUntil("the visitor login", NetworkInfoDP::isOnlyVisitorOnline);
        settle(500);
        screenshot(channel, "15-channel");
    }
}
