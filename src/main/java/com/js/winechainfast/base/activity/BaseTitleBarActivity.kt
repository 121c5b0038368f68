/*
 * Wraps every subclass layout in a shared title-bar frame: getLayoutView inflates the frame,
 * inflates getLayoutId() into its content container, keeps the bar and routes its left and right
 * views to the overridable click hooks. The title, back and right-side setters all work on that
 * stored bar, so they can only be called after getLayoutView has run.
 */
package com.js.winechainfast.base.activity

import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.js.library.widget.titlebar.TitleBar
import com.js.winechainfast.R

/**
 * An activity whose layout sits under a [TitleBar]: back on the left (finishes unless
 * [setOnLeftClick] says otherwise), the title, and an optional right text or icon
 * ([setOnRightClick]).
 */
abstract class BaseTitleBarActivity : BaseActivity() {
    /**
     * Assigned only in getLayoutView; reading it before the layout is built throws
     * UninitializedPropertyAccessException.
     */
    lateinit var titleBar: TitleBar
        private set

    override fun getLayoutView(): View? {
        val root = layoutInflater.inflate(R.layout.activity_base_title_bar, null)
        // attachToRoot is true, so the subclass layout is added into fl_title_bar_content and the
        // frame root is what gets returned.
        layoutInflater.inflate(getLayoutId(), root.findViewById<ViewGroup>(R.id.fl_title_bar_content), true)
        titleBar = root.findViewById(R.id.title_bar)
        titleBar.leftView.setOnClickListener { setOnLeftClick(it) }
        titleBar.rightView.setOnClickListener { setOnRightClick(it) }
        return root
    }

    open fun setOnLeftClick(v: View?) {
        finish()
    }

    open fun setOnRightClick(v: View?) {}

    fun setTitleText(@StringRes title: Int) = titleBar.setTitle(getString(title))

    fun setTitleText(title: CharSequence) = titleBar.setTitle(title)

    fun setBackVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the left view's space in the bar's layout.
        titleBar.leftView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    @JvmOverloads
    fun setRightText(@StringRes text: Int, @ColorRes color: Int = R.color.common_color_202020) {
        titleBar.setRightTitle(getString(text))
        setRightTextColor(ContextCompat.getColor(this, color))
    }

    fun setRightTextColor(@ColorInt color: Int) = titleBar.rightView.setTextColor(color)

    fun setRightIcon(@DrawableRes icon: Int) = titleBar.setRightIcon(icon)
}
