package com.yy.appbase.service.home;

import androidx.annotation.Nullable;

import com.yy.base.event.kvo.KvoFieldAnnotation;
import com.yy.base.event.kvo.KvoSource;

/**
 * The selected sub-tab of the home play page; observers bind to its "tab" field.
 */
public class PlayTabData extends KvoSource {
    public static final String kvo_tab = "tab";

    /**
     * setTab goes through setValue with this same name so that bound observers see the change.
     * Don't assign tab directly.
     */
    @KvoFieldAnnotation(name = kvo_tab)
    private PlayTabType tab;

    @Nullable
    public PlayTabType getTab() {
        return tab;
    }

    public void setTab(PlayTabType tab) {
        setValue(kvo_tab, tab);
    }
}
