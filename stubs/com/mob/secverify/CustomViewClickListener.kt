// Stand-in for MobTech SecVerify's CustomViewClickListener (one-key sign-in, not rebuilt).
package com.mob.secverify

import android.view.View

interface CustomViewClickListener {
    fun onClick(view: View)
}
