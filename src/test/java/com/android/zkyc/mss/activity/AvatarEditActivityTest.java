/*
 * Drives one avatar change end to end under Robolectric. A logged-in user opens the side menu and
 * taps the avatar to reach AvatarEditActivity. The gallery request is answered first with an empty
 * result, then with a red PNG served through the shadow content resolver, and the user confirms.
 * The test waits for the stub server to record the upload, checks that the cropped file exists,
 * passes the edit screen's result code back to the tabs screen and reads the avatar's centre
 * pixel. Last, it stamps the saved file, ends the process and starts the tabs anew; an unchanged
 * timestamp shows the file was read and not rewritten.
 */
package com.android.zkyc.mss.activity;

import static com.android.zkyc.mss.menuitem.AccountSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.android.zkyc.lib.constant.FileManager;
import com.android.zkyc.lib.utils.MD5;
import com.android.zkyc.mss.AppTestSupport;
import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.minolio.mss.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * A new avatar: picked from the gallery, cropped, saved where the menu looks it up (MD5(head).png),
 * uploaded (N=35, then N=29); the menu shows it now and, from the saved file, on the next start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarEditActivityTest extends AppTestSupport {

    @Test
    public void pickedPictureBecomesTheAvatar() throws Exception {
        TabsActivity tabs = startTabs(false);
        logIn(tabs, "13800000001", "123456");
        // The menu is opened only once the login reply has filled the static Img_Avatar field.
        idleUntil("the avatar from the server", () -> LoginReturnData.Img_Avatar != null);
        openMenu(tabs);
        tabs.findViewById(R.id.img_user_avatar).performClick();
        // The request is kept so that its intent can later carry the edit screen's result back to
        // the tabs screen.
        ShadowActivity.IntentForResult toEdit = request(tabs);
        // The tabs screen is paused and stopped, as when another activity covers it, and is
        // restarted before the result is delivered.
        tabsController.pause().stop();
        AvatarEditActivity edit = next(tabs, AvatarEditActivity.class).get();

        // the gallery answers without a picture, then with one
        edit.findViewById(R.id.btn_openpicture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // An OK result whose intent has no data URI is the empty case, which the screen answers
        // with a toast.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        assertEquals("未获取图片数据。", toast());

        edit.findViewById(R.id.btn_openpicture).performClick();
        pick = shadowOf(edit).getNextStartedActivityForResult();
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The shadow resolver serves the PNG bytes for this URI, so the screen decodes a 300 by
        // 200 red bitmap as if it came from the gallery.
        shadowOf(edit.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(redPicture()));
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        settle(300);
        screenshot(edit, "8-avatar-edit");
        edit.findViewById(R.id.btn_Ok).performClick();
        assertTrue(edit.isFinishing());
        // The edit screen's exact result code is passed on unchanged to the tabs screen below.
        assertEquals(12346, shadowOf(edit).getResultCode());

        // saved under the name the menu looks up, and uploaded to the user's head path
        File saved = new File(FileManager.Avatar_Path + MD5.encrypt("img/head1.png") + ".png");
        // The upload is asynchronous, so the test polls the stub server's avatars table for the
        // user's head path before it checks the file.
        idleUntil("the upload", () -> server().store.find("avatars", "path", "img/head1.png") != null);
        assertTrue(saved.exists());

        tabsController.restart().start();
        shadowOf(tabs).receiveResult(toEdit.intent, shadowOf(edit).getResultCode(), null);
        tabsController.resume();
        assertEquals(Color.RED, centre((ImageView) tabs.findViewById(R.id.img_user_avatar)));

        // the next start finds the saved file and downloads nothing
        saved.setLastModified(1000L);
        settle(300);
        tabsController.pause().stop().destroy();
        endProcess();
        ActivityController<TabsActivity> again = Robolectric.buildActivity(TabsActivity.class).setup();
        openMenu(again.get());
        assertEquals(Color.RED, centre((ImageView) again.get().findViewById(R.id.img_user_avatar)));
        settle(500);
        assertEquals(1000L, saved.lastModified());
    }

    private static byte[] redPicture() {
        // The result is an opaque red 300 by 200 PNG. The quality argument of 100 does not matter,
        // because PNG is lossless.
        Bitmap bmp = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Reads the middle pixel of the ImageView's bitmap and forces the alpha byte to 0xff, so a red
     * pixel of any alpha compares equal to Color.RED; a drawable that is not a BitmapDrawable
     * throws ClassCastException.
     */
    private static int centre(ImageView img) {
        Bitmap bmp = ((BitmapDrawable) img.getDrawable()).getBitmap();
        return bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2) | 0xff000000;
    }
}
