/*
 * Turns a ListView into a wheel picker that treats each row as height/mShowCount tall. When
 * scrolling stops, the scroll listener snaps to a whole row; while scrolling, it restyles the row
 * whose centre lies in the middle band. draw fades the top and bottom edges and draws two lines
 * around the middle row. XML attributes override the field defaults in the constructor.
 * setTransSelection and getSelectedPosition map between a real index and adapter positions that
 * repeat every listSize items, which gives endless scrolling.
 */
package com.yy.appbase.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.appbase.R;
import com.yy.base.logger.MLog;
import com.yy.base.utils.ResolutionUtils;
import com.yy.base.utils.ResourceUtils;

/**
 * 所有 picker dialog 通用的滚轮选择 view 控件。
 */
public class CommonPickerListView extends ListView implements AbsListView.OnScrollListener {

    private static final int DEFAULT_SHOW_COUNT = 3;   // 默认显示的列表的个数
    private static final int DEFAULT_SHADER_HEIGHT = 100;          // 默认的顶部和底部的阴影高度

    private Paint paintLine;                            // 画线画笔
    private Paint paintShader;                          // 阴影画笔
    private LinearGradient shaderTop;                    // 顶部的阴影叠加渲染
    private LinearGradient shaderBottom;                 // 底部的阴影叠加渲染
    private boolean hasInit = false;                    // 第一次进入绘制某些类的初始化

    private int mLineHeight = 6;                 // 分隔线的高度
    private int mLinePadding = ResolutionUtils.dip2Px(15f);             // 分隔线两侧的 padding
    private int mLineColor = ResourceUtils.getColor(R.color.date_packer_ok);     // 分隔线的颜色

    /**
     * Share of a row that must be scrolled past before snapping moves on to the next row; 0.75
     * means at least three quarters.
     */
    private float mScrollOffset = 0.75f;                // 滚动 item 的时候能接受的最小偏移量
    private int mShowCount = DEFAULT_SHOW_COUNT;       // 显示的 item 的个数

    private int shaderHeight = DEFAULT_SHADER_HEIGHT;  // 顶部和底部的阴影的高度

    private int mCenterTextSize = 18;        // 中间文字的字号大小
    private int mOtherTextSize = 18;        // 其他文字的字号大小

    private int mCenterTextColor = ResourceUtils.getColor(R.color.black);        // 中间文字的颜色
    private int mOtherTextColor = ResourceUtils.getColor(R.color.txt_color_four);         // 其他文字的颜色

    public CommonPickerListView(Context context) {
        this(context, null);
    }

    public CommonPickerListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonPickerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read before paintLine is built, so a styled line height and colour reach
        // the paint.
        initAttrs(context, attrs, defStyleAttr);

        // 设置监听滚动事件
        setOnScrollListener(this);

        // 画线画笔
        paintLine = new Paint();
        paintLine.setStrokeWidth(mLineHeight);
        paintLine.setColor(mLineColor);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        // Without an AttributeSet, the field-initializer defaults stay in place.
        if (context == null || attrs == null || context.getTheme() == null) {
            return;
        }
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CommonPickerListView, defStyleAttr, 0);
        if (ta == null) return;

        try {
            mLineHeight = ta.getDimensionPixelSize(R.styleable.CommonPickerListView_pickerLineHeight, 6);
            mLineColor = ta.getColor(R.styleable.CommonPickerListView_pickerLineColor, ResourceUtils.getColor(R.color.date_packer_ok));
            mScrollOffset = ta.getFloat(R.styleable.CommonPickerListView_pickerItemScrollOffset, 0.75f);
            mShowCount = ta.getInteger(R.styleable.CommonPickerListView_pickerShowCount, DEFAULT_SHOW_COUNT);
            shaderHeight = ta.getDimensionPixelSize(R.styleable.CommonPickerListView_pickerShaderHeight, DEFAULT_SHADER_HEIGHT);

            // Sizes are plain integers passed to TextView.setTextSize, which treats them as sp.
            mCenterTextSize = ta.getInteger(R.styleable.CommonPickerListView_pickerCenterTextSize, 18);
            mOtherTextSize = ta.getInteger(R.styleable.CommonPickerListView_pickerOtherTextSize, 18);
            mCenterTextColor = ta.getColor(R.styleable.CommonPickerListView_pickerCenterTextColor, ResourceUtils.getColor(R.color.black));
            mOtherTextColor = ta.getColor(R.styleable.CommonPickerListView_pickerOtherTextColor, ResourceUtils.getColor(R.color.txt_color_four));
            mLinePadding = ta.getDimensionPixelSize(R.styleable.CommonPickerListView_pickerLinePadding, ResolutionUtils.dip2Px(15f));

        } catch (Exception e) {
            MLog.error("PickerListView", e.toString());
        } finally {
            // Recycling in finally releases the TypedArray even when a read throws; values read
            // before the exception are kept.
            ta.recycle();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Snaps only once scrolling has fully stopped. p is the share of the first visible row
        // hidden above the top: with height 300 and mShowCount 3 a row is 100 px, so a child top
        // of -40 gives p 0.4 and snaps back to that row, while -80 gives 0.8 and snaps to the
        // next.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (view instanceof ListView) {
                int firstVisibleItemViewTop = 0 - view.getChildAt(0).getTop();
                int eachItemH = view.getMeasuredHeight() / mShowCount;
                float p = (float) firstVisibleItemViewTop / eachItemH;
                if (p < mScrollOffset) {
                    // 往前滚动
                    view.setSelection(view.getFirstVisiblePosition());
                }

                if (p >= mScrollOffset && p < 1.0f) {
                    // 往后滚动
                    view.setSelection(view.getFirstVisiblePosition() + 1);
                }
            }
        }
    }

    @Override
    @SuppressLint({"ResourceAsColor"})
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof ListView) {
            // Runs on every scroll callback, so styles follow the rows as they move. The text view
            // is either the child itself or the first child of a row layout.
            for (int i = 0; i < view.getChildCount(); i++) {
                TextView textView = null;
                View child = view.getChildAt(i);
                if (child instanceof TextView) {
                    textView = (TextView) child;
                } else if (child instanceof ViewGroup) {
                    textView = (TextView) ((ViewGroup) child).getChildAt(0);
                }

                if (textView == null) {
                    continue;
                }

                int childCenterY = child.getHeight() / 2;
                int eachItemH = view.getHeight() / mShowCount;
                // The middle band runs from floor(n/2) to ceil(n/2) rows from the top. For n 3 and
                // height 300 that is 100 to 200 px, so a row centred at y 150 gets the centre
                // style and one at 50 gets the other style.
                if (child.getY() + childCenterY > eachItemH * getCenterFloor()
                        && child.getY() + childCenterY < eachItemH * getCenterCeil()) {           // 中间 item
                    textView.setTextColor(mCenterTextColor);
                    textView.setTextSize(mCenterTextSize);
                } else {
                    textView.setTextColor(mOtherTextColor);
                    textView.setTextSize(mOtherTextSize);
                }
            }
        }
    }

    private double getCenterFloor() {
        return Math.floor(mShowCount / 2.0);
    }

    private double getCenterCeil() {
        return Math.ceil(mShowCount / 2.0);
    }

    /**
     * Divides first, then scales: with height 300 and n 3 the top line is at 100 * 1 = 100 and the
     * bottom at 100 * 2 = 200, the edges of the middle band.
     */
    private float getTopLineY() {
        return (float) (getHeight() / mShowCount * getCenterFloor());
    }

    private float getBottomLineY() {
        return (float) (getHeight() / mShowCount * getCenterCeil());
    }

    /**
     * 初始化
     */
    private void initFirst() {
        // Built lazily on first draw, when getHeight() reflects layout. Because it runs only once,
        // the bottom gradient keeps the height seen then.
        if (!hasInit) {
            paintShader = new Paint();
            paintShader.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            // DST_OUT erases existing pixels by the source alpha. The opaque black end removes
            // content fully and the transparent end leaves it, so rows fade towards the top edge;
            // the bottom gradient is the mirror image.
            shaderTop = new LinearGradient(0, 0, 0, shaderHeight, Color.BLACK, Color
                    .TRANSPARENT, Shader.TileMode.CLAMP);
            shaderBottom = new LinearGradient(0, getHeight() - shaderHeight, 0, getHeight(), Color
                    .TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP);
            hasInit = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        initFirst();

        // The separate layer confines the DST_OUT erase to the list's own pixels; without it the
        // fade would cut through whatever lies under the view. restoreToCount composites the layer
        // back.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);

        // 顶部阴影
        paintShader.setShader(shaderTop);
        canvas.drawRect(0, 0, getWidth(), shaderHeight, paintShader);

        // 底部阴影
        paintShader.setShader(shaderBottom);
        canvas.drawRect(0, getHeight() - shaderHeight, getWidth(), getHeight(), paintShader);

        // 画两条线
        canvas.drawLine(mLinePadding, getTopLineY(), getWidth() - mLinePadding, getTopLineY(), paintLine);
        // Both lines are drawn after the fade pass, so neither is faded.
        canvas.drawLine(mLinePadding, getBottomLineY(), getWidth() - mLinePadding, getBottomLineY(), paintLine);
        canvas.restoreToCount(layer);
    }

    /**
     * The new count affects snapping, highlighting and line positions on the next scroll or draw;
     * this setter requests no relayout or redraw itself.
     */
    public void setShowCount(int showCount) {
        this.mShowCount = showCount;
    }

    /**
     * 没有上限的列表滚动到 adapter 指定位置
     */
    public void setTransSelection(Long position, int listSize) {
        // A listSize of 0 or less does nothing. index*listSize is the largest multiple of listSize
        // not above 1073741823, so the target stays congruent to position, and subtracting
        // mShowCount/2 moves it into the middle slot. Example: listSize 10, position 3, n 3 gives
        // 1073741820 + 3 - 1 = 1073741822.
        if (listSize > 0) {
            int index = 1073741823 / listSize;
            int realPosition = (int) (position + index * listSize - mShowCount / 2);
            setSelection(realPosition);
        }
    }

    /**
     * 没有上限的列表获取 adapter 中对应的真实 selectedPosition
     */
    public int getSelectedPosition(int listSize) {
        // listSize must be positive, since it is used as a modulus.
        int firstVisiblePosition = getFirstVisiblePosition();
        return getRealSelectedPosition(firstVisiblePosition, listSize);
    }

    int getRealSelectedPosition(int firstVisiblePosition, int listSize) {
        // Inverse of setTransSelection: first visible 1073741822 with listSize 10 and n 3 gives 2
        // + 1 = 3. When the middle slot passes the list end it wraps, so 9 + 1 = 10 becomes 0.
        int realPosition = firstVisiblePosition % listSize + mShowCount / 2;

        if (realPosition > listSize - 1) {
            return realPosition % listSize;
        }

        return realPosition;
    }
}
