package com.yy.appbase.service.home;

/**
 * State of the main (home) page.
 */
public interface IMainPageState {
    /**
     * Names the home tab this state belongs to.
     */
    PageType getType();
}
