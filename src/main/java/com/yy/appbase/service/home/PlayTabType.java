package com.yy.appbase.service.home;

/**
 * Sub-tabs of the home play page.
 */
public enum PlayTabType {
    /**
     * Kept in PlayTabData's tab field, which is null until setTab is called.
     */
    TODAY, GAME, LIVE, PARTY
}
