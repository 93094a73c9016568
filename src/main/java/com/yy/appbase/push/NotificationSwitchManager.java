/*
 * Keeps a per-user push-notification switch in step with the server and answers whether pushes are
 * enabled. queryPushSwitchStatus sends a ban-info request and, on a successful reply, stores the
 * result on the main thread both in the in-memory field and in SettingFlags under a uid-based key.
 * isPushSwitch first requires the system notification permission, then prefers the persisted value
 * for the current uid, and only falls back to the shared field when nothing has been persisted.
 */
package com.yy.appbase.push;

import android.content.Context;

import androidx.annotation.Nullable;

import com.yy.appbase.account.AccountUtil;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.NotificationsUtils;
import com.yy.base.utils.SettingFlags;
import com.yy.hiyo.proto.ProtoManager;
import com.yy.hiyo.proto.callback.IProtoCallback;

import common.Header;

import ikxd.msg.BanInfoReq;
import ikxd.msg.BanInfoRes;
import ikxd.msg.IM;
import ikxd.msg.Uri;

public enum NotificationSwitchManager {
    Instance;

    NotificationSwitchManager() {}

    private static final String TAG = "NotificationSwitchManager";

    /**
     * Starts as true, so until a server reply arrives and with no stored flag, pushes count as on
     * whenever system notifications are allowed; the field is not keyed by uid.
     */
    private boolean mNotificationSwitch = true;

    /**
     * 同步服务器，获取用户当前推送开关状态
     */
    public void queryPushSwitchStatus() {
        BanInfoReq req = new BanInfoReq.Builder().build();
        IM im = new IM.Builder().header(ProtoManager.getInstance().getHeader("ikxd_msg_d")).uri(Uri.kUriBanInfoReq).ban_info_req(req).build();
        ProtoManager.getInstance().send(im, new IProtoCallback<IM>() {
            @Override
            public void onResponse(@Nullable IM proto) {
                if (proto != null) {
                    Header header = proto.header;
                    if (header != null) {
                        // Only a zero header code counts as success; a null proto, null header or
                        // non-zero code leaves both stored values unchanged.
                        if (header.code == 0) {
                            BanInfoRes res = proto.ban_info_res;
                            YYTaskExecutor.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (res == null) {
                                        return;
                                    }
                                    // IsBan of 0 means the switch is on; any other value, for
                                    // example 1, turns it off.
                                    mNotificationSwitch = res.IsBan == 0;
                                    // The key is the uid followed by "notification_switch", so uid
                                    // 123 writes "123notification_switch" and each account keeps
                                    // its own value.
                                    SettingFlags.setBoolean(AccountUtil.getUid() + "notification_switch", mNotificationSwitch);
                                    MLog.info(TAG, "服务端同步通知开关:%s", mNotificationSwitch);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public boolean retryWhenTimeout(boolean isTimeout) {
                // No retry on timeout or channel error, so a failed query just keeps whatever
                // value was known before.
                return false;
            }

            @Override
            public boolean retryWhenError(boolean isChannelError, String url, int errorCode) {
                return false;
            }
        });
    }

    /**
     * 判断当前是否打开推送开关，true:已打开
     */
    public boolean isPushSwitch(Context context) {
        boolean result = NotificationsUtils.isNotificationEnabled(context);
        if (!result) {
            return false;
        }
        // A persisted value for the current uid wins over the in-memory field, which may still
        // hold the default true.
        if (SettingFlags.containKey(AccountUtil.getUid() + "notification_switch")) {
            return SettingFlags.getBoolean(AccountUtil.getUid() + "notification_switch", false);
        }
        return mNotificationSwitch;
    }
}
