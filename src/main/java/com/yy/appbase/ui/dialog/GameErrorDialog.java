/*
 * Fills a caller-supplied Dialog with an error message, an OK button that dismisses it, a button
 * that copies the message to the clipboard, and an optional title. init shows the dialog before it
 * sets the content view and binds every view. The title and OK text set through the setters only
 * take effect if they are set before init runs. getId reports the dialog under the plain OK-dialog
 * id.
 */
package com.yy.appbase.ui.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.appbase.R;
import com.yy.appbase.span.SpannableUtils;
import com.yy.base.env.RuntimeContext;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.ToastUtils;
import com.yy.framework.core.ui.dialog.frame.BaseDialog;
import com.yy.framework.core.ui.dialog.frame.DialogId;

/**
 * 游戏内部错误提示框
 */
public class GameErrorDialog implements BaseDialog {
    private String mTitle;
    private CharSequence message;
    private CharSequence okLabel;
    /**
     * Zero means the OK button keeps the colour from the layout.
     */
    private int okLabelColor = 0;
    private boolean cancelable;
    /**
     * When it is not empty, this text takes priority over okLabel for the OK button.
     */
    private String mOkText = null;
    private TextView btnCopy;

    public GameErrorDialog(String title, CharSequence message, CharSequence okLabel,
            int okLabelColor, boolean cancelable) {
        mTitle = title;
        this.message = message;
        this.okLabel = okLabel;
        this.okLabelColor = okLabelColor;
        this.cancelable = cancelable;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setOkText(String okText) {
        mOkText = okText;
    }

    @Override
    public void init(final Dialog dialog) {
        dialog.setCancelable(cancelable);
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_game_error_dialog);
        TextView title = window.findViewById(R.id.title);
        TextView msg = window.findViewById(R.id.message);

        // A plain String message is parsed as HTML with clickable links. Any other non-empty
        // CharSequence, such as one already styled, is set as it is. An empty or null message
        // leaves the layout's text in place.
        if (message instanceof String && !TextUtils.isEmpty(message)) {
            msg.setText(Html.fromHtml((String) message));
            msg.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableUtils.setUrlSpans(msg);
        } else if (!TextUtils.isEmpty(message)) {
            msg.setText(message);
        }

        TextView ok = window.findViewById(R.id.btn_ok);
        if (okLabelColor != 0) {
            ok.setTextColor(okLabelColor);
        }
        if (StringUtils.isNotEmpty(mOkText)) {
            ok.setText(mOkText);
        } else if (!TextUtils.isEmpty(okLabel)) {
            ok.setText(okLabel);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnCopy = dialog.findViewById(R.id.btn_copy);
        btnCopy.setText("Copy");
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) RuntimeContext.sApplicationContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("game_error", message);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                ToastUtils.showToast(RuntimeContext.sApplicationContext, "copy success", Toast.LENGTH_SHORT);
            }
        });

        // An empty title is cleared and set to GONE, so the title takes up no space.
        if (StringUtils.isNotEmpty(mTitle)) {
            title.setText(mTitle);
            title.setVisibility(View.VISIBLE);
        } else {
            title.setText("");
            title.setVisibility(View.GONE);
        }
    }

    @Override
    public int getId() {
        return DialogId.normalOkDialog;
    }
}
