package com.minolio.mss;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The committed R classes of the libraries keep their fixed ids: res/values/public.xml pins them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePinsTest {

    @Test
    public void committedLibraryIdsResolveToTheirNames() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("activity_main", res.getResourceEntryName(com.android.zkyc.lib.R.layout.activity_main));
        assertEquals("head_view", res.getResourceEntryName(com.daltedor.androidprivate.lib.R.id.head_view));
        assertEquals("refresh_head", res.getResourceEntryName(com.daltedor.androidprivate.lib.R.layout.refresh_head));
        assertEquals("borderRadius", res.getResourceEntryName(
                com.daltedor.androidprivate.lib.R.styleable.RoundImageView[com.daltedor.androidprivate.lib.R.styleable.RoundImageView_borderRadius]));
        assertEquals(res.getString(R.string.app_name), res.getString(com.github.lanvetix.fireeye.R.string.app_name));
    }
}
