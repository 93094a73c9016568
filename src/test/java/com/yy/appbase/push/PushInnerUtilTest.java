/*
 * Checks PushInnerUtil's file and payload helpers. Bitmaps are saved as PNGs under the app's files
 * "image" directory and returned as content URIs, and read access is granted to the system UI
 * package. It also checks the path fallback when the provider is missing, cleanup of received
 * images older than a day, the test for an IM payload, and the unread count that is appended to a
 * title. Most cases swap RuntimeContext.sApplicationContext for a ContextWrapper so they can
 * observe or change what the utility sees.
 */
package com.yy.appbase.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.yy.appbase.kvomodule.KvoModuleManager;
import com.yy.appbase.kvomodule.module.ImModule;
import com.yy.base.env.RuntimeContext;

import ikxd.msg.PushSourceType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushInnerUtilTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RuntimeContext.sApplicationContext = app;
    }

    /**
     * Returns a solid red bitmap, so any saved file decodes to a real image of the given size.
     */
    private static Bitmap bitmap(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        return b;
    }

    @Test
    public void savesBitmapsAndSharesThemWithSystemUi() {
        List<String> grants = new ArrayList<>();
        // Replaces the global context with one that records each URI grant instead of performing
        // it.
        RuntimeContext.sApplicationContext = new ContextWrapper(app) {
            @Override
            public void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
                grants.add(toPackage + " " + uri + " " + modeFlags);
            }
        };
        Uri uri = PushInnerUtil.INSTANCE.saveBitmapToUri("avatar", bitmap(8, 8));
        // The authority is the package name plus ".fileprovider", and the path segment "image"
        // maps to filesDir/image.
        assertEquals("content://com.yy.appbase.fileprovider/image/avatar.png", uri.toString());
        assertEquals(8, BitmapFactory.decodeFile(new File(app.getFilesDir(), "image/avatar.png").getPath()).getWidth());
        // A successful save makes exactly one grant, read-only, to com.android.systemui.
        assertEquals(Collections.singletonList("com.android.systemui " + uri + " "
                + Intent.FLAG_GRANT_READ_URI_PERMISSION), grants);

        // the blurred copy: corners cut off, scaled to the asked size, saved under "blur_"
        Uri blur = PushInnerUtil.INSTANCE.getBlurUri("cover", bitmap(200, 120), 4, 50, 30);
        assertEquals("content://com.yy.appbase.fileprovider/image/blur_cover.png", blur.toString());
        Bitmap saved = BitmapFactory.decodeFile(new File(app.getFilesDir(), "image/blur_cover.png").getPath());
        assertEquals(50, saved.getWidth());
        assertEquals(30, saved.getHeight());

        Bitmap recycled = bitmap(2, 2);
        recycled.recycle();
        // A recycled bitmap and a null bitmap both give Uri.EMPTY and are not saved.
        assertEquals(Uri.EMPTY, PushInnerUtil.INSTANCE.saveBitmapToUri("r", recycled));
        assertEquals(Uri.EMPTY, PushInnerUtil.INSTANCE.saveBitmapToUri("n", null));
        // Still two grants: only the two successful saves shared their URI.
        assertEquals(2, grants.size());
    }

    @Test
    public void saveFallsBackToThePathWithoutProvider() {
        // another package: no provider under its authority
        RuntimeContext.sApplicationContext = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.example.other";
            }
        };
        Uri uri = PushInnerUtil.INSTANCE.saveBitmapToUri("fallback", bitmap(4, 4));
        // Without a provider the result is the plain absolute file path rather than a content URI,
        // and the file is still written.
        assertEquals(new File(app.getFilesDir(), "image/fallback.png").getAbsolutePath(), uri.toString());
        assertTrue(new File(uri.toString()).isFile());
    }

    @Test
    public void removesOnlyFilesOlderThanADay() throws Exception {
        File dir = new File(PushInnerUtil.INSTANCE.getYYImReceivedImageDir());
        dir.mkdirs();
        File old = new File(dir, "old.png");
        File fresh = new File(dir, "fresh.png");
        assertTrue(old.createNewFile() && fresh.createNewFile());
        // 25 hours and 23 hours put the two files on either side of a 24-hour cutoff.
        old.setLastModified(System.currentTimeMillis() - 25 * 3600 * 1000L);
        fresh.setLastModified(System.currentTimeMillis() - 23 * 3600 * 1000L);
        PushInnerUtil.INSTANCE.removeOldFiles();
        assertFalse(old.exists());
        assertTrue(fresh.exists());
    }

    @Test
    public void imPayloadNeedsImSourceKeyAndType() throws Exception {
        JSONObject im = new JSONObject("{\"type\":1,\"im\":{}}");
        // The user-chat source, "type" 1 and an "im" key together make an IM payload.
        assertTrue(PushInnerUtil.INSTANCE.isImPayload(PushSourceType.kPushSourceUserChat, im));
        // The source parsed from "99" is accepted as well when the payload is IM.
        assertTrue(PushInnerUtil.INSTANCE.isImPayload(PushInnerUtil.getType("99"), im));
        // Either key missing makes it not IM, even when the source is user chat.
        assertFalse(PushInnerUtil.INSTANCE.isImPayload(PushSourceType.kPushSourceUserChat, new JSONObject("{\"type\":1}")));
        assertFalse(PushInnerUtil.INSTANCE.isImPayload(PushSourceType.kPushSourceUserChat, new JSONObject("{\"im\":{}}")));
        // "1" parses to the "other" source type.
        assertEquals(PushSourceType.kPushSourceOther, PushInnerUtil.getType("1"));
    }

    @Test
    public void titleGetsSessionUnreadPlusOne() throws Exception {
        JSONObject payload = new JSONObject("{\"type\":1,\"im\":{\"session_id\":\"s-7\"}}");
        // The IM module is replaced by a lambda that maps a session id to its unread count: 4 for
        // "s-7". The title shows that count plus one, so "[5]".
        KvoModuleManager.addModule(ImModule.class, session -> session.equals("s-7") ? 4 : 0);
        assertEquals("Ann[5]", PushInnerUtil.INSTANCE.addUnreadCountToTitle(payload, "Ann"));
        // A 17-character title is cut to its first 16 characters plus "...". A title of exactly 16
        // characters is kept whole.
        assertEquals("abcdefghijklmnop...[5]",
                PushInnerUtil.INSTANCE.addUnreadCountToTitle(payload, "abcdefghijklmnopq"));
        assertEquals("abcdefghijklmnop[5]",
                PushInnerUtil.INSTANCE.addUnreadCountToTitle(payload, "abcdefghijklmnop"));

        // 98 + 1 = 99 is still shown as a number, while 149 + 1 = 150 is shown as "99+".
        KvoModuleManager.addModule(ImModule.class, session -> 98);
        assertEquals("Ann[99]", PushInnerUtil.INSTANCE.addUnreadCountToTitle(payload, "Ann"));
        KvoModuleManager.addModule(ImModule.class, session -> 149);
        assertEquals("Ann[99+]", PushInnerUtil.INSTANCE.addUnreadCountToTitle(payload, "Ann"));
    }
}
