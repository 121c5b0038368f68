// Stand-in for Tencent GDT's RewardVideoADListener (ads, not rebuilt): what its reward video tells.
package com.qq.e.ads.rewardvideo

interface RewardVideoADListener {
    fun onADShow()
    fun onVideoComplete()
    fun onReward(map: Map<String, Any>)
    fun onADClose()
}
