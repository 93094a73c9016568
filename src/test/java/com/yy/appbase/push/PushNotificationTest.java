/*
 * Checks PushNotification against Robolectric's notification manager. It covers channel creation,
 * posting a notification with a category and a group, the group summary notification, cancelling,
 * the badge refresh event and the choice of channel id from the source and payload. The companion
 * object keeps static maps of group members and shown ids, so setUp empties them and resets the
 * badge counter before each test. Each show posts the notification, may post its group's summary,
 * records the id and sends one N_DESKTOP_BADGE_REFRESH.
 */
package com.yy.appbase.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.yy.appbase.account.AccountUtil;
import com.yy.base.env.RuntimeContext;
import com.yy.framework.core.INotify;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private Application app;
    /**
     * Shadow of the system notification manager, used to read back posted notifications and
     * channels.
     */
    private ShadowNotificationManager shadowNm;
    // registered once for all tests (the notification center keeps it); setUp resets the count
    private static int badgeRefreshes;
    private static final INotify badgeObserver = n -> badgeRefreshes++;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RuntimeContext.sApplicationContext = app;
        // The second argument is false, so user 6001 is not treated as registered today. This
        // affects whether backstage pushes are grouped.
        AccountUtil.setAccount(6001, false);
        shadowNm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The group lists and shown ids are static, so entries from an earlier test would change
        // which summaries are kept.
        for (List<NotifyIdInfo> ids : PushNotification.Companion.getGroupMap().values()) {
            ids.clear();
        }
        PushNotification.Companion.getShownIds().clear();
        badgeRefreshes = 0;
        // Observes the badge refresh event so each show can be counted.
        NotificationCenter.getGlobalInstance().registerObserver(NotificationDef.N_DESKTOP_BADGE_REFRESH, badgeObserver);
    }

    private PendingIntent intent() {
        // FLAG_IMMUTABLE is required for PendingIntents on newer Android levels.
        return PendingIntent.getActivity(app, 0, new Intent("open"), PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Builds the data with fixed title, text and HIGH priority, then posts it straight away.
     */
    private PushNotification showNew(ChannelType channel, GroupType group) {
        PushNotification push = PushNotification.Companion.of(
                new PushNotificationData(channel, group, PushPriority.HIGH, "Ann", "hello"));
        push.show(push.createNotificationBuilder(), intent());
        return push;
    }

    @Test
    public void showsGroupedImNotificationAndCancelsIt() {
        // Creating the push also creates its notification channel, as the next lookup shows.
        PushNotification push = PushNotification.Companion.of(new PushNotificationData(
                ChannelType.IM_MESSAGES, GroupType.IM_MESSAGES, PushPriority.HIGH, "Ann", "hello"));
        NotificationChannel channel = shadowNm.getNotificationChannels().stream()
                .filter(c -> c.getId().equals("im_messages")).findFirst().orElse(null);
        assertNotNull(channel);
        assertEquals("Messages", channel.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());

        NotificationCompat.Builder builder = push.createNotificationBuilder();
        builder.setContentTitle("Ann").setContentText("hello");
        push.show(builder, intent());

        NotifyIdInfo idInfo = push.getIdInfo();
        android.app.Notification posted = shadowNm.getNotification(idInfo.getNotifyId());
        assertNotNull(posted);
        assertEquals(NotificationCompat.CATEGORY_SOCIAL, posted.category);
        // The IM group key is "1". The summary is posted under the group type's own id.
        assertEquals("1", posted.getGroup());
        assertEquals("im_messages", posted.getChannelId());
        android.app.Notification summary = shadowNm.getNotification(GroupType.IM_MESSAGES.getId());
        assertNotNull(summary);
        assertEquals("Messages", summary.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
        // One show leads to one badge refresh.
        assertEquals(1, badgeRefreshes);
        assertTrue(PushNotification.Companion.isNotifyIdExist(idInfo));

        // Cancelling the last member of a group also removes the group summary and forgets the id.
        PushNotification.Companion.cancel(idInfo);
        assertNull(shadowNm.getNotification(idInfo.getNotifyId()));
        assertNull(shadowNm.getNotification(GroupType.IM_MESSAGES.getId()));
        assertFalse(PushNotification.Companion.isNotifyIdExist(idInfo));
    }

    @Test
    public void backstagePushIsGroupedOnlyForUsersRegisteredToday() {
        PushNotification push = showNew(ChannelType.PUSH_BACKSTAGE, GroupType.PUSH_BACKSTAGE);
        android.app.Notification posted = shadowNm.getNotification(push.getIdInfo().getNotifyId());
        // When the user is not registered today, a backstage push has no group and no summary, but
        // the badge is still refreshed and the id recorded.
        assertEquals(NotificationCompat.CATEGORY_RECOMMENDATION, posted.category);
        assertNull(posted.getGroup());
        assertNull(shadowNm.getNotification(GroupType.PUSH_BACKSTAGE.getId()));
        assertEquals(1, badgeRefreshes);
        assertTrue(PushNotification.Companion.isNotifyIdExist(push.getIdInfo()));

        // The same push for an account registered today joins group "3" and gets a summary.
        AccountUtil.setAccount(6002, true);
        PushNotification grouped = showNew(ChannelType.PUSH_BACKSTAGE, GroupType.PUSH_BACKSTAGE);
        assertEquals("3", shadowNm.getNotification(grouped.getIdInfo().getNotifyId()).getGroup());
        assertNotNull(shadowNm.getNotification(GroupType.PUSH_BACKSTAGE.getId()));
    }

    @Test
    public void summaryStaysWhileItsGroupHasNotifications() {
        PushNotification first = showNew(ChannelType.CHANNEL_MESSAGES, GroupType.CHANNEL_MESSAGES);
        PushNotification second = showNew(ChannelType.CHANNEL_MESSAGES, GroupType.CHANNEL_MESSAGES);
        // Two pushes on the same channel receive different notification ids.
        assertTrue(first.getIdInfo().getNotifyId() != second.getIdInfo().getNotifyId());

        // The summary stays while the group still has one member and goes with the last one.
        PushNotification.Companion.cancel(first.getIdInfo());
        assertNull(shadowNm.getNotification(first.getIdInfo().getNotifyId()));
        assertNotNull(shadowNm.getNotification(second.getIdInfo().getNotifyId()));
        assertNotNull(shadowNm.getNotification(GroupType.CHANNEL_MESSAGES.getId()));

        PushNotification.Companion.cancel(second.getIdInfo());
        assertNull(shadowNm.getNotification(GroupType.CHANNEL_MESSAGES.getId()));
    }

    @Test
    public void channelIdFollowsSourceAndPayload() throws Exception {
        JSONObject im = new JSONObject("{\"type\":1,\"im\":{\"session_id\":\"s1\"}}");
        // Source "2" with an IM payload maps to the IM group's id.
        assertEquals(GroupType.IM_MESSAGES.getId(), PushNotification.Companion.getChannelIdByChannelSource("2", im));
        // an unreadable source counts as unknown, which may carry IM
        assertEquals(GroupType.IM_MESSAGES.getId(), PushNotification.Companion.getChannelIdByChannelSource("x", im));
        JSONObject notIm = new JSONObject("{\"type\":5,\"im\":{}}");
        // A payload with type 5 maps to the backstage id even when it carries an "im" key.
        assertEquals(GroupType.PUSH_BACKSTAGE.getId(), PushNotification.Companion.getChannelIdByChannelSource("2", notIm));
    }
}
