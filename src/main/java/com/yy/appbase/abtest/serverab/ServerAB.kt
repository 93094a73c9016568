/*
 * Caches the server-assigned group for each experiment layer key and flags keys whose request is
 * in flight. Both maps sit in the companion, so every ServerAB instance reads and writes the same
 * state. The match overloads compare a group id constant against cached data.
 */
package com.yy.appbase.abtest.serverab

import java.util.HashMap

internal class ServerAB {

    companion object{
        const val A = "1"
        const val B = "2"
        const val C = "3"
        const val D = "4"


        private val mGroupInfoMap = HashMap<String, ServerABData>()
        private val mGroupingMap = HashMap<String, Boolean>()

        /**
         * Null data never matches, and otherwise the group id must equal givenAB exactly.
         */
        fun match(@SrvAb givenAB: String, abData: ServerABData?) :Boolean{
            return abData?.let {
                it.groupId == givenAB
            } ?: false
        }

        /**
         * A key with no cached entry gives false.
         */
        fun match(abKey: String, @SrvAb givenAB: String) :Boolean{
            return if(mGroupInfoMap.containsKey(abKey)) {
                match(givenAB, mGroupInfoMap[abKey])
            }else{
                false
            }
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class SrvAb

    fun updateServerAb(abKey: String, abData: ServerABData) {
        mGroupInfoMap[abKey] = abData
    }

    fun getServerAB(abKey: String) : ServerABData? {
        return if(mGroupInfoMap.containsKey(abKey)) {
            mGroupInfoMap[abKey]
        }else{
            null
        }
    }

    /**
     * The flag stays as set until it is overwritten. Keys that were never set read as false.
     */
    fun setServerABHandling(abKey: String, handling: Boolean) {
        mGroupingMap[abKey] = handling
    }

    fun isServerABHandling(abKey: String): Boolean {
        return mGroupingMap[abKey] ?: false
    }

}
