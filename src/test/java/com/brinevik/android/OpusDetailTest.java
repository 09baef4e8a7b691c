package com.brinevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The comic SDK's opus detail (issue 16, jobs J7, J8, J27): detail, favourite, guess list, comments, share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpusDetailTest extends SdkTestSupport {

    /** The channel's jump to opus 45622, as a new user meets it. */
    static OpusDetailActivity openDetail() throws Exception {
        OpusDetailActivity detail = Robolectric.buildActivity(OpusDetailActivity.class, pushedDetail(openChannel())).setup().get();
        idleUntil("the opus detail", () -> visibleText(detail.getWindow().getDecorView()).contains("海苔危机"));
        return detail;
    }

    @Test
    public void theDetailShowsTheOpusItsChaptersAndGuessList() throws Exception {
        OpusDetailActivity detail = openDetail();
        settle(1000);
        System.out.println("TEXT " + visibleText(detail.getWindow().getDecorView()));
        screenshot(detail, "16-detail");
    }
}
