/*
 * Builds a one-button confirmation dialog through a Builder and applies it in init to the Dialog
 * the framework passes in. The constructor copies the message, OK label, optional close icon,
 * listeners and cancel settings from the Builder, so later Builder calls do not change a built
 * ConfirmDialog. init applies the cancel flags, shows the dialog, attaches the dismiss listener,
 * then inflates the layout and binds the buttons.
 */
package com.yy.appbase.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.yy.appbase.R;
import com.yy.base.imageloader.view.RecycleImageView;
import com.yy.framework.core.ui.dialog.frame.BaseDialog;
import com.yy.framework.core.ui.dialog.frame.DialogId;

public class ConfirmDialog implements BaseDialog {
    private CharSequence message;
    /**
     * Text of the OK button; empty keeps the layout's own.
     */
    private CharSequence confirmLabel;
    private OkDialogListener confirmListener;

    private boolean withCloseBtn;
    private View.OnClickListener closeBtnListener;
    private DialogInterface.OnDismissListener dismissListener;
    private boolean cancelable;
    private boolean canceledOnClickOutside;

    /**
     * Private, so instances come only from Builder.build().
     */
    private ConfirmDialog(Builder builder) {
        message = builder.message;
        confirmLabel = builder.confirmLabel;
        confirmListener = builder.confirmListener;
        withCloseBtn = builder.withCloseBtn;
        closeBtnListener = builder.closeBtnListener;
        dismissListener = builder.dismissListener;
        cancelable = builder.cancelable;
        canceledOnClickOutside = builder.canceledOnClickOutside;
    }

    public static Builder newBuilder() { return new Builder(); }

    @Override
    public void init(Dialog dialog) {
        // Builder defaults are cancelable true and canceled-on-outside-touch false.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnClickOutside);
        dialog.show();
        dialog.setOnDismissListener(dismissListener);
        Window window = dialog.getWindow();
        if (window == null) return;

        window.setContentView(R.layout.layout_confirm_dialog);
        TextView tip = window.findViewById(R.id.message);
        // An empty or null message keeps the layout's own text.
        if (!TextUtils.isEmpty(message)) {
            tip.setText(message);
        }

        // LinkMovementMethod makes clickable spans in the message respond to taps.
        tip.setMovementMethod(LinkMovementMethod.getInstance());

        TextView ok = window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(confirmLabel)) {
            ok.setText(confirmLabel);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then calls onOk. With no confirmListener, OK only closes the
                // dialog.
                dialog.dismiss();
                if(confirmListener != null) {
                    confirmListener.onOk();
                }
            }
        });

        // The close icon is made visible only when requested; otherwise its visibility is whatever
        // the layout sets. Its click also dismisses before calling closeBtnListener.
        if(withCloseBtn) {
            RecycleImageView closeBtn = window.findViewById(R.id.close_icon);
            closeBtn.setVisibility(View.VISIBLE);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if(closeBtnListener != null) {
                        closeBtnListener.onClick(v);
                    }
                }
            });
        }
    }

    @Override
    public int getId() {
        // Every ConfirmDialog returns this same id.
        return DialogId.normalConfirmDialog;
    }

    public static final class Builder {
        private CharSequence message;
        private CharSequence confirmLabel;
        private OkDialogListener confirmListener;

        private boolean withCloseBtn;
        private View.OnClickListener closeBtnListener;
        private DialogInterface.OnDismissListener dismissListener;
        /**
         * Unset fields keep these defaults, and withCloseBtn starts false.
         */
        private boolean cancelable = true;
        private boolean canceledOnClickOutside;

        private Builder() {
        }

        /**
         * Each setter returns the same Builder so calls chain. build() can be called more than
         * once, and each call makes a new dialog from the current values.
         */
        public Builder message(CharSequence val) {
            message = val;
            return this;
        }

        public Builder confirmLabel(CharSequence val) {
            confirmLabel = val;
            return this;
        }

        public Builder confirmListener(OkDialogListener val) {
            confirmListener = val;
            return this;
        }

        public Builder withCloseBtn(boolean val) {
            withCloseBtn = val;
            return this;
        }

        public Builder closeBtnListener(View.OnClickListener val) {
            closeBtnListener = val;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener val) {
            dismissListener = val;
            return this;
        }

        public Builder cancelable(boolean val) {
            cancelable = val;
            return this;
        }

        public Builder canceledOnClickOutside(boolean val) {
            canceledOnClickOutside = val;
            return this;
        }

        public ConfirmDialog build() {
            return new ConfirmDialog(this);
        }
    }
}
