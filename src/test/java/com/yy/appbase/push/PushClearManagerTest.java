/*
 * Checks how PushClearManager decides whether a push notification stays ongoing (true) or may be
 * cleared (false). The answer comes from the clear rules delivered under PUSH_CLEAR_CONFIG, the
 * A/B plan chosen for HAGO_PUSH_DISMISS_ANDROID, the push source, the payload and today's app open
 * count. setUp resets each test to no delivered config, plan B, no opens and a new manager
 * singleton. Answers arrive through a callback, so each check goes through a helper that drives
 * the main looper until the callback has fired.
 */
package com.yy.appbase.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yy.appbase.abtest.IAB;
import com.yy.appbase.abtest.newab.NAB;
import com.yy.appbase.abtest.newab.NewABDefine;
import com.yy.appbase.unifyconfig.BssCode;
import com.yy.appbase.unifyconfig.UnifyConfig;
import com.yy.appbase.unifyconfig.config.PushClearBossConfig;
import com.yy.base.env.RuntimeContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PushClearManagerTest {
    /**
     * Three plans keyed by testPlan. "a" lists only clearable source 5. "b" lists 5 as not
     * clearable and 5 and 6 as clearable, plus channel 1 needing an app open and channel 3
     * clearable at once. "c" has a channel entry without channelId ahead of channel 1.
     */
    private static final String RULES = "{\"notifyClearConfigList\":[{\"testPlan\":\"a\",\"canClearPushSource\":[5]},"
            + "{\"testPlan\":\"b\",\"notCanClearPushSource\":[5],\"canClearPushSource\":[5,6],"
            + "\"canClearChannel\":[{\"channelId\":1,\"needOpenApp\":true},{\"channelId\":3,\"needOpenApp\":false}]},"
            + "{\"testPlan\":\"c\",\"canClearChannel\":[{\"needOpenApp\":false},{\"channelId\":1,\"needOpenApp\":false}]}]}";
    /**
     * Payload of type 1 with an "im" object; with source "2" it takes the IM channel path.
     */
    private static final JSONObject IM = json("{\"type\":1,\"im\":{\"session_id\":\"s\"}}");

    @Before
    public void setUp() throws Exception {
        RuntimeContext.sApplicationContext = RuntimeEnvironment.getApplication();
        // Zero opens today, so channel rules with needOpenApp=true keep the notification ongoing.
        RuntimeContext.sTodayOpenTimes = 0;
        // Every test starts on plan B unless it switches plan itself.
        NewABDefine.HAGO_PUSH_DISMISS_ANDROID.setTestAndSave(NAB.B);
        // a fresh start: no config delivered yet, nothing cached by the manager
        Field configs = UnifyConfig.class.getDeclaredField("mConfigs");
        // The map is static, so the object passed to get is ignored; clearing it removes any
        // config left by an earlier test.
        configs.setAccessible(true);
        ((Map<?, ?>) configs.get(null)).clear();
        // The constructor is private, so reflection builds a new instance and writes it into the
        // holder. Without this, a manager from an earlier test could serve results it had already
        // cached.
        Constructor<PushClearManager> c = PushClearManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        Field holder = Class.forName(PushClearManager.class.getName() + "$SingleHolder").getDeclaredField("mInstance");
        holder.setAccessible(true);
        holder.set(null, c.newInstance());
    }

    private static JSONObject json(String s) {
        try {
            return new JSONObject(s);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the callback's value, or null if it never fired.
     */
    private static Boolean ongoing(String source, JSONObject payload) throws InterruptedException {
        AtomicReference<Boolean> result = new AtomicReference<>();
        PushClearManager.getInstance().getPushOngoingValue(source, payload, result::set);
        // Up to 300 rounds of idling the main looper and sleeping 10 ms, about three seconds,
        // because the answer may be posted from another thread.
        for (int i = 0; i < 300 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (result.get() == null) {
                Thread.sleep(10);
            }
        }
        return result.get();
    }

    @Test
    public void listsAndChannelRulesOfThePlan() throws Exception {
        // Delivers RULES. Plan B is active from setUp.
        UnifyConfig.INSTANCE.updateConfig(BssCode.PUSH_CLEAR_CONFIG, RULES);
        // not-clearable wins over clearable
        assertEquals(true, ongoing("5", new JSONObject()));
        // IM channel needs an open of the app today
        assertEquals(true, ongoing("2", IM));
        // One open today is enough to satisfy needOpenApp on the IM channel.
        RuntimeContext.sTodayOpenTimes = 1;
        assertEquals(false, ongoing("2", IM));
        // backstage channel is clearable at once
        assertEquals(false, ongoing("1", new JSONObject()));
        // plan C lists only the IM channel (after an entry without an id): the backstage channel stays ongoing
        NewABDefine.HAGO_PUSH_DISMISS_ANDROID.setTestAndSave(NAB.C);
        assertEquals(false, ongoing("2", IM));
        assertEquals(true, ongoing("1", new JSONObject()));
        // plan A has no channel rules: only its listed source is clearable
        NewABDefine.HAGO_PUSH_DISMISS_ANDROID.setTestAndSave(NAB.A);
        assertEquals(false, ongoing("5", new JSONObject()));
        assertEquals(true, ongoing("6", new JSONObject()));
    }

    @Test
    public void withoutPlanOrItsConfigTheNotificationStaysOngoing() throws Exception {
        UnifyConfig.INSTANCE.updateConfig(BssCode.PUSH_CLEAR_CONFIG, RULES);
        // Plan D has no entry in RULES, and the expected answer is ongoing.
        NewABDefine.HAGO_PUSH_DISMISS_ANDROID.setTestAndSave(NAB.D);
        assertEquals(true, ongoing("6", new JSONObject()));
        // With no plan at all the answer stays ongoing too.
        NewABDefine.HAGO_PUSH_DISMISS_ANDROID.setTestAndSave((IAB) null);
        assertEquals(true, ongoing("6", new JSONObject()));
    }

    @Test
    public void savedFileServesUntilTheBossConfigArrives() throws Exception {
        // what a delivery of an earlier run left behind
        new PushClearBossConfig().parseConfig(RULES);
        assertEquals(false, ongoing("6", new JSONObject()));

        // This entry names the plan in upper case while RULES uses "b". The next assertion expects
        // it to replace the saved rules and mark source 6 as not clearable.
        UnifyConfig.INSTANCE.updateConfig(BssCode.PUSH_CLEAR_CONFIG,
                "{\"notifyClearConfigList\":[{\"testPlan\":\"B\",\"notCanClearPushSource\":[6]}]}");
        assertEquals(true, ongoing("6", new JSONObject()));
    }

    @Test
    public void noConfigAtAllAnswersOngoing() throws Exception {
        // No rules delivered or parsed in this test, so the answer falls back to ongoing.
        assertEquals(true, ongoing("6", new JSONObject()));
    }
}
