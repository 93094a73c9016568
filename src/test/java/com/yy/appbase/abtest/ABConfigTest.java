/*
 * Checks ABConfig, the per-id A/B test holder, under Robolectric. It covers registration by id,
 * how the group type follows the groups given, which reads report the test to HiidoStatis, local
 * tests that only debuggable builds accept, and the default used when no test is saved. Registered
 * ids, saved tests, stats flags and the debuggable flag are static and shared between tests. So
 * each test uses its own id, and several clear the stats flag or setting they assert on before
 * checking it.
 */
package com.yy.appbase.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Log;

import com.yy.appbase.abtest.newab.NAB;
import com.yy.appbase.abtest.newab.NewABDefine;
import com.yy.appbase.abtest.oldab.OAB;
import com.yy.base.env.RuntimeContext;
import com.yy.base.utils.SettingFlags;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ABConfigTest {

    @Before
    public void setUp() {
        // Code under test reads the application context from RuntimeContext, so it must be set
        // before any config is touched.
        RuntimeContext.sApplicationContext = RuntimeEnvironment.getApplication();
        // Several tests turn the debuggable flag on. Resetting it here and in tearDown keeps one
        // test's value from leaking into the next.
        RuntimeContext.sIsDebuggable = false;
    }

    @After
    public void tearDown() {
        RuntimeContext.sIsDebuggable = false;
    }

    @Test
    public void initRegistersConfigsAndGetTestReportsTheLayer() {
        // init registers the NewABDefine configs, so getAbConfig must return the very instance
        // registered under that id.
        NewABDefine.INSTANCE.init();
        ABConfig<IAB> config = NewABDefine.DISCOVER_PEOPLE_AI;
        String id = config.getAbTestId();
        assertSame(config, ABDefine.getAbConfig(id));

        // A second config under a registered id is rejected and logged, yet works.
        ShadowLog.clear();
        // obtain with an id that is already taken leaves the registry pointing at the first config
        // and logs an IllegalArgumentException under the ABConfig tag instead of throwing.
        ABConfig<IAB> dup = ABConfig.obtain(id, NAB.A, NAB.B);
        assertSame(config, ABDefine.getAbConfig(id));
        assertTrue(ShadowLog.getLogsForTag("ABConfig").stream().anyMatch(l -> l.type == Log.ERROR
                && l.throwable instanceof IllegalArgumentException));
        dup.setTestAndSave(NAB.C);
        assertTrue(dup.matchC(false));

        // The flag is cleared first, so the next steps can show that setTestAndSave,
        // getTestWithoutReport and match(false) add no stats flag.
        HiidoStatis.removeAbTestFlag(id);
        config.setTestAndSave(NAB.B);
        assertEquals(NAB.B, config.getTestWithoutReport());
        assertFalse(HiidoStatis.getAbTestFlags().containsKey(id));
        assertTrue(config.matchB(false));
        assertFalse(config.matchA(false) || config.matchC(false) || config.matchD(false) || config.matchE(false));
        assertFalse(HiidoStatis.getAbTestFlags().containsKey(id));

        // getTest, unlike getTestWithoutReport, records the test's Hiido value as the id's stats
        // flag; for NAB.B that value is "B".
        assertEquals(NAB.B, config.getTest());
        assertEquals("B", HiidoStatis.getAbTestFlags().get(id));
        HiidoStatis.removeAbTestFlag(id);
        // Passing true to a match method reports the test just as getTest does.
        assertTrue(config.matchB(true));
        assertEquals("B", HiidoStatis.getAbTestFlags().get(id));

        assertEquals("B", config.getHiidoValue());
        assertEquals("", config.getValue("any"));
        assertEquals(ABType.NEW, config.getAbType());
    }

    @Test
    public void typeFollowsTheGroupsAndMixedGroupsAreRefused() {
        // The type follows the groups: OAB groups give OLD, obtainNew gives NEW, and no groups at
        // all give NONE.
        assertEquals(ABType.OLD, ABConfig.obtain("i4_type_old", OAB.A, OAB.B).getAbType());
        assertEquals(ABType.NEW, ABConfig.obtainNew("i4_type_new").getAbType());
        ABConfig<IAB> none = ABConfig.obtain("i4_type_none");
        assertEquals(ABType.NONE, none.getAbType());
        // Without a test there is nothing to report and no value.
        assertNull(none.getTest());
        // With no test, a match fails even when asked to report, and no flag is written for the
        // id.
        assertFalse(none.matchA(true));
        assertEquals("", none.getHiidoValue());
        assertFalse(HiidoStatis.getAbTestFlags().containsKey("i4_type_none"));
        try {
            // Mixing a new-AB group and an old-AB group in one config throws.
            ABConfig.obtain("i4_type_mixed", NAB.A, OAB.B);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // The refused config is never registered, so its id looks up as null.
        assertNull(ABDefine.getAbConfig("i4_type_mixed"));
    }

    @Test
    public void localTestOnlyWhenDebuggable() {
        ABConfig<IAB> config = ABConfig.obtain("i4_local", NAB.A, NAB.B);
        // Removing the key first means a value saved by an earlier run cannot make the following
        // checks pass.
        SettingFlags.removeKey("i4_local");
        // In a non-debuggable build setLocalTest does nothing: no test appears and no setting is
        // written.
        config.setLocalTest(NAB.B);
        assertNull(config.getTestWithoutReport());
        assertFalse(SettingFlags.containKey("i4_local"));

        RuntimeContext.sIsDebuggable = true;
        config.setLocalTest(NAB.B);
        assertEquals(NAB.B, config.getTestWithoutReport());
        // A local test turns the type into LOCAL while the build is debuggable.
        assertEquals(ABType.LOCAL, config.getAbType());
        // The LOCAL type counts only in debuggable builds.
        RuntimeContext.sIsDebuggable = false;
        assertEquals(ABType.NEW, config.getAbType());

        RuntimeContext.sIsDebuggable = true;
        // Clearing the local test removes its setting and the type goes back to NEW, yet the test
        // that is read stays B.
        config.setLocalTest(null);
        assertFalse(SettingFlags.containKey("i4_local"));
        assertEquals(ABType.NEW, config.getAbType());
        assertEquals(NAB.B, config.getTestWithoutReport());
    }

    @Test
    public void testOrDefault() {
        // A plain default is returned, not saved.
        ABConfig<IAB> plain = ABConfig.obtainWithDefault("i4_default_plain", NAB.B, NAB.A, NAB.B);
        // getTestOrDefault hands back a plain default without saving it, so getTestWithoutReport
        // still finds nothing.
        assertEquals(NAB.B, plain.getTestOrDefault());
        assertNull(plain.getTestWithoutReport());

        // RandomAB picks one of the groups and saves it; later calls return that test, reported.
        ABConfig<IAB> random = ABConfig.obtainWithDefault("i4_default_random", new RandomAB(), NAB.C, NAB.D);
        // A RandomAB default picks one of the config's own groups, here C or D, and saves it as
        // the test.
        IAB picked = random.getTestOrDefault();
        assertTrue(Arrays.asList(NAB.C, NAB.D).contains(picked));
        assertSame(picked, random.getTestWithoutReport());
        // The flag is cleared, so the next call can show that a saved test is reported when
        // getTestOrDefault returns it.
        HiidoStatis.removeAbTestFlag("i4_default_random");
        assertSame(picked, random.getTestOrDefault());
        assertEquals(picked.getHiidoValue(), HiidoStatis.getAbTestFlags().get("i4_default_random"));
        try {
            // A RandomAB default needs at least one group to pick from; with none,
            // obtainWithDefault throws.
            ABConfig.obtainWithDefault("i4_default_random_empty", new RandomAB());
            fail();
        } catch (IllegalArgumentException expected) {
        }

        // No default: a debuggable build throws, others pick at random.
        ABConfig<IAB> none = ABConfig.obtain("i4_default_none", NAB.A, NAB.B);
        // With no default at all, a debuggable build throws from getTestOrDefault and saves
        // nothing.
        RuntimeContext.sIsDebuggable = true;
        try {
            none.getTestOrDefault();
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertNull(none.getTestWithoutReport());
        RuntimeContext.sIsDebuggable = false;
        // A non-debuggable build instead picks one of the groups, A or B, and saves it.
        IAB any = none.getTestOrDefault();
        assertTrue(Arrays.asList(NAB.A, NAB.B).contains(any));
        assertSame(any, none.getTestWithoutReport());
    }
}
