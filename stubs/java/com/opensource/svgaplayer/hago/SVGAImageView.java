package com.opensource.svgaplayer.hago;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the SVGA player's view (a renderer, not served): an ImageView that records the
 * playback settings and whether it is animating; it draws nothing of the animation.
 */
public class SVGAImageView extends ImageView {

    public enum FillMode {
        Backward, Forward
    }

    private SVGAVideoEntity mVideoItem;
    private int mLoopCount;
    private FillMode mFillMode = FillMode.Forward;
    private boolean mClearsAfterStop = true;
    private boolean mAnimating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        mVideoItem = videoItem;
    }

    public void startAnimation() {
        mAnimating = true;
    }

    public void stopAnimation() {
        mAnimating = false;
        if (mClearsAfterStop) {
            mVideoItem = null;
        }
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    public void setLoopCount(int loopCount) {
        mLoopCount = loopCount;
    }

    public int getLoopCount() {
        return mLoopCount;
    }

    public void setFillMode(FillMode fillMode) {
        mFillMode = fillMode;
    }

    public FillMode getFillMode() {
        return mFillMode;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        mClearsAfterStop = clearsAfterStop;
    }

    public boolean getClearsAfterStop() {
        return mClearsAfterStop;
    }
}
