package com.yy.appbase.abtest;

/**
 * Kind of an AB test: new AB, old AB, or set locally for debugging.
 */
public enum ABType {
    NONE(0), NEW(1), OLD(2), LOCAL(3);

    private final int mValue;

    ABType(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }

    /**
     * Matches by these numbers, so changing one changes what existing values map to.
     */
    public static ABType of(int value) {
        for (ABType type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        // Unknown numbers map to NONE instead of failing.
        return NONE;
    }
}
