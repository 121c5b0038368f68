// Stand-in for Tencent GDT's RewardVideoAD (ads, not rebuilt): there is no video; a loaded ad keeps
// for 30 minutes, and showAD() tells the listener that it showed, played to its end, earned its
// reward and closed.
package com.qq.e.ads.rewardvideo

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

class RewardVideoAD(context: Context, val posId: String, private val listener: RewardVideoADListener, volumeOn: Boolean) {
    val expireTimestamp: Long = SystemClock.elapsedRealtime() + 30 * 60_000L
    private var shown = false

    fun hasShown() = shown

    fun showAD() {
        shown = true
        Handler(Looper.getMainLooper()).post {
            listener.onADShow()
            listener.onVideoComplete()
            listener.onReward(mapOf("transId" to posId))
            listener.onADClose()
        }
    }
}
