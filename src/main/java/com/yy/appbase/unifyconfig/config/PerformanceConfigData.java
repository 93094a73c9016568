/*
 * Takes the performance configuration text, parses it as a JSON object and copies selected entries
 * into the persistent SettingFlags store, without acting on any value itself. parseConfig passes
 * the text unchanged to parsePerfConfig. That method first hands each expected key name to the
 * inherited bool, int or string parse helpers, then writes the keys that are present through
 * explicit containsKey blocks and three private save helpers, sometimes under a different flag
 * name. A key missing from the config leaves its existing flag untouched. After the writes it
 * calls SettingFlagBaseKeys.onPerformanceConfigDataUpdated and posts N_PERFORMANCE_UPDATE to the
 * main thread, so listeners are told only once the new values are stored.
 */
package com.yy.appbase.unifyconfig.config;

import com.yy.appbase.unifyconfig.BssCode;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.SettingFlagBaseKeys;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.SystemUtils;
import com.yy.base.utils.json.JsonParser;
import com.yy.framework.core.Notification;
import com.yy.framework.core.NotificationCenter;
import com.yy.framework.core.NotificationDef;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 性能配置，直接存入SettingFlags
 * 仅做存入，不涉及任何业务，业务在各自业务中进行处理。
 * 不要在此文件直接对接其他模块！
 */
public class PerformanceConfigData extends AConfigData {

    /**
     * Log tag used by every MLog call in this class, including the per-key error logs written by
     * the save helpers.
     */
    private static final String TAG = "PerformanceConfigData";

    /**
     * Reports BssCode.PERFORMANCE_CONFIG as the business code this config data belongs to.
     */
    @Override
    public BssCode getBssCode() {
        return BssCode.PERFORMANCE_CONFIG;
    }

    /**
     * Adds nothing of its own: the raw string goes straight to parsePerfConfig, which does all the
     * checking, parsing and storing.
     */
    @Override
    public void parseConfig(String configs) {
        parsePerfConfig(configs);
    }

    /**
     * Works in two phases on the calling thread. The parse...ToKeysAndValues calls take named
     * values out of the JSON object. The save phase then looks the same names up through the
     * inherited containsKey and get...Value methods and persists them. Only the final update
     * notification is moved to another thread.
     */
    private void parsePerfConfig(String config) {

        // Input that StringUtils.isEmpty rejects returns here before mConfigContent, any flag or
        // the notification is touched, so the flags stored earlier stay in force.
        if (StringUtils.isEmpty(config)) {
            MLog.info(TAG, "config empty!");
            return;
        }

        // The raw text goes into the inherited mConfigContent before any parsing, so it is kept
        // even when the JSON later turns out to be malformed.
        mConfigContent = config;

        // Debuggable builds log the whole payload. Other builds log only its length: a
        // 2048-character config logs "config size:2048" and keeps the content out of the log.
        if (RuntimeContext.sIsDebuggable) {
            MLog.info(TAG, "config:%s", config);
        } else {
            MLog.info(TAG, "config size:%d", config.length());
        }

        // Only JSONException is caught at this level. If obtainJSONObject or a parse call throws
        // it, every write after that point and the update notification are skipped.
        try {
            // The parsed object is read only by the parse...ToKeysAndValues calls; the save phase
            // never reads jo directly.
            JSONObject jo = JsonParser.obtainJSONObject(config);

            // The names passed to these calls are JSON keys. The later containsKey checks and save
            // helpers look values up by these same strings, so a key's spelling here and in its
            // save call must agree for the value to reach SettingFlags.
            parseBoolValueToKeysAndValues(jo, "autorecycle");
            // loglevel and lowloglevel are read as ints here and written further down by a
            // dedicated block that uses -1 as its "not set" value rather than the save helpers.
            parseIntValueToKeysAndValues(jo, "loglevel");
            parseIntValueToKeysAndValues(jo, "lowloglevel");
            parseIntValueToKeysAndValues(jo, "lowphoneact");
            parseIntValueToKeysAndValues(jo, "bigimagerecyclesize");
            parseBoolValueToKeysAndValues(jo, "bigimagerecycle");
            parseBoolValueToKeysAndValues(jo, "recycleimageOn");
            parseBoolValueToKeysAndValues(jo, "exitkill");
            parseBoolValueToKeysAndValues(jo, "xiaoxiaolerecord");
            parseBoolValueToKeysAndValues(jo, "collectdownload");
            // Read as an int; the value is later raised to at least 50 before it is stored.
            parseIntValueToKeysAndValues(jo, "gamecachemaxsize");
            parseBoolValueToKeysAndValues(jo, "wsclientgzip");
            parseBoolValueToKeysAndValues(jo, "storeasize");
            parseBoolValueToKeysAndValues(jo, "msgcollect");
            parseBoolValueToKeysAndValues(jo, "msglistcollect");
            parseIntValueToKeysAndValues(jo, "msglisttime");
            parseBoolValueToKeysAndValues(jo, "usesmartdns");
            parseBoolValueToKeysAndValues(jo, "globalperfcollect");
            parseBoolValueToKeysAndValues(jo, "usewebp");
            parseBoolValueToKeysAndValues(jo, "pkmatchretry");
            parseIntValueToKeysAndValues(jo, "pkmatchtime");
            parseIntValueToKeysAndValues(jo, "globalpcreporttime");
            parseIntValueToKeysAndValues(jo, "globalpcsavetime");
            parseBoolValueToKeysAndValues(jo, "globalpcjudgewin");
            parseBoolValueToKeysAndValues(jo, "hghttpusesmartdns");
            parseBoolValueToKeysAndValues(jo, "globalnetimage");
            parseBoolValueToKeysAndValues(jo, "globalnetimagenew");
            parseBoolValueToKeysAndValues(jo, "globalnetws");
            parseBoolValueToKeysAndValues(jo, "globalnethttp");
            parseBoolValueToKeysAndValues(jo, "gameuseclientws");
            parseIntValueToKeysAndValues(jo, "facebooklogintype");
            parseBoolValueToKeysAndValues(jo, "normalmetric");
            parseIntValueToKeysAndValues(jo, "normalmetricpercent");
            parseBoolValueToKeysAndValues(jo, "nethttpmetric");
            parseIntValueToKeysAndValues(jo, "nethttpmetricpercent");
            parseBoolValueToKeysAndValues(jo, "netwsmetric");
            parseIntValueToKeysAndValues(jo, "netwsmetricpercent");
            parseBoolValueToKeysAndValues(jo, "useoldfeedback");
            parseBoolValueToKeysAndValues(jo, "facebookloginprotect");
            parseBoolValueToKeysAndValues(jo, "googleloginprotect");
            parseBoolValueToKeysAndValues(jo, "shortcuts");
            parseBoolValueToKeysAndValues(jo, "instagrams");
            parseBoolValueToKeysAndValues(jo, "gameprotect");
            parseBoolValueToKeysAndValues(jo, "application_crash_swit");
            // patch_host is one of the few string reads in this block. It is later copied with
            // saveStringValueToSettingFlags, which has no default parameter.
            parseStringValueToKeysAndValues(jo, "patch_host");
            parseBoolValueToKeysAndValues(jo, "gdlusmartdns");
            parseBoolValueToKeysAndValues(jo, "imageusehttp");
            parseBoolValueToKeysAndValues(jo, "usehttpprotect");
            parseBoolValueToKeysAndValues(jo, "lrrretryswitch");
            parseIntValueToKeysAndValues(jo, "lrrretrytimes");
            parseIntValueToKeysAndValues(jo, "lrrfirstct");
            parseIntValueToKeysAndValues(jo, "lrrsecondct");
            parseIntValueToKeysAndValues(jo, "lrrfthreect");
            parseIntValueToKeysAndValues(jo, "second_friend_list_switch");
            parseBoolValueToKeysAndValues(jo, "crashfd");
            parseBoolValueToKeysAndValues(jo, "crashsvg");
            parseIntValueToKeysAndValues(jo, "logintipstype");
            parseBoolValueToKeysAndValues(jo, "useoldLangselect");
            parseBoolValueToKeysAndValues(jo, "hiidoinitapp");
            parseBoolValueToKeysAndValues(jo, "loginuseip");
            parseBoolValueToKeysAndValues(jo, "checkwhenneterror");
            parseBoolValueToKeysAndValues(jo, "shownetunavailabletips");
            parseBoolValueToKeysAndValues(jo, "googleloginnetretry");
            parseIntValueToKeysAndValues(jo, "wsctout");
            parseIntValueToKeysAndValues(jo, "yyvoice_room_adjust_value");
            parseIntValueToKeysAndValues(jo, "room_screen_send_frequency");
            parseBoolValueToKeysAndValues(jo, "hywebpre");
            parseIntValueToKeysAndValues(jo, "hago_photo_switch");
            parseBoolValueToKeysAndValues(jo, "network_diagnosis");
            parseBoolValueToKeysAndValues(jo, "httpipretry");
            parseBoolValueToKeysAndValues(jo, "heartToCproxy");
            parseIntValueToKeysAndValues(jo, "netdiag_errortimes");
            parseBoolValueToKeysAndValues(jo, "enable_audio_high_quality");
            parseBoolValueToKeysAndValues(jo, "enable_media_mode");
            parseBoolValueToKeysAndValues(jo, "enable_prefetch_stream");
            parseBoolValueToKeysAndValues(jo, "key_isSupportLinkMic");
            parseBoolValueToKeysAndValues(jo, "key_isSupportLinkMicHago");
            parseIntValueToKeysAndValues(jo, "key_linkmic_delaytimer");
            parseIntValueToKeysAndValues(jo, "voice_media_coding_rate");
            parseIntValueToKeysAndValues(jo, "voice_media_coding_rate_b");
            parseIntValueToKeysAndValues(jo, "voice_commute_mode");
            parseBoolValueToKeysAndValues(jo, "mute_invalid_audio");
            parseBoolValueToKeysAndValues(jo, "delete_expired_msg");
            parseBoolValueToKeysAndValues(jo, "ktv_singers_only_show_all");
            parseBoolValueToKeysAndValues(jo, "samecity_list_city_from_geocoder");
            parseBoolValueToKeysAndValues(jo, "ktv_composer_and_writer_show");
            parseBoolValueToKeysAndValues(jo, "session_page_delay");
            parseBoolValueToKeysAndValues(jo, "gameproxycollect");
            parseBoolValueToKeysAndValues(jo, "dnscollect");
            parseBoolValueToKeysAndValues(jo, "accountlogin");
            parseBoolValueToKeysAndValues(jo, "md5string");

            // The test_net_ group mixes int and string reads. Several of these keys are saved
            // further down under the same flag names, with integer fallbacks of 0, 0, 50 and 1.
            parseIntValueToKeysAndValues(jo, "test_net_switch");
            parseStringValueToKeysAndValues(jo, "test_net_url");
            parseStringValueToKeysAndValues(jo, "test_net_quic_url");
            parseStringValueToKeysAndValues(jo, "test_net_tlsv1_3_url");
            parseIntValueToKeysAndValues(jo, "test_net_body_length");
            parseStringValueToKeysAndValues(jo, "test_net_host");
            parseIntValueToKeysAndValues(jo, "test_net_method");
            parseStringValueToKeysAndValues(jo, "test_net_uri_list");
            parseStringValueToKeysAndValues(jo, "test_net_quic_percent");
            parseStringValueToKeysAndValues(jo, "test_net_host_map");
            parseStringValueToKeysAndValues(jo, "test_net_need_stat");

            // The switch is stored as a boolean, while cdn_host_list_percent is kept as a raw
            // string, so this class never checks its format.
            parseBoolValueToKeysAndValues(jo, "cdn_switch");
            parseStringValueToKeysAndValues(jo, "cdn_host_list_percent");

            // http Prerender
            parseBoolValueToKeysAndValues(jo, "hywebpre");
            parseBoolValueToKeysAndValues(jo, "hywebinterept");
            parseBoolValueToKeysAndValues(jo, "hywebpendantinterept");
            parseIntValueToKeysAndValues(jo, "webpreloadNum");

            parseIntValueToKeysAndValues(jo, "storage_warning_value");
            parseBoolValueToKeysAndValues(jo, "cunreadrefresh");

            parseIntValueToKeysAndValues(jo, "googlelogintype");
            parseBoolValueToKeysAndValues(jo, "imagegetusewangsu");
            parseBoolValueToKeysAndValues(jo, "openserverproxy");
            parseBoolValueToKeysAndValues(jo, "normalhttpproxyback");
            parseIntValueToKeysAndValues(jo, "serverpingtimegap");
            parseIntValueToKeysAndValues(jo, "proxyjudgetype");

            parseBoolValueToKeysAndValues(jo, "usesystemping");
            parseBoolValueToKeysAndValues(jo, "cdndownloadusehttp");

            parseBoolValueToKeysAndValues(jo, "webviewhardware");
            parseBoolValueToKeysAndValues(jo, "collecttemporarydata");

            parseBoolValueToKeysAndValues(jo, "httpconnectionretry");
            parseBoolValueToKeysAndValues(jo, "imageloaderusenewpool");
            parseBoolValueToKeysAndValues(jo, "gamehttpusenewpool");
            parseBoolValueToKeysAndValues(jo, "httptimeoutswitch");
            // httptimeoutvalue is read as a string rather than an int and is later stored
            // verbatim, so its format is not checked here.
            parseStringValueToKeysAndValues(jo, "httptimeoutvalue");
            parseIntValueToKeysAndValues(jo, "useconnectpollpercent");
            parseIntValueToKeysAndValues(jo, "clearconnectpollwhenerror");

            parseBoolValueToKeysAndValues(jo, "crashprotectswitch");
            parseBoolValueToKeysAndValues(jo, "yytaskcrashreport2");

            parseIntValueToKeysAndValues(jo, "yytaskexetimeout");
            parseIntValueToKeysAndValues(jo, "yytaskwaittimeout");
            parseIntValueToKeysAndValues(jo, "crashprotecttimes");
            parseIntValueToKeysAndValues(jo, "slientdownloadlimit");
            // gamesdk
            parseBoolValueToKeysAndValues(jo, "KLCWSSO");
            parseBoolValueToKeysAndValues(jo, "KSAHF");
            parseBoolValueToKeysAndValues(jo, "KLCWSSO");
            parseBoolValueToKeysAndValues(jo, "open_memory_log");
            parseIntValueToKeysAndValues(jo, "crash_log_size");

            // radio audio switch
            parseIntValueToKeysAndValues(jo, "radio_live_code_rate");
            parseBoolValueToKeysAndValues(jo, "radio_anchor_use_high_quality");

            parseIntValueToKeysAndValues(jo, "radioWatchCheck");
            parseBoolValueToKeysAndValues(jo, "groupmetrics");

            parseBoolValueToKeysAndValues(jo, "webviewreuse");
            parseBoolValueToKeysAndValues(jo, "webprerender");

            // ktv metrics
            parseBoolValueToKeysAndValues(jo, "ktvmetrics");
            parseBoolValueToKeysAndValues(jo, "svgaautopause");

            // ingrayver is read as a string and later stored under the same flag name with no
            // fallback.
            parseStringValueToKeysAndValues(jo, "ingrayver");

            parseBoolValueToKeysAndValues(jo, "key_proce_hot_switch");
            parseBoolValueToKeysAndValues(jo, "key_loginfnap");

            parseIntValueToKeysAndValues(jo, "httperrorpercent");
            parseBoolValueToKeysAndValues(jo, "delay_register_non_core_controllers");
            parseBoolValueToKeysAndValues(jo, "keybbson");
            parseBoolValueToKeysAndValues(jo, "enable_window_swipe");

            parseBoolValueToKeysAndValues(jo, "x2c_switch");

            parseBoolValueToKeysAndValues(jo, "starupidlequeue");
            parseBoolValueToKeysAndValues(jo, "anruploadlogs");
            parseBoolValueToKeysAndValues(jo, "countryusehago");
            parseBoolValueToKeysAndValues(jo, "httpduplicater");

            parseBoolValueToKeysAndValues(jo, "keyGameThreadInspector");
            parseBoolValueToKeysAndValues(jo, "keyAsyncDestroySlObject");
            parseBoolValueToKeysAndValues(jo, "keyAsyncWriteV8Bytecode");
            parseBoolValueToKeysAndValues(jo, "keyDbInSubThread");

            parseBoolValueToKeysAndValues(jo, "webincremental");

            //ws
            parseBoolValueToKeysAndValues(jo, "key_removetoken_by_host");
            parseBoolValueToKeysAndValues(jo, "wsTokenProtectNew");

            // 线程优化
            parseBoolValueToKeysAndValues(jo, "keyUseExecutorNew2");
            parseBoolValueToKeysAndValues(jo, "keynetopenthreadopt");
            parseBoolValueToKeysAndValues(jo, "keysharepref_monitor");

            parseBoolValueToKeysAndValues(jo, "threadPriorityAdjust");
            parseIntValueToKeysAndValues(jo, "thread_pool_type_new");
            parseIntValueToKeysAndValues(jo, "thread_pool_all_use_scheduled");

            parseIntValueToKeysAndValues(jo, "window_invisible_opt");
            parseBoolValueToKeysAndValues(jo, "keyfixsplashshow");
            parseBoolValueToKeysAndValues(jo, "pageview_recovery_opt2");
            parseIntValueToKeysAndValues(jo, "homepagepreload_opt");
            parseBoolValueToKeysAndValues(jo, "keyvoiceandtextchannelExist");
            parseIntValueToKeysAndValues(jo, "videoshowreactiontime");

            parseBoolValueToKeysAndValues(jo, "adjustensureradippresenter");
            parseBoolValueToKeysAndValues(jo, "wsrequestresend");

            parseBoolValueToKeysAndValues(jo, "andPermissionFix");

            parseBoolValueToKeysAndValues(jo, "key_is_udbtwo_enable");

            parseBoolValueToKeysAndValues(jo, "imageemptyurl2");
            parseBoolValueToKeysAndValues(jo, "imageuseourexcutornew");

            parseBoolValueToKeysAndValues(jo, "imagedecodefix");

            parseBoolValueToKeysAndValues(jo, "enableclearpresenter");

            parseBoolValueToKeysAndValues(jo, "yytaskexecutefix");

            parseBoolValueToKeysAndValues(jo, "windowattacheventadjust");

            parseIntValueToKeysAndValues(jo, "hometabrecycle");
            parseIntValueToKeysAndValues(jo, "viewrecycletype");
            parseBoolValueToKeysAndValues(jo, "channellogswitch");

            parseBoolValueToKeysAndValues(jo, "miniviewshowtimeadjust");
            // Heart report monitor
            parseIntValueToKeysAndValues(jo, "heart_monitor_times_in_three_min");
            parseBoolValueToKeysAndValues(jo, "heart_monitor_stat_retry");
            parseBoolValueToKeysAndValues(jo, "heart_monitor_open_retry");
            parseBoolValueToKeysAndValues(jo, "key_hiido_group_report");
            parseBoolValueToKeysAndValues(jo, "float_notify_toast_priority_switch");
            parseBoolValueToKeysAndValues(jo, "key_log_upload");
            parseStringValueToKeysAndValues(jo, "udb_hosts");
            parseBoolValueToKeysAndValues(jo, "revenuesdk_v3");
            parseBoolValueToKeysAndValues(jo, "notify_size");
            parseIntValueToKeysAndValues(jo, "game_home_crash");
            parseBoolValueToKeysAndValues(jo, "key_auto_recycle_svga");


            parseBoolValueToKeysAndValues(jo, "page_speed_monitor_three_enable");
            parseBoolValueToKeysAndValues(jo, "module_loader_server_not_found_enable");
            parseBoolValueToKeysAndValues(jo, "basic_perf_sample_three_enable");
            parseBoolValueToKeysAndValues(jo, "basic_perf_fps_sample_three_enable");
            parseBoolValueToKeysAndValues(jo, "page_response_op_enable");
            parseBoolValueToKeysAndValues(jo, "business_risk_enable");
            parseBoolValueToKeysAndValues(jo, "business_super_risk_enable");
            parseBoolValueToKeysAndValues(jo, "use_our_executor_enable");
            parseBoolValueToKeysAndValues(jo, "use_bg_timer_handler_enable");
            parseBoolValueToKeysAndValues(jo, "use_new_thread_priority_enable");
            parseBoolValueToKeysAndValues(jo, "hook_thread_pool_two_enable");
            parseBoolValueToKeysAndValues(jo, "hook_handler_thread_enable");
            parseBoolValueToKeysAndValues(jo, "abtest_op_enable");
            parseBoolValueToKeysAndValues(jo, "hook_one_thread_two_enable");
            parseBoolValueToKeysAndValues(jo, "page_response_thread_op_three_enable");
            parseIntValueToKeysAndValues(jo, "key_download_limited_speed");
            parseIntValueToKeysAndValues(jo, "key_download_normal_speed");

            parseBoolValueToKeysAndValues(jo, "split_rpc_set");
            parseBoolValueToKeysAndValues(jo, "enable_multi_video_base_beauty");


            // These two keys bypass the save helpers and use -1 as a sentinel. Whenever
            // getIntValue returns -1, either as the fallback passed here or as the configured
            // value, nothing is written. For example, {"loglevel":3} stores 3, while
            // {"loglevel":-1} or no loglevel key leaves the previous flag as it was.
            int logLevel = getIntValue("loglevel", -1);
            int lowLogLevel = getIntValue("lowloglevel", -1);

            if (logLevel != -1) {
                SettingFlags.setIntValue("loglevel", logLevel);
            }

            if (lowLogLevel != -1) {
                SettingFlags.setIntValue("lowloglevel", lowLogLevel);
            }

            // Through the wsclientgzip block each key is checked with containsKey before it is
            // written, the same gate the save helpers use. These blocks have no per-key catch, so
            // an exception other than JSONException leaves parsePerfConfig here, and the remaining
            // writes and the notification do not happen.
            if (containsKey("recycleimageOn")) {
                boolean recycleImageOn = getBoolValue("recycleimageOn", false);
                SettingFlags.setBoolean("recycleimageOn", recycleImageOn);
            }

            if (containsKey("bigimagerecycle")) {
                boolean bigImageRecycleSwitch = getBoolValue("bigimagerecycle", false);
                SettingFlags.setBoolean("bigimagerecycle", bigImageRecycleSwitch);
            }

            // The config key autorecycle is stored under a different flag name, localresrecycle,
            // so readers look up the flag name, not the config key. The fallback true is used only
            // after containsKey has found the key.
            if (containsKey("autorecycle")) {
                boolean localResRecycle = getBoolValue("autorecycle", true);
                SettingFlags.setBoolean("localresrecycle", localResRecycle);
            }

            // The config key exitkill is persisted as the flag exitkillprocess, with true as the
            // getter's fallback.
            if (containsKey("exitkill")) {
                SettingFlags.setBoolean("exitkillprocess", getBoolValue("exitkill", true));
            }

            if (containsKey("collectdownload")) {
                SettingFlags.setBoolean("collectdownload", getBoolValue("collectdownload", true));
            }

            // The size has a lower bound of 50 and no upper bound. A configured 30 is stored as
            // 50, 120 is stored as 120, and 100 is only the fallback handed to getIntValue for a
            // key that is present.
            if (containsKey("gamecachemaxsize")) {
                int size = getIntValue("gamecachemaxsize", 100);
                if (size < 50) {
                    size = 50;
                }
                SettingFlags.setIntValue("gamecachemaxsize", size);
            }
            // Same containsKey gate as the blocks above. This is the last hand-written block; the
            // remaining keys go through the save helpers.
            if (containsKey("wsclientgzip")) {
                SettingFlags.setBoolean("wsclientgzip", getBoolValue("wsclientgzip", true));
            }

            // From here on each save call takes three arguments: the config key, the SettingFlags
            // key and the fallback given to the getter. When the config lacks the key nothing is
            // written, so a fallback is never stored for an absent key.
            saveBoolValueToSettingFlags("keyUseExecutorNew2", "keyUseExecutorNew2", false);
            saveBoolValueToSettingFlags("keynetopenthreadopt", "keynetopenthreadopt", true);
            saveBoolValueToSettingFlags("threadPriorityAdjust", "threadPriorityAdjust", true);
            saveIntValueToSettingFlags("thread_pool_type_new", "thread_pool_type_new", 3);
            saveIntValueToSettingFlags("thread_pool_all_use_scheduled", "thread_pool_all_use_scheduled", 1);

            saveIntValueToSettingFlags("window_invisible_opt", "window_invisible_opt", 0);
            saveBoolValueToSettingFlags("pageview_recovery_opt2", "pageview_recovery_opt2", true);
            saveIntValueToSettingFlags("homepagepreload_opt", "homepagepreload_opt", -1);
            saveBoolValueToSettingFlags("keyfixsplashshow", "keyfixsplashshow", true);
            saveBoolValueToSettingFlags("keysharepref_monitor", "keysharepref_monitor", true);

            saveBoolValueToSettingFlags("globalperfcollect", "globalperfcollect", false);
            saveBoolValueToSettingFlags("usesmartdns", "usesmartdns", true);
            saveBoolValueToSettingFlags("hghttpusesmartdns", "hghttpusesmartdns", true);
            saveBoolValueToSettingFlags("msgcollect", "msgcollect", false);
            saveBoolValueToSettingFlags("msglistcollect", "msglistcollect", false);
            // msglisttime falls back to 300, while the related globalpcsavetime and
            // globalpcreporttime below fall back to 8000 and 300000.
            saveIntValueToSettingFlags("msglisttime", "msglisttime", 300);
            saveBoolValueToSettingFlags("usewebp", "usewebp", true);
            // The config key storeasize is persisted as checksasize, so the two names differ
            // between config and flags.
            saveBoolValueToSettingFlags("storeasize", "checksasize", true);
            saveBoolValueToSettingFlags("countryusehago", "countryusehago", true);
            saveBoolValueToSettingFlags("httpduplicater", "httpduplicater", false);
            // pkmatchtime and pkmatchretry are stored as pkmatchgametime and pkmatchgameretry in
            // SettingFlags.
            saveIntValueToSettingFlags("pkmatchtime", "pkmatchgametime", 8);
            saveBoolValueToSettingFlags("pkmatchretry", "pkmatchgameretry", true);
            saveBoolValueToSettingFlags("globalpcjudgewin", "globalpcjudgewin", true);
            saveIntValueToSettingFlags("globalpcsavetime", "globalpcsavetime", 8000);
            saveIntValueToSettingFlags("globalpcreporttime", "globalpcreporttime", 300000);
            saveBoolValueToSettingFlags("globalnetimage", "globalnetimage", false);

            saveBoolValueToSettingFlags("keyGameThreadInspector", "keyGameThreadInspector", false);
            saveBoolValueToSettingFlags("keyAsyncDestroySlObject", "keyAsyncDestroySlObject", true);
            saveBoolValueToSettingFlags("keyAsyncWriteV8Bytecode", "keyAsyncWriteV8Bytecode", true);
            saveBoolValueToSettingFlags("keyDbInSubThread", "keyDbInSubThread", true);

            saveBoolValueToSettingFlags("globalnetimagenew", "globalnetimagenew", false);
            saveBoolValueToSettingFlags("globalnethttp", "globalnethttp", false);
            saveBoolValueToSettingFlags("globalnetws", "globalnetws", false);
            saveBoolValueToSettingFlags("gameuseclientws", "gameuseclientws", true);
            // facebooklogintype is stored as an int with fallback 1, so any integer from the
            // config is kept as is without a range check.
            saveIntValueToSettingFlags("facebooklogintype", "facebooklogintype", 1);

            // Each metric switch is renamed when stored: normalmetric becomes normalmetricswitch,
            // nethttpmetric becomes httpmetricswitch, netwsmetric becomes wsmetricswitch. The
            // percent keys keep similar names, such as httpmetricpercent, and each falls back to
            // 100.
            saveBoolValueToSettingFlags("normalmetric", "normalmetricswitch", true);
            saveIntValueToSettingFlags("normalmetricpercent", "normalmetricpercent", 100);
            saveBoolValueToSettingFlags("nethttpmetric", "httpmetricswitch", true);
            saveIntValueToSettingFlags("nethttpmetricpercent", "httpmetricpercent", 100);
            saveBoolValueToSettingFlags("netwsmetric", "wsmetricswitch", true);
            saveIntValueToSettingFlags("netwsmetricpercent", "wsmetricpercent", 100);

            // googleloginnetretry is stored as gloginnetretry. A few lines below, instagrams and
            // shortcuts become instagram and shortcutswitch.
            saveBoolValueToSettingFlags("googleloginnetretry", "gloginnetretry", false);
            saveBoolValueToSettingFlags("googleloginprotect", "googleloginprotect", false);
            saveBoolValueToSettingFlags("facebookloginprotect", "facebookloginprotect", false);
            saveBoolValueToSettingFlags("instagrams", "instagram", true);
            saveBoolValueToSettingFlags("shortcuts", "shortcutswitch", true);
            saveBoolValueToSettingFlags("gameprotect", "gameprotect", true);

            saveBoolValueToSettingFlags("application_crash_swit", "application_crash_swit", false);
            // String saves take no fallback: when patch_host is present, whatever getStringValue
            // returns is stored under the same name.
            saveStringValueToSettingFlags("patch_host", "patch_host");
            saveBoolValueToSettingFlags("gdlusmartdns", "gdlusmartdns", true);
            saveBoolValueToSettingFlags("imageusehttp", "imageusehttp", true);
            saveBoolValueToSettingFlags("usehttpprotect", "usehttpprotect", true);
            saveIntValueToSettingFlags("second_friend_list_switch", "second_friend_list_switch", 0);
            // crashfd is persisted as crashcfd, and useoldLangselect a few lines down as
            // useoldgamelangselect.
            saveBoolValueToSettingFlags("crashfd", "crashcfd", false);
            saveBoolValueToSettingFlags("crashsvg", "crashsvg", true);
            saveIntValueToSettingFlags("logintipstype", "logintipstype", 1);
            saveBoolValueToSettingFlags("useoldLangselect", "useoldgamelangselect", false);
            saveBoolValueToSettingFlags("hiidoinitapp", "hiidoinitapp", false);
            saveBoolValueToSettingFlags("loginuseip", "loginuseip", true);
            saveBoolValueToSettingFlags("checkwhenneterror", "checkwhenneterror", true);
            saveBoolValueToSettingFlags("shownetunavailabletips", "shownetunavailabletips", true);
            saveIntValueToSettingFlags("wsctout", "wsctout", 10000);
            // The config key is shortened to yyvoice_room_value in SettingFlags, with 10 as the
            // getter fallback.
            saveIntValueToSettingFlags("yyvoice_room_adjust_value", "yyvoice_room_value", 10); //yyvoice 调整音视频的buff
            saveBoolValueToSettingFlags("hywebpre", "hywebpre", false);
            saveBoolValueToSettingFlags("hywebinterept", "hywebinterept", true);
            saveBoolValueToSettingFlags("hywebpendantinterept", "hywebpendantinterept", true);
            // room_screen_send_frequency falls back to 3000, and netdiag_errortimes a few lines
            // down falls back to 5.
            saveIntValueToSettingFlags("room_screen_send_frequency", "room_screen_send_frequency", 3000);

            saveIntValueToSettingFlags("hago_photo_switch", "hago_photo_switch", 0);
            saveBoolValueToSettingFlags("network_diagnosis", "network_diagnosis", false);
            saveBoolValueToSettingFlags("httpipretry", "httpipretry", false);
            saveBoolValueToSettingFlags("heartToCproxy", "heartToCproxy", false);
            saveIntValueToSettingFlags("netdiag_errortimes", "netdiag_errortimes", 5);
            saveBoolValueToSettingFlags("session_page_delay", "session_page_delay", false);
            saveBoolValueToSettingFlags("gameproxycollect", "gameproxycollect", false);
            saveBoolValueToSettingFlags("dnscollect", "dnscollect", false);
            saveBoolValueToSettingFlags("md5string", "md5string", true);
            parseIntValueToKeysAndValues(jo, "test_net_dns_switch");

            // These test_net_ values keep their config names as flag names; the string entries are
            // copied with no fallback.
            saveStringValueToSettingFlags("test_net_url", "test_net_url");
            saveIntValueToSettingFlags("test_net_body_length", "test_net_body_length",0);
            saveStringValueToSettingFlags("test_net_host", "test_net_host");
            saveIntValueToSettingFlags("test_net_method", "test_net_method",0);
            saveStringValueToSettingFlags("test_net_uri_list", "test_net_uri_list");
            saveIntValueToSettingFlags("test_net_quic_percent", "test_net_quic_percent",50);
            saveStringValueToSettingFlags("test_net_host_map", "test_net_host_map");
            saveIntValueToSettingFlags("test_net_need_stat", "test_net_need_stat",1);

            // The CDN switch falls back to false, and its companion host list is copied as a
            // string.
            saveBoolValueToSettingFlags("cdn_switch", "cdn_switch",false);
            saveStringValueToSettingFlags("cdn_host_list_percent", "cdn_host_list_percent");

            saveBoolValueToSettingFlags("accountlogin", "accountlogin", true);

            saveIntValueToSettingFlags("webpreloadNum", "webpreloadNum", 3);

            saveIntValueToSettingFlags("storage_warning_value", "storage_warning_value", 30);
            saveBoolValueToSettingFlags("imagegetusewangsu", "imagegetusewangsu", false);
            // googlelogintype falls back to 7, unlike facebooklogintype, which falls back to 1.
            saveIntValueToSettingFlags("googlelogintype", "googlelogintype", 7);
            saveBoolValueToSettingFlags("openserverproxy", "openserverproxy", true);
            saveBoolValueToSettingFlags("normalhttpproxyback", "normalhttpproxyback", true);
            saveIntValueToSettingFlags("serverpingtimegap", "serverpingtimegap", 30);
            saveIntValueToSettingFlags("proxyjudgetype", "proxyjudgetype", 1);
            saveBoolValueToSettingFlags("usesystemping", "usesystemping", false);
            saveBoolValueToSettingFlags("cdndownloadusehttp", "cdndownloadusehttp", true);


            saveBoolValueToSettingFlags("webviewhardware", "webviewhardware", true);
            saveBoolValueToSettingFlags("collecttemporarydata", "collecttemporarydata", false);

            saveBoolValueToSettingFlags("httpconnectionretry", "httpconnectionretry", false);
            saveBoolValueToSettingFlags("imageloaderusenewpool", "imageloaderusenewpool", true);
            saveBoolValueToSettingFlags("gamehttpusenewpool", "gamehttpusenewpool", true);
            saveBoolValueToSettingFlags("httptimeoutswitch", "httptimeoutswitch", true);
            saveStringValueToSettingFlags("httptimeoutvalue", "httptimeoutvalue");
            saveIntValueToSettingFlags("useconnectpollpercent", "useconnectpollpercent", 100);
            saveIntValueToSettingFlags("clearconnectpollwhenerror", "clearconnectpollwhenerror", 100);

            saveBoolValueToSettingFlags("crashprotectswitch", "crashprotectswitch", false);
            saveBoolValueToSettingFlags("yytaskcrashreport2", "yytaskcrashreport2", true);

            // The two task timeouts fall back to 8000 and 5000, and crashprotecttimes falls back
            // to 2. Each present value is stored without a range check.
            saveIntValueToSettingFlags("yytaskexetimeout", "yytaskexetimeout", 8000);
            saveIntValueToSettingFlags("yytaskwaittimeout", "yytaskwaittimeout", 5000);
            saveIntValueToSettingFlags("crashprotecttimes", "crashprotecttimes", 2);
            saveIntValueToSettingFlags("slientdownloadlimit", "slientdownloadlimit", 100);
            saveBoolValueToSettingFlags("KLCWSSO", "KLCWSSO", true);
            saveBoolValueToSettingFlags("KSAHF", "KSAHF", true);
            saveBoolValueToSettingFlags("KLCWSSO", "KLCWSSO", true);
            saveBoolValueToSettingFlags("open_memory_log", "open_memory_log", false);
            // crash_log_size falls back to 512 when the key is present.
            saveIntValueToSettingFlags("crash_log_size", "crash_log_size", 512);

            saveBoolValueToSettingFlags("webviewreuse", "webviewreuse", true);
            saveBoolValueToSettingFlags("cunreadrefresh", "cunreadrefresh", true);
            saveBoolValueToSettingFlags("webprerender", "webprerender", true);
            saveBoolValueToSettingFlags("groupmetrics", "groupmetrics", false);
            // ktv metrics
            saveBoolValueToSettingFlags("ktvmetrics", "ktvmetrics", false);

            saveBoolValueToSettingFlags("keybbson", "keybbson", false);

            saveBoolValueToSettingFlags("svgaautopause","svgaautopause",false);

            saveStringValueToSettingFlags("ingrayver","ingrayver");

            saveBoolValueToSettingFlags("anruploadlogs", "anruploadlogs", true);

            // 秒开配置
            saveBoolValueToSettingFlags("key_proce_hot_switch", "key_proce_hot_switch", false);
            saveBoolValueToSettingFlags("key_loginfnap", "key_loginfnap", false);

            //获取域名信息的错误率
            saveIntValueToSettingFlags("httperrorpercent", "httperrorpercent", 0);

            // 启动优化
            saveBoolValueToSettingFlags("delay_register_non_core_controllers", "delay_register_non_core_controllers", false);

            //滑动退出开关
            saveBoolValueToSettingFlags("enable_window_swipe", "enable_window_swipe", false);

            saveIntValueToSettingFlags("radio_live_code_rate", "radio_live_code_rate", 2);
            saveIntValueToSettingFlags("radioWatchCheck", "radioWatchCheck", 10000);
            saveBoolValueToSettingFlags("radio_anchor_use_high_quality", "radio_anchor_use_high_quality", true);


            // X2C转换开关 (默认开)
            saveBoolValueToSettingFlags("x2c_switch", "x2c_switch", true);

            saveBoolValueToSettingFlags("starupidlequeue","starupidlequeue", true);

            // The fallback here is RuntimeContext.isInGray() rather than a constant. As with every
            // helper call, it is only passed to getBoolValue once containsKey has found
            // webincremental.
            saveBoolValueToSettingFlags("webincremental", "webincremental", RuntimeContext.isInGray());
            // ws相关
            saveBoolValueToSettingFlags("key_removetoken_by_host", "key_removetoken_by_host", false);

            saveBoolValueToSettingFlags("wsTokenProtectNew", "wsTokenProtectNew", true);
            saveBoolValueToSettingFlags("keyvoiceandtextchannelExist", "keyvoiceandtextchannelExist", true);
            // These two ints use the parse overload that also takes a default of 7. Each is parsed
            // before its own save call, and the save uses the same fallback of 7.
            parseIntValueToKeysAndValues(jo, "bizhong_strategy_query", 7);
            parseIntValueToKeysAndValues(jo, "bizhong_strategy_report", 7);
            saveIntValueToSettingFlags("bizhong_strategy_query",
                    "bizhong_strategy_query",
                    7);
            saveIntValueToSettingFlags("bizhong_strategy_report",
                    "bizhong_strategy_report",
                    7);

            saveBoolValueToSettingFlags("adjustensureradippresenter", "adjustensureradippresenter", false);
            saveBoolValueToSettingFlags("wsrequestresend", "wsrequestresend", false);

            saveBoolValueToSettingFlags("andPermissionFix", "andPermissionFix", true);

            // 短视频 图片链接占位图为空时，不能使用testure去设置
            saveBoolValueToSettingFlags("imageemptyurl2", "imageemptyurl2", false);
            saveBoolValueToSettingFlags("imageuseourexcutornew", "imageuseourexcutornew", false);
            saveBoolValueToSettingFlags("imagedecodefix", "imagedecodefix", true);

            saveBoolValueToSettingFlags("windowattacheventadjust", "windowattacheventadjust", true);
            saveBoolValueToSettingFlags("miniviewshowtimeadjust", "miniviewshowtimeadjust", true);

            saveBoolValueToSettingFlags("key_is_udbtwo_enable", "key_is_udbtwo_enable", false);
            // udb_hosts is stored as a string under the flag name key_udb_hosts.
            saveStringValueToSettingFlags("udb_hosts", "key_udb_hosts");

            saveBoolValueToSettingFlags("key_hiido_group_report", "key_hiido_group_report", false);
            saveBoolValueToSettingFlags("key_isSupportLinkMic", "key_isSupportLinkMic", false);
            saveIntValueToSettingFlags("key_linkmic_delaytimer", "key_linkmic_delaytimer", 0);

            // 提示toast 优先级
            saveBoolValueToSettingFlags("float_notify_toast_priority_switch", "float_notify_toast_priority_switch", false);

            // In the Hago app the key_isSupportLinkMic config value is written to the
            // key_isSupportLinkMicHago flag; in other builds it goes to key_isSupportLinkMic.
            if (RuntimeContext.sIsHagoApp) {
                saveBoolValueToSettingFlags("key_isSupportLinkMic", "key_isSupportLinkMicHago", false);
            } else {
                saveBoolValueToSettingFlags("key_isSupportLinkMic", "key_isSupportLinkMic", false);
            }

            saveBoolValueToSettingFlags("key_log_upload", "key_log_upload", false);
            saveIntValueToSettingFlags("key_linkmic_delaytimer", "key_linkmic_delaytimer", 0);

            saveBoolValueToSettingFlags("key_isSupportLinkMicHago", "key_isSupportLinkMicHago", false);
            saveBoolValueToSettingFlags("key_isSupportLinkMic", "key_isSupportLinkMic", false);
            saveBoolValueToSettingFlags("key_log_upload", "key_log_upload", false);
            saveIntValueToSettingFlags("key_linkmic_delaytimer", "key_linkmic_delaytimer", 0);

            saveBoolValueToSettingFlags("delete_expired_msg", "delete_expired_msg", true);
            saveBoolValueToSettingFlags("enableclearpresenter", "enableclearpresenter", true);
            saveBoolValueToSettingFlags("revenuesdk_v3", "revenuesdk_v3", true);
            saveBoolValueToSettingFlags("notify_size", "notify_size", true);

            // game_home_crash is stored as an int with fallback 1.
            saveIntValueToSettingFlags("game_home_crash", "game_home_crash", 1);

            saveBoolValueToSettingFlags("key_auto_recycle_svga", "key_auto_recycle_svga", true);

            saveBoolValueToSettingFlags("yytaskexecutefix", "yytaskexecutefix", false);
            // YYLinkChannel Log 代码降级
            saveBoolValueToSettingFlags("channellogswitch", "channellogswitch", false);

            saveBoolValueToSettingFlags("float_notify_toast_priority_switch", "float_notify_toast_priority_switch", false);

            saveIntValueToSettingFlags("hometabrecycle", "hometabrecycle", 0);
            saveIntValueToSettingFlags("viewrecycletype", "viewrecycletype", 1);
            // The heartbeat monitor count falls back to 25, and both retry switches fall back to
            // true.
            saveIntValueToSettingFlags("heart_monitor_times_in_three_min", "heart_monitor_times_in_three_min", 25);
            saveBoolValueToSettingFlags("heart_monitor_stat_retry", "heart_monitor_stat_retry", true);
            saveBoolValueToSettingFlags("heart_monitor_open_retry", "heart_monitor_open_retry", true);

            // Each of these switches keeps the same name in config and flags and falls back to
            // false.
            saveBoolValueToSettingFlags("page_speed_monitor_three_enable", "page_speed_monitor_three_enable" , false);
            saveBoolValueToSettingFlags("module_loader_server_not_found_enable", "module_loader_server_not_found_enable" , false);
            saveBoolValueToSettingFlags("basic_perf_sample_three_enable", "basic_perf_sample_three_enable" , false);
            saveBoolValueToSettingFlags("basic_perf_fps_sample_three_enable", "basic_perf_fps_sample_three_enable" , false);
            saveBoolValueToSettingFlags("page_response_op_enable", "page_response_op_enable" , false);
            saveBoolValueToSettingFlags("business_risk_enable", "business_risk_enable" , false);
            saveBoolValueToSettingFlags("business_super_risk_enable", "business_super_risk_enable" , false);
            saveBoolValueToSettingFlags("use_our_executor_enable", "use_our_executor_enable" , false);
            saveBoolValueToSettingFlags("use_bg_timer_handler_enable", "use_bg_timer_handler_enable" , false);
            saveBoolValueToSettingFlags("use_new_thread_priority_enable", "use_new_thread_priority_enable" , false);
            saveBoolValueToSettingFlags("hook_thread_pool_two_enable", "hook_thread_pool_two_enable" , false);
            saveBoolValueToSettingFlags("hook_one_thread_two_enable", "hook_one_thread_two_enable" , false);
            saveBoolValueToSettingFlags("hook_handler_thread_enable", "hook_handler_thread_enable" , false);
            saveBoolValueToSettingFlags("abtest_op_enable", "abtest_op_enable" , false);
            saveBoolValueToSettingFlags("page_response_thread_op_three_enable", "page_response_thread_op_three_enable" , false);

            // Both download speed values fall back to -1 when present but read through the
            // fallback.
            saveIntValueToSettingFlags("key_download_limited_speed", "key_download_limited_speed", -1);
            saveIntValueToSettingFlags("key_download_normal_speed", "key_download_normal_speed", -1);

            // Like webincremental, split_rpc_set takes RuntimeContext.isInGray() as its fallback.
            saveBoolValueToSettingFlags("split_rpc_set", "split_rpc_set", RuntimeContext.isInGray());

            saveBoolValueToSettingFlags("enable_multi_video_base_beauty",
                    "enable_multi_video_base_beauty", true);

            // Runs only after the flag writes above, so any SettingFlags reads this hook makes
            // already see the new values.
            SettingFlagBaseKeys.onPerformanceConfigDataUpdated();
            // The notification is posted to the main thread, so observers receive it there
            // whichever thread parsed the config. It comes after both the flag writes and the
            // base-keys hook.
            YYTaskExecutor.postToMainThread(() -> NotificationCenter.getGlobalInstance()
                    .notify(Notification.obtain(NotificationDef.N_PERFORMANCE_UPDATE)));
        } catch (JSONException e) {
            // Every JSON error is logged. When SystemUtils.isShowEnvSetting() is true it is also
            // rethrown wrapped in a RuntimeException, so the failure propagates to the caller
            // instead of only being logged.
            MLog.error(TAG, e);
            if (SystemUtils.isShowEnvSetting()) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Writes one int into SettingFlags under settingFlagKey. If the config lacks perfConfigKey,
     * nothing happens, so defaultValue only reaches getIntValue for a present key. For example,
     * ("pkmatchtime", "pkmatchgametime", 8) with pkmatchtime set to 12 stores 12 under
     * pkmatchgametime.
     */
    private void saveIntValueToSettingFlags(String perfConfigKey, String settingFlagKey, int defaultValue) {

        // This gate keeps the existing flag when the config omits the key, rather than resetting
        // it to defaultValue.
        if (containsKey(perfConfigKey)) {
            try {
                // The read sits inside the try together with the write, so a failure in either
                // step is caught.
                SettingFlags.setIntValue(settingFlagKey, getIntValue(perfConfigKey, defaultValue));
            } catch (Exception e) {
                // The error is logged and swallowed, so one bad entry does not stop the remaining
                // saves in parsePerfConfig.
                MLog.error(TAG, e);
            }
        }
    }

    /**
     * Boolean counterpart of saveIntValueToSettingFlags with the same contract. It writes only
     * when the config contains perfConfigKey, passes defaultValue to getBoolValue, and logs and
     * swallows any exception so later saves still run.
     */
    private void saveBoolValueToSettingFlags(String perfConfigKey, String settingFlagKey, boolean defaultValue) {
        if (containsKey(perfConfigKey)) {
            try {
                // The key is renamed here when the two arguments differ, as with storeasize, which
                // is stored as checksasize.
                SettingFlags.setBoolean(settingFlagKey, getBoolValue(perfConfigKey, defaultValue));
            } catch (Exception e) {
                MLog.error(TAG, e);
            }
        }
    }

    /**
     * String counterpart with no default parameter. For a present key, whatever getStringValue
     * returns is stored under settingFlagKey; for an absent key nothing is written.
     */
    private void saveStringValueToSettingFlags(String perfConfigKey, String settingFlagKey) {
        if (containsKey(perfConfigKey)) {
            try {
                // Read and write share one try, so a failure in either only logs and the rest of
                // parsePerfConfig continues.
                SettingFlags.setStringValue(settingFlagKey, getStringValue(perfConfigKey));
            } catch (Exception e) {
                MLog.error(TAG, e);
            }
        }
    }
}
