/*
 * Tests how ABTestConfigStorage keeps A/B tests in abtest.txt under the external cache root. Each
 * test swaps a new storage into the private singleton holder by reflection, seeds the file with
 * given content, and starts the storage through ABTestManager.start. It waits on that call's read
 * callback, then polls the file, because writes happen in the background. Before every test,
 * stopStorage detaches the previous storage so that only one instance writes the file.
 */
package com.yy.appbase.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yy.appbase.abtest.newab.NAB;
import com.yy.appbase.abtest.newab.NewABDefine;
import com.yy.appbase.abtest.oldab.OAB;
import com.yy.base.env.RuntimeContext;
import com.yy.base.event.kvo.helper.KvoBinder;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.YYFileUtils;
import com.yy.base.utils.filestorage.FileStorageUtils;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class ABTestConfigStorageTest {
    private File file;

    @Before
    public void setUp() throws Exception {
        RuntimeContext.sApplicationContext = RuntimeEnvironment.getApplication();
        // This is the file the storage reads at start and rewrites after each change.
        file = new File(FileStorageUtils.getInstance().getExternalCacheRootDir(), "abtest.txt");
        // Stopping runs before each test, so a storage left from the last test cannot rewrite the
        // file the next test checks.
        stopStorage();
    }

    /** Unbinds the storage that an earlier test started, so that only the next one works. */
    private static void stopStorage() throws Exception {
        NewABDefine.INSTANCE.init();
        // Reads the current singleton straight from the holder field, without going through
        // getInstance.
        ABTestConfigStorage old = (ABTestConfigStorage) holder().get(null);
        CountDownLatch read = new CountDownLatch(1);
        // Waits until that storage has finished its read. Only then are its KVO bindings cleared
        // and its pending write task removed, so it stops reacting to config changes.
        old.setReadConfigCallback(read::countDown);
        assertTrue(read.await(5, TimeUnit.SECONDS));
        ((KvoBinder) field(old, "mBinder")).clearAllKvoConnections();
        YYTaskExecutor.removeTask((Runnable) field(old, "mWriteRunnable"));
        // The pause gives background work already under way time to finish before the next test
        // touches the file.
        Thread.sleep(100);
    }

    /** A new storage (as in a new process) with the file holding content (null: no file), started by the app's call. */
    private AtomicInteger start(String content) throws Exception {
        // Deleting first makes a null content mean no file at all, while an empty string still
        // leaves an empty file.
        file.delete();
        if (content != null) {
            YYFileUtils.saveJsonData(content, file.getAbsolutePath());
        }
        Constructor<ABTestConfigStorage> c = ABTestConfigStorage.class.getDeclaredConstructor();
        c.setAccessible(true);
        // The private constructor builds a fresh instance, which replaces the singleton as if the
        // process had just started.
        holder().set(null, c.newInstance());
        CountDownLatch read = new CountDownLatch(1);
        AtomicInteger calls = new AtomicInteger();
        // The callback counts its calls and releases the latch, so callers can check that it ran
        // once the read was done.
        ABTestManager.getInstance().start(() -> {
            calls.incrementAndGet();
            read.countDown();
        });
        assertTrue(read.await(5, TimeUnit.SECONDS));
        return calls;
    }

    private static Field holder() throws Exception {
        Field f = Class.forName(ABTestConfigStorage.class.getName() + "$InstanceHolder").getDeclaredField("instance");
        f.setAccessible(true);
        return f;
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The file's JSON once it satisfies the condition (waits for the storage's background write). */
    private JSONObject awaitFile(Predicate<JSONObject> condition) throws Exception {
        JSONObject json = null;
        // Up to 50 tries 100 ms apart, about five seconds in all.
        for (int i = 0; i < 50; i++) {
            String text = YYFileUtils.readJsonData(file.getAbsolutePath());
            // A missing or empty file counts as not yet matching, and polling continues.
            json = text == null || text.isEmpty() ? null : new JSONObject(text);
            if (json != null && condition.test(json)) {
                return json;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("file never matched: " + json);
    }

    /** The saved new-AB group of the id, or null. */
    private static String nabGroup(JSONObject json, String id) {
        // A saved new-AB entry has the shape {id: {"nabGroup": {"nabValue": group}}}; an entry
        // without a nabGroup object yields null.
        JSONObject group = json.has(id) ? json.optJSONObject(id).optJSONObject("nabGroup") : null;
        return group == null ? null : group.optString("nabValue");
    }

    @Test
    public void savedTestsAreWrittenToAbtestTxt() throws Exception {
        start(null);
        ABConfig<IAB> config = NewABDefine.GAME_SHORT_CUT;
        String id = config.getAbTestId();
        config.setTestAndSave(NAB.B);
        assertEquals("B", nabGroup(awaitFile(j -> j.has(id)), id));

        // An equal test writes nothing new.
        assertTrue(file.delete());
        // The new NAB("B") equals the saved test, so nothing is written within 1.5 s and the
        // deleted file stays gone.
        config.setTestAndSave(new NAB("B"));
        Thread.sleep(1500);
        assertFalse(file.exists());

        // An invalid test drops the entry and the stats flag.
        config.getTest();
        assertEquals("B", HiidoStatis.getAbTestFlags().get(id));
        // An empty group name is not a valid test: saving it removes the id's entry from the file
        // and drops its stats flag.
        config.setTestAndSave(new NAB(""));
        awaitFile(j -> !j.has(id));
        assertFalse(HiidoStatis.getAbTestFlags().containsKey(id));
    }

    @Test
    public void restoreGivesSavedTestsAndAValidTestWins() throws Exception {
        ABConfig<IAB> old = NewABDefine.LOCAL_PUSH;
        ABConfig<IAB> neu = NewABDefine.BASE_CHANNEL_SEND_PHOTO;
        ABConfig<IAB> set = NewABDefine.MINOR_TIP;
        ABConfig<IAB> bad = NewABDefine.GUEST_SPEAK_LIMIT;
        // The test is set before the storage reads the file that holds A for the same id.
        set.setTestAndSave(NAB.B);
        // The old-format entry uses abValue and hiidoValue, the new-format ones use nabGroup and
        // nabHiido, and the last entry has an empty value.
        start("{\"" + old.getAbTestId() + "\":{\"abValue\":{\"value\":\"2\"},\"hiidoValue\":\"B\"},"
                + "\"" + neu.getAbTestId() + "\":{\"nabGroup\":{\"nabValue\":\"C\"},\"nabHiido\":\"C\"},"
                + "\"" + set.getAbTestId() + "\":{\"nabGroup\":{\"nabValue\":\"A\"},\"nabHiido\":\"A\"},"
                + "\"" + bad.getAbTestId() + "\":{\"abValue\":{\"value\":\"\"},\"hiidoValue\":\"A\"}}");

        // The old entry with value "2" and Hiido value "B" comes back as OAB.B, and the new entry
        // comes back as NAB.C.
        assertEquals(OAB.B, old.getTestWithoutReport());
        assertEquals("B", old.getHiidoValue());
        assertEquals(NAB.C, neu.getTestWithoutReport());
        assertEquals("C", neu.getHiidoValue());
        // The valid test already set in memory wins over the file's A for the same id.
        assertEquals(NAB.B, set.getTestWithoutReport());
        assertFalse(bad.isTestValid());
        // The storage rewrites the file with the winning B while keeping the restored old and new
        // entries as they were.
        JSONObject json = awaitFile(j -> "B".equals(nabGroup(j, set.getAbTestId())));
        assertEquals("2", json.getJSONObject(old.getAbTestId()).getJSONObject("abValue").getString("value"));
        assertEquals("C", nabGroup(json, neu.getAbTestId()));

        // Restored configs are bound: a change is saved.
        neu.setTestAndSave(NAB.D);
        assertEquals("D", nabGroup(awaitFile(j -> "D".equals(nabGroup(j, neu.getAbTestId()))), neu.getAbTestId()));
    }

    @Test
    public void emptyUnusableOrCorruptFileStillSavesLaterTests() throws Exception {
        // The cases are no file, an empty file, a file whose only entry has an empty value, and a
        // file whose entry is null.
        String[] contents = {null, "", "{\"x\":{\"abValue\":{\"value\":\"\"}}}", "{\"x\":null}"};
        // These give whether the file still exists after the read: the empty file and the
        // null-entry file remain, while the file with only an invalid entry is gone.
        boolean[] kept = {false, true, false, true};
        ABConfig<IAB>[] configs = new ABConfig[]{NewABDefine.HAGO_CHANNEL_GAME_GUIDE, NewABDefine.BBS_POST_LOCATION,
                NewABDefine.ALBUM_WEBP, NewABDefine.CHANNEL_TAB_NOTIFY};
        for (int i = 0; i < contents.length; i++) {
            if (i > 0) {
                // From the second round on, the previous round's storage is detached before a new
                // one starts.
                stopStorage();
            }
            start(contents[i]);
            assertEquals(contents[i], kept[i], file.exists());
            String id = configs[i].getAbTestId();
            // Whatever the starting file held, saving a new test must still produce a readable
            // entry for it.
            configs[i].setTestAndSave(NAB.A);
            assertEquals("A", nabGroup(awaitFile(j -> j.has(id)), id));
        }
    }

    @Test
    public void readCallbackFiresOnceBeforeOrAfterTheRead() throws Exception {
        AtomicInteger first = new AtomicInteger();
        AtomicInteger second = new AtomicInteger();
        AtomicInteger atStart = start("{}");
        ABTestConfigStorage storage = ABTestConfigStorage.getInstance();
        // start() registered its callback right after the storage began reading; this one comes after.
        ABTestManager.getInstance().start(first::incrementAndGet);
        assertEquals(1, first.get());
        ABTestManager.getInstance().start(second::incrementAndGet);
        // The pause lets any extra calls show up. Each callback must still have fired exactly
        // once, and start's own callback was not repeated.
        Thread.sleep(200);
        assertEquals(1, first.get());
        assertEquals(1, second.get());
        assertEquals(1, atStart.get());
        // Calling start again does not replace the storage instance.
        assertEquals(storage, ABTestConfigStorage.getInstance());
    }
}
