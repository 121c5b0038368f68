package com.js.library.widget

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.js.library.R

/**
 * A dialog that shows [contentView] as a sheet at the bottom of the screen, over a dimmed window;
 * a tap outside or Back closes it. The sheet is as wide as the screen less [marginHorizontal] on
 * each side, sits [marginBottom] px above the bottom edge, and is [height] px tall
 * (`ViewGroup.LayoutParams.WRAP_CONTENT` or 0: as tall as its content).
 */
class CustomBottomDialog(
    private val contentView: View,
    marginHorizontal: Int,
    marginBottom: Int,
    height: Int
) : Dialog(contentView.context, R.style.CustomBottomDialog) {

    constructor(contentView: View, marginHorizontal: Int, height: Int) :
        this(contentView, marginHorizontal, 0, height)

    init {
        // A view left in an earlier dialog is moved into this one.
        (contentView.parent as? ViewGroup)?.removeView(contentView)
        setContentView(contentView)
        setCanceledOnTouchOutside(true)
        window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            val screenWidth = context.resources.displayMetrics.widthPixels
            window.attributes = window.attributes.apply {
                width = screenWidth - 2 * marginHorizontal
                this.height = if (height == 0) ViewGroup.LayoutParams.WRAP_CONTENT else height
                y = marginBottom
            }
        }
    }

    /** Closes the sheet if it is showing and lets go of its content, for the host's onDestroy. */
    fun destroy() {
        if (isShowing) {
            dismiss()
        }
        (contentView.parent as? ViewGroup)?.removeView(contentView)
    }
}
