/*
 * Builds a frame layout holding a status layout and a pull-to-refresh list view from one layout
 * resource, and hands both to callers through getters. Every constructor builds the children, so
 * the getters return them as soon as the view exists.
 */
package com.yy.appbase.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.appbase.R;
import com.yy.appbase.ui.widget.status.CommonStatusLayout;
import com.yy.base.memoryrecycle.views.YYFrameLayout;

/**
 * <p>for list</p>
 */
public class StatusListViewPage extends YYFrameLayout {

    private CommonStatusLayout mStatusLayout;
    private PullToRefreshListView mListView;

    public StatusListViewPage(@NonNull Context context) {
        super(context);
        createView();
    }

    public StatusListViewPage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        createView();
    }

    public StatusListViewPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createView();
    }

    private void createView() {
        // Inflating with attachToRoot true adds the layout's views directly into this frame, where
        // the lookups below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_status_listview_pager, this, true);
        mStatusLayout = findViewById(R.id.pager_status_layout);
        mListView = findViewById(R.id.pager_list_view);
    }

    public CommonStatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    public PullToRefreshListView getListView() {
        return mListView;
    }
}
