/*
 * Wraps the platform link-handling touch logic so that an exception thrown while a TextView
 * processes a link tap does not propagate. Instead, the exception is reported as a performance
 * event, with the touch position in content coordinates, the stack trace and the widget's text,
 * and then it is logged. A shared instance is available through getInstance.
 */
package com.yy.appbase.ui.utils;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.yy.base.logger.MLog;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

public class CrashCatchLinkMovementMethod extends LinkMovementMethod {
    private static CrashCatchLinkMovementMethod sInstance = new CrashCatchLinkMovementMethod();
    private static final String TAG = "CrashCatchLinkMovementM";

    public CrashCatchLinkMovementMethod() {
        super();
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        try {
            super.onTouchEvent(widget, buffer, event);
        } catch (Exception e) {
            // report the touch position, stack trace and text of the failed link handling
            try {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts raw view coordinates to content coordinates. For example, a tap at x 50
                // with 10 px left padding and scrollX 20 gives 50 - 10 + 20 = 60.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                StringBuilder stack_trace = new StringBuilder(e.toString());
                for (StackTraceElement stackTrace : e.getStackTrace()) {
                    stack_trace.append('\n').append(stackTrace.toString());
                }

                StatisContent statContent = new StatisContent();
                statContent.put("act", "hagoperf");
                statContent.put("ifield", x);
                statContent.put("ifieldtwo", y);
                statContent.put("sfield", stack_trace.toString());
                statContent.put("sfieldtwo", widget.getText().toString());
                statContent.put("perftype", "exception_link_movement_method");
                HiidoStatis.reportContent(statContent);

                MLog.error(TAG, e);
            } catch (Exception ignore) {
                // A failure while building or sending the report is swallowed, so no error escapes
                // the touch handler.
                MLog.debug(TAG, "something error again");
            }
        }

        // Returns false even when the superclass handled a link, because its result is discarded,
        // so callers treat the event as not consumed.
        return false;
    }

    public static CrashCatchLinkMovementMethod getInstance() {
        return sInstance;
    }
}
