/*
 * Shows a fixed tips dialog whose body is three string resources joined by newlines. Its OK button
 * notifies an optional OkCallBack and then dismisses, while the close icon only dismisses. Back
 * can cancel it, but a touch outside cannot.
 */
package com.yy.appbase.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.yy.appbase.R;
import com.yy.base.imageloader.view.RecycleImageView;
import com.yy.base.memoryrecycle.views.YYButton;
import com.yy.base.memoryrecycle.views.YYTextView;
import com.yy.base.utils.ResourceUtils;
import com.yy.framework.core.ui.dialog.frame.BaseDialog;

/**
 * 文明礼仪弹框
 */
public class CivilizationTipsDialog implements BaseDialog {

    private YYButton mButton;
    private YYTextView mTvContent;
    private OkCallBack mCallBack;
    private RecycleImageView mCloseView;


    public int getId() {
        return 0;
    }

    @Override
    public void init(Dialog dialog) {
        final Window window = dialog.getWindow();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        if (window == null) return;
        window.setContentView(R.layout.layout_civilization_dialog);
        mButton = window.findViewById(R.id.btn_ok);
        mTvContent = window.findViewById(R.id.tv_content);
        mCloseView = window.findViewById(R.id.iv_close);
        String one = ResourceUtils.getString(R.string.short_tips_civilization_one);
        String two = ResourceUtils.getString(R.string.short_tips_civilization_two);
        String three = ResourceUtils.getString(R.string.short_tips_civilization_three);
        StringBuilder builder = new StringBuilder();
        // Each tip gets its own line, with no newline after the last one.
        builder.append(one).append("\n").append(two).append("\n").append(three);
        mTvContent.setText(builder.toString());
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at click time, so setCallBack may be called after init. A
                // null callback is skipped, and the callback runs before the dismiss.
                if (mCallBack != null) {
                    mCallBack.onClickListener();
                }
                dialog.dismiss();
            }
        });

        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Fired only from the OK button, not from the close icon or back.
     */
    public interface OkCallBack {
        void onClickListener();
    }

    public void setCallBack(OkCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }
}
