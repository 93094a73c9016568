package com.yy.appbase.abtest;

/**
 * One group of an AB test: its group value ({@link IABV}) and the label reported to stats (hiido
 * value).
 */
public interface IAB {

    IABV getABValue();

    void setAbValue(IABV abValue);

    String getHiidoValue();

    /**
     * The default drops the label. Groups that keep one override this.
     */
    default void setHiidoValue(String hiido) {
    }

    boolean isValid();

    /**
     * Named parameter carried by the group; plain groups carry none.
     */
    default String getValue(String name) {
        return "";
    }
}
