/*
 * Posts Android notifications for a PushNotificationData and tracks which ones are showing. of
 * creates an instance, which computes its ids and, on API 26 and later, registers the data's
 * channel. Callers then take createNotificationBuilder, add title and text (neither this method
 * nor show sets them), and pass the builder to show. show posts the notification, plus a group
 * summary when grouping applies, and records it in the companion's groupMap and shownIds. cancel
 * reverses this, removing the summary once its group list is empty.
 */
package com.yy.appbase.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.PendingIntent
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.yy.appbase.R
import com.yy.appbase.account.AccountUtil
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.utils.SystemServiceUtils
import com.yy.framework.core.NotificationCenter
import com.yy.framework.core.NotificationDef
import ikxd.msg.PushSourceType
import org.json.JSONObject

/**
 * 通知展示类
 */
class PushNotification private constructor(
    val data: PushNotificationData
) {
    /**
     * Pairs the id that NotificationIdGenerator gives for this data with the group id; cancel
     * needs both values.
     */
    val idInfo: NotifyIdInfo = NotifyIdInfo(NotificationIdGenerator.instance.getId(data), data.group.id)

    /**
     * This runs for every instance. Re-creating a channel with an existing id keeps the importance
     * Android already stored, so a changed priority does not affect an existing channel.
     */
    init {
        MLog.info(TAG, "init, pushData = $data")
        if (PushInnerUtil.isSupportChannel()) {
            val notificationManager = SystemServiceUtils.getNotificationManager(RuntimeContext.sApplicationContext)
            val mChannel = NotificationChannel(data.channel.id,
                data.channel.getVisibleName(), data.getPushPriority().getImportance())
            mChannel.setShowBadge(true)
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            notificationManager.createNotificationChannel(mChannel)
            MLog.info(TAG, "init, , priority = ${data.getPushPriority()}, NotificationChannel: $mChannel")
        }
    }

    /**
     * IM_MESSAGES channels get the social category and all other channels the recommendation
     * category. A group key is set only when shouldGroupBy allows it, matching the key the summary
     * uses in show.
     */
    fun createNotificationBuilder(): NotificationCompat.Builder {
        return NotificationCompat.Builder(RuntimeContext.sApplicationContext, data.channel.id)
                .apply {
                        setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        setAutoCancel(true)
                        setShowWhen(true)
                        setSmallIcon(getSmallIcon())
                        setPriority(data.getPushPriority().getPriority())
                        setCategory(if (data.channel == ChannelType.IM_MESSAGES) {
                                NotificationCompat.CATEGORY_SOCIAL
                        } else {
                                NotificationCompat.CATEGORY_RECOMMENDATION
                        })
                        if (shouldGroupBy()) {
                                setGroup(data.group.id.toString())
                        }
                }
    }

    /**
     * Every group except PUSH_BACKSTAGE is grouped. PUSH_BACKSTAGE is grouped only when
     * AccountUtil.isTodayRegister() is true.
     */
    private fun shouldGroupBy(): Boolean {
        return AccountUtil.isTodayRegister() || data.group != GroupType.PUSH_BACKSTAGE
    }

    /**
     * Grouping needs API 24 or later as well as shouldGroupBy. Without it, only the single
     * notification is posted. Both paths fire N_DESKTOP_BADGE_REFRESH.
     */
    fun show(builder: NotificationCompat.Builder, pendingIntent: PendingIntent) {
        builder.run {
                setContentIntent(pendingIntent)
                MLog.info(TAG, "show title: ${data.getTitle()} content: ${data.getContent()} idInfo: $idInfo")
                setPriority(data.getPushPriority().getPriority())
                if (PushInnerUtil.isSupportGroup() && shouldGroupBy()) {
                        val summaryNotify: Notification = NotificationCompat.Builder(RuntimeContext.sApplicationContext, data.channel.id)
                                .setSmallIcon(getSmallIcon())
                                .setContentTitle(data.group.getVisibleName())
                                .setContentText(data.getContent())
                                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                                .setAutoCancel(true)
                                .setPriority(data.getPushPriority().getPriority())
                                .setShowWhen(true)
                                .setGroup(data.group.id.toString())
                                .setGroupSummary(true)
                                .build()
                        // The child is posted under its own id, then the summary under the group
                        // id, so every grouped notification in a group shares one summary slot.
                        NotificationManagerCompat.from(RuntimeContext.sApplicationContext).notify(idInfo.notifyId, build())
                        NotificationManagerCompat.from(RuntimeContext.sApplicationContext).notify(data.group.id, summaryNotify)
                        // Group ids missing from groupMap are not tracked, so cancel never removes
                        // their summary.
                        groupMap[data.group.id]?.add(idInfo)
                        NotificationCenter.getGlobalInstance().notify(com.yy.framework.core.Notification.obtain(NotificationDef.N_DESKTOP_BADGE_REFRESH))
                } else {
                        NotificationManagerCompat.from(RuntimeContext.sApplicationContext).notify(idInfo.notifyId, build())
                        NotificationCenter.getGlobalInstance().notify(com.yy.framework.core.Notification.obtain(NotificationDef.N_DESKTOP_BADGE_REFRESH))
                }
        }
        // The contains check keeps one entry per id, so the single remove in cancel clears it.
        if (!shownIds.contains(idInfo.notifyId)) {
            shownIds.add(idInfo.notifyId)
        }
    }

    companion object {
        private const val TAG = "PushNotification"
        /**
         * Holds one mutable list for each of the four known groups. The map's keys are fixed and
         * only the lists change.
         */
        val groupMap = mapOf<Int, MutableList<NotifyIdInfo>>(GroupType.IM_MESSAGES.id to mutableListOf<NotifyIdInfo>(),
            GroupType.CHANNEL_MESSAGES.id to mutableListOf<NotifyIdInfo>(), GroupType.PUSH_BACKSTAGE.id to mutableListOf<NotifyIdInfo>(),
            GroupType.NOTIFICATIONS.id to mutableListOf<NotifyIdInfo>())
        /**
         * Holds the ids posted by show and not yet cancelled. isNotifyIdExist reads it.
         */
        val shownIds = mutableListOf<Int>()
        val track = NotificationTrack()

        /**
         * 获取通知的SmallIcon
         */
        @DrawableRes
        fun getSmallIcon(): Int =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) R.drawable.push_logo_white else R.drawable.push_logo

        /**
         * The constructor is private, so this is the only way to create an instance; creating one
         * may register a channel.
         */
        fun of(
            data: PushNotificationData
        ): PushNotification {
            MLog.info(TAG, "PushNotificationData $data")
            return PushNotification(data)
        }

        /**
         * Despite its name, returns a group id. For example, source "abc" parses to
         * kPushSourceUnknown, which gives IM_MESSAGES for an IM payload and PUSH_BACKSTAGE
         * otherwise.
         */
        fun getChannelIdByChannelSource(pushSource: String, payloadJson: JSONObject): Int {
            return getGroup(PushInnerUtil.getType(pushSource), payloadJson).id
        }

        /**
         * IM payloads go to IM_MESSAGES, other pushes to PUSH_BACKSTAGE.
         */
        fun getGroup(pushSource: PushSourceType, payloadJson: JSONObject): GroupType = when {
            PushInnerUtil.isImPayload(pushSource, payloadJson) -> GroupType.IM_MESSAGES
            else -> GroupType.PUSH_BACKSTAGE
        }

        /**
         * The group summary is cancelled when the group's list is empty after the removal,
         * including when idInfo was never in the list. Unknown groups skip this step.
         */
        fun cancel(idInfo: NotifyIdInfo) {
            groupMap[idInfo.groupId]?.run {
                remove(idInfo)
                if (isEmpty()) {
                    notifyCompat().cancel(idInfo.groupId)
                }
            }
            notifyCompat().cancel(idInfo.notifyId)
            shownIds.remove(idInfo.notifyId)
        }

        /**
         * Checks only the notification id; the group id is ignored.
         */
        fun isNotifyIdExist(idInfo: NotifyIdInfo): Boolean = shownIds.contains(idInfo.notifyId)

        /**
         * Gets a fresh NotificationManagerCompat from the application context on each call.
         */
        private fun notifyCompat() = NotificationManagerCompat.from(RuntimeContext.sApplicationContext)
    }
}
