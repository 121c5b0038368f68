/*
 * The builder and the start offset of the latest piece are the only state. Each append moves the
 * offset to the old end, a span runs from that offset to the current end, and create() sets the
 * text on the view when there is one.
 */
package com.js.library.common.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.widget.TextView

/**
 * Builds a text piece by piece; a style set after [append] applies to that piece.
 */
class SpanUtils private constructor(private val textView: TextView?) {
    private val builder = SpannableStringBuilder()
    private var start = 0

    fun append(text: CharSequence): SpanUtils {
        start = builder.length
        builder.append(text)
        return this
    }

    fun setClickSpan(span: ClickableSpan): SpanUtils {
        builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // ClickableSpans only receive taps once LinkMovementMethod is set.
        textView?.movementMethod = LinkMovementMethod.getInstance()
        textView?.highlightColor = 0
        return this
    }

    fun create(): SpannableStringBuilder {
        textView?.text = builder
        return builder
    }

    companion object {
        @JvmStatic
        fun with(textView: TextView?): SpanUtils = SpanUtils(textView)
    }
}
