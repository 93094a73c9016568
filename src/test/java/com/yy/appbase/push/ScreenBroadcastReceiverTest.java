/*
 * Checks that ScreenBroadcastReceiver turns screen off, screen on and user present broadcasts into
 * the matching ScreenStateListener callbacks. Other actions are ignored, and the callbacks keep
 * the order of the broadcasts.
 */
package com.yy.appbase.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.yy.hiyo.module.floatwindow.ScreenStateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenBroadcastReceiverTest {

    @Test
    public void forwardsScreenBroadcastsToTheListener() {
        List<String> calls = new ArrayList<>();
        ScreenBroadcastReceiver receiver = new ScreenBroadcastReceiver(new ScreenStateListener() {
            @Override
            public void screenOnCallBack() {
                calls.add("on");
            }

            @Override
            public void screenOffCallBack() {
                calls.add("off");
            }

            @Override
            public void screenPresentCallBack() {
                calls.add("present");
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Battery low passes the filter, so the receiver gets an action it must ignore.
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        app.registerReceiver(receiver, filter);
        for (String action : new String[]{Intent.ACTION_SCREEN_OFF, Intent.ACTION_BATTERY_LOW,
                Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT}) {
            app.sendBroadcast(new Intent(action));
        }
        // Broadcasts are queued on the main looper and delivered only when it is idled here.
        shadowOf(Looper.getMainLooper()).idle();
        // The order follows the send order, and battery low produces no call.
        assertEquals(List.of("off", "on", "present"), calls);
    }
}
