package com.yy.appbase.push

/**
 * Tracking of shown notifications; PushNotification only creates it.
 */
class NotificationTrack
