/*
 * Checks that resource ids compiled into the libraries' committed R classes still name the same
 * resources in the app's merged resources. Each id is passed back to Resources for its entry name,
 * so a renumbered id shows up as a different name or as a lookup failure.
 */
package com.minolio.mss;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import com.android.zkyc.mss.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The committed R classes of the libraries keep their fixed ids: res/values/public.xml pins them. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePinsTest extends AppTestSupport {

    @Test
    public void committedLibraryIdsResolveToTheirNames() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("activity_main", res.getResourceEntryName(com.android.zkyc.lib.R.layout.activity_main));
        assertEquals("head_view", res.getResourceEntryName(com.daltedor.androidprivate.lib.R.id.head_view));
        assertEquals("refresh_head", res.getResourceEntryName(com.daltedor.androidprivate.lib.R.layout.refresh_head));
        // The styleable array is indexed with the library's own index constant, so both the array
        // of attribute ids and the position of borderRadius in it must match the merged
        // attributes.
        assertEquals("borderRadius", res.getResourceEntryName(
                com.daltedor.androidprivate.lib.R.styleable.RoundImageView[com.daltedor.androidprivate.lib.R.styleable.RoundImageView_borderRadius]));
        // Two separate app_name ids, the app's and the library's, must resolve to the same text;
        // this compares the strings, not the ids.
        assertEquals(res.getString(R.string.app_name), res.getString(com.github.lanvetix.fireeye.R.string.app_name));
    }
}
