package com.yy.appbase.abtest;

/**
 * The value of an AB test group.
 */
public interface IABV {
    /**
     * False for a value that names no group, as with RandomAB's.
     */
    boolean isValid();
}
