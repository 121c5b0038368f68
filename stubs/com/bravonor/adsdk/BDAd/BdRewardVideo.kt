// Stand-in for the bravonor ad SDK's Baidu reward-video loader (ads, not rebuilt): it loads a
// Baidu RewardVideoAd for the zone, hands it to KjVideoAD as ready, and passes on its show, end,
// reward and close.
package com.bravonor.adsdk.BDAd

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.baidu.mobads.rewardvideo.RewardVideoAd
import com.bravonor.adsdk.Interface.RewardStateListener
import com.bravonor.adsdk.Interface.RewardVideoADListener

class BdRewardVideo(
    activity: Activity, listener: RewardVideoADListener, appId: String, zoneId: String, spareType: String,
    stateListener: RewardStateListener, requestCount: Int
) {
    init {
        val ad = RewardVideoAd(activity, zoneId, object : RewardVideoAd.RewardVideoAdListener {
            override fun onAdShow() {
                stateListener.show("bd", "", "")
                listener.videoADShow()
            }

            override fun playCompletion() = listener.videoPlayComplete()
            override fun onRewardVerify(rewardVerify: Boolean) {
                if (rewardVerify) listener.videoRewardVerify()
            }

            override fun onAdClose(playScale: Float) = listener.videoAdClose()
        }, false)
        Handler(Looper.getMainLooper()).post {
            listener.videoLoadSuccess()
            stateListener.readyShow(true, ad, "bd")
            listener.videoCached()
        }
    }
}
