/*
 * Shows a MaterialDialog as a bottom sheet by placing the dialog layout inside a container pinned
 * to the bottom of a full-window transparent root. The dialog library calls createView first,
 * which stores the root, container and layout in lateinit fields that the later setBackgroundColor
 * and onPreShow hooks use. setWindowConstraints stretches the window to fill the screen, so the
 * transparent root covers everything and can catch taps outside the sheet. onPostShow moves focus
 * to the negative action button if it is shown, otherwise to the positive one.
 */
package com.js.winechainfast.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout

import androidx.annotation.ColorInt

import com.afollestad.materialdialogs.DialogBehavior
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.internal.main.DialogLayout
import com.js.winechainfast.R

/**
 * The height applies to the bottom container, not the window, and defaults to wrapping the dialog
 * content.
 */
open class BottomDialogBehavior(
        private var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
        private val cornersRounded: Boolean = true,
        @ColorInt private val backgroundColor: Int = Color.WHITE
) : DialogBehavior {
    private var dialog: MaterialDialog? = null

    /**
     * A Button counts as shown only when it is visible and its trimmed text is not blank, so a
     * visible button labelled "  " is treated as hidden; any other view only needs to be visible.
     */
    private fun isButtonShown(view: View): Boolean {
        return if (view is Button) {
            when {
                view.visibility != View.VISIBLE -> false
                view.text.trim().isBlank() -> false
                else -> true
            }
        } else {
            view.visibility == View.VISIBLE
        }
    }

    /**
     * Assigned in createView; setBackgroundColor and onPreShow would throw if they ran before it.
     */
    private lateinit var root: FrameLayout
    private lateinit var container: FrameLayout
    private lateinit var dialogLayout: DialogLayout

    override fun createView(creatingContext: Context, dialogWindow: Window, layoutInflater: LayoutInflater, dialog: MaterialDialog): ViewGroup {
        this.dialog = dialog
        root = FrameLayout(creatingContext)
        root.setBackgroundColor(creatingContext.resources.getColor(android.R.color.transparent))
        val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height)
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        container = FrameLayout(creatingContext)
        dialogLayout = layoutInflater.inflate(R.layout.md_dialog_base_bottom, null, false) as DialogLayout
        container.addView(dialogLayout)
        // Setting even a null click listener makes the container clickable, so taps on the sheet
        // are consumed here and never reach the root's dismiss listener.
        container.setOnClickListener(null)
        root.addView(container, layoutParams)
        return root
    }

    override fun getDialogLayout(root: ViewGroup): DialogLayout {
        return dialogLayout
    }

    override fun onPostShow(dialog: MaterialDialog) {
        val negativeButton = dialog.getActionButton(WhichButton.NEGATIVE)
        if (isButtonShown(negativeButton)) {
            // Posted so focus is requested after the shown dialog has been laid out.
            negativeButton.post {
                negativeButton.requestFocus()
            }
            return
        }

        val positiveButton = dialog.getActionButton(WhichButton.POSITIVE)
        if (isButtonShown(positiveButton)) {
            positiveButton.post {
                positiveButton.requestFocus()
            }
        }
    }

    /**
     * The shape goes on the container rather than the passed layout; the eight radii are x/y pairs
     * in the order top-left, top-right, bottom-right, bottom-left.
     */
    override fun setBackgroundColor(view: DialogLayout, color: Int, radius: Float) {
        val shape = GradientDrawable()
        // Only the top corners are rounded
        shape.cornerRadii = floatArrayOf(
                if (cornersRounded) radius else 0F, if (cornersRounded) radius else 0F,
                if (cornersRounded) radius else 0F, if (cornersRounded) radius else 0F,
                0F,
                0F, 0F, 0F)
        // The default value falls back to the color supplied by the dialog
        val fillColor = if (backgroundColor != Color.WHITE) backgroundColor else color
        shape.setColor(fillColor)
        container.background = shape
    }

    override fun onPreShow(dialog: MaterialDialog) {
        // The root fills the window, so a tap outside the sheet dismisses only when both flags
        // allow it.
        if (dialog.cancelOnTouchOutside && dialog.cancelable) {
            root.setOnClickListener {
                this.dialog?.dismiss()
            }
        } else {
            root.setOnClickListener(null)
        }
    }

    override fun setWindowConstraints(
            context: Context,
            window: Window,
            view: DialogLayout,
            value: Int?
    ) {
        // A value of 0 leaves the window untouched; null or any other value makes the window
        // full-screen, aligned to the bottom, with the content resized for the soft keyboard.
        if (value != null && value == 0) {
            return
        } else {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            val windowParams = WindowManager.LayoutParams()
            // Starts from the window's current attributes so only gravity and size are overridden.
            windowParams.copyFrom(window.attributes)
            windowParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
            windowParams.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = windowParams
        }
    }

    override
    fun getThemeRes(isDark: Boolean): Int {
        return if (isDark) R.style.MD_Dark_BottomDialog else R.style.MD_Light_BottomDialog
    }

    override fun onDismiss(): Boolean {
        return false
    }
}
