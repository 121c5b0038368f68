// Stand-in for MobTech's ResHelper (MobSDK's resource helper; sign-in service, not rebuilt).
package com.mob.tools.utils

import android.content.Context

object ResHelper {
    @JvmStatic
    fun dipToPx(context: Context, dip: Int): Int = (dip * context.resources.displayMetrics.density + 0.5f).toInt()
}
