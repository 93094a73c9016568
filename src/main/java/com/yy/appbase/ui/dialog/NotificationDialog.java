/*
 * Shows a message with OK and Cancel buttons inside a caller-supplied Dialog. Each button
 * dismisses the dialog first and then tells the optional OkCancelDialogListener. Settings come
 * either from the constructors or from the Builder, whose fields the Builder-taking constructor
 * copies one by one. A line-spacing value of -1 and a colour of 0 both mean "keep what the layout
 * defines". getId reports the dialog under the OK/Cancel dialog id.
 */
package com.yy.appbase.ui.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.yy.appbase.R;
import com.yy.base.utils.ResourceUtils;
import com.yy.framework.core.ui.dialog.frame.BaseDialog;
import com.yy.framework.core.ui.dialog.frame.DialogId;

public class NotificationDialog implements BaseDialog {
    private CharSequence message;
    private CharSequence okLabel;
    private CharSequence cancelLabel;
    private int okLabelColor = 0;
    private int cancelLabelColor = 0;
    /**
     * -1 marks spacing that was never set; init only applies line spacing when both values differ
     * from -1.
     */
    private float lineSpacingExtra = -1, lineSpacingMultiplier = -1;
    private boolean cancelable;
    private boolean outSideCancelable;
    /**
     * False aligns the message left and vertically centred; true centres it.
     */
    private boolean isNeedCenter = false;

    private OkCancelDialogListener listener;

    /**
     * Copies every Builder field as it stands. build() returns the Builder itself, so a caller
     * passes the Builder straight in here.
     */
    public NotificationDialog(Builder builder) {
        this(builder.message, builder.okLabel, builder.okLabelColor, builder.cancelLabel,
                builder.cancelLabelColor, builder.lineSpacingExtra, builder.lineSpacingMultiplier,
                builder.cancelable, builder.outSideCancelable, builder.isNeedCenter,
                builder.listener);
    }

    public NotificationDialog(CharSequence message, CharSequence okLabel, int okLabelColor,
            CharSequence cancelLabel, int cancelLabelColor, float lineSpacingExtra,
            float lineSpacingMultiplier, boolean cancelable, boolean outSideCancelable,
            boolean isNeedCenter, OkCancelDialogListener listener) {
        this.message = message;
        this.okLabel = okLabel;
        this.okLabelColor = okLabelColor;
        this.cancelLabel = cancelLabel;
        this.cancelLabelColor = cancelLabelColor;
        this.lineSpacingExtra = lineSpacingExtra;
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        this.cancelable = cancelable;
        this.outSideCancelable = outSideCancelable;
        this.isNeedCenter = isNeedCenter;
        this.listener = listener;
    }

    /**
     * Uses cancelable for touching outside as well, keeps the layout's colours and line spacing,
     * and aligns the message left.
     */
    public NotificationDialog(CharSequence message, String ok, String cancel, boolean cancelable,
            OkCancelDialogListener listener) {
        this(message, ok, 0, cancel, 0, -1, -1, cancelable, cancelable, false, listener);
    }

    /**
     * Labels default to the yes and no strings from resources. Line spacing adds a resource
     * dimension with a multiplier of 1, so both spacing values are set and init applies them.
     */
    public NotificationDialog(CharSequence message, boolean cancelable,
            OkCancelDialogListener listener) {
        this(message, ResourceUtils.getString(R.string.dialog_btn_yes), 0,
                ResourceUtils.getString(R.string.dialog_btn_no), 0, ResourceUtils
                        .getDimen(R.dimen.notify_dialog_dp), 1f, cancelable, cancelable, false,
                listener);
    }

    @Override
    public void init(final Dialog dialog) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_notification_dialog);
        TextView tip = window.findViewById(R.id.message);
        // If only one value was set, the other is still -1 and the layout's spacing stays.
        if (lineSpacingExtra != -1 && lineSpacingMultiplier != -1) {
            tip.setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
        }
        if (!TextUtils.isEmpty(message)) {
            tip.setText(message);
        }
        if (isNeedCenter) {
            tip.setGravity(Gravity.CENTER);
        } else {
            tip.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        TextView ok = window.findViewById(R.id.btn_ok);
        if (okLabelColor != 0) {
            ok.setTextColor(okLabelColor);
        }
        if (!TextUtils.isEmpty(okLabel)) {
            ok.setText(okLabel);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener. Within this class only the two buttons
                // reach the listener, so closing the dialog any other way calls neither onOk nor
                // onCancel.
                dialog.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
        TextView cancel = window.findViewById(R.id.btn_cancel);
        if (cancelLabelColor != 0) {
            cancel.setTextColor(cancelLabelColor);
        }
        if (!TextUtils.isEmpty(cancelLabel)) {
            cancel.setText(cancelLabel);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    @Override
    public int getId() {
        return DialogId.normalOkCancelDialog;
    }

    public static class Builder {
        CharSequence message;
        CharSequence okLabel;
        CharSequence cancelLabel;
        int okLabelColor = 0;
        int cancelLabelColor = 0;
        float lineSpacingExtra = -1, lineSpacingMultiplier = -1;
        boolean cancelable;
        boolean outSideCancelable;
        /**
         * Unlike the constructors, which pass false, the Builder centres the message unless
         * needCenter(false) is called.
         */
        boolean isNeedCenter = true;

        OkCancelDialogListener listener;

        public Builder message(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder okLabel(CharSequence okLabel) {
            this.okLabel = okLabel;
            return this;
        }

        public Builder okLabelColor(int okLabelColor) {
            this.okLabelColor = okLabelColor;
            return this;
        }

        public Builder setCancelLabel(CharSequence cancelLabel) {
            this.cancelLabel = cancelLabel;
            return this;
        }

        public Builder cancelLabelColor(int cancelLabelColor) {
            this.cancelLabelColor = cancelLabelColor;
            return this;
        }

        public Builder lineSpacingExtra(float lineSpacingExtra) {
            this.lineSpacingExtra = lineSpacingExtra;
            return this;
        }

        public Builder lineSpacingMultiplier(float lineSpacingMultiplier) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder outSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public Builder needCenter(boolean isNeedCenter) {
            this.isNeedCenter = isNeedCenter;
            return this;
        }

        public Builder listener(OkCancelDialogListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Returns this same Builder, so changes made afterwards still reach any dialog that is
         * constructed from it later.
         */
        public Builder build() {
            return this;
        }
    }
}
