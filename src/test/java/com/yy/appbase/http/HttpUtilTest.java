/*
 * Tests HttpUtil's asynchronous request paths against a local MockWebServer under Robolectric.
 * They check what goes on the wire (method, path, query, content type, body, Host header) and what
 * reaches each kind of callback. Each test queues canned replies, fires a request with a Rec
 * subclass or a bytes-and-headers callback, then polls with await. Polling also drains the main
 * looper, so callbacks posted there run. Rec records data, error, id and the delivering thread, so
 * tests assert where a result arrived as well as what it was. The static hooks used (token
 * listener, duplicate preventer) are reset after use, so later tests see them unset.
 */
package com.yy.appbase.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yy.base.env.RuntimeContext;
import com.yy.grace.Call;
import com.yy.grace.Callback;
import com.yy.grace.Response;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    /**
     * A fresh server per test, started in setUp and shut down in tearDown, so each test has its
     * own port, reply queue and request count.
     */
    private MockWebServer server;

    /**
     * Plain target type for JSON parsing; the public fields are filled from a body such as
     * {"name":"ann","age":7}.
     */
    public static class User {
        public String name;
        public int age;
    }

    /** Records the answer; subclass it anonymously with the data type named. */
    public abstract static class Rec<T> implements INetRespCallback<T> {
        /**
         * Fields are volatile because callbacks write them on the delivering thread while the test
         * thread reads them inside await.
         */
        volatile BaseResponseBean<T> data;
        volatile Exception error;
        /**
         * Set only by onError; onResponse ignores its id, so tests compare ids only for failures
         * (100 for a refused token, 5 for a null reply).
         */
        volatile int id;
        volatile boolean onMain;

        @Override
        public void onError(DefaultNullCall call, Exception e, int id) {
            this.id = id;
            // Compares Looper identity: true only when the callback ran on the thread that owns
            // the main looper.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            error = e;
        }

        @Override
        public void onResponse(String response, BaseResponseBean<T> data, int id) {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            this.data = data;
        }

        /**
         * Complete once either a parsed reply or an error has arrived; a success delivered with
         * null data would not count, so await would time out.
         */
        boolean done() {
            return data != null || error != null;
        }
    }

    /**
     * Gives the condition ten seconds of wall-clock time, measured from the call.
     */
    static void await(BooleanSupplier c) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!c.getAsBoolean()) {
            // Idling the Robolectric main looper runs callbacks HttpUtil posted there; without it
            // a main-thread delivery would never happen and every wait would time out.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Reports made since the snapshot (the stats stand-in keeps only the recent ones). */
    static List<String> reportsSince(List<String> before) {
        List<String> now = HiidoStatis.getRecentReports();
        // Finds the longest tail of the snapshot that is still at the front of the current list,
        // since old entries can drop off, and returns what follows it. Example: before [a,b,c],
        // now [b,c,d]: d=0 tries [a,b,c] and fails, d=1 tries [b,c], which matches, and [d] is
        // returned.
        for (int d = 0; d <= before.size(); d++) {
            List<String> rest = before.subList(d, before.size());
            if (rest.size() <= now.size() && now.subList(0, rest.size()).equals(rest)) {
                return now.subList(rest.size(), now.size());
            }
        }
        return now;
    }

    /** Keeps the reply bytes (or the error) in got[0] and the headers in got[1]. */
    static INetOriginRespByteArrayHeaderCallback bytesAndHeaders(Object[] got) {
        return new INetOriginRespByteArrayHeaderCallback() {
            @Override
            public void onResponse(String response, BaseResponseBean data, int id, Map<String, List<String>> headers) {
                // Headers are stored before the bytes because tests wait on got[0] becoming
                // non-null; this order makes got[1] already set when the wait ends.
                got[1] = headers;
                got[0] = data.data;
            }

            @Override
            public void onError(DefaultNullCall call, Exception e, int id) {
                // On failure got[0] holds the exception instead of bytes, so a later cast to
                // byte[] fails loudly rather than the test hanging.
                got[0] = e;
            }
        };
    }

    @Before
    public void setUp() throws Exception {
        // Points the global application context at the Robolectric application before any code
        // under test runs in this test.
        RuntimeContext.sApplicationContext = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void getWithParamsParsesJsonIntoCallbackType() throws Exception {
        // The reply uses the code/message/data envelope that is parsed into BaseResponseBean; data
        // holds the User fields.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"message\":\"ok\",\"data\":{\"name\":\"ann\",\"age\":7}}"));
        Map<String, String> params = new HashMap<>();
        params.put("uid", "42");
        // The trailing {} makes an anonymous subclass, so the User type argument is kept in its
        // generic superclass and stays visible at run time.
        Rec<User> cb = new Rec<User>() {};
        HttpUtil.httpReq(server.url("/user").toString(), params, HttpUtil.HTTP_GET, cb);
        await(cb::done);
        RecordedRequest req = server.takeRequest();
        assertEquals("GET", req.getMethod());
        // GET params are appended as a query string: uid=42 becomes /user?uid=42.
        assertEquals("/user?uid=42", req.getPath());
        assertNull(cb.error);
        assertTrue(cb.onMain);
        assertEquals("ann", cb.data.data.name);
        assertEquals(7, cb.data.data.age);
        assertEquals("ok", cb.data.message);
    }

    @Test
    public void postBodiesGoOnTheWireWithTheirContentType() throws Exception {
        // One reply per POST flavour below; X-Seq tags them s0 to s3, so the last check proves the
        // headers came from the fourth reply.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody("{\"code\":1}").addHeader("X-Seq", "s" + i));
        }
        String url = server.url("/p").toString();
        Map<String, String> form = new HashMap<>();
        // The & inside the value must be percent-encoded, giving the body a=1%262; left raw, it
        // would split into a second field.
        form.put("a", "1&2");
        Rec<Object> formCb = new Rec<Object>() {};
        HttpUtil.httpReq(url, form, HttpUtil.HTTP_POST, formCb);
        await(formCb::done);
        RecordedRequest req = server.takeRequest();
        assertEquals("POST", req.getMethod());
        assertEquals("application/x-www-form-urlencoded", req.getHeader("Content-Type"));
        assertEquals("a=1%262", req.getBody().readUtf8());
        assertEquals(1, formCb.data.code);

        Rec<Object> strCb = new Rec<Object>() {};
        // A raw string body is sent as text/plain;charset=utf-8, while the JSON variant below uses
        // application/json; charset=utf-8; the exact spellings differ and are both asserted.
        HttpUtil.httpReqPostString(url, "hello", null, strCb);
        await(strCb::done);
        req = server.takeRequest();
        assertEquals("text/plain;charset=utf-8", req.getHeader("Content-Type"));
        assertEquals("hello", req.getBody().readUtf8());

        Rec<Object> jsonCb = new Rec<Object>() {};
        HttpUtil.httpReqPostForJson(url, "{\"k\":1}", null, jsonCb);
        await(jsonCb::done);
        req = server.takeRequest();
        assertEquals("application/json; charset=utf-8", req.getHeader("Content-Type"));
        assertEquals("{\"k\":1}", req.getBody().readUtf8());

        final Object[] got = new Object[2];
        HttpUtil.httpReqPostByteProto(url, new byte[]{1, 2, 3}, null, bytesAndHeaders(got));
        await(() -> got[0] != null);
        req = server.takeRequest();
        assertEquals("application/proto", req.getHeader("Content-Type"));
        // The three raw bytes go out unchanged as the body, with no encoding added.
        assertEquals(3, req.getBody().size());
        assertEquals("{\"code\":1}", new String((byte[]) got[0], "UTF-8"));
        // The lookup uses lower-case "x-seq" although the header was added as "X-Seq", and each
        // value is a list, so String.valueOf prints [s3].
        assertEquals("[s3]", String.valueOf(((Map<?, ?>) got[1]).get("x-seq")));
    }

    @Test
    public void originCallbacksGetRawReply() throws Exception {
        String json = "{\"name\":\"bo\",\"age\":3}";
        // Five identical replies, one for each callback kind below; the body has no envelope, only
        // the bare User fields.
        for (int i = 0; i < 5; i++) {
            server.enqueue(new MockResponse().setBody(json));
        }
        String url = server.url("/o").toString();
        // A local class pairs Rec's recording with a marker interface; the interface chosen
        // decides what form the reply is delivered in, here the raw text.
        class StrCb extends Rec<String> implements INetOriginRespCallback {}
        StrCb s = new StrCb();
        HttpUtil.httpReq(url, null, HttpUtil.HTTP_GET, s);
        await(s::done);
        assertEquals(json, s.data.data);
        class BytesCb extends Rec<byte[]> implements INetOriginRespByteArrayCallback {}
        BytesCb b = new BytesCb();
        HttpUtil.httpReq(url, null, HttpUtil.HTTP_GET, b);
        await(b::done);
        assertEquals(json, new String(b.data.data, "UTF-8"));
        // The bare reply is parsed directly into User with no code/message/data envelope, so its
        // top-level name lands in data.name.
        class UserCb extends Rec<User> implements INetRespOriginJsonParseCallback<User> {}
        UserCb u = new UserCb();
        HttpUtil.httpReq(url, null, HttpUtil.HTTP_GET, u);
        await(u::done);
        assertEquals("bo", u.data.data.name);
        class JsonStrCb extends Rec<String> implements INetRespOriginJsonParseCallback<String> {}
        JsonStrCb js = new JsonStrCb();
        HttpUtil.httpReq(url, null, HttpUtil.HTTP_GET, js);
        await(js::done);
        String whole = js.data.data; // the reply text, not its bytes
        assertEquals(json, whole);

        // A wrapping callback whose origin wants the bytes and headers hands them to the origin.
        final Object[] got = new Object[2];
        INetOriginRespByteArrayHeaderCallback origin = bytesAndHeaders(got);
        // The test waits on got, filled by the origin callback, not on the Wrap instance itself.
        class Wrap extends Rec<byte[]> implements INetCustomRespCallback<byte[]> {
            @Override
            public INetRespCallback getOriginCallback() {
                return origin;
            }
        }
        HttpUtil.httpReq(url, null, HttpUtil.HTTP_GET, new Wrap());
        await(() -> got[0] != null);
        assertEquals(json, new String((byte[]) got[0], "UTF-8"));
        assertNotNull(got[1]);
    }

    @Test
    public void errorsReachOnErrorOnMainThread() throws Exception {
        Rec<User> failCb = new Rec<User>() {};
        // Connecting to a port that was just released is refused, which yields a transport error
        // instead of a reply.
        HttpUtil.httpReq("http://127.0.0.1:" + closedPort() + "/x", null, HttpUtil.HTTP_GET, failCb);
        await(failCb::done);
        assertNotNull(failCb.error);
        assertTrue(failCb.onMain);

        server.enqueue(new MockResponse().setBody("{not json"));
        Rec<User> badCb = new Rec<User>() {};
        HttpUtil.httpReq(server.url("/bad").toString(), null, HttpUtil.HTTP_GET, badCb);
        await(badCb::done);
        // A malformed body must end in onError; the message shows any data delivered instead, to
        // help when the assertion fails.
        assertNotNull("bad json: " + badCb.data, badCb.error);
        assertTrue(badCb.onMain);

        Rec<User> nullCb = new Rec<User>() {};
        // Parsing a null reply directly must still call onError with the passed id 5, posted to
        // the main thread.
        HttpUtil.onResponseParse("http://n/", null, 5, nullCb, null, null);
        await(nullCb::done);
        assertEquals(5, nullCb.id);
        assertTrue(nullCb.onMain);
    }

    @Test
    public void tokenCheck() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        // The callback demands a token; with no check listener set, the request is refused before
        // sending and onError receives id 100.
        Rec<Object> cb = new Rec<Object>() {
            @Override
            public boolean needToken() {
                return true;
            }
        };
        HttpUtil.setCheckTokenListener(null);
        HttpUtil.httpReq(server.url("/t").toString(), null, HttpUtil.HTTP_GET, cb);
        await(() -> cb.error != null);
        assertEquals(100, cb.id);
        assertTrue(cb.onMain);

        Rec<Object> ok = new Rec<Object>() {
            @Override
            public boolean needToken() {
                return true;
            }
        };
        // A listener returning true lets a token-requiring request through.
        HttpUtil.setCheckTokenListener(() -> true);
        HttpUtil.httpReq(server.url("/t").toString(), null, HttpUtil.HTTP_GET, ok);
        await(ok::done);
        assertNull(ok.error);
        // The refused request was not sent.
        assertEquals(1, server.getRequestCount());
        assertNull(cb.data);
        // The listener is static state, so it is cleared to keep it from leaking into other tests.
        HttpUtil.setCheckTokenListener(null);
    }

    static int closedPort() throws Exception {
        // Port 0 makes the OS pick a free port; closing it leaves a port that usually refuses
        // connections, though another process could take it in the meantime.
        ServerSocket ss = new ServerSocket(0);
        int port = ss.getLocalPort();
        ss.close();
        return port;
    }

    @Test
    public void retryDataRetries() throws Exception {
        String dead = "http://localhost:" + closedPort() + "/r?x=1";
        server.enqueue(new MockResponse().setBody("{\"code\":2}"));
        // The same server reached by IP literal, so the retry's Host header can be set
        // independently of the address.
        String ipUrl = server.url("/r").newBuilder().host("127.0.0.1").build().toString();
        Rec<Object> cb = new Rec<Object>() {};
        // One retry to the IP URL with Host api.test; the server then sees Host: api.test, and the
        // retry counter reads 1 afterwards.
        HttpUtil.RetryData retry = new HttpUtil.RetryData(1, ipUrl, "api.test");
        HttpUtil.httpReq(dead, null, HttpUtil.HTTP_GET, cb, retry);
        await(cb::done);
        assertEquals(2, cb.data.code);
        assertEquals("api.test", server.takeRequest().getHeader("Host"));
        assertEquals(1, retry.getCurRetryTimes());

        server.enqueue(new MockResponse().setBody("{\"code\":3}"));
        Rec<Object> cb2 = new Rec<Object>() {};
        // The two-argument form retries against a different URL: the path seen is exactly /b, so
        // the dead URL's path and ?x=1 are not carried over.
        HttpUtil.httpReq(dead, null, HttpUtil.HTTP_GET, cb2, new HttpUtil.RetryData(1, server.url("/b").toString()));
        await(cb2::done);
        assertEquals(3, cb2.data.code);
        assertEquals("/b", server.takeRequest().getPath());

        // the https attempt fails in the handshake (server hangs up); the retry goes over http
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        // Served to the plain-http retry after the https attempt dropped the connection.
        server.enqueue(new MockResponse().setBody("{\"code\":4}"));
        Rec<Object> cb3 = new Rec<Object>() {};
        HttpUtil.httpReq(ipUrl.replace("http://", "https://"), null, HttpUtil.HTTP_GET, cb3,
                new HttpUtil.RetryData(1, true));
        await(cb3::done);
        assertNull(cb3.error);
        assertEquals(4, cb3.data.code);

        Rec<Object> cb4 = new Rec<Object>() {};
        // Two retries and no alternate address: every attempt hits the refused port, so the result
        // is an error and the counter reaches 2.
        HttpUtil.RetryData none = new HttpUtil.RetryData(2, false);
        HttpUtil.httpReq(dead, null, HttpUtil.HTTP_GET, cb4, none);
        await(cb4::done);
        assertNotNull(cb4.error);
        assertEquals(2, none.getCurRetryTimes());
    }

    @Test
    public void httpReqExSendsObjectAsData() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        User u = new User();
        u.name = "cy";
        u.age = 5;
        Rec<Object> cb = new Rec<Object>() {};
        HttpUtil.httpReqEx(server.url("/ex").toString(), u, null, HttpUtil.HTTP_GET, cb);
        await(cb::done);
        // The object is serialized to JSON and sent as the single query parameter data, with
        // fields in declaration order, name then age.
        assertEquals("{\"name\":\"cy\",\"age\":5}", server.takeRequest().getRequestUrl().queryParameter("data"));
    }

    @Test
    public void pingAndDownload() throws Exception {
        server.enqueue(new MockResponse().setBody("pong"));
        // The sync ping returns the reply body directly; on a refused connection it returns an
        // empty string instead of throwing.
        assertEquals("pong", HttpUtil.httpGetSyncForPing(server.url("/ping").toString()));
        assertEquals("", HttpUtil.httpGetSyncForPing("http://127.0.0.1:" + closedPort() + "/"));

        server.enqueue(new MockResponse().setBody("file-bytes"));
        // The file lives in a subdirectory d of the cache dir; the test then expects the callback
        // to receive this same File with the reply bytes written to it.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "d/f.bin");
        final Object[] got = new Object[1];
        HttpUtil.downloadFile(server.url("/f").toString(), f.getPath(), new Callback<File>() {
            @Override
            public void onResponse(Call<File> call, Response<File> response) {
                got[0] = response.body();
            }

            @Override
            public void onFailure(Call<File> call, Throwable t) {
                got[0] = t;
            }
        });
        await(() -> got[0] != null);
        assertEquals(f, got[0]);
        assertEquals("file-bytes", new String(Files.readAllBytes(f.toPath()), "UTF-8"));
    }

    @Test
    public void buildersSendThroughTheSamePaths() throws Exception {
        // One reply for each of the five builders.
        for (int i = 0; i < 5; i++) {
            server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        }
        String url = server.url("/w").toString();
        Rec<Object> a = new Rec<Object>() {};
        // The GET builder puts params into the query string and sends added headers unchanged.
        HttpUtil.get().url(url).param("q", "1").header("X-A", "a").execute(a);
        await(a::done);
        RecordedRequest req = server.takeRequest();
        assertEquals("/w?q=1", req.getPath());
        assertEquals("a", req.getHeader("X-A"));
        Rec<Object> b = new Rec<Object>() {};
        HttpUtil.post().url(url).param("f", "2").execute(b);
        await(b::done);
        // The POST builder form-encodes params into the body.
        assertEquals("f=2", server.takeRequest().getBody().readUtf8());
        Rec<Object> c = new Rec<Object>() {};
        HttpUtil.postString().url(url).content("txt").execute(c);
        await(c::done);
        assertEquals("text/plain;charset=utf-8", server.takeRequest().getHeader("Content-Type"));
        Rec<Object> d = new Rec<Object>() {};
        HttpUtil.postJson().url(url).content("{}").execute(d);
        await(d::done);
        assertEquals("application/json; charset=utf-8", server.takeRequest().getHeader("Content-Type"));
        final Object[] got = new Object[1];
        // The reply string is captured only to end the wait; the check is on the outgoing content
        // type.
        HttpUtil.postByteProto().url(url).body(new byte[]{9}).execute(new INetOriginRespByteArrayHeaderCallback() {
            @Override
            public void onResponse(String response, BaseResponseBean data, int id, Map<String, List<String>> h) {
                got[0] = response;
            }

            @Override
            public void onError(DefaultNullCall call, Exception e, int id) {
                got[0] = e;
            }
        });
        await(() -> got[0] != null);
        assertEquals("application/proto", server.takeRequest().getHeader("Content-Type"));
    }

    @Test
    public void duplicaterGetsEveryRequest() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":6}"));
        final String[] seen = new String[1];
        // The preventer receives each request first and must call sender.httpReq itself for it to
        // be sent; it records the URL it saw.
        HttpUtil.setRequestPreventDuplicaterr(new IHttpRequestPreventDuplicater() {
            @Override
            public <T> void httpReq(String url, byte[] postContent, Map<String, String> paramData, int requestType,
                                    INetRespCallback<T> callback, Map<String, String> headDataToAdd, IHttpRequestSender sender) {
                seen[0] = url;
                sender.httpReq(url, postContent, paramData, requestType, callback, headDataToAdd);
            }
        });
        try {
            Rec<Object> cb = new Rec<Object>() {};
            String url = server.url("/dup").toString();
            HttpUtil.httpReq(url, null, HttpUtil.HTTP_GET, cb);
            await(cb::done);
            assertEquals(url, seen[0]);
            assertEquals(6, cb.data.code);
        } finally {
            // The preventer is static state; the finally clears it even when an assertion fails.
            HttpUtil.setRequestPreventDuplicaterr(null);
        }
    }
}
