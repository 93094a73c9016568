/*
 * Carries the group, layer and test ids returned for one experiment layer.
 */
package com.yy.appbase.abtest.serverab

data class ServerABData (
    var groupId: String,
    var layerid: String,
    var testid: String
)
