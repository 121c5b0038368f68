package com.js.library.common.immersionbar

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Styles the status bar of an activity (or of a fragment's activity): its colour, dark or light
 * icons, and whether the content keeps clear of it. Settings apply on [init].
 */
class ImmersionBar private constructor(private val activity: Activity) {
    private var statusBarColor = Color.TRANSPARENT
    private var darkFont = false
    private var fitsSystemWindows = false
    private var statusBarView: View? = null

    fun fitsSystemWindows(fits: Boolean) = apply { fitsSystemWindows = fits }

    fun statusBarColor(@ColorRes colorRes: Int) = apply { statusBarColor = ContextCompat.getColor(activity, colorRes) }

    fun transparentStatusBar() = apply { statusBarColor = Color.TRANSPARENT }

    /** A view of the layout that stands in for the status bar: it takes the bar's height on [init]. */
    fun statusBarView(view: View?) = apply { statusBarView = view }

    /**
     * Dark icons on a light bar. Where the system can't draw dark icons, [alpha] darkens the bar
     * instead.
     */
    @JvmOverloads
    fun statusBarDarkFont(isDarkFont: Boolean, alpha: Float = 0f) = apply {
        darkFont = isDarkFont
        if (isDarkFont && alpha > 0f) {
            statusBarColor = blend(statusBarColor, alpha)
        }
    }

    fun init() {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = statusBarColor
        val decor = window.decorView
        var flags = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        flags = if (fitsSystemWindows) flags and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.inv()
        else flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        flags = if (darkFont) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        decor.systemUiVisibility = flags
        (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))?.fitsSystemWindows = fitsSystemWindows
        statusBarView?.let { view ->
            val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            view.layoutParams = view.layoutParams.apply { height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0 }
        }
    }

    private fun blend(color: Int, alpha: Float): Int {
        val keep = 1 - alpha
        return Color.argb(
            Color.alpha(color).coerceAtLeast((alpha * 255).toInt()),
            (Color.red(color) * keep).toInt(), (Color.green(color) * keep).toInt(), (Color.blue(color) * keep).toInt()
        )
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity) = ImmersionBar(activity)

        @JvmStatic
        fun with(fragment: Fragment) = ImmersionBar(fragment.requireActivity())
    }
}
