// Stand-in for the bravonor ad SDK's TimeUtils (ads, not rebuilt).
package com.bravonor.adsdk.Utils

object TimeUtils {
    /** Whether [minutes] have passed from [last] to [now] (milliseconds). */
    @JvmStatic
    fun isIntervalPassed(last: Long, now: Long, minutes: Int): Boolean = now - last >= minutes * 60_000L
}
