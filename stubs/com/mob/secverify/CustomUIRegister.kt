// Stand-in for MobTech SecVerify's CustomUIRegister (one-key sign-in, not rebuilt): the app's own
// views for the next authorization page, and who hears their clicks.
package com.mob.secverify

import android.view.View

object CustomUIRegister {
    internal var views: List<View> = emptyList()
    internal var listener: CustomViewClickListener? = null

    @JvmStatic
    fun addCustomizedUi(views: List<View>, listener: CustomViewClickListener) {
        this.views = views
        this.listener = listener
    }
}
