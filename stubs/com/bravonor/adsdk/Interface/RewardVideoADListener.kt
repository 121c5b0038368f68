// Stand-in for the bravonor ad SDK's RewardVideoADListener (ads, not rebuilt): what a network's
// reward video tells the SDK's KjVideoAD.
package com.bravonor.adsdk.Interface

interface RewardVideoADListener {
    fun videoADClick()
    fun videoRewardVerify()
    fun videoPlayComplete()
    fun videoADShow()
    fun videoLoadSuccess()
    fun videoAdClose()
    fun videoCached()
    fun videoAdFailed(msg: String)
}
