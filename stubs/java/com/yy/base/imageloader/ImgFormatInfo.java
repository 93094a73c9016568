package com.yy.base.imageloader;

/** Stand-in for the image loader's request description (outside code, not served): URL, size, format. */
public class ImgFormatInfo {
    public final String originUrl;
    public final int width;
    public final int height;
    public ImgFormat prioritFormat;

    public ImgFormatInfo(String url, int width, int height) {
        this.originUrl = url;
        this.width = width;
        this.height = height;
    }
}
