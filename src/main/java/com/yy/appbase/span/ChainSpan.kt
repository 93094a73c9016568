/*
 * Builds styled text in one shared SpannableStringBuilder: each Block records the builder's length
 * when it is made, appends text, and on endBlock covers its range with its clickable span, if one
 * was set. Blocks must be ended before the next begins, since each block's end is the builder's
 * whole length. build invokes the finish callback on the same builder it returns.
 */
package com.yy.appbase.span

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * Builds a SpannableStringBuilder block by block; [build] hands the result to the [onFinish] callback.
 */
class ChainSpan private constructor() {
    private val result = SpannableStringBuilder()
    private var finish: ((Spannable) -> Unit)? = null

    fun beginBlock(): Block = Block()

    fun onFinish(callback: (Spannable) -> Unit): ChainSpan {
        finish = callback
        return this
    }

    fun build(): Spannable {
        // Each call invokes the callback again and returns the same mutable builder.
        finish?.invoke(result)
        return result
    }

    inner class Block {
        /**
         * Fixed at creation: on an empty result start is 0, so append("ab") then endBlock spans 0
         * to 2.
         */
        private val start = result.length
        private var clickSpan: ClickableSpan? = null

        fun append(text: CharSequence): Block {
            result.append(text)
            return this
        }

        /** Clicking the block runs [action]; the block is drawn in [color], underlined when [underline]. */
        fun onBlockClick(action: Runnable, underline: Boolean, color: Int): Block {
            clickSpan = object : ClickableSpan() {
                override fun onClick(widget: View) = action.run()

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = color
                    ds.isUnderlineText = underline
                }
            }
            return this
        }

        fun endBlock(): ChainSpan {
            // A block without onBlockClick adds no span; exclusive bounds keep text appended later
            // outside the span.
            clickSpan?.let { result.setSpan(it, start, result.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            return this@ChainSpan
        }
    }

    companion object {
        @JvmStatic
        fun of(): ChainSpan = ChainSpan()
    }
}
