package com.yy.appbase.http.utils

import java.util.Locale

/**
 * The CDN hosts of the app, from the network config that Grace hands over (see NetConfigUtils).
 */
class HagoCdnConfigUtils {
    companion object {
        @Volatile
        private var cdnHosts: Set<String> = emptySet()

        fun setCdnHosts(hosts: Collection<String>) {
            // Lowercased with Locale.US so lookups ignore case. The set is replaced whole, so
            // readers see either the old set or the new one.
            cdnHosts = hosts.map { it.lowercase(Locale.US) }.toSet()
        }

        /** True when the host is one of the configured CDN hosts. */
        fun checkIsHagoCdn(host: String?): Boolean {
            return !host.isNullOrEmpty() && cdnHosts.contains(host.lowercase(Locale.US))
        }
    }
}
