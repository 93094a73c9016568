/*
 * Rewrites a TextView's text so each URLSpan becomes a ClickableSpan over the same range that
 * starts an ACTION_VIEW intent for its URL. The text is copied into a new SpannableStringBuilder,
 * changed there and set back on the view in one call.
 */
package com.yy.appbase.span;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.yy.base.logger.MLog;

/**
 * Span helpers for TextViews.
 */
public class SpannableUtils {
    private static final String TAG = "SpannableUtils";

    /**
     * Replaces the text's URLSpans with spans that open their link in a new task.
     */
    public static void setUrlSpans(TextView tv) {
        SpannableStringBuilder text = new SpannableStringBuilder(tv.getText());
        // getSpans returns an array taken before the loop, so removing and adding spans inside it
        // does not disturb the iteration.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            final String url = span.getURL();
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // NEW_TASK lets the intent start from a context that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        widget.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // With no app to handle the URL, the click only logs.
                        MLog.error(TAG, e);
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(text);
    }
}
