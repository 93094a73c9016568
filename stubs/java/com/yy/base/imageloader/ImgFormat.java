package com.yy.base.imageloader;

/** Stand-in for the image loader's formats (outside code, not served). */
public enum ImgFormat {
    WEBP
}
