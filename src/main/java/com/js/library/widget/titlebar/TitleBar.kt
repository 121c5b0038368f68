/*
 * Builds three TextViews in code and places them in the RelativeLayout: a back view pinned to the
 * start, a single-line title centred in the bar and a right view pinned to the end. They are
 * public, so callers can add click listeners or restyle them; the setters change only the title
 * text, the right text and the right icon.
 */
package com.js.library.widget.titlebar

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.js.winechainfast.R

/**
 * A screen's top bar: a back view on the left, the title in the middle, an optional text or icon
 * on the right.
 */
class TitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * The back arrow is a start compound drawable; this view sets no click handler, so going back
     * is left to the caller.
     */
    val leftView: TextView = newText(Gravity.CENTER_VERTICAL or Gravity.START).apply {
        setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_title_back, 0, 0, 0)
        contentDescription = context.getString(R.string.back)
    }
    /**
     * Centred in the whole bar rather than between the side views, so a long title can run under
     * them.
     */
    val titleView: TextView = newText(Gravity.CENTER).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        maxLines = 1
    }
    val rightView: TextView = newText(Gravity.CENTER_VERTICAL or Gravity.END)

    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        addView(leftView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply { addRule(ALIGN_PARENT_START) })
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply { addRule(CENTER_IN_PARENT) })
        addView(rightView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply { addRule(ALIGN_PARENT_END) })
    }

    private fun newText(gravity: Int) = TextView(context).apply {
        this.gravity = gravity
        // Converts 16 dp to pixels by hand, giving 48 px at density 3.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
        setTextColor(ContextCompat.getColor(context, R.color.common_color_202020))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    fun setRightTitle(text: CharSequence?) {
        rightView.text = text
    }

    fun setRightIcon(@DrawableRes icon: Int) {
        // Replaces all four compound drawables of the right view with this one icon at the end; 0
        // removes the icon and keeps any text.
        rightView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, icon, 0)
    }
}
