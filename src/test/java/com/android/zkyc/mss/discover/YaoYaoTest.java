/*
 * Simulates shaking with Robolectric's sensor shadow. The test adds an accelerometer before the
 * app starts so the shake screen can find one, and accelerate delivers one reading to the
 * listeners registered with the sensor manager. A reading at rest must leave the screen unchanged,
 * while a strong one must vibrate, show the searching hint and then a comic card. The card's texts
 * and the detail intent are checked against the store's row for whichever comic came back.
 */
package com.android.zkyc.mss.discover;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;

import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.comicdetail.DetailTestSupport;
import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;
import java.util.Map;

/** Shaking the phone for a random comic. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YaoYaoTest extends DetailTestSupport {

    /** The phone's accelerometer reports the acceleration (m/s²) on its three axes. */
    static void accelerate(float x, float y, float z) {
        // Looks up the same sensor manager the app registers with, so the event reaches the app's
        // listeners.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[] {x, y, z}).build();
        shadowOf(sensors).sendSensorEventToListeners(event);
    }

    @Test
    public void aShakeShowsARandomComicThatOpensItsDetail() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added before startTabs, since getDefaultSensor finds only sensor types the
        // shadow has been given.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        TabsActivity tabs = startTabs(false);
        DiscoverTest.openDiscover(tabs);
        tabs.findViewById(R.id.btn_shark).performClick();
        YaoYaoActivity shake = Robolectric.buildActivity(YaoYaoActivity.class, nextScreen(tabs, YaoYaoActivity.class)).setup().get();

        // lying still on the table: only gravity, no shake
        accelerate(0f, 0f, SensorManager.GRAVITY_EARTH);
        // Two seconds pass with no card, so gravity alone on the z axis does not count as a shake.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(shake.findViewById(R.id.linear_comic_info).isShown());
        assertEquals("摇一摇，看漫画就是这么简单", text(shake, R.id.tv_tishi));

        // A reading well above gravity on all three axes counts as a shake, and the vibration is
        // started while the event is handled.
        accelerate(18f, 4f, 25f);
        Vibrator vibrator = (Vibrator) shake.getSystemService(Context.VIBRATOR_SERVICE);
        // In Android's pattern the first value is the delay before vibrating, and after it on and
        // off times alternate, here 500, 200, 500 and 200 ms.
        assertArrayEquals(new long[] {500, 200, 500, 200}, shadowOf(vibrator).getPattern());
        // About 1.3 s after the shake the hint has changed to the searching text; the card is
        // awaited after a further 0.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals("正在搜索漫画...", text(shake, R.id.tv_tishi));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idleUntil("the comic card", () -> shake.findViewById(R.id.linear_comic_info).isShown());
        settle(300);
        screenshot(shake, "6-shake");

        shake.findViewById(R.id.linear_comic_info).performClick();
        Intent detail = nextScreen(shake, ComicDetailActivity.class);
        // The comic is not fixed, so it is looked up in the store by the content id the detail
        // intent carries.
        Map<String, Object> opus = server().store.find("opus", "opus_id", detail.getStringExtra("content_id"));
        assertEquals("《" + opus.get("opus_name") + "》", text(shake, R.id.tv_title));
        assertEquals(opus.get("opus_des"), text(shake, R.id.tv_info));
        // The state line counts the store's chapter rows for that comic, e.g. three chapters give
        // 更新至3话.
        assertEquals("更新至" + server().store.where("chapters", "opus_id", opus.get("opus_id")).size() + "话", text(shake, R.id.tv_state));
        assertEquals(opus.get("opus_name"), detail.getStringExtra("title"));
    }
}
