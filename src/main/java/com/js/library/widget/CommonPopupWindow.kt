package com.js.library.widget

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow

/**
 * A focusable pop-up of [contentView], [size] wide and high (-2: wrap the content), shown at the
 * bottom of its activity's window, offset by [x] and [y].
 */
class CommonPopupWindow(contentView: View, private val x: Int, private val y: Int, size: Int) :
    PopupWindow(contentView, size, size, true) {

    init {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
    }

    fun show() {
        showAtLocation((contentView.context as Activity).window.decorView, Gravity.BOTTOM, x, y)
    }

    fun hide() = dismiss()
}
