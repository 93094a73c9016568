/*
 * Builds a simple message dialog with an OK button, an optional cancel button and an optional
 * title, for a dialog framework that calls init with a ready Dialog. The constructors and setters
 * only store settings; init shows the dialog, inflates the layout into its window, and then
 * applies the message, button label, colour, listeners, title and cancel visibility. Settings
 * changed after init do not reach the views, except setShowCancel, which also updates the cancel
 * button once it exists.
 */
package com.yy.appbase.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.yy.appbase.R;
import com.yy.appbase.span.SpannableUtils;
import com.yy.base.utils.StringUtils;
import com.yy.framework.core.ui.dialog.frame.BaseDialog;
import com.yy.framework.core.ui.dialog.frame.DialogId;

public class OkDialog implements BaseDialog {

    private CharSequence message;
    private CharSequence okLabel;
    private int okLabelColor = 0;
    private boolean isHtmlText = false;
    private boolean cancelable;
    private boolean canceledOnClickOutside;
    private OkDialogListener listener;
    private DialogInterface.OnCancelListener cancelListener;
    /**
     * When true, an OK press dismisses the dialog before calling the listener; when false, the
     * listener is responsible for closing it.
     */
    private boolean mIsOkAutoDismiss = true;
    private boolean showCancel = true;

    private String mTitle = null;
    private String mOkText = null;
    private TextView mCancel;

    public OkDialog(CharSequence message, CharSequence okLabel, int okLabelColor, boolean isHtmlText, boolean cancelable,
                    boolean canceledOnClickOutside, OkDialogListener listener, boolean isOkAutoDismiss) {
        this.message = message;
        this.okLabel = okLabel;
        this.okLabelColor = okLabelColor;
        this.isHtmlText = isHtmlText;
        this.cancelable = cancelable;
        this.canceledOnClickOutside = canceledOnClickOutside;
        this.listener = listener;
        this.mIsOkAutoDismiss = isOkAutoDismiss;
    }

    public OkDialog(CharSequence message, OkDialogListener listener) {
        this(message, "", 0, false, false, false, listener, true);
    }

    public OkDialog(CharSequence message, boolean cancelable, OkDialogListener listener) {
        this(message, "", 0, false, cancelable, false, listener, true);
    }

    public OkDialog(CharSequence message, boolean isHtmlText, boolean cancelable, OkDialogListener listener) {
        // This overload makes the dialog cancel on an outside touch, whatever cancelable says.
        this(message, "", 0, isHtmlText, cancelable, true, listener, true);
    }

    public OkDialog(CharSequence message, boolean isHtmlText, boolean cancelable, boolean canceledOnClickOutside,
                    OkDialogListener listener) {
        this(message, "", 0, isHtmlText, cancelable, canceledOnClickOutside, listener, true);
    }

    public OkDialog(CharSequence message, CharSequence okLabel, int okLabelColor, boolean cancelable, OkDialogListener listener) {
        // Here cancelable also controls cancelling on an outside touch.
        this(message, okLabel, okLabelColor, false, cancelable, cancelable, listener, true);
    }

    public OkDialog(CharSequence message, boolean cancelable, boolean canceledOnClickOutside, OkDialogListener listener, boolean isHtmlText) {
        this(message, "", 0, isHtmlText, cancelable, canceledOnClickOutside, listener, true);
    }

    public OkDialog(CharSequence message, boolean cancelable, OkDialogListener listener, boolean isOkAutoDismiss) {
        this(message, "", 0, false, cancelable, false, listener, isOkAutoDismiss);
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setOkListener(OkDialogListener listener) {
        this.listener = listener;
    }
    public void setOkText(String okText) {
        mOkText = okText;
    }
    public void setCancleListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
    }

    /**
     * Works before or after init: the flag is stored for init, and once mCancel is bound, the
     * visibility changes immediately.
     */
    public void setShowCancel(boolean show) {
        showCancel = show;
        if (mCancel != null) {
            mCancel.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void init(final Dialog dialog) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnClickOutside);
        // The dialog is shown first, and its window then receives the layout, so every view lookup
        // below happens after show.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_dialog);
        TextView title = window.findViewById(R.id.title);
        TextView msg = window.findViewById(R.id.message);
        // HTML is parsed only for a non-empty String message; any other CharSequence, such as a
        // spanned text, is set as it is.
        if (isHtmlText && message instanceof String && !TextUtils.isEmpty(message)) {
            msg.setText(Html.fromHtml((String) message));
            msg.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableUtils.setUrlSpans(msg);
        } else {
            // An empty or null message leaves the layout's own text in place.
            if (!TextUtils.isEmpty(message)) {
                msg.setText(message);
            }
        }
        TextView ok = window.findViewById(R.id.btn_ok);
        // A colour of 0 means "not set" and keeps the layout's button colour.
        if (okLabelColor != 0) {
            ok.setTextColor(okLabelColor);
        }
        // mOkText takes precedence over the constructor's okLabel; when both are empty, the
        // layout's default label remains.
        if (StringUtils.isNotEmpty(mOkText)) {
            ok.setText(mOkText);
        } else if (!TextUtils.isEmpty(okLabel)) {
            ok.setText(okLabel);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsOkAutoDismiss) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onOk();
                }
            }
        });

        // The same cancel listener also runs for back-press and outside-touch cancels, when those
        // are enabled.
        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }
        mCancel = dialog.findViewById(R.id.btn_cancel);
        // Without a cancel listener the cancel button cancels the dialog.
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, the button calls it directly and does not dismiss the dialog
                // itself.
                if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                } else {
                    dialog.cancel();
                }
            }
        });
        // The title is hidden unless setTitle supplied non-empty text before init.
        if (StringUtils.isNotEmpty(mTitle)) {
            title.setText(mTitle);
            title.setVisibility(View.VISIBLE);
        } else {
            title.setText("");
            title.setVisibility(View.GONE);
        }
        mCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getId() {
        return DialogId.normalOkDialog;
    }

}
