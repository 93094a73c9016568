/*
 * Draws a row of dots in one colour, each with its own alpha, and animates them by rotating the
 * alpha list on a main-looper handler, so the brightest dot steps right and wraps around. Radius,
 * spacing, colour, dot count and step interval come from XML attributes or setters. Measuring
 * sizes the view to exactly the row plus padding. The attach, visibility, window-visibility and
 * focus callbacks each remove any pending step before calling run(), so they never stack a second
 * self-reposting cycle, and hiding, detaching or losing focus cancels the cycle.
 */
package com.yy.appbase.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.appbase.R;
import com.yy.base.env.RuntimeContext;
import com.yy.base.memoryrecycle.views.YYView;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载控件
 */

public class LoadingView extends YYView implements Runnable {
    private static final String TAG = "LoadingView";
    private static final int DEFAULT_NUMBER = 3;//原点数量
    private static final int DEFAULT_FLASH_TIME = 250;//闪烁时间间隔
    /**
     * Computed once, when the class is initialised, from RuntimeContext.sApplicationContext, so
     * that context must already be set by then. With density 3, 5dp becomes 15 px.
     */
    private static final int DEFAULT_RADIUS = dip2px(RuntimeContext.sApplicationContext, 5);//默认半径为5dp
    private static final int DEFAULT_SPACE = dip2px(RuntimeContext.sApplicationContext, 5);//默认间距为5dp
    private static final int DEFAULT_COLOR = Color.RED;//默认颜色为红色

    private Paint paint;
    /**
     * Bound to the main looper, so run() always re-posts itself on the UI thread, where
     * invalidate() may be called.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Alpha值列表
     */
    private List<Integer> alphaDrawValues = new ArrayList<>(DEFAULT_NUMBER);
    /**
     * 半径
     */
    private float radius = DEFAULT_RADIUS;
    /**
     * 间距
     */
    private float space = DEFAULT_SPACE;
    /**
     * 颜色
     */
    private int color = DEFAULT_COLOR;
    /**
     * 原点数量
     */
    private int number = DEFAULT_NUMBER;
    /**
     * 闪烁时间间隔
     */
    private int flashTime = DEFAULT_FLASH_TIME;


    public LoadingView(Context context) {
        super(context);
        init(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Only runs from the constructors, so attribute values replace the field defaults before the
     * first measure.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
            radius = typedArray.getDimension(R.styleable.LoadingView_lv_radius, DEFAULT_RADIUS);
            space = typedArray.getDimension(R.styleable.LoadingView_lv_space, DEFAULT_SPACE);
            color = typedArray.getColor(R.styleable.LoadingView_lv_color, DEFAULT_COLOR);
            number = typedArray.getInt(R.styleable.LoadingView_lv_number, DEFAULT_NUMBER);
            flashTime = typedArray.getInt(R.styleable.LoadingView_lv_flashTime, DEFAULT_FLASH_TIME);
            typedArray.recycle();
        }

        // Non-positive values from XML fall back: the count to 3 dots, the interval to 500 ms
        // rather than the 250 ms default.
        if (number <= 0) {
            number = DEFAULT_NUMBER;
        }
        if (flashTime <= 0) {
            flashTime = 500;
        }
        //创建Alpha列表
        for (int i = 0; i < number; i++) {
            // Alphas rise from 20 toward 255 without reaching it; for 3 dots, i=1 gives
            // (int)(0.333*235)+20 = 98, so the list is [20, 98, 176].
            float temp = (float) i / number;
            alphaDrawValues.add((int) (temp * 235) + 20);
        }

        paint = new Paint();
        if (color > 0) {
            paint.setColor(color);
        }
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is every diameter plus the gaps between dots; with radius 10, space 10 and 3 dots
        // that is 60+20 = 80 px before padding, truncated to int.
        int width = (int) ((2 * radius * number) + space * (number - 1)) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom());

        // The computed size goes to the superclass as EXACTLY specs in place of the specs the
        // parent passed in.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制几个原点
        for (int i = 0; i < number; i++) {
            // Each dot keeps the configured RGB with its own current alpha, so whatever colour
            // init or setColor put on the paint is replaced here every frame.
            paint.setColor(Color.argb(alphaDrawValues.get(i), Color.red(color), Color.green(color), Color.blue(color)));
            // Centre x is paddingLeft + radius + i*(diameter + space); centre y is half the full
            // height, by integer division.
            canvas.drawCircle(getPaddingLeft() + radius + 2 * radius * i + space * i, getHeight() / 2, radius, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (handler == null) {
            return;
        }
        // The cycle starts only if the view itself is visible. Removing first leaves a single
        // pending step.
        if (getVisibility() == VISIBLE) {
            handler.removeCallbacks(this);
            run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (handler == null) {
            return;
        }
        super.onDetachedFromWindow();
        handler.removeCallbacks(this);
    }

    /**
     * 当VISIBILITY 发生变化时调用
     *
     * @param changedView 改变VISIBILITY的view
     * @param visibility  VISIBILITY状态
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (handler == null) {
            return;
        }
        // Showing restarts the cycle immediately; any other state only cancels the pending step.
        if (visibility == VISIBLE) {
            handler.removeCallbacks(this);
            run();
        } else {
            handler.removeCallbacks(this);
        }
    }

    /**
     * 当WindowVisibility 发生变化时调用
     *
     * @param visibility WindowVisibility状态
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (handler == null) {
            return;
        }
        if (visibility == VISIBLE) {
            handler.removeCallbacks(this);
            run();
        } else {
            handler.removeCallbacks(this);
        }
    }

    /**
     * 当窗口焦点发生变化时调用
     *
     * @param hasWindowFocus 是否获得窗口焦点
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (handler == null) {
            return;
        }
        if (hasWindowFocus) {
            handler.removeCallbacks(this);
            run();
        } else {
            handler.removeCallbacks(this);
        }
    }

    @Override
    public void run() {
        //交换位置
        if (!alphaDrawValues.isEmpty()) {
            // Moves the last alpha to the front: [20, 98, 176] becomes [176, 20, 98], so the
            // brightest value shifts one dot right.
            int alphaEnd = alphaDrawValues.remove(alphaDrawValues.size() - 1);
            alphaDrawValues.add(0, alphaEnd);

            invalidate();
            if (handler != null) {
                // Re-posts itself every flashTime ms; the loop ends only when one of the callbacks
                // above removes it.
                handler.postDelayed(this, flashTime);
            }
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 5dp at density 2.75 is 13.75 +
        // 0.5, giving 14.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Requests a layout, so the measured size follows the new radius; the same applies to
     * setSpace and setNumber.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    public void setSpace(float space) {
        this.space = space;
        requestLayout();
        invalidate();
    }

    /**
     * The alpha part of the colour has no effect when drawing, since onDraw rebuilds each dot's
     * colour from this RGB and the list's alpha.
     */
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    public void setNumber(int number) {
        if (number <= 0) {
            number = DEFAULT_NUMBER;
        }
        this.number = number;

        // Rebuilding resets the rotation, so the brightest dot returns to the last position.
        alphaDrawValues.clear();
        //创建Alpha列表
        for (int i = 0; i < number; i++) {
            float temp = (float) i / number;
            alphaDrawValues.add((int) (temp * 235) + 20);
        }
        requestLayout();
        invalidate();
    }

    public void setFlashTime(int flashTime) {
        if (flashTime <= 0) {
            flashTime = 500;
        }
        // Used from the next re-post on; a step already posted keeps its old delay.
        this.flashTime = flashTime;
    }
}
