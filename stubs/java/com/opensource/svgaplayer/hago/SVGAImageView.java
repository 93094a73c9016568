/*
 * The playback settings are plain fields that never affect drawing. Only whether a video item is
 * set changes what onDraw paints, and stopAnimation drops the item only while clearsAfterStop is
 * true, which is the default.
 */
package com.opensource.svgaplayer.hago;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the SVGA player's view (a renderer, not served): an ImageView that records the
 * playback settings and whether it is animating; in place of the animation it draws a plain grey
 * disc while it holds a loaded file.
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
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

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
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mVideoItem != null) {
            mPaint.setColor(Color.LTGRAY);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 3f, mPaint);
        }
    }

    public void startAnimation() {
        mAnimating = true;
    }

    public void stopAnimation() {
        mAnimating = false;
        if (mClearsAfterStop) {
            mVideoItem = null;
            invalidate();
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
