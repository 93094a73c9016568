/*
 * Holds the app's fixed identifiers and picks app ids, names, package names and activity class
 * names for the running build. The getters branch either on RuntimeContext.isHagoPartySdk() or on
 * the package name resolved by getAppPackageName. Package checks such as isHago and isOla compare
 * that resolved name with fixed package strings.
 */
package com.yy.appbase;

import android.os.Build;
import android.text.TextUtils;

import com.yy.base.env.RuntimeContext;
import com.yy.base.utils.PackageUtils;

public class AppKeysDef {
    public static final String HAGO_PACKAGE = "com.yy.hiyo";
    public static final String OLA_PACKAGE = "com.live.party";
    private static final String APP_ID_OLAPARTY = "HagoParty-android";
    public static final String USER_AGENT_OLAPARTY = "yym-olaparty-and";
    private static final String ABTEST_APP_ID = "olaparty";
    public static final String SOLID_APP_ID = "yym-hago-and";
    public static final String CRASH_SDK_APP_ID = "HagoParty-android";
    private static final String FEEDBACK_APP_ID = "yyhagoand";
    private static final int CUSTOMER_SERVICE_APP_ID = 304;

    /**
     * Starts at -1; because it is not final, other code can assign a real resource id at runtime.
     */
    public static int MATCH_SUCEESS_SOUND_RES_ID = -1;
    private static final String APP_PACKAGE_NAME = "com.live.party";
    public static final String CATAPPULT_CHANNEL = "catappult";
    public static final int HAGO_REVENUE_APPID = 1802;
    public static final int HAGO_AUTH_TYPE = 3;

    private static final String APP_ID_HAGO = "yym-hago-and";
    private static final String FEEDBACK_APP_ID_HAGO = "yyhagoand";
    private static final int CUSTOMER_SERVICE_APP_ID_HAGO = 304;


    /**
     * getAppPackageName returns either a non-empty id or a constant, never null, so calling equals
     * on its result is safe from a null dereference.
     */
    public static boolean isHago() {
        return getAppPackageName().equals(HAGO_PACKAGE);
    }

    public static boolean isNT() {
        return getAppPackageName().equals("mobi.mangatoon.novel");
    }

    public static boolean isHwVideo() {
        return getAppPackageName().equals(HWVIDEO_SDK_PACKAGE_NAME);
    }

    public static boolean isOla() {
        return getAppPackageName().equals(OLA_PACKAGE);
    }

    /**
     * The package check comes before the SDK check, so a process whose package is com.yy.hiyo gets
     * "hago" even when SDK mode is on; any other package gets "hw.video" in SDK mode and
     * "olaparty" otherwise.
     */
    public static String getAppName() {
        if (isHago()) {
            return HAGO_APP_NAME;
        }

        if (RuntimeContext.isHagoPartySdk()) {
            return SDK_APP_NAME;
        }

        return HAGO_PARTY_APP_NAME;
    }

    /**
     * The choice depends only on SDK mode, not on the package: SDK mode gives "yym-hago-and",
     * every other case gives "HagoParty-android".
     */
    public static String getAppId() {
        if (RuntimeContext.isHagoPartySdk()) {
            return SOLID_APP_ID;
        }

        return APP_ID_OLAPARTY;
    }

    public static String getFeedbackAppId() {
        if (RuntimeContext.isHagoPartySdk()) {
            return FEEDBACK_APP_ID;
        }

        return FEEDBACK_APP_ID;
    }

    public static int getHelpCenterAppId() {
        if (RuntimeContext.isHagoPartySdk()) {
            return CUSTOMER_SERVICE_APP_ID;
        }

        return CUSTOMER_SERVICE_APP_ID;
    }

    /**
     * These private constants are declared after the methods that read them; they are compile-time
     * constants, so declaration order has no effect on their values.
     */
    private static final String HAGO_PARTY_APP_NAME = "olaparty";

    private static final String HAGO_APP_NAME = "hago";

    private static final String SDK_APP_NAME = "hw.video";

    private static final String HWVIDEO_SDK_PACKAGE_NAME = "com.live.hwparty";

    public static final String HUAWEI_CHANNEL = "huawei";

    public static final String HAGO_PARTY_SDK_NAME = "hagopartysdk";

    private static final String SDK_APP_PACKAGE_NAME = "com.live.hwparty";


    public static final String O_SDK_NAME = "hago";

    private static final String OLA_PARTY_PACKAGE_NAME = "com.live.party";


    /**
     * Returns the application id of the running app, falling back to the
     * SDK or Ola Party package name when it cannot be determined.
     */
    public static String getAppPackageName() {
        // An empty or null id from PackageUtils falls through to the fixed fallbacks below.
        String packName = PackageUtils.getApplicationId(RuntimeContext.sApplicationContext);
        if (!TextUtils.isEmpty(packName)) {
            return packName;
        }
        // In SDK mode the fallback is "com.live.hwparty", so isHwVideo returns true in that case.
        if (RuntimeContext.isHagoPartySdk()) {
            return SDK_APP_PACKAGE_NAME;
        }
        return OLA_PARTY_PACKAGE_NAME;
    }


    //启动页
    private static final String MAIN_ACTIVITY = "com.yy.hiyo.MainActivity";
    public static final String PARTY_SDK_ACTIVITY = "com.yy.hiyo.partysdk.PartySdkActivity";
    public static final String PARTY_SDK_ACTIVITY_INSTANCE = "com.yy.hiyo.partysdk.PartySdkActivityInstance";
    public static final String PARTY_SDK_SCHEMA_ACTIVITY = "com.duowan.hago.party.imp.activity.PartySdkPushSchemaActivity";

    /**
     * SDK mode starts from the push-schema activity; otherwise it starts from MainActivity.
     */
    public static String getLauncherActivity() {
        if (RuntimeContext.isHagoPartySdk()) {
            return PARTY_SDK_SCHEMA_ACTIVITY;
        }
        return MAIN_ACTIVITY;
    }

    public static String getPartySdkActivity() {
        // LOLLIPOP is API level 21, so devices below API 21 get the Instance activity class name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return PARTY_SDK_ACTIVITY;
        }
        return PARTY_SDK_ACTIVITY_INSTANCE;
    }

    /**
     * In SDK mode this returns the same id as getAppId.
     */
    public static String getAbtestAppId() {
        if (RuntimeContext.isHagoPartySdk()) {
            return SOLID_APP_ID;
        }

        return ABTEST_APP_ID;
    }

}
