/*
 * Shows a page indicator: a horizontal row of identical spot images with a separate sliding spot
 * image laid over it. setSpots rebuilds the row for a page count and, after layout, places the
 * slider on the current page. setMoveSpotPosition can then be fed a page index and a fractional
 * offset while scrolling, and moves the slider by changing its left margin.
 */
package com.yy.appbase.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.appbase.R;
import com.yy.base.memoryrecycle.views.YYImageView;
import com.yy.base.memoryrecycle.views.YYLinearLayout;
import com.yy.base.memoryrecycle.views.YYRelativeLayout;
import com.yy.base.utils.ResolutionUtils;

public class MoveSpotLayout extends YYRelativeLayout {

    private YYLinearLayout mLlytSpots;
    private YYImageView mIvSmoothSpot;
    private float mItemWidth;
    private int mLayoutPadding;
    //圆点的横向padding，一个圆点的宽度=圆点图片宽度+2*mSpotHorizontalPadding
    private int mSpotHorizontalPadding = 5;

    public MoveSpotLayout(Context context) {
        this(context, null);
    }

    public MoveSpotLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_vp_move_spot, this);
        mLlytSpots = findViewById(R.id.llyt_spots);
        mIvSmoothSpot = findViewById(R.id.iv_smooth_spot);
        mLayoutPadding = ResolutionUtils.dip2Px(5);
        mLlytSpots.setPadding(mLayoutPadding, 0, mLayoutPadding, 0);
    }

    private YYImageView getSingleSpotImageView() {
        YYImageView imageView = new YYImageView(getContext());
        imageView.setImageResource(R.drawable.photo_wall_spot);
        imageView.setPadding(mSpotHorizontalPadding, 0, mSpotHorizontalPadding, 0);
        return imageView;
    }

    /**
     * Read only when a spot view is created, so call this before setSpots.
     */
    public void setSpotHorizontalPadding(int padding) {
        mSpotHorizontalPadding = padding;
    }

    public void setSpots(final int spotCount, final int curItemPos) {
        // A single page hides the slider and shows no spots. Zero pages still takes the other
        // branch but adds no spots, and the posted positioning then returns early.
        if (spotCount == 1) {
            mIvSmoothSpot.setVisibility(GONE);
            mLlytSpots.removeAllViews();
        } else {
            mIvSmoothSpot.setVisibility(VISIBLE);
            mLlytSpots.removeAllViews();
            for (int i = 0; i < spotCount; i++) {
                mLlytSpots.addView(getSingleSpotImageView());
            }
            // Posted so the new spots have been laid out and report a real width before the slider
            // is positioned.
            mLlytSpots.post(new Runnable() {
                @Override
                public void run() {
                    setMoveSpotPosition(curItemPos, 0);
                }
            });
        }
    }

    public void setMoveSpotPosition(int position, float positionOffset) {
        if (mLlytSpots.getChildCount() == 0) {
            return;
        }
        View child = mLlytSpots.getChildAt(0);
        if (child.getWidth() > 0) {
            // Caches the spot width, so calls made before layout reuse the last measured width
            // instead of 0.
            mItemWidth = child.getWidth();
        }
        // Centres the slider on the spot at position+offset; with 15 px padding, 30 px spots, a 40
        // px slider, position 1 and offset 0.5, left = 15 + 45 - 5 = 55.
        float left = mLayoutPadding + mItemWidth * (position + positionOffset) - (mIvSmoothSpot.getWidth() - mItemWidth) / 2f;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIvSmoothSpot.getLayoutParams();
        lp.leftMargin = Math.round(left);
        mIvSmoothSpot.setLayoutParams(lp);
    }

}
