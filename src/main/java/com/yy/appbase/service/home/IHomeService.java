package com.yy.appbase.service.home;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

/**
 * The home page, implemented by the app.
 */
public interface IHomeService {

    PageType getCurrentPageType();

    LiveData<IMainPageState> currentPageState();

    /**
     * Nullable, so callers must handle a missing play tab data.
     */
    @Nullable
    PlayTabData getPlayData();
}
