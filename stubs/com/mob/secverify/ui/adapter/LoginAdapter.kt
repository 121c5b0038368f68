// Stand-in for MobTech SecVerify's LoginAdapter (one-key sign-in, not rebuilt): an app's hook into
// the authorization page, given the page's phone number view once the page is made.
package com.mob.secverify.ui.adapter

import android.widget.TextView

open class LoginAdapter {
    var securityPhoneText: TextView? = null
        internal set

    open fun onCreate() {}
}
