package com.yy.appbase.push

import java.util.concurrent.atomic.AtomicInteger

/**
 * Hands out notification ids, one new id per notification; they start above the group (summary) ids.
 */
class NotificationIdGenerator private constructor() {
    private val nextId = AtomicInteger(FIRST_ID)

    /**
     * getAndIncrement is atomic, so concurrent callers get distinct ids: 1000, 1001, and so on.
     */
    fun getId(data: PushNotificationData): Int = nextId.getAndIncrement()

    companion object {
        private const val FIRST_ID = 1000
        val instance = NotificationIdGenerator()
    }
}
