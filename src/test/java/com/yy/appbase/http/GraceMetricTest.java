/*
 * Tests HttpUtil's Grace metrics against a local MockWebServer. Plain HTTP requests reach the
 * monitor callback installed by initGraceMetric. Downloads made through DownloadNetworkFactory
 * never reach that callback; instead they add a "uri=cdn..." report to HiidoStatis. tearDown
 * removes the callback and empties the network config's CDN host list, so each test starts from
 * the same state.
 */
package com.yy.appbase.http;

import static com.yy.appbase.http.HttpUtilTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yy.appbase.http.adapter.netfactory.DownloadNetworkFactory;
import com.yy.base.env.RuntimeContext;
import com.yy.base.net.NetworkConnection;
import com.yy.base.okhttp.request.RequestCall;
import com.yy.grace.networkinterceptor.NetConfigParse;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class GraceMetricTest {
    private MockWebServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        RuntimeContext.sApplicationContext = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.start();
        // The callback records each event as a string with its URL, so tests can look requests up
        // by URL.
        HttpUtil.initGraceMetric(new RequestCall.IMonitorCallBack() {
            @Override
            public void onStart(int requestId, String url, String ip, Map<String, String> headers) {
                events.add("start " + url);
            }

            @Override
            public void onCancel(int requestId, String url, String ip, Map<String, String> headers) {
                events.add("cancel " + url);
            }

            @Override
            public void onFailure(int requestId, String url, String ip, Throwable e, Map<String, String> headers) {
                events.add("failure " + url);
            }

            @Override
            public void onResponse(int requestId, String url, String ip, long cost, Map<String, String> headers) {
                events.add("response " + url);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        HttpUtil.initGraceMetric(null);
        // Emptying the CDN host list undoes the host that the second test adds.
        NetConfigParse.parseNetConfig("{\"cdnHosts\":[]}");
        server.shutdown();
    }

    /**
     * Reads the whole body so the download completes, then releases the connection. The type picks
     * the report key: 0 reports under cdn_download and 1 under cdn_video, as the second test
     * asserts.
     */
    private static void download(String url, int type) throws Exception {
        NetworkConnection c = DownloadNetworkFactory.sDownloadNetworkFactory().create(url, type);
        try (InputStream in = c.execute().getInputStream()) {
            while (in.read() != -1) {
            }
        }
        c.release();
    }

    /**
     * Keeps only the CDN reports made since the snapshot that is passed in.
     */
    private static List<String> cdnReports(List<String> since) {
        List<String> out = new CopyOnWriteArrayList<>();
        for (String r : HttpUtilTest.reportsSince(since)) {
            if (r.startsWith("uri=cdn")) {
                out.add(r);
            }
        }
        return out;
    }

    @Test
    public void onMetricReachesCallbackForNonCdnGroupsOnly() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        String url = server.url("/api").toString();
        HttpUtilTest.Rec<Object> cb = new HttpUtilTest.Rec<Object>() {};
        HttpUtil.httpReq(url, null, HttpUtil.HTTP_GET, cb);
        await(() -> events.contains("response " + url));
        assertTrue(events.contains("start " + url));

        // A port with nothing listening makes the request fail, which must show up as a failure
        // event.
        String dead = "http://127.0.0.1:" + HttpUtilTest.closedPort() + "/api";
        HttpUtilTest.Rec<Object> cb2 = new HttpUtilTest.Rec<Object>() {};
        HttpUtil.httpReq(dead, null, HttpUtil.HTTP_GET, cb2);
        await(() -> events.contains("failure " + dead));

        server.enqueue(new MockResponse().setBody("abc"));
        String file = server.url("/file").toString();
        download(file, 0);
        // None of the callback events may carry the download URL.
        for (String e : events) {
            assertTrue(e, !e.endsWith(file));
        }
    }

    @Test
    public void onStatOfCdnGroupsReportsPerHostOrOthers() throws Exception {
        // The snapshot is taken first, so only reports from this test are counted.
        List<String> before = HiidoStatis.getRecentReports();
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        HttpUtilTest.Rec<Object> cb = new HttpUtilTest.Rec<Object>() {};
        HttpUtil.httpReq(server.url("/api").toString(), null, HttpUtil.HTTP_GET, cb);
        await(cb::done);

        server.enqueue(new MockResponse().setBody("abc"));
        download(server.url("/a").toString(), 0);
        await(() -> cdnReports(before).size() > 0);
        List<String> reports = cdnReports(before);
        // The plain request just before the download adds no CDN report, so exactly one report is
        // found.
        assertEquals(1, reports.size());
        // While the host is not in the network config's CDN list, the report goes under "others".
        assertTrue(reports.get(0), reports.get(0).startsWith("uri=cdn_download/others&"));

        // once the network config names the host a CDN host, the key carries host and IP
        String host = server.url("/").host();
        NetConfigParse.parseNetConfig("{\"cdnHosts\":[\"" + host + "\"]}");
        server.enqueue(new MockResponse().setResponseCode(404).setBody("x"));
        // Even a 404 answer is reported, with the code at the end of the report.
        download(server.url("/b").toString(), 1);
        await(() -> cdnReports(before).size() > 1);
        String last = cdnReports(before).get(1);
        // Now the key carries the host and the IP that was connected to.
        assertTrue(last, last.startsWith("uri=cdn_video/" + host + "/127.0.0.1&"));
        assertTrue(last, last.endsWith("&code=404"));
    }
}
