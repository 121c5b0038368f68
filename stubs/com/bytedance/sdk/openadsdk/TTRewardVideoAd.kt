// Stand-in for Pangle's TTRewardVideoAd (ads, not rebuilt): there is no video; showRewardVideoAd
// tells the listener that the ad showed, played to its end, earned its reward and closed.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.os.Handler
import android.os.Looper

class TTRewardVideoAd(val codeId: String) {
    interface RewardAdInteractionListener {
        fun onAdShow()
        fun onVideoComplete()
        fun onRewardVerify(rewardVerify: Boolean)
        fun onAdClose()
    }

    private var listener: RewardAdInteractionListener? = null

    fun setRewardAdInteractionListener(listener: RewardAdInteractionListener) {
        this.listener = listener
    }

    fun showRewardVideoAd(activity: Activity) {
        val l = listener ?: return
        Handler(Looper.getMainLooper()).post {
            l.onAdShow()
            l.onVideoComplete()
            l.onRewardVerify(true)
            l.onAdClose()
        }
    }
}
