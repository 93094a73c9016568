package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** Stand-in for the pull-to-refresh library (not served): a plain ListView that inflates from XML. */
public class PullToRefreshListView extends ListView {
    /**
     * The library's view wraps a ListView; this one is a ListView.
     */
    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
