/*
 * Draws a row of evenly spaced dots and, while in progress, steps one highlighted dot left to
 * right by reposting a Runnable on a Handler. Sizes, colors and speed are read once from XML
 * attributes, with dp-based defaults. Visibility changes start or stop the loop. Detaching from
 * the window pauses it, and attaching resumes it, with isInProgress recording whether it should
 * run.
 */
package com.yy.appbase.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.util.AttributeSet
import com.yy.appbase.R
import com.yy.base.memoryrecycle.views.YYView
import com.yy.base.utils.ResolutionUtils

/**
 * 一个用几个点表示进度的进度条。
 */
class DotProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : YYView(context, attrs, defStyleAttr) {

    companion object {
        const val DEFAULT_DOTS_NUMBER = 3
        const val DEFAULT_ACTIVE_DOT_COLOR = 0xFFFFFFFF.toInt() // White
        const val DEFAULT_INACTIVE_DOT_COLOR = 0xFF0000FF.toInt() // Blue
        const val DEFAULT_DOT_SIZE = 5f //dp
        const val DEFAULT_DOT_SPACING = 10f // dp
        const val DEFAULT_JUMP_SPEED = 150 // in milliseconds
    }

    /**
     * onDraw uses the active color only while this is true, and onAttachedToWindow reads it to
     * decide whether to resume.
     */
    private var isInProgress = false
    private var activeDotIndex = 0
    private var numberOfDots = 0
    private var dotSize = 0
    private var dotSpacing = 0
    private var activeDotColor = 0
    private var inactiveDotsColor = 0
    private var jumpSpeed = 0

    private val paint = Paint().apply {
        style = Paint.Style.FILL
    }

    init {
        context.theme.obtainStyledAttributes(
            attrs, R.styleable.DotProgressBar, 0, 0
        ).apply {

            isInProgress = false
            try {
                activeDotColor = getColor(R.styleable.DotProgressBar_activeDotColor, DEFAULT_ACTIVE_DOT_COLOR)
                inactiveDotsColor = getColor(R.styleable.DotProgressBar_inactiveDotsColor, DEFAULT_INACTIVE_DOT_COLOR)
                numberOfDots = getInteger(R.styleable.DotProgressBar_dotNumbers, DEFAULT_DOTS_NUMBER)
                dotSize = getDimensionPixelSize(
                    R.styleable.DotProgressBar_dotSize,
                    ResolutionUtils.dip2Px(DEFAULT_DOT_SIZE)
                )
                dotSpacing = getDimensionPixelSize(
                    R.styleable.DotProgressBar_dotSpacing,
                    ResolutionUtils.dip2Px(DEFAULT_DOT_SPACING)
                )
                activeDotIndex = getInteger(R.styleable.DotProgressBar_activeDotIndex, 0)
                // Delay in milliseconds between steps of the highlight.
                jumpSpeed = getInt(R.styleable.DotProgressBar_jumpSpeed, DEFAULT_JUMP_SPEED)
            } finally {
                recycle()
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        for (i in 0 until numberOfDots) {
            // Example with no padding, if dip2Px gives 10 px for the size and 20 px for the
            // spacing: dot 1 starts at 10 + 1 * 30 = 40 and is centred at 45.
            val dotX = paddingLeft + dotSpacing / 2 + i * (dotSpacing + dotSize)
            //choose the right dot color
            if (isInProgress && activeDotIndex == i) {
                paint.color = activeDotColor
            } else {
                paint.color = inactiveDotsColor
            }
            canvas?.drawCircle(
                (dotX + dotSize / 2).toFloat(),
                (paddingTop + dotSize / 2).toFloat(),
                (dotSize / 2).toFloat(),
                paint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // size is derived from dots and padding only, the parent's constraints are ignored
        val height = paddingTop + paddingBottom + dotSize
        // With three such dots and no padding this measures 90 by 10 px; the half-spacing lead in
        // onDraw and a trailing half spacing of 10 px fill the width.
        val width = paddingLeft + paddingRight + (dotSpacing + dotSize) * numberOfDots
        setMeasuredDimension(width, height)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Any value other than VISIBLE, including INVISIBLE and GONE, stops the loop; becoming
        // visible restarts the highlight from the first dot.
        if (visibility == VISIBLE) {
            startProgress()
        } else {
            stopProgress()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Picks the loop up again when the view comes back while still visible.
        if (isInProgress) {
            startProgress()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Off the window the loop stops, so it holds neither the view nor its context.
        jumpHandler.removeCallbacks(jumpRunnable)
    }

    private val jumpHandler: Handler = Handler()
    private val jumpRunnable: Runnable = object : Runnable {
        override fun run() {
            if (numberOfDots != 0) {// no dot above, nothing to animate
                // Wraps around, so with 3 dots the index goes 0, 1, 2, 0.
                activeDotIndex = (activeDotIndex + 1) % numberOfDots
            }
            invalidate()
            // Reposts itself every jumpSpeed ms until stopProgress or a detach removes it.
            jumpHandler.postDelayed(this, jumpSpeed.toLong())
        }
    }

    private fun startProgress() {
        isInProgress = true
        // Set to -1 so that the immediate first run advances it to index 0.
        activeDotIndex = -1
        // Removing any pending run first keeps repeated starts from stacking several loops.
        jumpHandler.removeCallbacks(jumpRunnable)
        jumpHandler.post(jumpRunnable)
    }

    private fun stopProgress() {
        isInProgress = false
        jumpHandler.removeCallbacks(jumpRunnable)
        // Redraws so that the last highlighted dot returns to the inactive color.
        invalidate()
    }
}
