package com.yy.appbase.recommend.bean;

/**
 * Three shades of one channel colour, from the main colour to the lightest.
 */
public class ColorBundle {
    /**
     * Public final fields, set once in the constructor and read directly.
     */
    public final int mainColor;
    public final int lightColor;
    public final int lighterColor;

    public ColorBundle(int mainColor, int lightColor, int lighterColor) {
        this.mainColor = mainColor;
        this.lightColor = lightColor;
        this.lighterColor = lighterColor;
    }
}
