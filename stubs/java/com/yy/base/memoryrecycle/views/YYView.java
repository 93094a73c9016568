package com.yy.base.memoryrecycle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the app's view base class (outside code, not served): a plain View. */
public class YYView extends View {

    public YYView(Context context) {
        super(context);
    }

    public YYView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YYView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
