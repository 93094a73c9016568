/*
 * Forwards screen-on, screen-off and user-present broadcasts to a ScreenStateListener, logging
 * each one; any other action is ignored. The receiver does not register itself, so which
 * broadcasts reach it depends on the filter used by whoever registers it.
 */
package com.yy.appbase.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.base.logger.MLog;
import com.yy.hiyo.module.floatwindow.ScreenStateListener;

public class ScreenBroadcastReceiver extends BroadcastReceiver {
    private static String TAG = "ScreenBroadcastReceiver";
    private String action = null;
    private ScreenStateListener screenStateListener;

    public ScreenBroadcastReceiver(ScreenStateListener screenStateListener) {
        this.screenStateListener = screenStateListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        action = intent.getAction();
        // With a null listener the receiver does nothing beyond recording the action in the field.
        if (screenStateListener == null){
            return;
        }
        if (Intent.ACTION_SCREEN_ON.equals(action)) {  //开屏
            MLog.info(TAG,"开屏");
            screenStateListener.screenOnCallBack();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {  //锁屏
            MLog.info(TAG,"锁屏");
            screenStateListener.screenOffCallBack();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {  //解锁
            MLog.info(TAG,"解锁");
            screenStateListener.screenPresentCallBack();
        }
    }
}
