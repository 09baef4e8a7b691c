/*
 * Drives the app's network state through network(...) and reads it back from NetStateReceiver and
 * ChangeAPN.netName: first WIFI, then mobile with the operator's name, then no network. On WIFI
 * the tabs screen is started while the server names a newer version. The installer is expected to
 * be downloaded without any click before the dialog offers it.
 */
package com.android.zkyc.mss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.widget.Button;

import com.android.zkyc.lib.constant.FileManager;
import com.android.zkyc.mss.tool.ChangeAPN;
import com.android.zkyc.mss.tool.FileUtil;
import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * The network state the app keeps (NetStateReceiver on CONNECTIVITY_ACTION, ChangeAPN's name):
 * on WIFI a newer version downloads by itself and is then offered as 极速安装.
 */
@RunWith(RobolectricTestRunner.class)
public class NetStateReceiverTest extends AppTestSupport {

    @Test
    public void networkChangesAreFollowed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The finally block puts the network back whether or not an assertion fails, and the
        // checks after it expect noNet with no available net.
        try {
            network(ConnectivityManager.TYPE_WIFI);
            assertEquals("WIFI", NetStateReceiver.getNetType());
            assertTrue(NetStateReceiver.isAvailableNet());
            assertEquals("WIFI", ChangeAPN.netName);

            // on WIFI the newer version is fetched without asking, then offered
            FileManager.deleteFiles(FileManager.APP_PATH);
            Map<String, Object> version = server().store.find("versions", "app_key", "mxs_android");
            version.put("version_code", "36");
            version.put("downurl", "files/mss_36.apk");
            startTabs(false);
            // No button is clicked here: the dialog shows by itself, and the file is already
            // complete at 204800 bytes.
            idleUntil("the install offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("极速安装", ((Button) dialog.findViewById(R.id.btn_sure)).getText().toString());
            assertEquals(200 * 1024, FileUtil.getAppFile(36).length());

            // The operator name is set before switching to mobile, and ChangeAPN.netName then
            // reports it.
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("中国移动");
            network(ConnectivityManager.TYPE_MOBILE);
            assertEquals("MOBILE", NetStateReceiver.getNetType());
            assertEquals("中国移动", ChangeAPN.netName);
        } finally {
            network(-1);
        }
        assertEquals("noNet", NetStateReceiver.getNetType());
        assertFalse(NetStateReceiver.isAvailableNet());
    }
}
