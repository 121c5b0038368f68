// Stand-in for the bravonor ad SDK's Kuaishou reward-video loader (ads, not rebuilt): it loads a
// KsRewardVideoAd for the zone, hands it to KjVideoAD as ready, and passes on its show, end,
// reward and close.
package com.bravonor.adsdk.KSAd

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.bravonor.adsdk.Interface.RewardStateListener
import com.bravonor.adsdk.Interface.RewardVideoADListener
import com.kwad.sdk.api.KsRewardVideoAd

class KsRewardVideo(
    activity: Activity, listener: RewardVideoADListener, zoneId: String, spareType: String,
    stateListener: RewardStateListener, requestCount: Int
) {
    init {
        val ad = KsRewardVideoAd(zoneId)
        ad.setRewardAdInteractionListener(object : KsRewardVideoAd.RewardAdInteractionListener {
            override fun onVideoPlayStart() {
                stateListener.show("ks", "", "")
                listener.videoADShow()
            }

            override fun onVideoPlayEnd() = listener.videoPlayComplete()
            override fun onRewardVerify() = listener.videoRewardVerify()
            override fun onPageDismiss() = listener.videoAdClose()
        })
        Handler(Looper.getMainLooper()).post {
            listener.videoLoadSuccess()
            stateListener.readyShow(true, ad, "ks")
            listener.videoCached()
        }
    }
}
