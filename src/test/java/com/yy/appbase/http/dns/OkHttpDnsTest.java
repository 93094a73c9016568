/*
 * Tests OkHttpDns and its helpers. Hosts in the GSLB host list setting go through a counted lookup
 * path, while other hosts are resolved by the system only. Default IPs from settings are appended
 * per host without duplicates. GSLBDnsExecutor caps how many tasks run at once, PreHostManager
 * stores a host list and pre-resolves it, and login re-initialises only when the country changes.
 * The shared singleton keeps counts and cache between calls, so setUp clears the monitor callback
 * and waits for background clearing.
 */
package com.yy.appbase.http.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yy.appbase.envsetting.uriprovider.IPHostProvider;
import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.base.env.RuntimeContext;
import com.yy.base.utils.SettingFlags;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class OkHttpDnsTest {
    /**
     * The default locale is captured so tearDown can restore it, since the login test changes it
     * for the whole process.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        RuntimeContext.sApplicationContext = RuntimeEnvironment.getApplication();
        RuntimeContext.sIsAppStartFinishAfterTenSecond = false;
        OkHttpDns.setDnsMonitorCallBack(null);
        Thread.sleep(300); // let the background clearing of the counts run
    }

    @After
    public void tearDown() {
        OkHttpDns.setDnsMonitorCallBack(null);
        Locale.setDefault(locale);
    }

    /**
     * Polls up to 500 times at 20 ms (about ten seconds), then asserts once more so a timeout
     * fails with "timed out".
     */
    private static void waitFor(java.util.function.BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 500 && !c.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue("timed out", c.getAsBoolean());
    }

    @Test
    public void listedHostsGoThroughGslbAndAreCounted() throws Exception {
        // The list entry is "LocalHost", but lookups of "localhost" are treated as listed and
        // counted under "localhost", so matching ignores case.
        SettingFlags.setStringValue(UriProvider.KEY_GSLB_HOST_LIST, "LocalHost");
        OkHttpDns dns = OkHttpDns.getInstance();
        List<InetAddress> found = dns.lookup("localhost");
        assertTrue(found.contains(InetAddress.getByName("127.0.0.1")));
        // A second lookup brings the count for localhost to 2.
        dns.lookup("localhost");
        // not listed: system resolver only, not counted
        assertEquals(Collections.singletonList(InetAddress.getByName("127.0.0.1")), dns.lookup("127.0.0.1"));

        // A generic array cannot be created directly, so a raw Map[] is used to let the anonymous
        // callback write results out.
        final Map<String, Integer>[] cache = new Map[2];
        final List<String> lookups = Collections.synchronizedList(new ArrayList<>());
        OkHttpDns.setDnsMonitorCallBack(new OkHttpDns.IHttpDnsMonitorCallBack() {
            @Override
            public void onLookup(String hostname, int count) {
                lookups.add(hostname + ":" + (count > 0));
            }

            @Override
            public void onCache(Map<String, Integer> hostWithIp, Map<String, Integer> hostNoIp) {
                cache[1] = hostNoIp;
                // hostWithIp is written last because waitFor polls cache[0]; by then cache[1] is
                // set too.
                cache[0] = hostWithIp;
            }
        });
        waitFor(() -> cache[0] != null);
        // Setting the callback reports the counts so far: localhost with an IP, counted twice, and
        // no hosts without one.
        assertEquals(Collections.singletonMap("localhost", 2), cache[0]);
        assertTrue(cache[1].isEmpty());
        // with the callback set, each lookup goes to it
        dns.lookup("localhost");
        dns.lookup("127.0.0.1");
        assertEquals(Collections.singletonList("localhost:true"), lookups);
        // After earlier lookups, localhost is now served from the cache.
        assertEquals("cache", dns.getDnsResultByHost("localhost").mDataSource);
    }

    @Test
    public void defaultIpsAreAppendedWithoutDuplicates() throws Exception {
        // The settings key is the prefix plus the host name; the value is a comma list with spaces
        // after the commas.
        SettingFlags.setStringValue(IPHostProvider.KEY_DEFAULT_IPS_PREFIX + "localhost", "127.0.0.1, 127.0.0.2");
        List<InetAddress> found = OkHttpDns.getInstance().lookup("localhost");
        InetAddress one = InetAddress.getByName("127.0.0.1");
        assertEquals(found.indexOf(one), found.lastIndexOf(one));
        assertEquals(InetAddress.getByName("127.0.0.2"), found.get(found.size() - 1));
        // Defaults are per host: another host does not receive localhost's extra IPs.
        assertFalse(OkHttpDns.getInstance().lookup("127.0.0.3").contains(InetAddress.getByName("127.0.0.2")));
    }

    @Test
    public void executorRunsAtMostItsLimitAtOnce() throws Exception {
        GSLBDnsExecutor executor = new GSLBDnsExecutor();
        CountDownLatch release = new CountDownLatch(1);
        AtomicInteger done = new AtomicInteger();
        // Twenty tasks all block on the latch, so the active count taken right after shows how
        // many the executor runs at once; it must be between 1 and 12.
        for (int i = 0; i < 20; i++) {
            executor.addTask(() -> {
                try {
                    // The ten-second bound keeps a pool thread from waiting forever if the test
                    // fails before releasing.
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                done.incrementAndGet();
            });
        }
        int active = executor.getActiveCount();
        assertTrue("active " + active, active > 0 && active <= 12);
        release.countDown();
        waitFor(() -> done.get() == 20);
        waitFor(() -> executor.getActiveCount() == 0);
    }

    @Test
    public void preHostConfigIsSavedAndPreResolved() throws Exception {
        // The config is a JSON array of host names; saving is asynchronous, hence the waits.
        PreHostManager.savePreHostConfig("[\"localhost\",\"127.0.0.1\"]");
        waitFor(() -> PreHostManager.getPreHostList().size() == 2);
        assertEquals(Arrays.asList("localhost", "127.0.0.1"), PreHostManager.getPreHostList());
        waitFor(() -> "cache".equals(OkHttpDns.getInstance().getDnsResultByHost("127.0.0.1").mDataSource));
        // A malformed config empties the stored list.
        PreHostManager.savePreHostConfig("{broken");
        waitFor(() -> PreHostManager.getPreHostList().isEmpty());
    }

    @Test
    public void loginReinitsOnlyOnCountryChange() {
        OkHttpDns dns = OkHttpDns.getInstance();
        Locale.setDefault(new Locale("en", "BR"));
        // The first login records the country BR; the second login with the same country logs
        // nothing under "vanda".
        dns.onLoginSuccess();
        ShadowLog.clear();
        dns.onLoginSuccess();
        assertTrue(ShadowLog.getLogsForTag("vanda").isEmpty());
        Locale.setDefault(new Locale("en"));
        // A locale with no country is treated as ID, a change from BR, so exactly one log is
        // written.
        dns.onLoginSuccess();
        assertEquals(1, ShadowLog.getLogsForTag("vanda").size());
        // no country counts as "ID"
        Locale.setDefault(new Locale("in", "ID"));
        dns.onLoginSuccess();
        // in_ID matches the ID already recorded, so no further log appears.
        assertEquals(1, ShadowLog.getLogsForTag("vanda").size());
    }
}
