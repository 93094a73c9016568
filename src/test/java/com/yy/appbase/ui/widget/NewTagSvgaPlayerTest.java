/*
 * Drives NewTagSvgaPlayer against a local MockWebServer. Each player gets a DResource pointing at
 * a server path and an item view whose ViewStub inflates an SVGAImageView through a counting
 * inflater. updateNewTag(true) starts a download and an SVGA load off the main thread, so
 * playing() polls the main looper until the inflated view animates. The checks cover playback
 * options passed through, a single inflation, file reuse across plays, RTL mirroring, visibility
 * set in advance, and a failed download that leaves the stub uninflated.
 */
package com.yy.appbase.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.opensource.svgaplayer.hago.SVGAImageView;
import com.yy.appbase.R;
import com.yy.base.env.RuntimeContext;
import com.yy.hiyo.dyres.inner.DResource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class NewTagSvgaPlayerTest {
    /**
     * Set on the ViewStub and passed to the player, which finds the stub by it.
     */
    private static final int STUB_ID = 0x7f0f0101;
    private final MockWebServer server = new MockWebServer();
    private Activity activity;
    /**
     * Counts the inflate calls made through every stub's inflater in one test.
     */
    private int inflations;
    /**
     * The default locale is saved here and restored in tearDown, because the RTL test changes it
     * for the whole process.
     */
    private Locale locale;

    @Before
    public void setUp() throws Exception {
        RuntimeContext.sApplicationContext = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server.start();
        locale = Locale.getDefault();
    }

    @After
    public void tearDown() throws Exception {
        Locale.setDefault(locale);
        server.shutdown();
    }

    /** An item view holding the caller's ViewStub; its layout (an SVGAImageView) is made by this inflater. */
    private FrameLayout item() {
        FrameLayout item = new FrameLayout(activity);
        // The layout id only satisfies the ViewStub; the inflater below ignores it.
        ViewStub stub = new ViewStub(activity, R.layout.layout_picker_list_item);
        stub.setId(STUB_ID);
        stub.setLayoutInflater(new LayoutInflater(activity) {
            @Override
            public LayoutInflater cloneInContext(Context newContext) {
                return this;
            }

            @Override
            public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
                inflations++;
                // Returns a bare SVGAImageView whatever layout is asked for.
                return new SVGAImageView(activity);
            }
        });
        item.addView(stub);
        return item;
    }

    private NewTagSvgaPlayer<Object> player(FrameLayout item, String path) {
        // server.url(path) gives a full URL on this server, so downloads consume the queued
        // responses in order.
        return new NewTagSvgaPlayer<>(item, STUB_ID, new DResource(server.url(path).toString()));
    }

    /** Waits for the download and the SVGA load, both off the main thread. */
    private static SVGAImageView playing(FrameLayout item) throws InterruptedException {
        // Up to 250 polls, 20 ms apart (about 5 s). Each one drains the main looper so posted
        // results can inflate and start the view; a view that is not yet animating does not count.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View v = item.getChildAt(0);
            if (v instanceof SVGAImageView && ((SVGAImageView) v).isAnimating()) {
                return (SVGAImageView) v;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("not playing");
    }

    @Test
    public void playsTheDownloadedTagAndInflatesTheStubOnce() throws Exception {
        server.enqueue(new MockResponse().setBody("svga bytes"));
        FrameLayout item = item();
        NewTagSvgaPlayer<Object> player = player(item, "/tag/new.svga");
        player.setFillMode(SVGAImageView.FillMode.Backward);
        player.setClearsAfterStop(false);
        player.updateNewTag(true);
        SVGAImageView view = playing(item);
        // With no loop count set, the view gets 3; fill mode and clearsAfterStop are passed
        // through unchanged.
        assertEquals(3, view.getLoopCount());
        assertEquals(SVGAImageView.FillMode.Backward, view.getFillMode());
        assertFalse(view.getClearsAfterStop());

        // updateNewTag(false) stops the animation on the same view.
        player.updateNewTag(false);
        assertFalse(view.isAnimating());
        player.setLoopCount(1);
        player.updateNewTag(true);
        // The second play reuses the inflated view and takes the new loop count; nothing more is
        // inflated.
        assertEquals(view, playing(item));
        assertEquals(1, view.getLoopCount());
        assertEquals(1, inflations);
        assertEquals(1, item.getChildCount());
        // the file is kept: the second play does not download again
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void mirrorsInRtlUnlessTurnedOffAndKeepsTheVisibilityAskedBefore() throws Exception {
        // Arabic is a right-to-left locale, made the default before the players are created.
        Locale.setDefault(new Locale("ar"));
        server.enqueue(new MockResponse().setBody("a"));
        server.enqueue(new MockResponse().setBody("b"));
        FrameLayout mirrored = item();
        NewTagSvgaPlayer<Object> player = player(mirrored, "/rtl/a.svga");
        // Visibility set before the view exists is applied once it is inflated.
        player.setVisible(View.INVISIBLE);
        player.updateNewTag(true);
        SVGAImageView view = playing(mirrored);
        // In RTL the view is mirrored by a 180 degree Y rotation.
        assertEquals(180f, view.getRotationY(), 0f);
        assertEquals(View.INVISIBLE, view.getVisibility());

        FrameLayout plain = item();
        NewTagSvgaPlayer<Object> unrotated = player(plain, "/rtl/b.svga");
        // setAutoRtlRotate(false) keeps the rotation at 0 in the same locale.
        unrotated.setAutoRtlRotate(false);
        unrotated.updateNewTag(true);
        assertEquals(0f, playing(plain).getRotationY(), 0f);
    }

    @Test
    public void aFailedDownloadLeavesTheStubAlone() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        FrameLayout item = item();
        player(item, "/missing.svga").updateNewTag(true);
        // Waits up to 5 s for the request, so the download was surely attempted before the view is
        // checked.
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        // About 200 ms of looper drains give any follow-up posted work time to run.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(item.getChildAt(0) instanceof ViewStub);
        assertEquals(0, inflations);
    }
}
