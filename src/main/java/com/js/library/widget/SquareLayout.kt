/*
 * Lays out its children as a RelativeLayout that is measured as a square.
 */
package com.js.library.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** A RelativeLayout as tall as it is wide. */
class SquareLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec also serves as the height spec, so an exact 300 px width gives a 300 px
        // height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
