// Stand-in for MobTech SecVerify's progress dialog (one-key sign-in, not rebuilt): the stand-in's
// authorization page shows none, so there is nothing to dismiss.
package com.mob.secverify.ui.component

object CommonProgressDialog {
    @JvmStatic
    fun dismissProgressDialog() {}
}
