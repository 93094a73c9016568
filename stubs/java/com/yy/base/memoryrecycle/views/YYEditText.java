package com.yy.base.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** Stand-in for the app's view base class (outside code, not served): a plain EditText. */
public class YYEditText extends EditText {

    public YYEditText(Context context) {
        super(context);
    }

    public YYEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
