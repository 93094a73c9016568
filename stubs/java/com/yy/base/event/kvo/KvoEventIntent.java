package com.yy.base.event.kvo;

/** Stand-in for the app's KVO (outside code, not served): one change of a source's field. */
public class KvoEventIntent {
    private final Object mSource;
    private final String mName;
    private final Object mOldValue;
    private final Object mNewValue;
    private final boolean mSticky;

    public KvoEventIntent(Object source, String name, Object oldValue, Object newValue, boolean sticky) {
        mSource = source;
        mName = name;
        mOldValue = oldValue;
        mNewValue = newValue;
        mSticky = sticky;
    }

    public Object source() {
        return mSource;
    }

    public String name() {
        return mName;
    }

    public Object oldValue() {
        return mOldValue;
    }

    public Object newValue() {
        return mNewValue;
    }

    /** True for the replay of the current value at bind time. */
    public boolean isStickyNotify() {
        return mSticky;
    }
}
