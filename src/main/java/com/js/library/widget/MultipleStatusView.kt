/*
 * Switches between its own children, which are the content, and one inflated status view. Showing
 * a status hides every existing child and adds the status layout on top of them. showContent
 * removes that layout and makes every child visible again, including any the caller had hidden. At
 * most one status view exists at a time, tracked in statusView.
 */
package com.js.library.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import com.js.winechainfast.R

/**
 * Shows its content, or in its place a loading, empty or error view; a tap on the error (or
 * empty) view calls the retry listener.
 */
class MultipleStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var statusView: View? = null
    private var retryListener: OnClickListener? = null

    fun setOnRetryClickListener(listener: OnClickListener?) {
        retryListener = listener
    }

    fun showLoading() = showStatus(R.layout.layout_status_loading, null)

    fun showEmpty() = showStatus(R.layout.layout_status_empty, null)

    fun showError() = showStatus(R.layout.layout_status_error, null)

    fun showError(@LayoutRes layoutRes: Int, params: ViewGroup.LayoutParams) = showStatus(layoutRes, params)

    fun showContent() {
        statusView?.let { removeView(it) }
        statusView = null
        for (i in 0 until childCount) getChildAt(i).visibility = View.VISIBLE
    }

    private fun showStatus(@LayoutRes layoutRes: Int, params: ViewGroup.LayoutParams?) {
        // Removes any earlier status view first, so moving between loading, empty and error never
        // stacks two of them.
        showContent()
        for (i in 0 until childCount) getChildAt(i).visibility = View.GONE
        val view = LayoutInflater.from(context).inflate(layoutRes, this, false)
        // Only the loading view gets no click handler; any other layout, including one passed to
        // showError, calls the retry listener that is set at tap time.
        if (layoutRes != R.layout.layout_status_loading) view.setOnClickListener { retryListener?.onClick(it) }
        addView(view, params ?: view.layoutParams)
        statusView = view
    }
}
