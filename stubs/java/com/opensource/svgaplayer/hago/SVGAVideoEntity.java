package com.opensource.svgaplayer.hago;

/** Stand-in for the SVGA player (a renderer, not served): the loaded animation file's bytes. */
public class SVGAVideoEntity {
    private final byte[] mData;

    public SVGAVideoEntity(byte[] data) {
        mData = data;
    }
}
