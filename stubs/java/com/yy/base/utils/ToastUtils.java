package com.yy.base.utils;

import android.content.Context;
import android.widget.Toast;

import com.yy.base.taskexecutor.YYTaskExecutor;

/** Stand-in for the app's toast helper (outside code, not served): shows a Toast on the main thread. */
public class ToastUtils {

    public static void showToast(Context context, String msg, int duration) {
        Runnable show = () -> Toast.makeText(context, msg, duration).show();
        if (YYTaskExecutor.isMainThread()) {
            show.run();
        } else {
            YYTaskExecutor.postToMainThread(show);
        }
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }
}
