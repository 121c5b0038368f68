/*
 * Shows one title text view in a RelativeLayout, created the first time any title setter runs. The
 * resource-id setters resolve the text and pass it to the CharSequence setters. Those setters get
 * the view from one of two generators, set its text and copy it into titleText. Both generators
 * share titleTextView, so whichever runs first decides the layout: centered for setTitle, default
 * placement for setLeftTitle and setRightTitle.
 */
package com.js.library.widget

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView

/**
 *
 * @Description:     TitleBar（左右只能显示一种 左边存在则右边不显示）
 */
class TitleBar @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defInt: Int = 0
) : RelativeLayout(context, attr, defInt) {

    // Widgets
    var titleTextView: AppCompatTextView? = null
        /**
         * Null until the first title setter runs, and only this class assigns it.
         */
        private set

    // Private
    private var mTitleTextColor: ColorStateList? = null

    var titleText: CharSequence = ""

    var leftTitleText: CharSequence = ""

    /**
     * Reuses any existing titleTextView, so after setTitle this keeps the centered layout; a new
     * view is added with wrap_content params and no rule.
     */
    private fun generateLeftTitleTextView(): AppCompatTextView? {
        if (titleTextView == null) {
            titleTextView = AppCompatTextView(context)
            titleTextView?.apply {
                id = generateViewId()
                this.isSingleLine = true
                this.isFocusable = true
                this.ellipsize = TextUtils.TruncateAt.END
                mTitleTextColor?.let {
                    this.setTextColor(it)
                }
                gravity = Gravity.CENTER
            }
        }
        // The parent check stops addView from being called for a view already in this bar, and
        // re-adds the view if it was removed.
        if (!isChild(titleTextView)) {
            titleTextView?.apply {
                addView(
                    this,
                    LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    )
                )
            }
        }
        return titleTextView
    }

    private fun generateTitleTextView(): AppCompatTextView? {
        try {
            if (titleTextView == null) {
                titleTextView = AppCompatTextView(context)
                titleTextView?.apply {
                    this.isSingleLine = true
                    this.id = generateViewId()
                    this.isFocusable = true
                    this.ellipsize = TextUtils.TruncateAt.END
                    this@TitleBar.mTitleTextColor?.let {
                        this.setTextColor(it)
                    }
                    this.gravity = Gravity.CENTER
                }
            }
            if (!isChild(titleTextView)) {
                titleTextView?.apply {
                    val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    // CENTER_IN_PARENT centers the view both horizontally and vertically.
                    params.addRule(CENTER_IN_PARENT)
                    addView(this, params)
                }
            }
        } catch (e: Exception) {
            // Any failure is printed and swallowed, and the method returns whatever titleTextView
            // holds.
            e.printStackTrace()
        }
        return titleTextView
    }

    /**
     * True only when this TitleBar is the direct parent; a null view gives false.
     */
    private fun isChild(view: View?) = view?.parent == this

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setLeftTitle(@StringRes resId: Int) {
        val titleText = context.getText(resId)
        setLeftTitle(titleText)
    }

    fun setRightTitle(@StringRes resId: Int) {
        val titleText = context.getText(resId)
        setRightTitle(titleText)
    }

    fun setTitle(@StringRes resId: Int) {
        val titleText = context.getText(resId)
        setTitle(titleText)
    }


    /**
     * Applies the color now to an existing view and keeps it for a view created later.
     */
    fun setTitleTextColor(color: ColorStateList) {
        mTitleTextColor = color
        titleTextView?.apply {
            setTextColor(color)
        }
    }

    fun setLeftTitle(leftTitleText: CharSequence) {
        val tv = generateLeftTitleTextView()
        tv?.text = leftTitleText
        titleText = leftTitleText
    }

    fun setRightTitle(rightTitleText: CharSequence) {
        val tv = generateLeftTitleTextView()
        tv?.text = rightTitleText
        titleText = rightTitleText
    }

    fun setTitle(title: CharSequence) {
        val tv = generateTitleTextView()
        tv?.text = title
        titleText = title
    }
}
