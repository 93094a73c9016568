package com.yy.appbase.ui.widget.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.Toast;

import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.memoryrecycle.views.YYEditText;
import com.yy.base.utils.ToastUtils;

/**
 * 捕获EditText在onDraw中抛出的IndexOutOfBoundsException
 * 支持粘贴回调与删除键监听
 */


public class FixEditTextView extends YYEditText {
    private TextPasteCallback mTextPasteCallback;
    private OnDelKeyEventListener mDelKeyEventListener;

    /**
     * The interface Text paste callback.
     */
    public interface TextPasteCallback {
        /**
         * On text paste.
         */
        void onTextPaste();
    }

    /**
     * The interface On del key event listener.
     */
    public interface OnDelKeyEventListener {
        /**
         * On Delete Click.
         */
        void onDeleteClick();
    }

    /**
     * Instantiates a new Fix edit text view.
     *
     * @param context the context
     */
    public FixEditTextView(Context context) {
        super(context);
    }


    /**
     * Instantiates a new Fix edit text view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public FixEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Instantiates a new Fix edit text view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public FixEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets text paste callback.
     *
     * @param callback the callback
     */
    public void setTextPasteCallback(TextPasteCallback callback) {
        mTextPasteCallback = callback;
    }


    /**
     * Any exception from the framework long-click is logged and reported as not handled, so the
     * caller sees false instead of a crash.
     */
    @Override
    public boolean performLongClick() {
        boolean result = false;
        try {
            result = super.performLongClick();
        } catch (Exception e) {
            MLog.error("FixEdit", "Exception on long click, exception:", new Object[]{e.toString()});
        }
        return result;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Every input connection is wrapped so that delete actions from the keyboard can be
        // observed before they reach the editor; with input type none there is nothing to wrap.
        InputConnection target = super.onCreateInputConnection(outAttrs);
        return target == null ? null : new CustomInputConnection(target, true);
    }

    /**
     * A paste is consumed only when a callback is set, and then the framework paste never runs, so
     * the callback must insert the text itself if it wants any inserted.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        //粘贴事件处理
        if (id == android.R.id.paste) {
            if (mTextPasteCallback != null) {
                mTextPasteCallback.onTextPaste();
                return true;
            }
            return super.onTextContextMenuItem(id);
        }
        return super.onTextContextMenuItem(id);
    }

    /**
     * On Android O and above an IndexOutOfBoundsException from drawing is caught and logged, so
     * that frame's text is skipped rather than crashing the app; older versions draw without the
     * guard.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                super.onDraw(canvas);
            } catch (IndexOutOfBoundsException e) {
                // The toast is shown only in debuggable builds; release builds only log.
                if(RuntimeContext.sIsDebuggable) {
                  ToastUtils.showToast(this.getContext(), "FixEditTextView ondraw IndexOutOfBoundsException", Toast.LENGTH_LONG);
                }
                MLog.error("FixEditTextView", "FixEditTextView ondraw, exception:", new Object[]{e.toString()});
            }
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Sets del key event listener.
     *
     * @param delKeyEventListener the del key event listener
     */
    public void setDelKeyEventListener(OnDelKeyEventListener delKeyEventListener) {
        this.mDelKeyEventListener = delKeyEventListener;
    }

    /**
     * Remove del key event listener.
     */
    public void removeDelKeyEventListener() {
        this.mDelKeyEventListener = null;
    }


    private class CustomInputConnection extends InputConnectionWrapper {
        /**
         * Instantiates a new Custom input connection.
         *
         * @param target  the target
         * @param mutable the mutable
         */
        public CustomInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }


        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only ACTION_DOWN of KEYCODE_DEL counts, so one key press gives one callback, not one
            // for down and one for up.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    if (mDelKeyEventListener != null) {
                        mDelKeyEventListener.onDeleteClick();
                    }
                }
            }
            // The listener is only notified; the key event always goes on to the wrapped
            // connection.
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Only a single-character backward delete counts as a delete click; selections or
            // forward deletes do not notify.
            if (beforeLength == 1 && afterLength == 0) {
                if (mDelKeyEventListener != null) {
                    mDelKeyEventListener.onDeleteClick();
                }
            }
            // The text is still deleted after the listener returns; the listener cannot veto it.
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}
