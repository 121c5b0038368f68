/*
 * Each callback funnels into one private check, which styles the bar only when the activity is
 * created and the fragment is resumed, not hidden, user-visible and enabled. The created flag is
 * the only state: onActivityCreated sets it and onDestroy clears it.
 */
package com.js.library.common.immersionbar.components

import android.content.res.Configuration
import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Calls its fragment's [SimpleImmersionOwner.initImmersionBar] each time the fragment becomes
 * the one the user sees.
 */
class SimpleImmersionProxy(private val fragment: Fragment) {
    /**
     * Throws ClassCastException on construction when the fragment does not implement
     * SimpleImmersionOwner.
     */
    private val owner = fragment as SimpleImmersionOwner
    private var activityCreated = false

    fun onActivityCreated(savedInstanceState: Bundle?) {
        activityCreated = true
        apply()
    }

    fun onConfigurationChanged(newConfig: Configuration) = apply()

    fun onResume() = apply()

    fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) apply()
    }

    fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) apply()
    }

    fun onDestroy() {
        activityCreated = false
    }

    private fun apply() {
        if (activityCreated && fragment.isResumed && !fragment.isHidden && fragment.userVisibleHint &&
            owner.immersionBarEnabled()
        ) owner.initImmersionBar()
    }
}
