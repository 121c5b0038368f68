/*
 * Serves as the load-more footer of a SmartRefreshLayout, showing a single text label that follows
 * the pull-up state. The layout calls onStateChanged as the user drags, which swaps the label
 * between the pulling and releasing string resources, and calls onFinish when loading ends, which
 * shows a fixed success or failure message. Drag, release and colour callbacks are left empty, so
 * the footer has no animation of its own and simply translates with the content.
 */
package com.js.winechainfast.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.js.winechainfast.R
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

class SmartLoadMoreFooter : FrameLayout, RefreshFooter {

    private var headerText: TextView? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        // Inflated with this as parent so the layout params are resolved, but attached only by the
        // addView below.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_refresh_footer, this, false)
        headerText = view.findViewById(R.id.headerText)
        addView(view)
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    /**
     * The label is replaced with hard-coded text on both outcomes, and 0 is returned as the
     * finishing delay.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        if (success) {
            headerText?.setText("刷新完成")
        } else {
            headerText?.setText("刷新失败")
        }
        return 0
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    override fun getView(): View = this

    override fun isSupportHorizontalDrag(): Boolean = false

    override fun setNoMoreData(noMoreData: Boolean): Boolean = false

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        when(newState) {
            // The idle state and active pulling share the same label as the released state below;
            // states not listed keep the current text.
            RefreshState.None, RefreshState.PullUpToLoad -> headerText?.setText(R.string.pull_to_refresh_refreshing_label)
            RefreshState.ReleaseToLoad -> headerText?.setText(R.string.pull_to_refresh_release_label)
            RefreshState.LoadReleased -> headerText?.setText(R.string.pull_to_refresh_refreshing_label)
            else -> {
            }
        }
    }
}
