package com.js.library.base.fragment

import androidx.fragment.app.Fragment

/**
 * Calls [lazyLoad] once, the first time the fragment is resumed while shown, and again after [reloadWhenShown].
 */
abstract class LazyFragment : Fragment() {
    private var loaded = false

    open fun lazyLoad() {}

    /** Calls [lazyLoad] again the next time the fragment is resumed while shown. */
    fun reloadWhenShown() {
        loaded = false
    }

    override fun onResume() {
        super.onResume()
        if (!loaded && !isHidden) {
            loaded = true
            lazyLoad()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && !loaded && isResumed) {
            loaded = true
            lazyLoad()
        }
    }
}
