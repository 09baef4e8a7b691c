/*
 * Checks the reader's four settings end to end, without logging in. It opens the settings screen
 * from the reader's menu, flips all four boxes and returns. It then checks brightness, the status
 * strip and volume-key paging, and that brightness is given back when the reader stops. The Config
 * static flags are the state the screens share. The test resets them and runs App's private
 * initSetting by reflection, so that only the stored values can set them again.
 */
package com.android.zkyc.mss.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.android.zkyc.lib.constant.Config;
import com.android.zkyc.mss.App;
import com.android.zkyc.mss.TabsActivity;
import com.minolio.mss.R;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The reader's settings: volume-key paging, status strip, night mode, sound; kept for the next start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = ShadowShownSurfaceView.class)
public class PlaySettingActivityTest extends ReaderTestSupport {

    /**
     * The reader is paused and stopped while the settings screen is in front and then brought
     * back, matching the lifecycle a phone goes through, so the reader applies the new settings on
     * its return.
     */
    @Test
    public void settingsChangeTheReaderAndAreKeptForTheNextStart() throws Exception {
        TabsActivity tabs = startTabs(false);
        ActivityController<ComicPlayActivity> controller = startReading(openDetail(tabs, "星河旅人"));
        ComicPlayActivity reader = controller.get();
        // A new user's reader shows the status strip from the start.
        assertTrue(reader.findViewById(R.id.layout_status).isShown());
        // Baseline brightness, with 255 when the system holds none; night mode is checked against
        // half of it.
        int brightness = Settings.System.getInt(reader.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);

        // The centre tap shows the menu so btn_setting can be clicked; the click only records the
        // started intent, which nextScreen then picks up.
        tapCentre(reader);
        reader.findViewById(R.id.btn_setting).performClick();
        controller.pause().stop();
        ActivityController<PlaySettingActivity> settings = Robolectric.buildActivity(PlaySettingActivity.class,
                nextScreen(reader)).setup();
        CheckBox volume = settings.get().findViewById(R.id.checkBox1), status = settings.get().findViewById(R.id.checkBox2),
                night = settings.get().findViewById(R.id.checkBox3), audio = settings.get().findViewById(R.id.checkBox4);
        // a new user's settings: no volume paging, the status strip, day mode, no sound
        assertFalse(volume.isChecked());
        assertTrue(status.isChecked());
        assertFalse(night.isChecked());
        assertFalse(audio.isChecked());
        // Each click toggles its box, so all four defaults are inverted: volume paging on, status
        // strip off, night on, sound on.
        volume.performClick();
        status.performClick();
        night.performClick();
        audio.performClick();
        screenshot(settings.get(), "7-reader-settings");
        // The finish button ends the settings screen; after it is destroyed, the reader is
        // restarted and resumed as when it comes back to the front.
        settings.get().findViewById(R.id.btn_finish).performClick();
        assertTrue(settings.get().isFinishing());
        settings.pause().stop().destroy();
        controller.restart().start().resume();

        // night mode halves the brightness, the status strip is gone, the volume keys turn pages
        assertEquals(brightness / 2, Settings.System.getInt(reader.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        // Integer division: a baseline of 255 is expected to become 127.
        assertFalse(reader.findViewById(R.id.layout_status).isShown());
        // A key press is a down and an up event; volume down moves from 1/3页 to 2/3页 and volume up
        // goes back.
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        waitFor("page 2", () -> "2/3页".equals(pageShown(reader)));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        waitFor("page 1", () -> "1/3页".equals(pageShown(reader)));
        // leaving the reader gives the phone its brightness back
        controller.pause().stop();
        // Stopping the reader must put the baseline brightness back, 127 returning to 255 in the
        // example above.
        assertEquals(brightness, Settings.System.getInt(reader.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

        // the next start of the app reads them back
        Config.isVolume = false;
        Config.isStatusBar = true;
        Config.isNightMode = false;
        Config.isAudio = false;
        // initSetting is private, so it is reached by reflection and invoked on the test
        // application instance.
        Method start = App.class.getDeclaredMethod("initSetting");
        start.setAccessible(true);
        start.invoke(RuntimeEnvironment.getApplication());
        // All four must come back inverted, matching the clicks above.
        assertTrue(Config.isVolume && !Config.isStatusBar && Config.isNightMode && Config.isAudio);
    }
}
