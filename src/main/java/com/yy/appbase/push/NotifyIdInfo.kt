package com.yy.appbase.push

/**
 * Id of a shown notification and of the group it belongs to.
 */
data class NotifyIdInfo(val notifyId: Int, val groupId: Int)
