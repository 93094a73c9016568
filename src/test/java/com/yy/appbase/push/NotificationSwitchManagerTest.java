/*
 * Tests how NotificationSwitchManager decides whether push is on. A server query stores a per-user
 * flag, users with nothing stored fall back to the last answer, and the system notification
 * permission overrides both. ProtoManager is told which uids are banned. query switches the
 * account, runs the query, and idles the main looper so the posted result is applied.
 */
package com.yy.appbase.push;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.yy.appbase.account.AccountUtil;
import com.yy.base.env.RuntimeContext;
import com.yy.base.utils.SettingFlags;
import com.yy.hiyo.proto.ProtoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationSwitchManagerTest {
    private static final long BANNED = 66001;
    private static final long ALLOWED = 66002;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RuntimeContext.sApplicationContext = app;
        // The server side reports BANNED as banned and ALLOWED as not.
        ProtoManager.getInstance().setBanned(BANNED, true);
        ProtoManager.getInstance().setBanned(ALLOWED, false);
    }

    private static void query(long uid) {
        // The account is switched first because the answer is stored under the current user.
        AccountUtil.setAccount(uid, false);
        NotificationSwitchManager.Instance.queryPushSwitchStatus();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void serverBanTurnsTheSwitchOffForThatUser() {
        query(BANNED);
        // The flag is stored under the uid followed by notification_switch; reading with default
        // true proves a false was actually written.
        assertFalse(SettingFlags.getBoolean(BANNED + "notification_switch", true));
        assertFalse(NotificationSwitchManager.Instance.isPushSwitch(app));
    }

    @Test
    public void storedValueOfTheUserThenTheLastAnswer() {
        query(ALLOWED);
        query(BANNED);
        AccountUtil.setAccount(ALLOWED, false);
        // ALLOWED's stored true wins over the last answer, which was BANNED's false.
        assertTrue(NotificationSwitchManager.Instance.isPushSwitch(app));
        // a user with nothing stored gets the last answer
        AccountUtil.setAccount(66003, false);
        assertFalse(NotificationSwitchManager.Instance.isPushSwitch(app));
        query(ALLOWED);
        AccountUtil.setAccount(66003, false);
        // After a fresh answer for ALLOWED, the user with nothing stored now gets true.
        assertTrue(NotificationSwitchManager.Instance.isPushSwitch(app));
    }

    @Test
    public void systemPermissionOffWins() {
        query(ALLOWED);
        // With system notifications disabled, the result is false even though the user's stored
        // flag is true.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertFalse(NotificationSwitchManager.Instance.isPushSwitch(app));
    }
}
