package com.yy.appbase.ui.widget.status;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame around a page's content (StatusListViewPage's list); callers switch what it shows.
 */
public class CommonStatusLayout extends FrameLayout {

    /**
     * Only the inflation constructor exists. Code that creates it in Java must pass attrs,
     * possibly null.
     */
    public CommonStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
