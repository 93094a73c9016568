/*
 * Shows a loading dialog in one of two forms: a text tip with a ProgressBar when a message is
 * given, or an SVGA animation when it is not. init binds the views, applies the cancel and dim
 * settings, and wires the dismiss and cancel listeners. In gray builds, a non-cancelable dialog
 * without a message schedules a 30-second check that logs, with the stack captured at init, if the
 * dialog is still showing. setProgress later rewrites the tip as a percentage, using setText and
 * setMax.
 */
package com.yy.appbase.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.opensource.svgaplayer.hago.SVGAImageView;
import com.opensource.svgaplayer.hago.SVGAVideoEntity;
import com.yy.appbase.R;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.memoryrecycle.views.YYLinearLayout;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.ui.dialog.frame.BaseDialog;
import com.yy.framework.core.ui.dialog.frame.DialogId;
import com.yy.framework.core.ui.svga.ISvgaLoadCallback;
import com.yy.framework.core.ui.svga.SvgaLoader;

public class ProgressDialog implements BaseDialog {
    private TextView mTvTip;
    private SVGAImageView mSvgaLoading;
    private String mMsg;
    /**
     * Must be above 0 before setProgress updates anything, which also prevents a division by zero.
     */
    private int mProgressMax = 0;
    private String mTip;
    private boolean mCancelable, mOutSideCancelable;
    private DialogInterface.OnDismissListener mListener;
    private DialogInterface.OnCancelListener mCancelListener;
    private android.app.Dialog mDialog;
    private ProgressBar loadingProgress;
    private YYLinearLayout loadingContainerBg;

    private long startTime = 0;
    private Runnable exceptionCheck;
    private boolean checkDeadLoop = true;
    private RuntimeException startTrackStack;
    /**
     * -10f is a marker for "not set"; only another value is passed to the window's dim amount.
     */
    private float mDimAmount = -10f;

    public ProgressDialog() {
        this("", false, false, null, null);
    }

    public ProgressDialog(String msg, boolean cancelable, boolean outSideCancelable,
                          DialogInterface.OnDismissListener listener) {
        this(msg, cancelable, outSideCancelable, listener, null);
    }

    /**
     * @param dismissListener  监听dismiss
     * @param cancelListener   监听cancel
     */
    public ProgressDialog(String msg, boolean cancelable, boolean outSideCancelable,
                          DialogInterface.OnDismissListener dismissListener, DialogInterface.OnCancelListener cancelListener) {
        mMsg = msg;
        mCancelable = cancelable;
        mOutSideCancelable = outSideCancelable;
        mListener = dismissListener;
        mCancelListener = cancelListener;
    }

    public void setDimAmount(float dimAmount) {
        mDimAmount = dimAmount;
    }

    public void setCheckDeadLoop(boolean check) {
        this.checkDeadLoop = check;
        // Cancels any pending 30-second check at once; the new flag itself only affects later init
        // calls.
        if (exceptionCheck != null) {
            YYTaskExecutor.removeRunnableFromMainThread(exceptionCheck);
        }
    }

    @Override
    public void init(final android.app.Dialog dialog) {
        mDialog = dialog;

        // Only a dialog the user cannot cancel and that has no message is watched, as it shows
        // just the animation and has no way to close.
        if (!mCancelable && TextUtils.isEmpty(mMsg)) {
            if (RuntimeContext.isInGray()) {
                // The exception is created but not thrown; it captures the stack of the init call
                // so the delayed log can show who opened the dialog.
                startTrackStack = new RuntimeException("Debug包，监控dialog不能消失的情况");
            }
            if (RuntimeContext.isInGray() && checkDeadLoop) {
                startTime = System.currentTimeMillis();
                // Removes a check left over from an earlier init, so at most one is pending.
                if (exceptionCheck != null) {
                    YYTaskExecutor.removeRunnableFromMainThread(exceptionCheck);
                }
                exceptionCheck = new Runnable() {
                    @Override
                    public void run() {
                        // The check logs only if the dialog is still showing; it clears itself
                        // either way.
                        if (mDialog != null && mDialog.isShowing() && startTrackStack != null) {
                            MLog.error("ProgressDialog 30秒还没有消失", startTrackStack);
                        }
                        exceptionCheck = null;
                    }
                };
                YYTaskExecutor.postToMainThread(exceptionCheck, 30 * 1000);
            }

        }

        mDialog.setCancelable(mCancelable);
        mDialog.setCanceledOnTouchOutside(mOutSideCancelable);


        mDialog.setContentView(R.layout.layout_progress_dialog);

        mTvTip = mDialog.findViewById(R.id.tv_tip);
        // The window's dim amount is left alone unless setDimAmount was called.
        if (mDimAmount != -10f) {
            mDialog.getWindow().setDimAmount(mDimAmount);
        }
        loadingProgress = mDialog.findViewById(R.id.loading_progress);
        loadingContainerBg = mDialog.findViewById(R.id.loading_container_bg);
        mSvgaLoading = mDialog.findViewById(R.id.svga_loading);
        if (!TextUtils.isEmpty(mMsg)) {
            mSvgaLoading.setVisibility(View.GONE);
            mTvTip.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.VISIBLE);
            loadingContainerBg.setBackgroundResource(R.drawable.bg_loading_have_text);
            mTvTip.setText(mMsg);
        } else {
            mSvgaLoading.setVisibility(View.VISIBLE);
            mTvTip.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);
            loadingContainerBg.setBackgroundToNull();
            // The animation starts only if the asset finishes loading while the dialog is still
            // showing; a failed load leaves the view static.
            SvgaLoader.load(mSvgaLoading, "loading.svga", new ISvgaLoadCallback() {
                @Override
                public void onFinished(SVGAVideoEntity videoItem) {
                    if (mSvgaLoading != null && mDialog != null && mDialog.isShowing()) {
                        mSvgaLoading.startAnimation();
                    }
                }
                @Override
                public void onFailed(Exception e) {
                }
            });

            // 退出悬浮窗的时候，动画无法停止的问题。
            mSvgaLoading.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Stops the animation when the view leaves its window, so it does not keep
                    // running after the dialog is gone.
                    if (mSvgaLoading != null) mSvgaLoading.stopAnimation();
                }
            });
        }

        if (RuntimeContext.sIsDebuggable) {
            // In debuggable builds, dismissing first removes the pending check and then forwards
            // to the caller's listener, if any.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (exceptionCheck != null) {
                        YYTaskExecutor.removeRunnableFromMainThread(exceptionCheck);
                        exceptionCheck = null;
                    }
                    if (mListener != null) {
                        mListener.onDismiss(dialog);
                    }
                }
            });
        } else {
            // Otherwise, the caller's listener is set only when it exists, and the pending check
            // is not removed on dismiss.
            if (mListener != null) {
                mDialog.setOnDismissListener(mListener);
            }
        }

        if (mCancelListener != null) {
            mDialog.setOnCancelListener(mCancelListener);
        }
    }

    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        mCancelListener = listener;
        // If init has already run, the new listener is applied at once; otherwise init applies it.
        if (mDialog != null) {
            mDialog.setOnCancelListener(mCancelListener);
        }
    }

    public void setText(String text) {
        // Only stored; it becomes the prefix on the next setProgress call and is not shown before
        // then.
        mTip = text;
    }

    public void setMax(int max) {
        mProgressMax = max;
    }

    public void setProgress(int progress) {
        if (mDialog != null && mDialog.isShowing() && mProgressMax > 0 && mTvTip != null) {
            // Integer arithmetic truncates; for example, progress 3 with max 12 gives 3 * 100 / 12
            // = 25, so the tip reads mTip followed by "25%".
            mTvTip.setText(mTip + progress * 100 / mProgressMax + "%");
        }
    }

    @Override
    public int getId() {
        return DialogId.normalProgressDialog;
    }
}
