/*
 * Tests, under Robolectric, how UnifyConfig turns a JSON payload for a business code into that
 * code's config object and tells listeners, along with the parsing rules of four config classes:
 * the alpha-video enable checks, the channel delete-show flags, growth stay times chosen by the
 * locale's country, and performance keys written to SettingFlags. setUp resets the RuntimeContext
 * statics and registers the static observer for the performance-update notification, and tearDown
 * restores the default locale and those statics. Config data and SettingFlags are reached through
 * statics, and nothing here resets them between tests.
 */
package com.yy.appbase.unifyconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Build;
import android.os.Looper;

import com.yy.appbase.unifyconfig.config.AConfigData;
import com.yy.appbase.unifyconfig.config.ChannelAlphaVideoConfig;
import com.yy.appbase.unifyconfig.config.ChannelFollowGuideConfig;
import com.yy.appbase.unifyconfig.config.GrowthBusinessConfig;
import com.yy.base.env.RuntimeContext;
import com.yy.base.utils.SettingFlags;
import com.yy.framework.core.INotify;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UnifyConfigTest {
    /**
     * Captured when the test object is built, so tearDown can restore the locale that the growth
     * test changes.
     */
    private final Locale locale = Locale.getDefault();
    // registered once for all tests (the notification center keeps it); each test starts with no updates
    private static final List<Thread> perfUpdates = new ArrayList<>();
    /**
     * Records the thread that each performance-update notification arrives on, so the test can
     * check it was the main looper's thread.
     */
    private static final INotify perfObserver = n -> perfUpdates.add(Thread.currentThread());

    @Before
    public void setUp() {
        RuntimeContext.sApplicationContext = RuntimeEnvironment.getApplication();
        // Kept false so that a badly typed performance payload is dropped quietly; only the
        // performance test sets it to true, to see it throw.
        RuntimeContext.sIsDebuggable = false;
        // Phone type 0 enables alpha video by default, while type 1 needs low_phone_use_video, as
        // the alpha-video test shows.
        RuntimeContext.sPhoneType = 0;
        perfUpdates.clear();
        NotificationCenter.getGlobalInstance().registerObserver(NotificationDef.N_PERFORMANCE_UPDATE, perfObserver);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        RuntimeContext.sIsDebuggable = false;
        RuntimeContext.sPhoneType = 0;
    }

    /**
     * Returns what getConfigData gives after the update, which is the same object that registered
     * listeners receive.
     */
    private static AConfigData deliver(BssCode code, String json) {
        UnifyConfig.INSTANCE.updateConfig(code, json);
        return UnifyConfig.INSTANCE.getConfigData(code);
    }

    @Test
    public void deliveredPayloadIsParsedIntoTheCodesClassAndListenersAreTold() {
        List<AConfigData> told = new ArrayList<>();
        // Registered before the delivery; the check below uses only the last call, so any earlier
        // call with older data does not affect it.
        UnifyConfig.INSTANCE.getConfigData(BssCode.CHANNEL_FOLLOW_GUIDE_CONFIG, told::add);
        ChannelFollowGuideConfig config = (ChannelFollowGuideConfig) deliver(BssCode.CHANNEL_FOLLOW_GUIDE_CONFIG,
                "{\"ktvConfig\":{\"showGuide\":false,\"stayTime\":30,\"countLimit\":2,\"followLess\":3},"
                        + "\"pickMeConfig\":{\"showGuide\":true,\"countLimit\":1,\"followLess\":1},"
                        + "\"micUpConfig\":{\"showGuide\":true,\"countLimit\":1,\"followLess\":1},"
                        + "\"gameConfig\":{\"games\":[\"g1\"],\"countLimit\":1,\"followLess\":1},"
                        + "\"chatConfig\":{\"showGuide\":true,\"countLimit\":1,\"followLess\":4,\"stayTime\":10}}");
        assertSame(config, told.get(told.size() - 1));
        assertEquals(30, config.getData().getKtvConfig().getStayTime());
        assertEquals("g1", config.getData().getGameConfig().getGames().get(0));

        // Bad JSON keeps the old values.
        ChannelFollowGuideConfig after = (ChannelFollowGuideConfig) deliver(BssCode.CHANNEL_FOLLOW_GUIDE_CONFIG, "{bad");
        // followLess is still 4 from the payload above, because the unparseable one changed
        // nothing.
        assertEquals(4, after.getData().getChatConfig().getFollowLess());
        // Defaults until a config parses.
        assertEquals(6, new ChannelFollowGuideConfig().getData().getChatConfig().getFollowLess());
    }

    @Test
    public void alphaVideoEnableRules() {
        ChannelAlphaVideoConfig config = new ChannelAlphaVideoConfig();
        assertTrue(config.isEnable());
        // disable wins even though low_phone_use_video is true.
        config.parseConfig("{\"disable\":true,\"low_phone_use_video\":true}");
        assertFalse(config.isEnable());

        RuntimeContext.sPhoneType = 1;
        // Each parse starts from the defaults, so the low_phone_use_video set above is gone and
        // phone type 1 disables.
        config.parseConfig("{}");
        assertFalse(config.isEnable());
        config.parseConfig("{\"low_phone_use_video\":true}");
        assertTrue(config.isEnable());
        RuntimeContext.sPhoneType = 0;

        // Built the same way as the black_devices entries must be written: MANUFACTURER_MODEL,
        // upper-cased with Locale.US so the result does not depend on the default locale.
        String device = (Build.MANUFACTURER + "_" + Build.MODEL).toUpperCase(Locale.US);
        config.parseConfig("{\"black_devices\":[\"X_1\",\"" + device + "\"]}");
        assertFalse(config.isEnable());
        config.parseConfig("{\"black_devices\":[\"X_1\"]}");
        assertTrue(config.isEnable());

        // With a stored crash count of 2, auto_check_crash 2 disables, 3 does not, and 0 leaves it
        // enabled.
        SettingFlags.setIntValue("key_alpha_video_crash_count", 2);
        config.parseConfig("{\"auto_check_crash\":2}");
        assertFalse(config.isEnable());
        config.parseConfig("{\"auto_check_crash\":3}");
        assertTrue(config.isEnable());
        config.parseConfig("{\"auto_check_crash\":0}");
        assertTrue(config.isEnable());
    }

    @Test
    public void deleteShowFlags() {
        // Each delivery writes both flags, and a key missing from the payload is written as false.
        // A bad or null payload leaves both flags as they were.
        deliver(BssCode.CHANNEL_DELETE_SHOW, "{\"normal_group_delete_show\":true}");
        assertTrue(SettingFlags.getBoolean("normal_channel_delete_show", false));
        assertFalse(SettingFlags.getBoolean("family_channel_delete_show", true));
        deliver(BssCode.CHANNEL_DELETE_SHOW, "{\"family_group_delete_show\":true}");
        assertFalse(SettingFlags.getBoolean("normal_channel_delete_show", true));
        assertTrue(SettingFlags.getBoolean("family_channel_delete_show", false));
        deliver(BssCode.CHANNEL_DELETE_SHOW, "{bad");
        deliver(BssCode.CHANNEL_DELETE_SHOW, null);
        assertTrue(SettingFlags.getBoolean("family_channel_delete_show", false));
    }

    @Test
    public void growthStayTimesAndYesterdayRule() {
        GrowthBusinessConfig config = new GrowthBusinessConfig();
        // The stay times and the yesterday rule follow the default locale's country at the time of
        // each call, not at construction. IN gives 240000 and 20000 ms and a rule of 13, ID gives
        // 180000, EG gives 500000 and 14, and US gives a rule of 20.
        Locale.setDefault(new Locale("en", "IN"));
        assertEquals(240000L, config.getChannelStayIn());
        assertEquals(20000L, config.getChannelStayOut());
        assertEquals(13, config.getData().getNewUserPath().getYesterdayTimeRule());
        Locale.setDefault(new Locale("id", "ID"));
        assertEquals(180000L, config.getChannelStayIn());
        Locale.setDefault(new Locale("ar", "EG"));
        assertEquals(500000L, config.getChannelStayIn());
        assertEquals(14, config.getData().getNewUserPath().getYesterdayTimeRule());
        Locale.setDefault(new Locale("en", "US"));
        assertEquals(20, config.getData().getNewUserPath().getYesterdayTimeRule());

        // Under US, channel_in_stay has no US key, so its default of 2000 applies.
        // channel_out_stay's exact US key gives 0, which is used as a value, while the lower-case
        // us key is ignored. Under IN, in stay is 1000, and out stay falls back to the built-in
        // 20000 because channel_out_stay has neither IN nor default.
        config.parseConfig("{\"new_user_enter_room_strategy\":{\"channel_in_stay\":{\"IN\":1000,\"default\":2000},"
                + "\"channel_out_stay\":{\"us\":5,\"US\":0}},\"new_user_path\":{\"leastForegroundTimeYesterday\":5}}");
        assertEquals(2000L, config.getChannelStayIn());
        assertEquals(0L, config.getChannelStayOut());
        assertEquals(5, config.getData().getNewUserPath().getYesterdayTimeRule());
        Locale.setDefault(new Locale("en", "IN"));
        assertEquals(1000L, config.getChannelStayIn());
        assertEquals(20000L, config.getChannelStayOut());
        // An empty payload keeps the data.
        config.parseConfig("");
        assertEquals(1000L, config.getChannelStayIn());
    }

    @Test
    public void performanceKeysGoToSettingFlagsAndTheUpdateIsSentOnTheMainThread() throws Exception {
        // Set before delivery and absent from the payload, so it shows that keys the payload lacks
        // are left alone.
        SettingFlags.setBoolean("msgcollect", true);
        // Delivered on a worker thread, so the update notification has to be posted to the main
        // looper rather than sent on the parsing thread.
        Thread parser = new Thread(() -> deliver(BssCode.PERFORMANCE_CONFIG, "{\"usewebp\":false,\"storeasize\":false,"
                + "\"exitkill\":false,\"autorecycle\":false,\"recycleimageOn\":true,\"udb_hosts\":\"a.test\","
                + "\"msglisttime\":77,\"test_net_quic_percent\":\"30\",\"gamecachemaxsize\":30,\"loglevel\":3}"));
        parser.start();
        parser.join();
        assertFalse(SettingFlags.getBoolean("usewebp", true));
        // Some payload keys are stored under other names: storeasize becomes checksasize, exitkill
        // becomes exitkillprocess, autorecycle becomes localresrecycle, and udb_hosts becomes
        // key_udb_hosts. The raw storeasize key is not stored.
        assertFalse(SettingFlags.getBoolean("checksasize", true));
        assertFalse(SettingFlags.getBoolean("exitkillprocess", true));
        assertFalse(SettingFlags.getBoolean("localresrecycle", true));
        assertTrue(SettingFlags.getBoolean("recycleimageOn", false));
        assertEquals("a.test", SettingFlags.getStringValue("key_udb_hosts", null));
        assertEquals(77, SettingFlags.getIntValue("msglisttime"));
        // The string "30" is stored as the int 30.
        assertEquals(30, SettingFlags.getIntValue("test_net_quic_percent"));
        // A payload value of 30 reads back as 50, while the later 500 reads back unchanged.
        assertEquals(50, SettingFlags.getIntValue("gamecachemaxsize"));
        assertEquals(3, SettingFlags.getIntValue("loglevel"));
        assertTrue(SettingFlags.getBoolean("msgcollect", false));
        assertFalse(SettingFlags.containKey("storeasize"));

        // No update has arrived yet: it is queued on the main looper until that looper is idled.
        assertTrue(perfUpdates.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(1, perfUpdates.size());
        assertSame(Looper.getMainLooper().getThread(), perfUpdates.get(0));

        // A payload with one key changes only that key, so loglevel keeps its 3.
        deliver(BssCode.PERFORMANCE_CONFIG, "{\"gamecachemaxsize\":500}");
        assertEquals(500, SettingFlags.getIntValue("gamecachemaxsize"));
        assertEquals(3, SettingFlags.getIntValue("loglevel"));

        // An empty payload, or one of a wrong type, sends no update; a debuggable build throws on the latter.
        deliver(BssCode.PERFORMANCE_CONFIG, "");
        deliver(BssCode.PERFORMANCE_CONFIG, "{\"usewebp\":\"maybe\"}");
        RuntimeContext.sIsDebuggable = true;
        try {
            deliver(BssCode.PERFORMANCE_CONFIG, "{\"usewebp\":\"perhaps\"}");
            fail();
        } catch (RuntimeException expected) {
        }
        ShadowLooper.idleMainLooper();
        // The two updates come from the full payload and the gamecachemaxsize-only payload.
        assertEquals(2, perfUpdates.size());
    }
}
