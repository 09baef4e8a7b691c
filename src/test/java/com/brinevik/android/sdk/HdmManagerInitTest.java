/*
 * Checks that launching the app under Robolectric, with App from the manifest, brings up the
 * embedded comic SDK. The single test reads the state that start-up leaves behind: the application
 * object serving as the SDK's instance, the first service it started, the message route, and the
 * file settings.
 */
package com.brinevik.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.zkyc.constant.ComicConfig;
import com.android.zkyc.constant.FileManager;
import com.android.zkyc.mss.App;
import com.android.zkyc.mss.AppTestSupport;
import com.melvenia.android.download.DownloadService;
import com.melvenia.message.MessageRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starting the app (App from the manifest) starts the embedded comic SDK. */
@RunWith(RobolectricTestRunner.class)
public class HdmManagerInitTest extends AppTestSupport {

    @Test
    public void appStartInitialisesTheSdk() {
        // Robolectric creates the manifest's application class before the test runs, so this cast
        // holds only while the manifest names App.
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals(app, HdmManager.getInstance());

        // The shadow returns the service starts recorded since launch in order, and this takes the
        // first one, so the check fails if another service is started before the download service.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("download service started", started);
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());

        assertNotNull(MessageRoute.getInstance());
        assertEquals(10, ComicConfig.FileNum);
        // The assertion message is ROOT itself, so a failure shows the actual path; ROOT must lie
        // under ROOT1 and end in the cache folder.
        assertTrue(FileManager.ROOT, FileManager.ROOT.startsWith(FileManager.ROOT1) && FileManager.ROOT.endsWith("Ab_cache/"));
    }
}
