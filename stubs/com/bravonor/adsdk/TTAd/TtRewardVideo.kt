// Stand-in for the bravonor ad SDK's Pangle reward-video loader (ads, not rebuilt): it loads a
// TTRewardVideoAd for the zone, hands it to KjVideoAD as ready, and passes on its show, end,
// reward and close.
package com.bravonor.adsdk.TTAd

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.bravonor.adsdk.Interface.RewardStateListener
import com.bravonor.adsdk.Interface.RewardVideoADListener
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

class TtRewardVideo(
    activity: Activity, listener: RewardVideoADListener, zoneId: String, spareType: String,
    stateListener: RewardStateListener, requestCount: Int
) {
    init {
        val ad = TTRewardVideoAd(zoneId)
        ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                stateListener.show("tt", "", "")
                listener.videoADShow()
            }

            override fun onVideoComplete() = listener.videoPlayComplete()
            override fun onRewardVerify(rewardVerify: Boolean) {
                if (rewardVerify) listener.videoRewardVerify()
            }

            override fun onAdClose() = listener.videoAdClose()
        })
        Handler(Looper.getMainLooper()).post {
            listener.videoLoadSuccess()
            stateListener.readyShow(true, ad, "tt")
            listener.videoCached()
        }
    }
}
