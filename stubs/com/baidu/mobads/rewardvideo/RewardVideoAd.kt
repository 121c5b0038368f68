// Stand-in for Baidu Mobads' RewardVideoAd (ads, not rebuilt): there is no video; show() tells the
// listener that the ad showed, played to its end, earned its reward and closed.
package com.baidu.mobads.rewardvideo

import android.content.Context
import android.os.Handler
import android.os.Looper

class RewardVideoAd(context: Context, val adPlaceId: String, private val listener: RewardVideoAdListener, useSurfaceView: Boolean) {
    interface RewardVideoAdListener {
        fun onAdShow()
        fun playCompletion()
        fun onRewardVerify(rewardVerify: Boolean)
        fun onAdClose(playScale: Float)
    }

    fun show() {
        Handler(Looper.getMainLooper()).post {
            listener.onAdShow()
            listener.playCompletion()
            listener.onRewardVerify(true)
            listener.onAdClose(1f)
        }
    }
}
