package com.yy.framework.core.ui.svga;

import com.opensource.svgaplayer.hago.SVGAVideoEntity;

/** Stand-in for the app's UI framework (outside code, not served): the result of SvgaLoader.load. */
public interface ISvgaLoadCallback {
    void onFinished(SVGAVideoEntity videoItem);

    void onFailed(Exception e);
}
