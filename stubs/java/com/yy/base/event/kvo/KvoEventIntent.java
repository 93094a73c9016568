package com.yy.base.event.kvo;

/** Stand-in for the app's KVO (outside code, not served): one change of a source's field. */
public class KvoEventIntent {
    private final Object mSource;
    private final boolean mSticky;

    public KvoEventIntent(Object source, boolean sticky) {
        mSource = source;
        mSticky = sticky;
    }

    public Object source() {
        return mSource;
    }

    /** True for the replay of the current value at bind time. */
    public boolean isStickyNotify() {
        return mSticky;
    }
}
