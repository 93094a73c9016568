/*
 * Turns an edit text into one whose right-side compound drawable, the smart icon, appears while
 * the text is non-empty and disappears when it becomes empty, with taps on that area reported to a
 * listener with an integer tag. The constructors build a text watcher and read XML attributes.
 * Attaching to a window registers the watcher once and syncs the icon with the current text, and
 * detaching unregisters it. The flag isSmartIconShow is shared between the visibility logic, the
 * drawable setters and touch handling. In select-all mode any finger-up reaches the listener
 * whenever the icon branch is not taken.
 */
package com.yy.appbase.ui.widget.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.yy.appbase.R;
import com.yy.base.memoryrecycle.views.YYEditText;

/**
 * EasyClearEditText
 *
 * 增加功能如下：
 * 1. 有内容输入的时候显示右侧清除按钮，点击可删除内容，没有内容的时候隐藏。
 * 2. 也可通过右侧按钮进行相关操作，需设置对应监听。
 *
 */

public class EasyClearEditText extends YYEditText{

    private static final String TAG = "EasyClearEditText";

    /**
     * Guards against registering the same watcher twice if the attach callback repeats without a
     * detach.
     */
    private boolean isAttached = false;
    /**
     * 是否允许点击交互
     */
    private boolean allowInteractive = true;
    /**
     * 智能提示标签是否出现
     */
    private boolean isSmartIconShow = false;
    /**
     * Stays null in the layout editor, where createTextWatcher builds nothing.
     */
    private TextWatcher textWatcher;

    private Drawable smartIcon = null;
    /**
     * Passed unchanged to the listener so one listener can tell several fields apart; -1 when no
     * tag attribute or setter value is given.
     */
    private int smartIconTag = -1;
    private OnSmartIconClickListener smartIconClickListener;


    /**
     * Only checked when interaction is off or the icon is hidden; then every finger-up calls the
     * listener.
     */
    private boolean isSelectAll = false;

    /**
     * 右边按钮点击回调
     */
    public interface OnSmartIconClickListener{
        void onClick(int tag , EasyClearEditText cleanEt);
    }

    public EasyClearEditText(Context context) {
        super(context);
        init(null);
    }

    public EasyClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EasyClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public boolean isSelectAll() {
        return isSelectAll;
    }

    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
    }

    /**
     * @return 叉叉点击监听器
     */
    public static OnSmartIconClickListener getDefaultSmartIconClickListener() {
        return new OnSmartIconClickListener() {
            @Override
            public void onClick(int tag , EasyClearEditText cleanEt) {
                // Emptying the text fires the watcher with length 0, which also hides the icon.
                cleanEt.setText("");
            }
        };
    }

    /**
     * @return 获取右边按钮点击监听器
     */
    public OnSmartIconClickListener getSmartIconClickListener() {
        return smartIconClickListener;
    }

    /**
     * 设置点击监听
     */
    public void setSmartIconClickListener(OnSmartIconClickListener smartIconClickListener) {
        this.smartIconClickListener = smartIconClickListener;
    }

    /**
     * @return 是否允许交互
     */
    public boolean isAllowInteractive() {
        return allowInteractive;
    }

    /**
     * 设置是否允许交互
     */
    public void setAllowInteractive(boolean allowInteractive) {
        this.allowInteractive = allowInteractive;
    }

    /**
     * @return 获取点击标签
     */
    public int getSmartIconTag() {
        return smartIconTag;
    }

    /**
     * 设置点击标签
     */
    public void setSmartIconTag(int smartIconTag) {
        this.smartIconTag = smartIconTag;
    }


    public Drawable getSmartIcon() {
        return smartIcon;
    }

    /**
     * A new icon is not drawn at once; it is picked up the next time the text goes from empty to
     * non-empty.
     */
    public void setSmartIcon(Drawable smartIcon) {
        this.smartIcon = smartIcon;
    }

    public void setSmartIcon(int id) {
        this.smartIcon = getResources().getDrawable(id);
    }



    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isAttached) {
            isAttached = true;
            addTextChangedListener(textWatcher);
            // Text set before attaching produced no watcher call, so the icon state is derived
            // here from the existing length.
            handleSmartIconVisibility(getEditableText().length());
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isAttached) {
            isAttached = false;
            removeTextChangedListener(textWatcher);
        }
    }


    /**
     * 右侧图标被清除时，同步重置智能图标的显示状态
     * @param left 左侧图标
     * @param top  顶部图标
     * @param right 右侧图标
     * @param bottom 底部图标
     */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Keeps the flag in step when any caller removes the right drawable; showSmartIcon sets
        // the flag first and passes a non-null icon, so it stays true there.
        if (isSmartIconShow && right == null) {
            isSmartIconShow = false;
        }
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        // A resource id of 0 means no right drawable.
        if (isSmartIconShow && right == 0) {
            isSmartIconShow = false;
        }
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * 重写 onTouchEvent 方法，监听点击事件。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (allowInteractive && isSmartIconShow) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Drawable[] drawables = getCompoundDrawables();
                // Index 2 of the compound drawables is the right one.
                if (drawables != null && drawables.length == 4) {
                    Drawable dr = drawables[2];
                    // With no right drawable the hit area starts at the view width minus the right
                    // padding.
                    int width = dr == null? 0 : dr.getBounds().width();
                    // The view's own X is compared with its width, so the hit area does not depend
                    // on where the view sits. For example, with width 500, icon width 40 and
                    // padding 10, any X from 450 on counts.
                    if (event.getX() >= (getWidth() - width - getPaddingRight())) {
                        if (smartIconClickListener != null) {
                            smartIconClickListener.onClick(smartIconTag , this);
                        }
                    }
                }
            }
        } else if(isSelectAll && smartIconClickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            smartIconClickListener.onClick(smartIconTag, this);
        }
        // The event always reaches the base class too, so an icon tap still moves focus and the
        // cursor.
        return super.onTouchEvent(event);
    }


    private void init(AttributeSet attrs) {
        createTextWatcher();
        handleAttrs(attrs);
    }

    private void handleAttrs(AttributeSet attrs) {
        if (!isInEditMode()) {
            int resouceId = -1;
            TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.EasyClearEditText);
            // Only attributes present in the XML are listed, so unset ones keep the field
            // defaults.
            int attrsCount = typeArray.getIndexCount();
            int attr;
            for (int i = 0; i < attrsCount; i++) {
                attr = typeArray.getIndex(i);
                if (attr == R.styleable.EasyClearEditText_allowInteractive) {
                    allowInteractive = typeArray.getBoolean(R.styleable.EasyClearEditText_allowInteractive, true);
                } else if (attr == R.styleable.EasyClearEditText_tipsIcon) {
                    resouceId = typeArray.getResourceId(R.styleable.EasyClearEditText_tipsIcon, 0);
                    // A missing or zero resource leaves no icon, so the icon never shows.
                    smartIcon = resouceId > 0 ? typeArray.getResources().getDrawable(resouceId) : null;
                } else if (attr == R.styleable.EasyClearEditText_tag) {
                    resouceId = typeArray.getResourceId(R.styleable.EasyClearEditText_tag, 0);
                    // Accepts either an integer resource or a literal; a literal such as 3 has no
                    // resource id, so getResourceId returns 0 and getInt yields 3.
                    smartIconTag = resouceId <= 0 ? typeArray.getInt(R.styleable.EasyClearEditText_tag , -1) : typeArray.getResources().getInteger(resouceId);
                }
            }
            // Styled attribute arrays must be recycled after use.
            typeArray.recycle();
        }
    }

    private void createTextWatcher() {
        if (!isInEditMode()) {
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every edit, including programmatic setText.
                    handleSmartIconVisibility(s.length());
                }
            };
        }
    }

    private void handleSmartIconVisibility(int editableLength){
        // Skipping when already shown avoids resetting drawables on each keystroke: typing a then
        // ab shows the icon only once.
        if (editableLength > 0 && !isSmartIconShow) {
            showSmartIcon();
        } else if (editableLength == 0) {
            // Runs on every empty state even if already hidden, which also clears the flag through
            // the overridden setter.
            hideSmartIcon();
        }
    }


    private void showSmartIcon() {
        // Without an icon the flag stays false, so touches never treat the right edge as the icon.
        if (smartIcon != null) {
            isSmartIconShow = true;
            Drawable[] drawables = getCompoundDrawables();
            if (drawables != null && drawables.length == 4) {
                // Left, top and bottom drawables are kept; only the right slot is replaced.
                setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], smartIcon, drawables[3]);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(null , null , smartIcon , null);
            }
        }
    }

    private void hideSmartIcon() {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null && drawables.length == 4) {
            // Passing null for the right slot goes through the override above, which resets
            // isSmartIconShow.
            setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], null, drawables[3]);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null , null , null , null);
        }
    }



}
