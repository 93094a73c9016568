/*
 * Robolectric test of how AppKeysDef's getters choose among three apps from the package name of
 * the application context in RuntimeContext and the party-SDK flag. run swaps in a ContextWrapper
 * that reports a chosen package name and sets the flag; tearDown restores both so later tests see
 * the real application. One test walks the cases in order, each run replacing the previous state.
 */
package com.yy.appbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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
        // The wrapper overrides only getPackageName; every other call goes to the Robolectric
        // application.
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
        // Kept to compare app names across the later cases.
        String hagoName = AppKeysDef.getAppName();
        assertEquals(AppKeysDef.SOLID_APP_ID, AppKeysDef.getAppId());
        assertEquals(AppKeysDef.SOLID_APP_ID, AppKeysDef.getAbtestAppId());
        // With the Hago package and the flag on, the launcher is the party SDK schema activity,
        // while the Ola case below expects the Hago package's MainActivity.
        assertEquals(AppKeysDef.PARTY_SDK_SCHEMA_ACTIVITY, AppKeysDef.getLauncherActivity());
        // The package check runs before the SDK flag.
        run(AppKeysDef.HAGO_PACKAGE, false);
        assertEquals(hagoName, AppKeysDef.getAppName());

        // Without a package name the SDK flag chooses the package.
        run("", true);
        assertTrue(AppKeysDef.isHwVideo());
        String sdkName = AppKeysDef.getAppName();
        assertNotEquals(hagoName, sdkName);
        // The SDK's package is told by the package name, whatever the flag.
        String sdkPackage = AppKeysDef.getAppPackageName();
        // The package that the SDK case reports is fed back as the package name with the flag off.
        run(sdkPackage, false);
        assertTrue(AppKeysDef.isHwVideo());

        run(AppKeysDef.OLA_PACKAGE, false);
        assertTrue(AppKeysDef.isOla());
        assertNotEquals(hagoName, AppKeysDef.getAppName());
        assertNotEquals(sdkName, AppKeysDef.getAppName());
        // For Ola the app id is the crash SDK id, and the abtest id differs from both the solid id
        // and that app id.
        assertEquals(AppKeysDef.CRASH_SDK_APP_ID, AppKeysDef.getAppId());
        assertNotEquals(AppKeysDef.SOLID_APP_ID, AppKeysDef.getAbtestAppId());
        assertNotEquals(AppKeysDef.getAppId(), AppKeysDef.getAbtestAppId());
        assertEquals(AppKeysDef.HAGO_PACKAGE + ".MainActivity", AppKeysDef.getLauncherActivity());
        assertEquals(AppKeysDef.PARTY_SDK_ACTIVITY, AppKeysDef.getPartySdkActivity());

        // With a null package name and the flag off, the getters still answer and the app reads as
        // Ola.
        run(null, false);
        assertTrue(AppKeysDef.isOla());
    }
}
