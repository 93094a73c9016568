/*
 * Tests ImageLoaderNew loading into a RecycleImageView from MockWebServer. The checks cover which
 * size and format query parameters are added to the image URL, the avatar and original-size
 * variants, which preload calls are skipped, and the pure URL and source helpers. Loads are
 * asynchronous, so awaitImage drains the main looper until a BitmapDrawable shows; taken() reads
 * the request the server saw.
 */
package com.yy.appbase.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.Base64;

import com.yy.base.env.RuntimeContext;
import com.yy.base.imageloader.ImageLoader;
import com.yy.base.imageloader.ImgFormat;
import com.yy.base.imageloader.ImgFormatInfo;
import com.yy.base.imageloader.view.RecycleImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderNewTest {
    /** A 1x1 PNG. */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);

    private MockWebServer server;
    private RecycleImageView view;

    @Before
    public void setUp() throws Exception {
        RuntimeContext.sApplicationContext = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.start();
        view = new RecycleImageView(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void serveImage() {
        // Wrapping in a Buffer sends the bytes as a binary body rather than as a String.
        server.enqueue(new MockResponse().setBody(new Buffer().write(PNG)));
    }

    private HttpUrl taken() throws InterruptedException {
        // The request is awaited for at most five seconds; if none arrives it is null and
        // getRequestUrl fails the test with an exception.
        return server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl();
    }

    private void awaitImage() throws InterruptedException {
        // Up to 500 rounds of 20 ms, idling the main looper each round so the decoded bitmap gets
        // set on the view.
        for (int i = 0; i < 500 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(view.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void loadImageAsksForSizeAndWebp() throws Exception {
        serveImage();
        final Bitmap[] loaded = new Bitmap[1];
        ImageLoaderNew.loadImage(view, server.url("/a.png").toString(), -1, 100, 50, false, -1,
                new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {
                        loaded[0] = bitmap;
                    }

                    @Override
                    public void onLoadFailed(Exception e) {
                    }
                });
        awaitImage();
        HttpUrl url = taken();
        assertEquals("/a.png", url.encodedPath());
        // The requested width 100 and height 50 are appended as w and h, and format=webp is added.
        assertEquals("100", url.queryParameter("w"));
        assertEquals("50", url.queryParameter("h"));
        assertEquals("webp", url.queryParameter("format"));
        assertTrue(loaded[0] != null);
    }

    @Test
    public void avatarAndOriginSize() throws Exception {
        serveImage();
        ImageLoaderNew.loadAvatar(view, server.url("/av.png").toString(), -1, 60);
        awaitImage();
        HttpUrl url = taken();
        // The avatar size 60 is used for both width and height.
        assertEquals("60", url.queryParameter("w"));
        assertEquals("60", url.queryParameter("h"));

        serveImage();
        // Clearing the avatar first makes awaitImage wait for the new image instead of passing on
        // the one still shown.
        view.setImageDrawable(null);
        ImageLoaderNew.INSTANCE.loadImageOriginSize(view, server.url("/big.png").toString(), null, false);
        awaitImage();
        url = taken();
        // Original size sends no w but still asks for webp.
        assertNull(url.queryParameter("w"));
        assertEquals("webp", url.queryParameter("format"));
    }

    @Test
    public void preloadImage() throws Exception {
        // Null context and empty URL must send nothing: otherwise taken() would return /n.png
        // first and the path check would fail.
        ImageLoaderNew.preloadImage(null, server.url("/n.png").toString(), 10, 10);
        ImageLoaderNew.preloadImage(RuntimeEnvironment.getApplication(), "", 10, 10);
        serveImage();
        ImageLoaderNew.preloadImage(RuntimeEnvironment.getApplication(), server.url("/p.png").toString(), 0, 300);
        HttpUrl url = taken();
        // only the preload with a context and a URL is fetched; a non-positive width asks for none
        assertEquals("/p.png", url.encodedPath());
        assertNull(url.queryParameter("w"));
        assertEquals("300", url.queryParameter("h"));
    }

    @Test
    public void realRequestUrlAndSource() {
        ImgFormatInfo info = new ImgFormatInfo("http://img.test/x.jpg", 20, 0);
        // Width 20 and height 0 give only w=20 plus format=webp, and the call also sets
        // prioritFormat on the info it is given.
        assertEquals("http://img.test/x.jpg?w=20&format=webp", ImageLoaderNew.getRealRequestUrl(info));
        assertEquals(ImgFormat.WEBP, info.prioritFormat);

        // A path containing both album and heif reports album; heif or uurl alone reports itself;
        // neither gives an empty string.
        assertEquals("album", ImageLoaderNew.INSTANCE.getSource("http://img.test/heif/x/album/a.jpg"));
        assertEquals("heif", ImageLoaderNew.INSTANCE.getSource("http://img.test/heif/x"));
        assertEquals("uurl", ImageLoaderNew.INSTANCE.getSource("http://img.test/uurl/a.jpg"));
        assertEquals("", ImageLoaderNew.INSTANCE.getSource("http://img.test/"));
    }
}
