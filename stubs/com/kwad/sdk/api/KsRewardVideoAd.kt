// Stand-in for Kuaishou's KsRewardVideoAd (ads, not rebuilt): there is no video; showRewardVideoAd
// tells the listener that the video started, played to its end, earned its reward and was closed.
package com.kwad.sdk.api

import android.app.Activity
import android.os.Handler
import android.os.Looper

class KsRewardVideoAd(val posId: String) {
    interface RewardAdInteractionListener {
        fun onVideoPlayStart()
        fun onVideoPlayEnd()
        fun onRewardVerify()
        fun onPageDismiss()
    }

    private var listener: RewardAdInteractionListener? = null

    fun setRewardAdInteractionListener(listener: RewardAdInteractionListener) {
        this.listener = listener
    }

    fun showRewardVideoAd(activity: Activity, config: KsVideoPlayConfig?) {
        val l = listener ?: return
        Handler(Looper.getMainLooper()).post {
            l.onVideoPlayStart()
            l.onVideoPlayEnd()
            l.onRewardVerify()
            l.onPageDismiss()
        }
    }
}
