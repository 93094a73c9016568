/*
 * Layer keys that callers pass to the server experiment lookup.
 */
package com.yy.appbase.abtest.serverab

object ServerABKey {
    const val SOCIAL_GAME_MATCH = "social_game_match"
    const val PK_GAME_MATCH_TEST = "hago_pkgame_match_test"
}
