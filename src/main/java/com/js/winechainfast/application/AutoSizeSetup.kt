/*
 * Sets AutoSize to adapt against the device size, and before each adaptation refreshes its screen
 * width and height from ScreenUtils for the activity being adapted.
 */
package com.js.winechainfast.application

import android.app.Activity
import com.js.library.common.util.ScreenUtils
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.onAdaptListener

object AutoSizeSetup {
    fun init() {
        AutoSizeConfig.getInstance().setUseDeviceSize(true).onAdaptListener = AutoSizeListener()
    }

    private class AutoSizeListener :onAdaptListener {
        override fun onAdaptAfter(target: Any?, activity: Activity?) {}
        override fun onAdaptBefore(target: Any?, activity: Activity?) {
            // Index 0 of the returned size is used as width and index 1 as height.
            AutoSizeConfig.getInstance().screenWidth = ScreenUtils.getScreenSize(activity).get(0)
            AutoSizeConfig.getInstance().screenHeight = ScreenUtils.getScreenSize(activity).get(1)
        }

    }
}
