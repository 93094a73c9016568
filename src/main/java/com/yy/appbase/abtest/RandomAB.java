package com.yy.appbase.abtest;

/**
 * A default test that is no group itself: it tells {@link ABConfig#getTestOrDefault()} to pick one
 * of the config's groups at random.
 */
public class RandomAB implements IAB {
    /**
     * A shared value that is never valid, so this default never reads as a real group.
     */
    private static final IABV NO_VALUE = () -> false;

    @Override
    public IABV getABValue() {
        return NO_VALUE;
    }

    /**
     * Ignored, so this default always stays the random marker.
     */
    @Override
    public void setAbValue(IABV abValue) {
    }

    @Override
    public String getHiidoValue() {
        return "";
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public String toString() {
        return "RandomAB";
    }
}
