// Stand-in for the bravonor ad SDK's GDT reward-video loader (ads, not rebuilt): it loads a GDT
// RewardVideoAD for the zone, hands it to KjVideoAD as ready, and passes on its show, end, reward
// and close.
package com.bravonor.adsdk.TXAd

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.bravonor.adsdk.Interface.RewardStateListener
import com.bravonor.adsdk.Interface.RewardVideoADListener
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener as TxListener

class TxRewardVideoAD(
    activity: Activity, listener: RewardVideoADListener, appId: String, zoneId: String, spareType: String,
    stateListener: RewardStateListener, requestCount: Int, soundEnabled: Boolean
) {
    init {
        val ad = RewardVideoAD(activity, zoneId, object : TxListener {
            override fun onADShow() {
                stateListener.show("tx", "", "")
                listener.videoADShow()
            }

            override fun onVideoComplete() = listener.videoPlayComplete()
            override fun onReward(map: Map<String, Any>) = listener.videoRewardVerify()
            override fun onADClose() = listener.videoAdClose()
        }, soundEnabled)
        Handler(Looper.getMainLooper()).post {
            listener.videoLoadSuccess()
            stateListener.readyShow(true, ad, "tx")
            listener.videoCached()
        }
    }
}
