package com.yy.appbase.account;

import android.text.format.DateUtils;

import com.yy.base.utils.SettingFlags;

import java.util.TimeZone;

/**
 * The signed-in account: its uid and whether it registered today. The login flow hands them in
 * through {@link #setAccount(long, boolean)}; they are kept in SettingFlags.
 */
public final class AccountUtil {
    private static final String KEY_UID = "account_uid";
    private static final String KEY_REGISTER_DAY = "account_register_day";

    private AccountUtil() {
    }

    public static void setAccount(long uid, boolean isTodayRegister) {
        SettingFlags.setLongValue(KEY_UID, uid);
        // -1 never equals a day number from today(), so it reads as not registered today.
        SettingFlags.setLongValue(KEY_REGISTER_DAY, isTodayRegister ? today() : -1L);
    }

    public static long getUid() {
        return SettingFlags.getLongValue(KEY_UID, 0L);
    }

    public static boolean isTodayRegister() {
        return SettingFlags.getLongValue(KEY_REGISTER_DAY, -1L) == today();
    }

    /** Local day number, so "today" ends at local midnight. */
    private static long today() {
        long now = System.currentTimeMillis();
        // Example: 100 days + 20 h UTC at offset +8 h gives 101 days + 4 h, so the local day is
        // 101.
        return (now + TimeZone.getDefault().getOffset(now)) / DateUtils.DAY_IN_MILLIS;
    }
}
