/*
 * Holds the growth-business remote config. parseConfig turns a JSON string into a
 * GrowthBusinessData tree of nested strategy classes, each matched by its @SerializedName key,
 * with its Kotlin default used when that key is absent. The result lives in the single mData
 * field, which getData, channelStayIn and channelStayOut all read, so callers see the defaults
 * until a non-empty config parses. A few members go beyond plain fields. NewUserPath picks a
 * per-region foreground-time threshold, and the two channel-stay properties resolve a value by
 * country key, then by a "default" key, then by hard-coded fallbacks.
 */
package com.yy.appbase.unifyconfig.config

import com.google.gson.annotations.SerializedName
import com.yy.appbase.unifyconfig.BssCode
import com.yy.base.logger.MLog
import com.yy.base.utils.CountryCodeUtils
import com.yy.base.utils.LanguageUtils
import com.yy.base.utils.SystemUtils
import com.yy.base.utils.json.JsonParser
import java.util.Locale

/**
 * Bound to BssCode.GROWTH_BUSINESS through getBssCode; the nested classes are plain Gson targets
 * whose only behaviour is the few methods commented below.
 */
class GrowthBusinessConfig : AConfigData() {
    /**
     * Root object of the parsed JSON; every constructor parameter has a default, so Kotlin also
     * emits a no-argument constructor and any section missing from the JSON keeps its freshly
     * built default object instead of staying unset.
     */
    class GrowthBusinessData(
        // 引导文案
        @SerializedName("penetration_guide_strategy")
        var penetrationGuide: PenetrationGuide = PenetrationGuide(),
        // 新用户（登陆后）进入房间
        @SerializedName("new_user_enter_room_strategy")
        var newUserEnterRoom: NewUserEnterRoom = NewUserEnterRoom(),
        // 低活跃用户二次留存
        @SerializedName("low_act_day_two_strategy")
        var lowActDayNex: LowActDayNext = LowActDayNext(),
        // 新用户上座引导
        @SerializedName("new_user_ai_activate")
        var newUserAiActivate: NewUserAiActivate = NewUserAiActivate(),
        // 退出房间推荐
        @SerializedName("exit_recommend_strategy")
        var exitRecommend: ExitRecommend = ExitRecommend(),
        // 新用户签到
        @SerializedName("new_user_check_in")
        var newUserCheckIn: NewUserCheckIn = NewUserCheckIn(),
        // AI游戏结果处理
        @SerializedName("ai_game_result")
        var aiGameResult: AiGameResult = AiGameResult(),
        // 金币系统引导
        @SerializedName("coin_sys_guide")
        var coinSysGuide: CoinSystemGuide = CoinSystemGuide(),
        // who has seen me
        @SerializedName("who_has_seen_me")
        var whoHasSeenMe: WhoHasSeenMe = WhoHasSeenMe(),
        // new user path
        @SerializedName("new_user_path")
        var newUserPath: NewUserPath = NewUserPath(),
        // guest login reward
        @SerializedName("guest_login_reward")
        var guestLoginReward: GuestLoginReward = GuestLoginReward(),
        // wealth level
        @SerializedName("wealth_level")
        var wealthLevel: WealthLevel = WealthLevel(),
        // push badge filter
        @SerializedName("push_badge_filter")
        var pushBadgeFilter: PushBadgerFilter = PushBadgerFilter(),
        // auto badge
        @SerializedName("auto_badger")
        var autoBadger: AutoBadger = AutoBadger(),
        // game pk invite
        @SerializedName("game_pk_invite")
        var gamePkInvite: GamePkInvite = GamePkInvite(),
        // channel game guide
        @SerializedName("game_guide_channel")
        var gameGuideChannel: GameGuideChannel = GameGuideChannel(),

        @SerializedName("launch_channel_page")
        var launchChannelPage: LaunchChannelPage = LaunchChannelPage(),
        // follower channel online
        @SerializedName("follower_channel_online")
        var followerChannelOnline: FollowerChannelOnline = FollowerChannelOnline(),

        @SerializedName("channel_tab_icon")
        var channelTabIcon: ChannelTabIcon = ChannelTabIcon(),

        @SerializedName("hago_exit_recommend_strategy")
        var roomExitRecommend: RoomExitRecommend = RoomExitRecommend(),

        // no_action_coin
        @SerializedName("no_action_coin")
        var noActionCoin: NoActionCoin = NoActionCoin(),

        @SerializedName("home_game_distribute_strategy")
        var homeGameDistribute: HomeGameDistribute = HomeGameDistribute(),

        //近端场景触发疏远小游戏分发逻辑
        @SerializedName("no_action_ludo")
        var noActionLudo: NoActionLudoGuide = NoActionLudoGuide(),

        @SerializedName("home_game_dispatch")
        var homeGameDispatch: HomeGameDispatch = HomeGameDispatch(),
    )

    /**
     * Two click thresholds for the home bottom tab, both 2 unless the "home_game_dispatch" section
     * overrides them.
     */
    class HomeGameDispatch(
        // 主页底部tab点击游戏点击阈值
        @SerializedName("click_threshold")
        var clickThreshold: Int = 2,
        // 主页底部tab点击主页阈值
        @SerializedName("page_threshold")
        var pageThreshold: Int = 2,
    )

    /**
     * 引导文案
     */
    class PenetrationGuide(
        // 每次引导显示时间，默认30秒
        @SerializedName("guide_duration")
        var duration: Long = 30000L,
    )

    /**
     * 新用户（登陆后）首次进入房间后引导
     */
    class NewUserEnterRoom(
        // trigger_times
        @SerializedName("trigger_times")
        var times: Int = 2,
        // in_room_stay_duration
        @SerializedName("channel_in_stay")
        var inStayMap: Map<String, Long>? = null,
        // out_room_stay_duration
        @SerializedName("channel_out_stay")
        var outStayMap: Map<String, Long>? = null,
    )

    /**
     * 低活跃用户二次留存
     */
    class LowActDayNext(
        // 用户在低活跃期间启动app(冷启动及热启动)次数超过阈值就触发（回流用户）三次以上才符合触发条件
        @SerializedName("trigger_times")
        var times: Int = 3,
        // 冷启动后进入主页，展示回流礼物/收益邀请浮层，停留10秒消失
        @SerializedName("invite_float_duration")
        var inviteDuration: Long = 10000L,
    )

    /**
     * 新用户上座引导
     */
    class NewUserAiActivate(
        // 冷启动进入房间Ai直接上座，进入后等待3秒触发通知消息
        @SerializedName("enter_duration")
        var enterDuration: Long = 3000L,
        // 延时将2的结果更新 ，k回复后的超时更新 是20秒，也就是20秒内没触发k的回复或者主动回复，就将2设置为false
        @SerializedName("reply_expire")
        var replyExpire: Long = 20000L,
        // 系统消息停留时间
        @SerializedName("sys_notice_duration")
        var noticeDuration: Long = 5000L,
        // 系统消息停留后，k Ai离开，此刻触发邀请申请下座浮层
        @SerializedName("invite_sitdown_duration")
        var sitdownDuration: Long = 60000L,
        // k Ai离开后10秒触发通知消息
        @SerializedName("notice_after_duration")
        var afterDuration: Long = 10000L,
        // 更换AI次数
        @SerializedName("change_ai_times")
        var changeAiTimes: Int = 2,
    )

    /**
     * 退出房间推荐逻辑
     */
    class ExitRecommend(
        // 总的监测次数
        @SerializedName("exit_recommend_total_times")
        var totalTimes: Int = 3,
        // 每次停留的时间
        @SerializedName("exit_recommend_stay_duration")
        var stayDuration: Int = 60
    )

    /**
     * 新用户领取签到
     */
    class NewUserCheckIn(
        // trigger_times
        @SerializedName("trigger_times")
        var times: Int = 3,
    )

    /**
     * ai输赢处理
     */
    class AiGameResult(
        // 等待游戏结算数据请求时间
        @SerializedName("game_result_delay")
        var resultDelay: Long = 2000L,
        // 点赞延迟
        @SerializedName("give_like_delay")
        var likeDelay: Long = 1000L,
        // 点赞概率
        @SerializedName("give_like_probability")
        var likeProbability: Int = 70,
        // 发表情礼物匀速
        @SerializedName("send_emoji_series")
        var emojiSeries: String = "3-7",
    )

    /**
     * 金币系统引导
     */
    class CoinSystemGuide(
        // 金币数阈值
        @SerializedName("coin_threshold")
        var threshold: Long = 800,
        // 单次启动app多次进入房间弹出次数
        @SerializedName("day_times")
        var dayTimes: Int = 1,
        // 连续进房间天数
        @SerializedName("continue_days")
        var continueDays: Int = 3,
        // A玩法 不再出显的间隔天数
        @SerializedName("cool_days")
        var coolDays: Int = 7,
    )

    /**
     * who has seen me
     */
    class WhoHasSeenMe(
        @SerializedName("blacklist_uid")
        var blacklist: List<Long> = listOf(),
        @SerializedName("unread_ignore_threshold")
        var unreadIgnoreThreshold: Int = 1,
        @SerializedName("hide_entrance")
        var hideEntrance: Boolean = false,
    )

    /**
     * Keys here are camelCase in the JSON, unlike most sections; dismissDelay defaults to 20 and
     * is read directly, while the foreground threshold goes through getYesterdayTimeRule.
     */
    class NewUserPath(
        @SerializedName("leastForegroundTimeYesterday")
        var leastForegroundTimeYesterday: Int = 0,
        @SerializedName("dismissDelay")
        var dismissDelay: Int = 20,
    ) {
        // Returns the configured leastForegroundTimeYesterday when it is positive; zero (the
        // default) or a negative value falls back to a region table, so 25 gives 25 anywhere,
        // while 0 on a device where isCountryBrazil is true gives 19.
        fun getYesterdayTimeRule(): Int {
            return if (leastForegroundTimeYesterday > 0) {
                leastForegroundTimeYesterday
            } else {
                // Checks run in this order and the first match wins; the Arab branch tests the
                // language through LanguageUtils rather than the country, and anything unmatched
                // gets 20.
                if (CountryCodeUtils.isCountryIndia()) {
                    13
                } else if (CountryCodeUtils.isCountryIndonesia()) {
                    20
                } else if (CountryCodeUtils.isCountryBrazil()) {
                    19
                } else if (CountryCodeUtils.isCountryVietnam()) {
                    14
                } else if (CountryCodeUtils.isCountryThailand()) {
                    16
                } else if (LanguageUtils.isArab()) {
                    14
                } else {
                    20
                }
            }
        }
    }

    /**
     * Off unless the config sets "isOpen" to true.
     */
    class GuestLoginReward(
        @SerializedName("isOpen")
        var isOpen: Boolean = false
    )

    /**
     * Hidden by default, and jumpUrl stays empty unless the config supplies one.
     */
    class WealthLevel(
        @SerializedName("show")
        var show: Boolean = false,
        @SerializedName("jumpUrl")
        var jumpUrl: String = ""
    )

    /**
     * Empty by default; this class only carries the manufacturer list and does no matching itself.
     */
    class PushBadgerFilter(
        @SerializedName("manufacturer")
        var manufacturerList: List<String> = listOf(),
    )

    /**
     * All three values default to zero or empty, so these auto-badge settings only take effect
     * through config; triggerConfig maps string keys to ints.
     */
    class AutoBadger(
        @SerializedName("userType")
        var userType: Int = 0,
        @SerializedName("maxCount")
        var maxCount: Int = 0,
        @SerializedName("triggerConfig")
        var triggerConfig: Map<String, Int> = mapOf(),
    )

    /**
     * Four camelCase counters for game PK invites, defaulting to 10, 5, 2 and 2.
     */
    class GamePkInvite(
        @SerializedName("mainPageDelayTime")
        var mainPageDelayTime: Int = 10,
        @SerializedName("minJoinGameTimes")
        var minJoinGameTimes: Int = 5,
        @SerializedName("totalTimesWhenHomeStay")
        var totalTimesWhenHomeStay: Int = 2,
        @SerializedName("totalTimesWhenBackPressed")
        var totalTimesWhenBackPressed: Int = 2,
    )

    /**
     * Daily frequency and game count for the channel game guide, both defaulting to 5.
     */
    class GameGuideChannel(
        @SerializedName("day_frequency")
        var dayFrequency: Int = 5,
        @SerializedName("game_count")
        var gameCount: Int = 5
    )

    /**
     * JSON keys must match these exact strings, including targetUserJoindDays; an unmatched key
     * leaves the defaults 3 and 0.
     */
    class LaunchChannelPage(
        @SerializedName("targetUserJoindDays")
        var targetUserJoindDays: Int = 3,
        @SerializedName("targetUserSwitch")
        var targetUserSwitch: Int = 0,
    )

    /**
     * Both values are Long, defaulting to 30000 and 120000.
     */
    class FollowerChannelOnline(
        @SerializedName("refresh_limit")
        var refreshLimit: Long = 30000L,
        @SerializedName("refresh_timing")
        var refreshTiming: Long = 120000L,
    )

    /**
     * Defaults to 30 when the section or key is missing.
     */
    class ChannelTabIcon(
        @SerializedName("min_request_interval")
        var minRequestInterval: Int = 30
    )

    /**
     * Same fields and keys as ExitRecommend but read from the separate
     * "hago_exit_recommend_strategy" section, so the two can be configured independently.
     */
    class RoomExitRecommend(
        // 总的监测次数
        @SerializedName("exit_recommend_total_times")
        var totalTimes: Int = 3,
        // 每次停留的时间
        @SerializedName("exit_recommend_stay_duration")
        var stayDuration: Int = 60
    )

    /**
     * Delay 30 and countdown 120 by default; guideGame is a game id string used as given.
     */
    class NoActionCoin(
        @SerializedName("no_action_delay")
        var delay: Int = 30,
        @SerializedName("no_action_countdown")
        var countdown: Int = 120,
        @SerializedName("guide_game_id")
        var guideGame: String = "yangyangdazuozhan_yn",
    )

    /**
     * Uses body properties instead of constructor parameters; Gson sets only the keys present in
     * the JSON, and the initial values stay for the rest.
     */
    class HomeGameDistribute {
        /**
         * 置顶限制个数
         */
        @SerializedName("top_limit")
        var topLimit = 2

        /**
         * 置顶游戏分发深度，条数从1开始
         */
        @SerializedName("top_depth")
        var topDepth = 5

        /**
         * 体验场次不足的最少个数
         */
        @SerializedName("experience_least")
        var experienceLeast = 2

        /**
         * 曝光不足的最少个数
         */
        @SerializedName("exposure_least")
        var exposureLeast = 3

        /**
         * 收藏游戏快照大小
         */
        @SerializedName("favourite_snapshot")
        var favouriteSnapshot = 10

        // Builds a brace-wrapped summary of all five fields, which for the defaults reads
        // {topLimit: 2, topDepth: 5, experienceLeast: 2, exposureLeast: 3, favouriteSnapshot: 10}.
        override fun toString(): String {
            return "{" +
                    "topLimit: " + topLimit +
                    ", topDepth: " + topDepth +
                    ", experienceLeast: " + experienceLeast +
                    ", " + "exposureLeast: " + exposureLeast +
                    ", favouriteSnapshot: " + favouriteSnapshot +
                    '}'
        }
    }

    /**
     * Enabled by default with threshold and limit of 3; turning it off needs an explicit false for
     * "switch_on".
     */
    class NoActionLudoGuide {
        @SerializedName("switch_on")
        var switchOn = true

        @SerializedName("game_id")
        var game = "ludoduliyouxi_yn"

        @SerializedName("threshold")
        var threshold = 3

        @SerializedName("limit")
        var limit = 3

        /**
         * Same style of summary as HomeGameDistribute, with the game id wrapped in single quotes.
         */
        override fun toString(): String {
            return "{" +
                    "switch_on: $switchOn" +
                    ", game: '$game'" +
                    ", threshold: $threshold" +
                    ", limit: $limit" +
                    '}'
        }
    }

    /**
     * Starts as an all-default tree, so getData always has a usable object before any parse; each
     * successful parse replaces it wholesale.
     */
    private var mData = GrowthBusinessData()

    /**
     * Identifies which config block this class consumes.
     */
    override fun getBssCode(): BssCode {
        return BssCode.GROWTH_BUSINESS
    }

    /**
     * Null, empty and unparsable input all leave the previous mData in place, so an earlier good
     * config or the defaults survive a bad push.
     */
    override fun parseConfig(configs: String?) {
        if (null == configs) {
            return
        }
        // Logged before the empty check, so an empty string is still logged.
        MLog.debug(TAG, "parseConfig: $configs")
        if (configs.isEmpty()) {
            return
        }
        try {
            // The assignment happens only after parsing finishes, so a throw never leaves a
            // half-filled object in mData.
            mData = JsonParser.parseJsonObject(configs, GrowthBusinessData::class.java)
        } catch (ex: Exception) {
            MLog.error(TAG, "parseConfig error", ex)
        }
    }

    /**
     * Returns the current object itself, so a caller holding it across a parseConfig call keeps
     * the old tree.
     */
    fun getData() = mData

    /**
     * Stay value for inside a channel: looks up the uppercased country code in inStayMap, then its
     * "default" entry, then a per-country constant. For example, the map
     * {"ID":100000,"default":300000} gives 100000 for country "id" and 300000 for "in"; with no
     * map, an India device gets 240000 and an unmatched one 500000.
     */
    val channelStayIn: Long
        get() {
            // Uppercasing lets the lookup match upper-case map keys whatever case getHagoCountry
            // returns.
            val key = SystemUtils.getHagoCountry().uppercase(Locale.getDefault())
            return (getData().newUserEnterRoom.inStayMap?.get(key)
                ?: getData().newUserEnterRoom.inStayMap?.get(AREA_DEFAULT))
                ?: if (CountryCodeUtils.isCountryIndia()) {
                    240000L
                } else if (CountryCodeUtils.isCountryIndonesia()) {
                    180000L
                } else if (CountryCodeUtils.isCountryVietnam()) {
                    180000L
                } else if (CountryCodeUtils.isCountryArabia()) {
                    180000L
                } else {
                    500000L
                }
        }

    /**
     * Same lookup order as channelStayIn but over outStayMap, with a single fallback of 20000
     * instead of a country table.
     */
    val channelStayOut: Long
        get() {
            val key = SystemUtils.getHagoCountry().uppercase(Locale.getDefault())
            return (getData().newUserEnterRoom.outStayMap?.get(key)
                ?: getData().newUserEnterRoom.outStayMap?.get(AREA_DEFAULT)) ?: 20000
        }

    companion object {
        private const val TAG = "GrowthBusinessConfig"
        /**
         * Map key tried when the country code has no entry of its own.
         */
        private const val AREA_DEFAULT = "default"
    }
}
