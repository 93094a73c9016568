package com.yy.appbase.service.home;

/**
 * Pages of the home window, one per home tab.
 */
public enum PageType {
    /**
     * Add a value here for each new home tab.
     */
    PLAY, DISCOVER, CHANNEL, CHAT, MINE
}
