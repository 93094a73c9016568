package com.yy.appbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import com.yy.base.env.RuntimeContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppKeysDefTest {

    private static void run(String packageName, boolean sdk) {
        RuntimeContext.sIsHagoPartySdk = sdk;
        RuntimeContext.sApplicationContext = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return packageName;
            }
        };
    }

    @After
    public void tearDown() {
        RuntimeContext.sIsHagoPartySdk = false;
        RuntimeContext.sApplicationContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void gettersFollowPackageNameAndSdkFlag() {
        run(AppKeysDef.HAGO_PACKAGE, true);
        assertTrue(AppKeysDef.isHago());
        assertFalse(AppKeysDef.isOla());
        assertEquals("hago", AppKeysDef.getAppName());
        assertEquals(AppKeysDef.SOLID_APP_ID, AppKeysDef.getAppId());
        assertEquals(AppKeysDef.SOLID_APP_ID, AppKeysDef.getAbtestAppId());
        assertEquals(AppKeysDef.PARTY_SDK_SCHEMA_ACTIVITY, AppKeysDef.getLauncherActivity());

        run("com.live.hwparty", true);
        assertTrue(AppKeysDef.isHwVideo());
        assertEquals("hw.video", AppKeysDef.getAppName());

        run(AppKeysDef.OLA_PACKAGE, false);
        assertTrue(AppKeysDef.isOla());
        assertEquals("olaparty", AppKeysDef.getAppName());
        assertEquals("HagoParty-android", AppKeysDef.getAppId());
        assertEquals("olaparty", AppKeysDef.getAbtestAppId());
        assertEquals("com.yy.hiyo.MainActivity", AppKeysDef.getLauncherActivity());
        assertEquals(AppKeysDef.PARTY_SDK_ACTIVITY, AppKeysDef.getPartySdkActivity());

        // Without a package name the SDK flag chooses the package.
        run("", true);
        assertTrue(AppKeysDef.isHwVideo());
        run(null, false);
        assertTrue(AppKeysDef.isOla());
        run("mobi.mangatoon.novel", false);
        assertTrue(AppKeysDef.isNT());
    }
}
