package com.yy.appbase.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.FutureTarget;
import com.yy.appbase.http.adapter.netfactory.DownloadNetworkFactory;
import com.yy.appbase.http.adapter.netfactory.ImageLoaderNetworkFactory;
import com.yy.appbase.image.ImageLoadMonitor;
import com.yy.base.env.RuntimeContext;
import com.yy.base.net.NetworkConnection;
import com.yy.grace.exception.CancelException;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * setUp gives each test a fresh server and initialises Grace before any factory is used.
 */
@RunWith(RobolectricTestRunner.class)
public class NetFactoryTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        RuntimeContext.sApplicationContext = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.start();
        HttpUtil.initGraceMetric(null); // the app starts HttpUtil first: it sets up Grace
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads one byte at a time until -1, then decodes the result as UTF-8.
        for (int b; (b = in.read()) != -1; ) {
            out.write(b);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void downloadConnection() throws Exception {
        server.enqueue(new MockResponse().setBody("payload").addHeader("X-R", "r"));
        String url = server.url("/dl").toString();
        NetworkConnection c = DownloadNetworkFactory.sDownloadNetworkFactory().create(url);
        // The created connection is also a Connected. Before execute, every read throws
        // IOException and the header map is null.
        NetworkConnection.Connected before = (NetworkConnection.Connected) c;
        // nothing to read before execute
        try {
            before.getResponseCode();
            fail();
        } catch (IOException expected) {
        }
        try {
            before.getInputStream();
            fail();
        } catch (IOException expected) {
        }
        try {
            before.getContentLength();
            fail();
        } catch (IOException expected) {
        }
        assertNull(before.getResponseHeaderFields());
        // Cancelling before execute does not stop the later execute below.
        c.cancel();

        c.addHeader("X-D", "d");
        assertEquals("d", c.getRequestProperty("X-D"));
        assertEquals("[d]", String.valueOf(c.getRequestProperties().get("X-D")));
        assertEquals(server.url("/").host(), c.host());

        NetworkConnection.Connected r = c.execute();
        assertEquals(200, r.getResponseCode());
        // 7 is the length of "payload".
        assertEquals(7, r.getContentLength());
        assertEquals("r", r.getResponseHeaderField("X-R"));
        // Single lookups ignore case, but the full map's keys are lower case.
        assertEquals("[r]", String.valueOf(r.getResponseHeaderFields().get("x-r")));
        assertEquals("payload", read(r.getInputStream()));
        c.release();
        RecordedRequest req = server.takeRequest();
        assertEquals("d", req.getHeader("X-D"));
        assertEquals("GET", req.getMethod());
    }

    @Test
    public void cancelStopsARunningDownload() throws Exception {
        // The server never answers, so execute blocks until it is cancelled.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        NetworkConnection c = DownloadNetworkFactory.sDownloadNetworkFactory().create(server.url("/slow").toString(), 1);
        final Throwable[] thrown = new Throwable[1];
        Thread t = new Thread(() -> {
            try {
                c.execute();
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        t.start();
        // Waits until the request has reached the server, so cancel hits a running call.
        server.takeRequest();
        c.cancel();
        t.join(5000);
        // A cancelled download must end in CancelException within the 5 s join.
        assertTrue(String.valueOf(thrown[0]), thrown[0] instanceof CancelException);
    }

    /** Records what Glide would be told. */
    static class GlideCb implements DataFetcher.DataCallback<InputStream> {
        volatile String data;
        volatile Exception failed;

        @Override
        public void onDataReady(InputStream in) {
            try {
                // An unreadable stream fails the test instead of being recorded.
                data = read(in);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public void onLoadFailed(@NonNull Exception e) {
            failed = e;
        }
    }

    private static DataFetcher<InputStream> fetcher(GlideUrl url) {
        // The 10x10 size is needed to build the load data. Only the fetcher is kept.
        return new ImageLoaderNetworkFactory().buildLoadData(url, 10, 10, new Options()).fetcher;
    }

    /** Waits for Glide's load, running what it posts to the main thread meanwhile. */
    private static <T> T await(FutureTarget<T> target) throws Exception {
        // Has no deadline: it loops until Glide finishes.
        while (!target.isDone()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return target.get();
    }

    @Test
    public void imageFetchThroughGlide() throws Exception {
        // as the app's Glide module does: every GlideUrl goes through this factory
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry()
                .replace(GlideUrl.class, InputStream.class, new ImageLoaderNetworkFactory());
        server.enqueue(new MockResponse().setBody("img-bytes"));
        String url = server.url("/img.png").toString();
        GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("User-Agent", "Mozilla\u3000X").addHeader("X-Auth-Token", "secret").build());
        // Snapshot of the reports, so only the ones from this load are searched.
        java.util.List<String> before = HiidoStatis.getRecentReports();
        File file = await(Glide.with(RuntimeEnvironment.getApplication()).download(glideUrl).submit());
        try (InputStream in = new FileInputStream(file)) {
            assertEquals("img-bytes", read(in));
        }
        RecordedRequest req = server.takeRequest();
        // The ideographic space U+3000 arrives as an ASCII space.
        assertEquals("Mozilla X", req.getHeader("User-Agent"));
        // This header's value arrives empty.
        assertEquals("", req.getHeader("X-Auth-Token"));
        // 9 is the length of "img-bytes", recorded under the request URL.
        assertEquals(9, ImageLoadMonitor.getImageSize(url));
        // IMAGELOADER group: its stat reaches the CDN metric with the plain "cdn" key
        HttpUtilTest.await(() -> HttpUtilTest.reportsSince(before).stream().anyMatch(s -> s.startsWith("uri=cdn/others&")));

        // A 404 must surface as an IOException that names the code.
        server.enqueue(new MockResponse().setResponseCode(404));
        try {
            await(Glide.with(RuntimeEnvironment.getApplication()).download(new GlideUrl(server.url("/missing.png").toString())).submit());
            fail();
        } catch (ExecutionException e) {
            GlideException failure = (GlideException) e.getCause();
            assertTrue(String.valueOf(failure.getRootCauses()), failure.getRootCauses().stream()
                    .anyMatch(c -> c instanceof IOException && c.getMessage().contains("404")));
        }
    }

    @Test
    public void imageFetchRefusedAndCancel() throws Exception {
        GlideCb refused = new GlideCb();
        fetcher(new GlideUrl("http://127.0.0.1:" + HttpUtilTest.closedPort() + "/x.png")).loadData(Priority.NORMAL, refused);
        // Checked with no waiting, so a refused fetch reports its failure before loadData returns.
        assertTrue(refused.failed instanceof IOException);

        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        DataFetcher<InputStream> f = fetcher(new GlideUrl(server.url("/slow.png").toString()));
        GlideCb cancelled = new GlideCb();
        Thread t = new Thread(() -> f.loadData(Priority.NORMAL, cancelled));
        t.start();
        server.takeRequest();
        // After cancel, neither callback fires and the loading thread ends within 5 s.
        f.cancel();
        t.join(5000);
        assertTrue(!t.isAlive());
        assertNull(cancelled.failed);
        assertNull(cancelled.data);
    }
}
