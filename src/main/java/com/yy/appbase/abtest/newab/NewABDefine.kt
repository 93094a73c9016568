/*
 * Builds the app's registry of A/B experiment handles: each property passes an experiment key and
 * the NAB variants that experiment may take to ABConfig.obtain (obtainWithDefault for
 * CHANNEL_TYPE) and keeps the ABConfig it returns for the rest of the app to read. All of these
 * calls are property initializers of a Kotlin object, so they run once, top to bottom, the first
 * time the object is touched. Calling init() is the way to force that point early. Most properties
 * carry @JvmField, so Java code reads them as plain static fields. The few without it are reached
 * from Java through NewABDefine.INSTANCE getters.
 */
package com.yy.appbase.abtest.newab

import com.yy.appbase.abtest.ABConfig
import com.yy.appbase.abtest.IAB

/**
 * A Kotlin object is a lazily loaded singleton. All of its property initializers go into one
 * static initializer that the JVM runs under its class-init lock, in the order they are written
 * here. A property can therefore only refer to properties declared above it; one declared below
 * would still be null at that point. If any obtain call throws, loading fails with
 * ExceptionInInitializerError, and every later access to NewABDefine then fails with
 * NoClassDefFoundError, not only access to that one property.
 */
object NewABDefine {
    /**
     * Boolean 资料同步 ANR 优化暂停使用
     */
    @JvmField
    val ACCOUNT_SYNC: ABConfig<IAB> = ABConfig.obtain("hago_android_longlivetheapp", NAB.A, NAB.B)
    /**
     * 发现页智能ab
     * A: 基准组 B:实验组一：3s自动出
     */
    @JvmField
    val DISCOVER_PEOPLE_AI: ABConfig<IAB> = ABConfig.obtain("hago_android_dp_newguide", NAB.A, NAB.B)

    /**
     *  [reuseKey, isJsUseCache]
     */
    @JvmField
    val H5_PRELOAD: ABConfig<IAB> = ABConfig.obtain("h5_webreuse", NAB.B, NAB.A, NAB.B)

    /**
     *  ChannelListItemData 新版渠道类型(ChannelTemplate)
     */
    @JvmField
    val CHANNEL_TYPE: ABConfig<IAB> = ABConfig.obtainWithDefault("hago_channel_newtype", NAB.B, NAB.A, NAB.B)

    /**
     *  创建聊天室&&开直播是否需要local push
     */
    @JvmField
    val LOCAL_PUSH: ABConfig<IAB> = ABConfig.obtain("hago_local_push_android", NAB.A, NAB.B)

    /**
     *  游客发送照片
     */
    @JvmField
    val BASE_CHANNEL_SEND_PHOTO: ABConfig<IAB> = ABConfig.obtain("hago_android_310_tourist", NAB.A, NAB.B)

    /**
     * 未成年相关测试
     */
    @JvmField
    val MINOR_TIP: ABConfig<IAB> = ABConfig.obtain("minor_tip", NAB.A, NAB.B)

    /**
     * 游戏快捷入口
     */
    @JvmField
    val GAME_SHORT_CUT: ABConfig<IAB> = ABConfig.obtain("hago_android_game_shortcut", NAB.A, NAB.B)

    /**
     * 游客limit
     */
    @JvmField
    val GUEST_SPEAK_LIMIT: ABConfig<IAB> = ABConfig.obtain("hago_android_guest_speak_limit", NAB.A, NAB.B)

    /**
     * Boolean 游戏分享面板是否显示独立ip赛事入口
     */
    @JvmField
    val GAME_INVITE_PANEL_SHOW_CHANNEL: ABConfig<IAB> = ABConfig.obtain("hago_330_game_share_channel", NAB.A, NAB.B)

    /**
     * String 家族页面关闭白名单
     */
    @JvmField
    val HAGO_ANDROID_CLOSEPAGE_WHITELIST: ABConfig<IAB> = ABConfig.obtain("hago_android_closePage_whiteList", NAB.A, NAB.B)

    /**
     * boolean 正常模式频道tab是否添加”游戏“引导入口
     */
    @JvmField
    val HAGO_CHANNEL_GAME_GUIDE: ABConfig<IAB> = ABConfig.obtain("hago_channel_game_guide", NAB.A, NAB.B)

    /**
     * String 高中低活用户发ai
     */
    @JvmField
    val HAGO_ANDROID_30OLD_AI_INVITE_1029: ABConfig<IAB> = ABConfig.obtain("hago_android_30old_ai_invite_1029", NAB.A, NAB.B)

    /**
     * 返回 "A", "B"，AB测试
     */
    @JvmField
    val HAGO_ANDROID_GAME_WITHIN2DAY_1029: ABConfig<IAB> = ABConfig.obtain("hago_android_game_within2day_1029", NAB.A, NAB.B)

    /**
     * 返回 "A", "B"，发帖是否显示地理位置
     */
    @JvmField
    val BBS_POST_LOCATION: ABConfig<IAB> = ABConfig.obtain("bbs_post_show_location", NAB.A, NAB.B)

    /**
     * 返回 "A", "B"，图片是否启用webp格式
     */
    @JvmField
    val ALBUM_WEBP: ABConfig<IAB> = ABConfig.obtain("album_webp", NAB.A, NAB.B)

    /**
     * AB测试得到游戏推荐的返回的值为A B，当为B的时候播放准备游戏的控件
     */
    @JvmField
    val RECOM_GAME_ZZD = ABConfig.obtain("hago_andriod_1114_zzd", NAB.A, NAB.B)

    /**
     * 图片压缩质量
     */
    @JvmField
    val IMAGE_QUALITY: ABConfig<IAB> = ABConfig.obtain("image_quality", NAB.A, NAB.B)

    /**
     * 渠道tab红点等级变体
     */
    @JvmField
    val CHANNEL_TAB_NOTIFY: ABConfig<IAB> = ABConfig.obtain("hago_channel_tab_notify", NAB.A, NAB.B)

    /**
     *  支持直播和帖子通知所有粉丝
     */
    @JvmField
    val NOTIFY_ALL_FANS: ABConfig<IAB> = ABConfig.obtain("hago_android_notifyFans", NAB.A, NAB.B)

    /**
     *  undefine 才返回svga, a 返回png, b 返回svga
     */
    @JvmField
    val MAIN_GAME_SHOW_SVGA: ABConfig<IAB> = ABConfig.obtain("main_game_show_svga", NAB.A, NAB.B)

    /**
     *  首页随机游戏开关测试
     */
    @JvmField
    val MAINPG_RANDOMGAME_SWITCH: ABConfig<IAB> = ABConfig.obtain("hago_mainpg_randomgame_switch", NAB.A, NAB.B)

    /**
     *  首页随机游戏游戏池策略
     */
    @JvmField
    val MAINPG_RANDOMGAME_GAMEPOOL: ABConfig<IAB> = ABConfig.obtain("hago_mainpg_randomgame_gamepool", NAB.A, NAB.B, NAB.C, NAB.D)

    /**
     * Whatsapp入口
     */
    @JvmField
    val HAGO_ANDROID_IM_WHATSAPP_ENTRANCE: ABConfig<IAB> = ABConfig.obtain("hago_android_IM_whatsApp_entrance", NAB.A, NAB.B)

    /**
     * IM页面随机ROOM
     */
    @JvmField
    val IM_RANDOM_ROOM = ABConfig.obtain("hago_impg_randomroom_0315", NAB.A, NAB.B)

    /**
     * 泛渠道-新用户派对卡片展示
     * 此处不要用name_test，后台人员需要关闭后修改为hldemo_test后才能进一步的修改
     */
    @JvmField
    val NEW_USER_PARTY_CARD_MODULE: ABConfig<IAB> = ABConfig.obtain("channel_newuser_test12", NAB.A, NAB.B)

    /**
     * 免打扰提醒
     */
    @JvmField
    val MUTE_NOTIFICATION: ABConfig<IAB> = ABConfig.obtain("hago_mute_notification", NAB.A, NAB.B)

    /**
     * 游戏结算AI
     */
    @JvmField
    val GAME_AI_MSG: ABConfig<IAB> = ABConfig.obtain("hago_android_game_msg", NAB.A, NAB.B)

    /**
     * C:定型
     * */
    @JvmField
    val HAGO_PUSH_DISMISS_ANDROID: ABConfig<IAB> = ABConfig.obtain("hago_push_dismiss_android", NAB.A, NAB.B, NAB.C)

    /**
     * 渠道列表加入弹窗测试,
     */
    @JvmField
    val CHANNEL_LIST_RANDOM_POPUP: ABConfig<IAB> = ABConfig.obtain("channel_list_window", NAB.A, NAB.B)

    /**
     * Key "channel_follow_test1" with two variants. The key is the field name in lower case, so a
     * search for either finds the other.
     */
    @JvmField
    val CHANNEL_FOLLOW_TEST1: ABConfig<IAB> = ABConfig.obtain("channel_follow_test1", NAB.A, NAB.B)

    /**
     * 泛渠道-话题直播
     * A 基准
     * B 列表下拉刷新
     */
    @JvmField
    val CHANNEL_LIST_PULL: ABConfig<IAB> = ABConfig.obtain("channel_listpull_test", NAB.A, NAB.B)

    /**
     * Boolean 是否支持Heif图片
     */
    @JvmField
    val HEIF_SUPPORT: ABConfig<IAB> = ABConfig.obtain("hago_heif_support", NAB.A, NAB.B)

    /**
     * A:定型 B:定型 C:不上传日志 D:开启日志上传
     */
    @JvmField
    val FEEDBACK_LOG_OPT: ABConfig<IAB> = ABConfig.obtain("feedback_log_opt", NAB.A, NAB.B, NAB.C, NAB.D)

    /**
     * S:IM广场 A:基准
     */
    @JvmField
    val IM_SQUARE_TEST: ABConfig<IAB> = ABConfig.obtain("im_square_test", NAB.A, NAB.B)


    val CHANNEL_POST_NOTICE_TEST: ABConfig<IAB> = ABConfig.obtain("channel_square_test", NAB.A, NAB.B)

    /**
     * A= MIN, B=Medium
     * */
    @JvmField
    val HAGO_ANDROID_MIN: ABConfig<IAB> = ABConfig.obtain("hago_android_min", NAB.A, NAB.B)

    /**
     * A基准 B方案
     */
    @JvmField
    val RECOMMEND_GAME_NEW_STYLE: ABConfig<IAB> = ABConfig.obtain("hago_andriod_0221_hd2_newstyle", NAB.A, NAB.B)
    /**
     * Shares the "hago_andriod_0221_hd2" key prefix with RECOMMEND_GAME_NEW_STYLE just above. The
     * two are still separate experiments with separate keys, ending "download" here and "newstyle"
     * there.
     */
    @JvmField
    val RECOMMEND_GAME_SORT: ABConfig<IAB> = ABConfig.obtain("hago_andriod_0221_hd2_download", NAB.A, NAB.B)

    /**
     * C:定型
     * for boolean:true
     * */
    @JvmField
    val NEW_USER_POST_GUIDE: ABConfig<IAB> = ABConfig.obtain("newuser_post_guide1", NAB.A, NAB.B)

    /**
     * A为基准 不显示  B为实验 显示
     */
    @JvmField
    val HAGO_ANDROID_TOOLBAR: ABConfig<IAB> = ABConfig.obtain("hago_android_toolbar_320", NAB.A, NAB.B)

    /**
     * openDiff 兑换中心优化
     */
    @JvmField
    val HAGO_ANDROID_GIFTICON: ABConfig<IAB> = ABConfig.obtain("hago_android_gifticon", NAB.A, NAB.B, NAB.C)

    /**
     * A: 保留IM页麦位和背景， B: 去掉IM页麦位和背景
     */
    @JvmField
    val IM_MIC_CLOSE: ABConfig<IAB> = ABConfig.obtain("im_mic_close", NAB.A, NAB.B)

    /**
     * 首页派对入口优化实验
     */
    /*** a:home又进没改前的，没ui和动态背景 b:派对卡片展示，有背景有组件 c:宫格pk卡片展示，有背景，有组件*/
    @JvmField
    val HOME_PARTY_ENTRANCE: ABConfig<IAB> = ABConfig.obtain("hago_mainpg_partyentrance_319", NAB.A, NAB.B, NAB.C)
    /**
     * Paired with HOME_PARTY_ENTRANCE above. Its key is that key with "_bgc" inserted, but it
     * offers two variants where the entrance experiment offers three.
     */
    @JvmField
    val HOME_PARTY_BG: ABConfig<IAB> = ABConfig.obtain("hago_mainpg_partyentrance_bgc_319", NAB.A, NAB.B)

    /**
     * 派对语音直播间KTV浮层
     */
    @JvmField
    val KTV_MUSIC_BAND = ABConfig.obtain("ktv_rank_test", NAB.A, NAB.B)

    /**
     * 头像挂件实验
     */
    @JvmField
    val HAGO_ANDROID_BUBBLE: ABConfig<IAB> = ABConfig.obtain("hago_android_bubble", NAB.A, NAB.B)

    /**
     * Boolean 未登录的推送
     */
    @JvmField
    val UNREGISTERED_PUSH: ABConfig<IAB> = ABConfig.obtain("hago_nologin_push_test", NAB.A, NAB.B, NAB.C)

    /**
     * 图片压缩忽略误差
     * */
    @JvmField
    val LUBAN_COMPRESS_IGNOREBY: ABConfig<IAB> = ABConfig.obtain("image_compress_ignore", NAB.A, NAB.B)

    /**
     * 开赛成功推送
     */
    @JvmField
    val GAME_RESULT_FOLLOW: ABConfig<IAB> = ABConfig.obtain("game_result_follow", NAB.A, NAB.B)

    /**
     * 首页妙人弹窗
     */
    @JvmField
    val HAGO_HOME_POP: ABConfig<IAB> = ABConfig.obtain("hago_android_home_pop", NAB.A, NAB.B, NAB.C, NAB.D)

    /**
     * Key "channel_square_cancel" with two variants. It has no doc comment, so the key is the only
     * description in this code.
     */
    @JvmField
    val CHANNEL_SQUARE_CANCEL: ABConfig<IAB> = ABConfig.obtain("channel_square_cancel", NAB.A, NAB.B)

    /**
     * 礼物数量展示
     */
    @JvmField
    val GIFT_NUM: ABConfig<IAB> = ABConfig.obtain("hago_android_gift_num", NAB.A, NAB.B)

    /**
     * 个人主页发语音和私聊
     */
    @JvmField
    val MINI_PROFILE_CHAT: ABConfig<IAB> = ABConfig.obtain("mini_profile_chat", NAB.A, NAB.B)
    /**
     * A:不走秒开 B:走秒开
     */
    @JvmField
    val PERSONAL_CENTER: ABConfig<IAB> = ABConfig.obtain("hago_personal_center", NAB.A, NAB.B)

    /**
     * A:不走秒开 B:走秒开
     */
    @JvmField
    val PERSONAL_CENTER_GROUP: ABConfig<IAB> = ABConfig.obtain("hago_personal_center_group", NAB.A, NAB.B)

    /**
     * 视频优化C5, 暂时使用a定型测试, 灭tmtv
     */
    @JvmField
    val VIDEO_WATCH_SOURCE = ABConfig.obtain("hago_video_watch_source", NAB.A, NAB.B)
    /**
     * The type is inferred from what obtain returns rather than written out, as it is for some
     * other entries. The key "bbs_video_preupload" differs in wording from the field name.
     */
    @JvmField
    val VIDEO_PRE_UPLOADER = ABConfig.obtain("bbs_video_preupload", NAB.A, NAB.B)

    /**
     * bbs_watchme视频转码后切换cdn栈
     */
    @JvmField
    val VIDEO_WATCH_CDN_SOURCE_SWITCH: ABConfig<IAB> = ABConfig.obtain("hago_video_watch_cdn_source_switch", NAB.A, NAB.B)
    /**
     * 话题广场
     */
    @JvmField
    val TOPIC_SQUARE_TAB: ABConfig<IAB> = ABConfig.obtain("topic_square_test", NAB.A, NAB.B)

    /**
     *  二次登陆
     */
    @JvmField
    val RELOGIN_TEST: ABConfig<IAB> = ABConfig.obtain("relogin_test", NAB.A, NAB.B)
    /**
     * One of three game-loading experiments with the key pattern "hago_android_game_<x>_loading".
     * The others, PK_GAME_LOADING and DL_GAME_LOADING, are declared further down.
     */
    @JvmField
    val GAME_LY_LOADING = ABConfig.obtain("hago_android_game_ly_loading", NAB.A, NAB.B)
    /**
     * The key "public_screen_avatar_visible" drops the "radio" prefix that the field name carries,
     * so look it up by the key, not the name.
     */
    @JvmField
    val RADIO_PUBLIC_SCREEN_AVATAR_VISIBLE: ABConfig<IAB> = ABConfig.obtain("public_screen_avatar_visible", NAB.A, NAB.B)


    /**
     * The field says "show", but the key ends in "recentlyplay_timing". Only the string passed
     * here identifies the experiment to ABConfig.
     */
    @JvmField
    val RECENT_PLAY_SHOW: ABConfig<IAB> = ABConfig.obtain("hago_mainpg_recentlyplay_timing", NAB.A, NAB.B)

    /**
     * The key "pre_download_game" reverses the word order of the field name. The type is inferred
     * from obtain.
     */
    @JvmField
    val PRELOAD_GAME = ABConfig.obtain("pre_download_game", NAB.A, NAB.B)

    /**
     * transsion项目桌面图标红点实验。
     */
    @JvmField
    val TRANSSION_BADGER_TEST: ABConfig<IAB> = ABConfig.obtain("hago_chuanyin_hongdian", NAB.A, NAB.B)


    /**
     * Unlike the other properties, this one is named in lower case. It offers four variants, NAB.A
     * through NAB.D.
     */
    @JvmField
    val homepage_click_drainage: ABConfig<IAB> = ABConfig.obtain(
            "hago_homepage_click_drainage", NAB.A, NAB.B, NAB.C, NAB.D)
    /**
     * Companion to homepage_click_drainage just above. Its key adds a "bbs_" prefix and a
     * "_channel" suffix, and it takes only two variants against that one's four.
     */
    @JvmField
    val homepage_click_drainage_channel: ABConfig<IAB> = ABConfig.obtain(
            "bbs_hago_homepage_click_drainage_channel", NAB.A, NAB.B)

    /**
     * 沉浸式topbar
     */
    val TRANSLUCENT_BAR: ABConfig<IAB> = ABConfig.obtain(
            "transparent_status_bar", NAB.A, NAB.B)

    /**
     * 侧滑返回
     */
    @JvmField
    val WINDOW_SWIPE_GESTURE: ABConfig<IAB> = ABConfig.obtain(
            "hago_window_swipe_gesture", NAB.A, NAB.B)

    /**
     * hago_channel_default_tab
     * 基准组、全部开启组、原神停服组
     * 原神停服组显示关注和发现、基准组与全部开启组显示关注和逛逛。
     */
    @JvmField
    val DEFAULT_TAB: ABConfig<IAB> = ABConfig.obtain(
            "hago_channel_default_tab3", NAB.A, NAB.B, NAB.C)

    /**
     * 渠道定时推荐卡片引导实验
     * A 默认值  B 实验组：显示引导 C 实验组：显示引导+未登陆默认关注+返回不弹框
     */
    @JvmField
    val RECOMMEND_CARD_GUIDE: ABConfig<IAB> = ABConfig.obtain(
            "hago_channel_recommend_card_guide2", NAB.A, NAB.B, NAB.C)

    /**
     * 首页底部导航栏交互调整实验
     * 空：未开启 A：方案一 B 方案二 C 定型
     */
    @JvmField
    val NEW_NAV_ICON: ABConfig<IAB> = ABConfig.obtain(
            "new_nav_icon", NAB.A, NAB.B)

    /**
     * Key "multivideo_boy" with two variants. It sits beside MULTIVIDEO_TEXTSHOW, and each has its
     * own key.
     */
    @JvmField
    val MULTIVIDEO_BOY: ABConfig<IAB> = ABConfig.obtain(
            "multivideo_boy", NAB.A, NAB.B)

    /**
     * Key "multivideo_textshow" with two variants. It is independent of MULTIVIDEO_BOY above,
     * despite the shared prefix.
     */
    @JvmField
    val MULTIVIDEO_TEXTSHOW: ABConfig<IAB> = ABConfig.obtain(
            "multivideo_textshow", NAB.A, NAB.B)

    /**
     * The key ends "_new", not "cdn_video_use_quic". CDN_VIDEO_USE_QUIC2 below uses yet another
     * key, so these are two separate experiments, not one with two names.
     */
    @JvmField
    val CDN_VIDEO_USE_QUIC = ABConfig.obtain(
            "cdn_video_use_quic_new", NAB.A, NAB.B)

    /**
     * The field name is used as it stands. The key it registers is "follow_new_ui".
     */
    @JvmField
    val FOLLEW_NEW_UI: ABConfig<IAB> = ABConfig.obtain(
            "follow_new_ui", NAB.A, NAB.B)

    /**
     * A separate experiment from CDN_VIDEO_USE_QUIC, with key "cdn_video_use_quic2". Code that
     * checks one does not see the other's assignment.
     */
    @JvmField
    val CDN_VIDEO_USE_QUIC2 = ABConfig.obtain(
            "cdn_video_use_quic2", NAB.A, NAB.B)
    /**
     *  平滑滚动优化
     *  基准A
     *  实验B1: 客户端较快优化  B2：客户端较慢优化 B3：停止回弹
     */
    @JvmField
    val BBS_SCROLL_OPT: ABConfig<IAB> = ABConfig.obtain(
            "hago_bbs_scroll_opt", NAB.A, NAB.B)

    /**
     * One of the four-variant entries: it passes NAB.A through NAB.D with key "home_push_pr_tips".
     */
    @JvmField
    val HOME_PUSH_PR_TIPS: ABConfig<IAB> = ABConfig.obtain(
            "home_push_pr_tips", NAB.A, NAB.B, NAB.C, NAB.D)

    /**
     *  互动游戏钻石兑换现金
     *  基准A
     *  实验B
     */
    @JvmField
    val DIAMOND_CASH_TEST = ABConfig.obtain(
            "android_diamond_cash", NAB.A, NAB.B)
    /**
     *  自动打开mtv分享弹窗
     *  基准A
     *  实验B
     */
    @JvmField
    val AUTO_MTVSHARE_TEST: ABConfig<IAB> = ABConfig.obtain(
            "auto_mtvshare_test", NAB.A, NAB.B)

    /**
     *  用户退出渠道时域名定位机制优化
     *  退出渠道时请求域名时机优化
     */
    @JvmField
    val DELAY_REQUEST_LOCATION: ABConfig<IAB> = ABConfig.obtain(
            "delay_request_location", NAB.A, NAB.B)

    /**
     *  游戏结算页AI消息ABTest
     *  A 基准  B 表情  C AI
     */
    @JvmField
    val GAME_RESULT_AI_TEST = ABConfig.obtain(
            "resultpage_receive_emoji_like_test", NAB.A, NAB.B)


    /**
     * 泛渠道高等级用户推荐房间测试
     * A基准组 展示推荐房间 B测试组 不展示
     */
    @JvmField
    val OLA_PENETRATION_GUIDE_ROOM_TEST = ABConfig.obtain(
            "penetration_guide_room_test", NAB.A, NAB.B)

    /**
     * 泛渠道低活用户推荐房间测试
     * A基准组 展示推荐房间 B测试组 不展示
     */
    @JvmField
    val OLA_LOWACT_GUIDE_ROOM_TEST = ABConfig.obtain(
            "lowact_guide_room_test", NAB.A, NAB.B)

    /**
     * 流量包切新工具测试
     */
    @JvmField
    val HIIDO_AND_HAGO_NEWPACKERMODULE = ABConfig.obtain(
            "hiido_and_hago_newpackermodule", NAB.A, NAB.B)

    /**
     * 重构后聊天室页面关注房主引导
     * A:未开启 B:开启
     */
    @JvmField
    val CHATROOM_FOLLOWGUIDE = ABConfig.obtain(
            "chatroom_followguide", NAB.A, NAB.B)

    /**
     * 重构后直播页面关注房主引导
     * A:未开启 B:开启
     */
    @JvmField
    val LIVE_FOLLOWGUIDE = ABConfig.obtain(
            "live_followguide", NAB.A, NAB.B)

    /**
     * 重构后退出页面关注房主引导
     * A:未开启 B:开启
     */
    @JvmField
    val EXIT_FOLLOWGUIDE = ABConfig.obtain(
            "exit_followguide", NAB.A, NAB.B)

    /**
     *  鼓励用户关注/粉丝顺序展示
     *  基准A
     *  实验B
     */
    @JvmField
    val FOLLOW_SHOY = ABConfig.obtain(
            "follow_showy", NAB.A, NAB.B)

    /**
     *  关注按钮发光
     *  基准A
     *  实验B
     */
    @JvmField
    val FOLLOWBUTTON_SHINE = ABConfig.obtain(
            "followbutton_shine", NAB.A, NAB.B)

    /**
     * 新用户提醒延时3s
     * A 基准
     * B 新用户提醒，延时3S
     * */
    @JvmField
    val OLA_130_PROFILE_USER_DATA = ABConfig.obtain(
            "profile_user_data", NAB.A, NAB.B)

    /**
     * 切换代码，切换用户，不需要提示切换成功
     * A 基准
     * B 不需要提示
     */
    @JvmField
    val OLA_130_PROFILE = ABConfig.obtain(
            "profile", NAB.A, NAB.B)

    /**
     * 派对精排入口
     * A 基准：正常展示
     * b 新用户保留3天
     */
    @JvmField
    val OLA_130_RANK_ENTER = ABConfig.obtain(
            "rank_enter", NAB.A, NAB.B)

    /**
     *  邀请卡片流程优化
     *  A 优化前
     *  B 优化后
     */
    @JvmField
    val OLA_INVITE_CARD_TEST = ABConfig.obtain(
            "invite_card_test", NAB.A, NAB.B)

    /**
     *  OSS上传重试
     *  A 老逻辑
     *  B 新逻辑
     */
    @JvmField
    val OSS_UPLOAD_RETRY_TEST: ABConfig<IAB> = ABConfig.obtain(
            "oss_upload_retry_test", NAB.A, NAB.B)

    /**
     *  游戏视频播放so预加载优化
     *  基准A，不做优化
     *  B：在自定义视频播放组件初始化时加载so
     */
    @JvmField
    val GAME_VIDEO_SO_PRELOAD_OPT = ABConfig.obtain(
            "game_video_so_preload_opt", NAB.A, NAB.B)

    /**
     *  开关删除动画优化，优化图片列表闪烁卡顿问题
     *  基准A：无优化，有开关删除动画
     *  B：优化图片列表闪烁卡顿问题
     */
    @JvmField
    val LIST_SCALE_ANIM = ABConfig.obtain(
            "list_scale_anim", NAB.A, NAB.B)

    /**
     *  通用toast样式
     *  基准A：不优化
     *  B：使用新toast样式
     */
    @JvmField
    val GLOBAL_TOAST_TEST: ABConfig<IAB> = ABConfig.obtain(
            "global_toast_test", NAB.A, NAB.B)

    /**
     *  图片自动视频播放优化
     *  A：基准
     */
    @JvmField
    val IMAGE_AUTOPAUSE_OPT = ABConfig.obtain(
            "image_autopause_opt", NAB.A, NAB.B)

    /**
     *  精简图文帖子气泡logo及排布
     *  A:基准
     *  B：实验一：<（UI无svg）、（无ICON）
     */
    @JvmField
    val POST_STYLE_UPDATE_TEST: ABConfig<IAB> = ABConfig.obtain(
            "post_update_test", NAB.A, NAB.B)

    /**
     *  帖子详情关闭按钮新增顶踩气泡
     *  A:基准
     */
    @JvmField
    val POSTDETAILS_SWIPE_TEST_V2: ABConfig<IAB> = ABConfig.obtain(
            "post_details_swipe_test2", NAB.A, NAB.B)

    /**
     * Three variants, A to C, under key "property_stat_opt". The type is inferred from obtain.
     */
    @JvmField
    val PROPERTY_STAT_OPT = ABConfig.obtain(
            "property_stat_opt", NAB.A, NAB.B, NAB.C)
    /**
     *  升级首页浮窗引导
     *  A:基准
     *  B：实验一：首页【环游Ola】tab引导
     */
    @JvmField
    val SHOW_GUIDE: ABConfig<IAB> = ABConfig.obtain(
            "show_guide", NAB.A, NAB.B)

    /**
     *  独立IP派对分享优化
     *  A 基准
     *  B:分享面板上方增加独立IP卡片
     */
    val HAGO_PARTY_CHATROOM_SHARE: ABConfig<IAB> = ABConfig.obtain(
            "hago_party_chatroom_share", NAB.A, NAB.B)

    /**
     * Four variants, A to D, under key "new_user_ola_party".
     */
    @JvmField
    val NEW_USER_OLA_PARTY: ABConfig<IAB> = ABConfig.obtain(
            "new_user_ola_party", NAB.A, NAB.B, NAB.C, NAB.D)

    /**
     * The field name and the key differ in wording: the key is "new_user_ai_activate".
     */
    @JvmField
    val NEW_AI_ACTIVATE_TEST: ABConfig<IAB> = ABConfig.obtain(
            "new_user_ai_activate", NAB.A, NAB.B)

    /**
     * Key "nearby_sayhi" with two variants.
     */
    @JvmField
    val NEARBY_SAYHI: ABConfig<IAB> = ABConfig.obtain(
            "nearby_sayhi", NAB.A, NAB.B)

    /**
     * The key "hago_memory_opt" belongs to this property alone. MEMORY_OPT_WINDOW_IMAGE further
     * down is a different experiment with its own key.
     */
    @JvmField
    val MEMORY_OPT: ABConfig<IAB> = ABConfig.obtain(
            "hago_memory_opt", NAB.A, NAB.B)

    /**
     * 新APP0运行进入非招呼房 新用户进入直播间后提示发起招呼
     * A、基准
     */
    val ENTERROOM_SAYHI = ABConfig.obtain(
            "enterroom_sayhi", NAB.A, NAB.B)

    /**
     * 进程存活系统级通知禁止弹出优化
     * A、基准
     */
    @JvmField
    val FOREGROUND_PUSH_FORBID: ABConfig<IAB> = ABConfig.obtain(
            "pop_have_clicked", NAB.A, NAB.B)

    /**
     * ABtest 在 发现页 创建群组卡片 描述上加一行 pdf 的字样
     * A、基准
     */
    @JvmField
    val DISCOVER_PEOPLE_CREAT_GROUP: ABConfig<IAB> = ABConfig.obtain(
            "discover_people_creat_group", NAB.A, NAB.B)

    /**
     *  主页第二次揉手机弹引导：给新用户加上双倍金币的指引
     * A、基准
     * B、B组
     */
    @JvmField
    val PROFILE_SHAKE_GUIDE: ABConfig<IAB> = ABConfig.obtain(
            "profileshake_guide", NAB.A, NAB.B)

    /**
     * 游戏全屏
     */
    @JvmField
    val GAME_FULL_SCREEN = ABConfig.obtain(
            "hago_game_fullscreen", NAB.A, NAB.B)

    /**
     *  渠道切换优化实验
     *  A:基准
     *  B:实验一：切换按钮触发切换
     */
    @JvmField
    val SWITCHROOM: ABConfig<IAB> = ABConfig.obtain(
            "switchroom", NAB.A, NAB.B)

    /**
     * 左滑进入个人主页
     */
    @JvmField
    val SWIPE_LEFT_PERSONAL: ABConfig<IAB> = ABConfig.obtain(
            "bbs_slide_profile", NAB.A, NAB.B)

    /**
     * 二期 关注按钮发光
     */
    @JvmField
    val FOLLOW_BUTTON_SHINE_HAGO = ABConfig.obtain(
            "followbutton_shine_hago", NAB.A, NAB.B)
    /**
     * 二期 鼓励用户关注粉丝
     */
    @JvmField
    val FOLLOW_SHOWY_HAGO = ABConfig.obtain(
            "follow_showy_hago", NAB.A, NAB.B)
    /**
     * push_close_jiguang
     * A、基准
     * B、不动态注销极光相关组件
     */
    @JvmField
    val PUSH_CLOSE_JIGUANG = ABConfig.obtain(
            "push_close_jiguang", NAB.A, NAB.B)
    /**
     * xm_net_receiver
     * A、基准
     * B、优化注册方式
     */
    @JvmField
    val XIAOMI_NET_REVCEIVER = ABConfig.obtain(
            "xm_net_receiver", NAB.A, NAB.B)

    /**
     * web_prerender
     * A、基准
     * B、开启web预渲染
     */
    @JvmField
    val WEB_PRERENDER = ABConfig.obtain(
            "web_prerender", NAB.A, NAB.B)

    /**
     *  渠道视频加入方式实验
     */
    @JvmField
    val CHANNEL_VIDEO_JOIN_TYPE = ABConfig.obtain(
            "video_join_type", NAB.A, NAB.B, NAB.C, NAB.D)

    /**
     *  渠道中起步优化
     *  A 无动画
     *  B  有动画
     */
    @JvmField
    val CHANNEL_MIDDLE_PHONE_ENABLE_ANI = ABConfig.obtain(
            "c_middle_phone_enable_ani", NAB.A, NAB.B, NAB.C, NAB.D)

    /**
     * 发现页合并http请求改websocket请求
     * A 老逻辑http请求
     * B 新逻辑websocket请求
     */
    @JvmField
    val WS_HTTP_MERGE = ABConfig.obtain(
            "ws_http_merge", NAB.A, NAB.B)

    /**
     * 精准老用户退出推荐派对  精准新用户退出推荐派对
     * A：老逻辑AB实验 B1 B2 B3 ：新逻辑AB实验
     */
    @JvmField
    val EXIT_RECOMMEND_OLA_PARTY: ABConfig<IAB> = ABConfig.obtain(
            "exit_recommend_ola_party", NAB.A, NAB.B)




    /**
     *  独立IP用户动态链路时延优化
     *  A:基准
     */
    @JvmField
    val NEW_PATH_TIME_TEST: ABConfig<IAB> = ABConfig.obtain(
            "new_path_time_adjust", NAB.A, NAB.B)

    /**
     *  发现页 话题条目优化
     *  A:基准
     *  C：实验一：修改图标颜色
     */
    @JvmField
    val BBS_SQUARE_VOLUME1 = ABConfig.obtain(
            "bbs_square_volume1", NAB.A, NAB.B, NAB.C)
    /**
     *  发现页 帖子movie入口
     *  A:基准
     */
    @JvmField
    val SQUARE_TAG_ENTER: ABConfig<IAB> = ABConfig.obtain(
            "square_tag_enter", NAB.A, NAB.B)

    /**
     * 聊天室音浪
     */
    @JvmField
    val FOLLOW_CHAT = ABConfig.obtain(
            "follow_chat", NAB.A, NAB.B)

    /**
     * The key keeps a capital "A" in "start_reminder_Android". It is passed exactly as written,
     * unlike the all-lowercase keys around it.
     */
    @JvmField
    val START_REMINDER_ANDROID = ABConfig.obtain(
            "start_reminder_Android", NAB.A, NAB.B)

    /**
     * Same key pattern as GAME_LY_LOADING, with "pk" in the middle segment, and two variants.
     */
    @JvmField
    val PK_GAME_LOADING = ABConfig.obtain(
            "hago_android_game_pk_loading", NAB.A, NAB.B)

    /**
     * Same key pattern as GAME_LY_LOADING, with "dl" in the middle segment, and two variants.
     */
    @JvmField
    val DL_GAME_LOADING = ABConfig.obtain(
            "hago_android_game_dl_loading", NAB.A, NAB.B)

    /**
     * The key "multivideo_beginlive" is written without the underscore that the field name has
     * between MULTI and VIDEO.
     */
    @JvmField
    val MULTI_VIDEO_BEGIN_LIVE = ABConfig.obtain(
            "multivideo_beginlive", NAB.A, NAB.B)

    /**
     * custom_video_camera_use
     */
    @JvmField
    val CUSTOM_VIDEO_CAMERA_USE = ABConfig.obtain(
            "custom_video_camera_use", NAB.A, NAB.B)

    /**
     * custom_caton_fps_colect
     */
    @JvmField
    val CUSTOM_CATON_FPS_COLECT = ABConfig.obtain(
            "custom_caton_fps_colect", NAB.A, NAB.B)

    /**
     * 关闭视频输出文件开关
     */
    @JvmField
    val VIDEO_PLAYER_PARAMS_SETTING = ABConfig.obtain(
            "video_player_params_setting", NAB.A, NAB.B)

    /**
     * One of the few five-variant experiments, passing NAB.A through NAB.E. The key carries a "2"
     * suffix that the field name does not.
     */
    @JvmField
    val WINDOW_INVISIBLE_OPT = ABConfig.obtain(
            "window_invisible_opt2", NAB.A, NAB.B, NAB.C, NAB.D, NAB.E)

    /**
     * Five variants, A to E. It has its own key, so it is assigned independently of MEMORY_OPT.
     */
    @JvmField
    val MEMORY_OPT_WINDOW_IMAGE = ABConfig.obtain(
            "memory_opt_window_image", NAB.A, NAB.B, NAB.C, NAB.D, NAB.E)

    /**
     * The field name and the key differ: the key is "hometab_recycle2", with five variants A to E.
     * Search by that string.
     */
    @JvmField
    val HOME_TAB_RECYCLE_WHEN_LOW_MEM = ABConfig.obtain(
            "hometab_recycle2", NAB.A, NAB.B, NAB.C, NAB.D, NAB.E)

    /**
     * The field name is used as it stands. The key it registers is
     * "hago_android_game_unforced_download".
     */
    @JvmField
    val GAME_UNFORED_DOWNLOAD = ABConfig.obtain(
            "hago_android_game_unforced_download", NAB.A, NAB.B)

    /**
     * 发现页关注Tab 小数据列表 附加的进入时自动刷新
     * 数据预加载
     * B 预加载 A基准
     */
    @JvmField
    val BBS_LIST_DATA_PRELOAD: ABConfig<IAB> = ABConfig.obtain(
            "bbs_list_data_preload", NAB.A, NAB.B)

    /**
     * 互动游戏发布结果弹窗
     *  B 有弹窗
     *  A 基准
     */
    @JvmField
    val BBS_BOTTOM_TIPS = ABConfig.obtain(
            "bbs_popshow_test", NAB.A, NAB.B)

    /**
     * 增加添加好友带入我的派对组件
     * B 添加组件
     */
    @JvmField
    val BBS_ADD_FRIENDS_DISCOVER_PEOPLE = ABConfig.obtain(
            "bbs_add_friends_discover_people", NAB.A, NAB.B)

    /**
     * 未成年模式入口变更
     */
    @JvmField
    val HAGO_AGE_BLOCK = ABConfig.obtain(
            "hago_age_block", NAB.A, NAB.B, NAB.C)

    /**
     *  for boolean:true 收银台替换眯啦
     */
    @JvmField
    val USE_REVENUE_SDK: ABConfig<IAB> = ABConfig.obtain(
            "use_revenue_sdk", NAB.A, NAB.B)


    /**
     * 直播列表loading中插入封面和ts两层图
     */
    val LIVE_LOADING_SHOW_TS = ABConfig.obtain(
            "live_loading_show_ts", NAB.A, NAB.B, NAB.C)
    /**
     * 1、退出页1v1不显示“关注房主”；
     * 2、派对页“关注房主”顺序前移至资源位后
     */
    val EXIT_PARTY_FOLLOW_GUIDE = ABConfig.obtain(
            "exitparty_followguide", NAB.A, NAB.B)

    /**
     * 新用户进房预览浮层类型
     */
    val PREVIEW_FLOAT_TYPE = ABConfig.obtain(
            "newuser_enter_room", NAB.A, NAB.B, NAB.C)

    val LIVELIST_DISPLAY_FLAG = ABConfig.obtain(
            "hago_android_livelist_display_flag", NAB.A, NAB.B)


    /**
     * Behavior: 发送广场消息的tost
     */
    @JvmField
    val GAME_OFFICIAL_MESSAGE_TOAST: ABConfig<IAB> = ABConfig.obtain(
            "hago_android_gamerepoter_into1", NAB.A, NAB.B)

    /**
     * Behavior: 新增互动游戏群聊广场客服入口
     */
    @JvmField
    val GAME_OFFICIAL_IM_ROUTER: ABConfig<IAB> = ABConfig.obtain(
            "hago_android_gamerepoter_into2", NAB.A, NAB.B)

    /**
     * 当前用户A卡片底部的占位间距，也就是说，控制着实验组B和不展示用户A卡片底部都是一样的间距
     */
    val LIVELIST_LIST_PADDING = ABConfig.obtain(
            "hago_android_LiveListPadding", NAB.A, NAB.B)

    /**
     * 发现页 kindaid 筛选，
     * A：基准
     * B：显示标签
     */
    @JvmField
    val BBS_SHOW_TAG = ABConfig.obtain(
            "bbs_show_tag", NAB.A, NAB.B, NAB.C)

    /**
     * PK邀请发送位置取值测试
     *  A:基准
     */
    @JvmField
    val HAGO_PK_INVITE = ABConfig.obtain(
            "hago_pk_invite", NAB.A, NAB.B, NAB.C, NAB.D)

    /**
     * 组队小游戏引导入口的实验迭代
     *  B 兑换中心入口和引导浮层入口
     *  A 基准
     */
    @JvmStatic
    val GAME_SHORTCUT_TEST = ABConfig.obtain(
            "hago_game_shortcut_test", NAB.A, NAB.B, NAB.C)


    /**
     *  优化视频/帖子分享渠道以及流程
     *  A:基准
     */
    val BBS_SHARE_INDUCEMENT = ABConfig.obtain(
            "bbs_share_inducement", NAB.A, NAB.B, NAB.C)

    /**
     * 新增PK直播实验
     * A ：基准
     * B：实验一，先创建PK关系
     */
    @JvmField
    val LIVE_TRANSFORM_TEST = ABConfig.obtain(
            "hago_android_live_transform", NAB.A, NAB.B)

    /**
     * 推送折叠通知栏
     * A 基准      不折叠
     * B 实验组，  自定义折叠 pendingIntent
     */
    @JvmField
    val HAGO_GLOBAL_FOLD: ABConfig<IAB> = ABConfig.obtain(
            "hago_global_fold", NAB.A, NAB.B)

    /**
     * The key ends in "2" ("bbs_social_discover_people2"), while the field name has no suffix.
     */
    @JvmField
    val BBS_SOCIAL_DISCOVER_PEOPLE = ABConfig.obtain(
            "bbs_social_discover_people2", NAB.A, NAB.B)

    /**
     * 动态资源下载
     */
    @JvmField
    val DYRES_DOWNLOAD = ABConfig.obtain(
            "hago_android_dyres_download", NAB.A, NAB.B)

    /**
     * 渠道tab结构调整，默认显示关注还是游戏的实验
     */
    @JvmField
    val HAGO_DEFAULT_CHANNEL_TAB = ABConfig.obtain(
            "hago_default_channel_tab", NAB.A, NAB.B)

    /**
     *  hago性别弹窗出现逻辑
     *  A:基准
     */
    @JvmField
    val GENDER_POPUP_TEST = ABConfig.obtain(
            "hago_gender_popup_test", NAB.A, NAB.B)


    /**
     *  分享有礼弹窗出现改版实验
     *
     */
    val HAGO_LIVE_SHARE_GUIDE2 = ABConfig.obtain(
            "hago_live_share_guide2", NAB.A, NAB.B)


    val HAGO_LIVE_SHARE_GUIDE = ABConfig.obtain(
            "hago_live_share_guide", NAB.A, NAB.B)


    val HAGO_START_LIVE_SHARE = ABConfig.obtain(
            "hago_live_start_page", NAB.A, NAB.B)

    /**
     * Key "hago_android_channel_web" with two variants.
     */
    @JvmField
    val CHANNEL_WEB = ABConfig.obtain(
            "hago_android_channel_web", NAB.A, NAB.B)

    /**
     * 渠道tab结构调整，默认显示最近浏览还是房间列表的实验
     */
    @JvmField
    val HAGO_FOLLOWRD_CHANNEL_TAB = ABConfig.obtain(
            "hago_followed_channel_tab", NAB.A, NAB.B)

    /**
     * 游戏页切小派对
     */
    @JvmField
    val GAME_TO_CHANNEL = ABConfig.obtain(
            "hago_android_gametochannel", NAB.A, NAB.B)

    /**
     * The only call here that passes a key and no NAB variants. What it yields depends entirely on
     * how obtain treats an empty variant list.
     */
    @JvmField
    val RADIO_PRELOAD = ABConfig.obtain(
            "hago_android_radio_preload")

    /**
     * 渠道互推入口
     */
    @JvmField
    val HAGO_ROOM_EXIT_RECOMMEND: ABConfig<IAB> = ABConfig.obtain(
            "hago_room_exit_recommend", NAB.A, NAB.B)

    /**
     * 支付预连接
     */
    @JvmField
    val PAY_PRE_CONNECT_SERVICE = ABConfig.obtain(
            "pay_pre_connection", NAB.A, NAB.B)

    /**
     * 点赞，关注、喜欢收到的现金红包弹窗展示限制
     */
    @JvmField
    val PUSH_SHOW_LIMIT: ABConfig<IAB> = ABConfig.obtain(
            "push_show_limit", NAB.A, NAB.B, NAB.C, NAB.D)

    /**
     * Three variants, A to C, under key "bbs_party_live_strengthen".
     */
    @JvmField
    val BBS_PARTY_LIVE_STRENGTHEN = ABConfig.obtain(
            "bbs_party_live_strengthen", NAB.A, NAB.B, NAB.C)

    /**
     * Key "gift_infinite_anim" with two variants.
     */
    @JvmField
    val GIFT_INFINITE_ANIM: ABConfig<IAB> = ABConfig.obtain(
            "gift_infinite_anim", NAB.A, NAB.B)

    /**
     * Key "hago_follow_firstpage_reminder" with two variants.
     */
    @JvmField
    val HAGO_FOLLOW_FIRSTPAGE_REMINDER = ABConfig.obtain(
            "hago_follow_firstpage_reminder", NAB.A, NAB.B)

    /**
     * Key "profile_recycle" with two variants.
     */
    @JvmField
    val PROFILE_RECYCLE = ABConfig.obtain(
            "profile_recycle", NAB.A, NAB.B)

    /**
     * The trailing "1" is part of both the field name and the key "im_ui_posts_improve1".
     */
    @JvmField
    val IM_UI_POSTS_IMPROVE1 = ABConfig.obtain(
            "im_ui_posts_improve1", NAB.A, NAB.B)

    /**
     * Key "hago_startup_test". Like every property here, it is obtained only when NewABDefine
     * first loads, whenever during startup that happens.
     */
    @JvmField
    val STARTUP_TEST = ABConfig.obtain(
            "hago_startup_test", NAB.A, NAB.B)

    /**
     * Three variants, A to C, under key "hago_home_live_cover_test".
     */
    @JvmField
    val HAGO_HOME_LIVE_COVER_TEST = ABConfig.obtain(
            "hago_home_live_cover_test", NAB.A, NAB.B, NAB.C)

    /**
     * The field says LIVE, but the key is "radio_list_video_guide". It offers five variants, A to
     * E.
     */
    @JvmField
    val LIVE_LIST_VIDEO_GUIDE: ABConfig<IAB> = ABConfig.obtain(
            "radio_list_video_guide", NAB.A, NAB.B, NAB.C, NAB.D, NAB.E)

    val BBS_POST_CHANGE: ABConfig<IAB> = ABConfig.obtain(
            "bbs_post_change", NAB.A, NAB.B)

    /**
     * Five variants, A to E, under key "heart_time_out_num".
     */
    @JvmField
    val HEART_TIMEOUT_NUM: ABConfig<IAB> = ABConfig.obtain(
            "heart_time_out_num", NAB.A, NAB.B, NAB.C, NAB.D, NAB.E)

    /**
     * The key shares no text with the field name, so find this experiment by its exact key string.
     */
    @JvmField
    val FIND_FRIEND_BROADCAST: ABConfig<IAB> = ABConfig.obtain(
            "xunrenguagnbo", NAB.A, NAB.B)

    /**
     * Key "enter_channel_agreement" with two variants.
     */
    @JvmField
    val ENTER_CHANNEL_AGREEMENT: ABConfig<IAB> = ABConfig.obtain(
            "enter_channel_agreement", NAB.A, NAB.B)

    /**
     * websocket进入后台重连实验
     */
    @JvmField
    val WSCLIENT_BACKGROUND_RECONNECT: ABConfig<IAB> = ABConfig.obtain(
            "wsclient_background_reconnect", NAB.A, NAB.B, NAB.C, NAB.D)

    /**
     * Key "hide_nav_bar" with two variants.
     */
    @JvmField
    val HIDE_NAV_BAR: ABConfig<IAB> = ABConfig.obtain(
        "hide_nav_bar", NAB.A, NAB.B)

    /**
     * cdn多实例
     * */
    @JvmField
    val CDN_MULTI_INSTANCE: ABConfig<IAB> = ABConfig.obtain(
        "cdn_multi_instance", NAB.A, NAB.B)

    /**
     * First of three beauty experiments. This one covers KTV, under key "hago_ktv_base_beauty".
     */
    @JvmField
    val HAGO_KTV_BASE_BEAUTY: ABConfig<IAB> = ABConfig.obtain(
        "hago_ktv_base_beauty", NAB.A, NAB.B)

    /**
     * Multi-video counterpart of HAGO_KTV_BASE_BEAUTY, with key "hago_multi_video_base_beauty".
     */
    @JvmField
    val HAGO_MULTI_VIDEO_BASE_BEAUTY: ABConfig<IAB> = ABConfig.obtain(
        "hago_multi_video_base_beauty", NAB.A, NAB.B)

    /**
     * Extends the previous key with "_aabb" and widens the variants to four, A to D. It is a
     * separate experiment from HAGO_MULTI_VIDEO_BASE_BEAUTY.
     */
    @JvmField
    val HAGO_MULTI_VIDEO_BASE_BEAUTY_AABB: ABConfig<IAB> = ABConfig.obtain(
        "hago_multi_video_base_beauty_aabb", NAB.A, NAB.B, NAB.C, NAB.D)

    /**
     * Key "ktv_malv_test" with two variants.
     */
    @JvmField
    val KTV_MALV_TEST: ABConfig<IAB> = ABConfig.obtain(
        "ktv_malv_test", NAB.A, NAB.B)

    // hago 聊天室页面关注按钮升级需求
    @JvmField
    val HAGO_CHATROOM_FOLLOW_UI: ABConfig<IAB> = ABConfig.obtain(
        "hago_chatroom_follow_ui", NAB.A, NAB.B)

    // 首页loading
    @JvmField
    val PAGE_RESPONSE_TEST: ABConfig<IAB> = ABConfig.obtain(
        "page_response_test", NAB.A, NAB.B)

    /*
     * 硬核组队的进入游戏自定义弹窗实验
     * A:基准 B:二弹窗
     */
    @JvmField
    val GAME_EXIT_DIALOG_NEW: ABConfig<IAB> = ABConfig.obtain(
        "hago_android_gametoroom_new", NAB.A, NAB.B)

    /*
     * 硬核组队的进入游戏自定义弹窗实验
     * A:基准 B:二弹窗
     */
    @JvmField
    val GAME_EXIT_DIALOG_OLD: ABConfig<IAB> = ABConfig.obtain(
        "hago_android_gametoroom_old", NAB.A, NAB.B)

    /**
     * Third of the "hago_android_gametoroom_*" experiments, after the _new and _old entries above.
     * Its key ends "_2room".
     */
    @JvmField
    val GAME_EXIT_DIALOG_TWO_CHANNEL: ABConfig<IAB> = ABConfig.obtain(
        "hago_android_gametoroom_2room", NAB.A, NAB.B)

    /**
     * 无操作游戏币弹窗
     */
    @JvmField
    val NO_ACTION_COIN_TEST: ABConfig<IAB> = ABConfig.obtain(
            "hago_no_action_coin_test", NAB.A, NAB.B)

    /**
     * Key "hago_home_favourite_game_test" with two variants.
     */
    @JvmField
    val HOME_FAVOURITE_GAME_TEST: ABConfig<IAB> = ABConfig.obtain(
            "hago_home_favourite_game_test", NAB.A, NAB.B)

    /**
     * Key "ola_discover_people_sayhi" with two variants.
     */
    @JvmField
    val OLA_DISCOVER_PEOPLE_SAYHI: ABConfig<IAB> = ABConfig.obtain(
            "ola_discover_people_sayhi", NAB.A, NAB.B)

    /**
     * Key "bbs_selfie_detail" with two variants.
     */
    @JvmField
    val BBS_SELFIE_DETAIL: ABConfig<IAB> = ABConfig.obtain(
            "bbs_selfie_detail", NAB.A, NAB.B)

    /**
     * The key carries a "_4" suffix that the field name drops. It offers three variants, A to C.
     */
    @JvmField
    val PAGE_RESPONSE_OP_TEST: ABConfig<IAB> = ABConfig.obtain(
            "page_response_op_test_4", NAB.A, NAB.B, NAB.C)

    /**
     * The key carries a "_1" suffix that the field name drops. It offers three variants, A to C.
     */
    @JvmField
    val THREAD_OP_TEST: ABConfig<IAB> = ABConfig.obtain(
            "thread_op_test_1", NAB.A, NAB.B, NAB.C)

    /**
     * Key "hago_home_item_route_test" with two variants.
     */
    @JvmField
    val HOME_ITEM_ROUTE_TEST: ABConfig<IAB> = ABConfig.obtain(
        "hago_home_item_route_test", NAB.A, NAB.B)

    /**
     * Key "hago_android_swipe_screen". The type is inferred from obtain.
     */
    @JvmField
    val HAGO_ANDROID_SWIPE_SCREEN = ABConfig.obtain(
            "hago_android_swipe_screen", NAB.A, NAB.B)

    /**
     * 首页关注tab roomList区域推荐用户优化（标签引导）
     */
    @JvmField
    val FOLLOW_HOME_RECOMMEND_USER_IMPROVE: ABConfig<IAB> = ABConfig.obtain(
        "bbs_follow_home_recommenduser_improve", NAB.A, NAB.B, NAB.C)

    /**
     * 兴趣标签引导实验
     * 哈哈端下，老B&中B，文案及逻辑调整，展示一屏(6-8个)；店小二流量；调整兴趣标签取值。
     * 兴趣标签数量，无接口失败兜底：6个
     * 兴趣标签数量，有接口失败文案，7个
     */
    @JvmField
    val INTEREST_LABEL: ABConfig<IAB> = ABConfig.obtain(
            "hago_android_interesttag_new1", NAB.A, NAB.B)

    /**
     * Key "active_user_push_shield" with two variants. CONTINUOUS_NO_CLICK_USER_PUSH_SHIELD below
     * is a separate experiment.
     */
    @JvmField
    val ACTIVE_USER_PUSH_SHIELD: ABConfig<IAB> = ABConfig.obtain(
            "active_user_push_shield", NAB.A, NAB.B)

    /**
     * Four variants, A to D, under its own key, unlike the two-variant ACTIVE_USER_PUSH_SHIELD
     * above.
     */
    @JvmField
    val CONTINUOUS_NO_CLICK_USER_PUSH_SHIELD: ABConfig<IAB> = ABConfig.obtain(
            "continuous_no_click_user_push_shield", NAB.A, NAB.B, NAB.C, NAB.D)

    /**
     * The key "notify_frequency_control" is wordier than the field name. It offers three variants,
     * A to C.
     */
    @JvmField
    val NOTIFY_CONTROL = ABConfig.obtain(
            "notify_frequency_control", NAB.A, NAB.B, NAB.C)

    /**
     * Three variants, A to C, under key "net_prevent_duplicate_control".
     */
    @JvmField
    val NET_PREVENT_DUPLICATE_CONTROL = ABConfig.obtain(
            "net_prevent_duplicate_control", NAB.A, NAB.B, NAB.C)

    /**
     * The key is "resource_download_limited_v2", which differs in wording from the field name and
     * adds "_v2".
     */
    @JvmField
    val RESOURCE_LIMITED_SPEED: ABConfig<IAB> = ABConfig.obtain(
            "resource_download_limited_v2", NAB.A, NAB.B, NAB.C)

    /**
     * Key "bbs_follower_source" with two variants.
     */
    @JvmField
    val BBS_FOLLOWER_SOURCE: ABConfig<IAB> = ABConfig.obtain(
            "bbs_follower_source", NAB.A, NAB.B)

    /**
     * 在新用户兴趣标签中新增 潮流、三次元（变量类型：B:新方案 A:老方案）
     * P1:兴趣标签制作
     */
    @JvmField
    val INTEREST_LABEL_NEW_USER: ABConfig<IAB> = ABConfig.obtain(
            "hago_android_interesttag_new_phase2", NAB.A, NAB.B)

    /**
     * 在老用户兴趣标签中新增 潮流、三次元（变量类型：B:新方案 A:老方案）
     * P1:兴趣标签制作
     */
    @JvmField
    val INTEREST_LABEL_OLD_USER: ABConfig<IAB> = ABConfig.obtain(
            "hago_android_interesttag_old_phase2", NAB.A, NAB.B)

    /**
     * Key "video_abr" with two variants.
     */
    @JvmField
    val VIDEO_ABR: ABConfig<IAB> = ABConfig.obtain(
            "video_abr", NAB.A, NAB.B)

    /**
     * The "_2" belongs to both the field name and the key. It offers four variants, A to D.
     */
    @JvmField
    val VOD_RENDER_MODE_2: ABConfig<IAB> = ABConfig.obtain(
            "vod_render_mode_2", NAB.A, NAB.B, NAB.C, NAB.D)

    /**
     * Key "bbs_watchme_improve" with two variants.
     */
    @JvmField
    val BBS_WATCHME_IMPROVE: ABConfig<IAB> = ABConfig.obtain(
            "bbs_watchme_improve", NAB.A, NAB.B)

    /**
     * Three variants, A to C, under key "bbs_post_tag_add".
     */
    @JvmField
    val BBS_POST_TAG_ADD: ABConfig<IAB> = ABConfig.obtain(
            "bbs_post_tag_add", NAB.A, NAB.B, NAB.C)

    /**
     * The key is "relogin_dialog_opt_test". It is separate from RELOGIN_TEST, which uses
     * "relogin_test".
     */
    @JvmField
    val RELOGIN_DIALOG_OPT: ABConfig<IAB> = ABConfig.obtain(
            "relogin_dialog_opt_test", NAB.A, NAB.B)

    /**
     * Five variants, A to E, under key "thread_pool_opt".
     */
    @JvmField
    val THREAD_POOL_OPT: ABConfig<IAB> = ABConfig.obtain(
            "thread_pool_opt", NAB.A, NAB.B, NAB.C, NAB.D, NAB.E)

    /**
     * Key "ad_improve" with two variants.
     */
    @JvmField
    val AD_IMPROVE: ABConfig<IAB> = ABConfig.obtain(
            "ad_improve", NAB.A, NAB.B)


    /**
     * 发现页金种子用户故乡tab展示引导
     * A基准组 B显示引导
     */
    @JvmField
    val HAGO_SA_NEWUSERS_HOMETOWN: ABConfig<IAB> = ABConfig.obtain(
        "hago_sa_newusers_hometown", NAB.A, NAB.B)


    /**
     * 关注页消息中心ab实验
     * A基准组 B显示消息中心
     */
    @JvmField
    val BBS_NOFITICATION_CENTER: ABConfig<IAB> = ABConfig.obtain(
        "bbs_notification_center", NAB.A, NAB.B)

    /**
     * The last property initializer, so its obtain call runs last when the object loads. Anything
     * added below it is obtained after it.
     */
    @JvmField
    val BBS_MESSAGE_LIKED_ME: ABConfig<IAB> = ABConfig.obtain(
            "bbs_message_liked_me", NAB.A, NAB.B)

    /**
     * This body is empty on purpose. Calling it only forces this object to load, so every field
     * initializer above runs and every ABConfig is obtained at that point, not lazily on first
     * field access.
     */
    fun init() {
        // 初始化时，只会来这里确保类初始化

    }

}
