/*
 * Tests ServerABService, which answers a layer key with the server-side AB group as ServerABData.
 * It covers callback delivery, the sync cache lookup and ServerAB.Companion.match. Answers reach
 * callbacks only after the main looper is idled. Requests for a key already in flight share one
 * answer. Successes are cached and failures are not.
 */
package com.yy.appbase.abtest.serverab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.yy.appbase.account.AccountUtil;
import com.yy.base.env.RuntimeContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServerABServiceTest {
    private final ServerABService service = new ServerABService();
    private final List<ServerABData> first = new ArrayList<>();
    private final List<ServerABData> second = new ArrayList<>();

    @Before
    public void setUp() {
        RuntimeContext.sApplicationContext = RuntimeEnvironment.getApplication();
        // An account is set up before each test.
        AccountUtil.setAccount(4004, false);
    }

    @Test
    public void groupIsFetchedOnceCachedAndMatched() {
        String key = ServerABKey.SOCIAL_GAME_MATCH;
        service.getServerAB(key, first::add);
        // A second call while the first is in flight sends nothing and gets the same answer.
        service.getServerAB(key, second::add);
        // Running the main looper delivers the answer to both waiting callbacks.
        ShadowLooper.idleMainLooper();
        assertEquals(1, first.size());
        ServerABData data = first.get(0);
        assertEquals(Arrays.asList(data), second);
        // The group id is one of "1" to "4", and the layer id echoes the key asked for.
        assertTrue(data.getGroupId().matches("[1-4]"));
        assertEquals(key, data.getLayerid());
        // The sync getter returns the same cached object the callback received.
        assertSame(data, service.getServerAB(key));

        // Later calls are answered from the cache.
        service.getServerAB(key, second::add);
        ShadowLooper.idleMainLooper();
        assertSame(data, second.get(1));

        assertTrue(ServerAB.Companion.match(key, data.getGroupId()));
        // The group that data did not get, A or B, must not match.
        assertFalse(ServerAB.Companion.match(key, data.getGroupId().equals(ServerAB.A) ? ServerAB.B : ServerAB.A));
        // An unknown key and null data never match.
        assertFalse(ServerAB.Companion.match(ServerABKey.PK_GAME_MATCH_TEST + "_unknown", data.getGroupId()));
        assertFalse(ServerAB.Companion.match(ServerAB.A, (ServerABData) null));
    }

    @Test
    public void failureIsNullAndNotCached() {
        // The server knows no empty layer.
        service.getServerAB("", first::add);
        // This second call, made while the first is in flight, is the one the next comment refers
        // to.
        service.getServerAB("", second::add);
        ShadowLooper.idleMainLooper();
        assertEquals(1, first.size());
        assertNull(first.get(0));
        assertEquals(Arrays.asList((ServerABData) null), second);
        // A failed answer is delivered to callbacks as null and leaves no cache entry.
        assertNull(service.getServerAB(""));
        // The key is no longer in flight: the next call asks again.
        service.getServerAB("", first::add);
        ShadowLooper.idleMainLooper();
        assertEquals(2, first.size());
    }
}
