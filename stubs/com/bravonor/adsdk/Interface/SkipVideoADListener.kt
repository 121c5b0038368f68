// Stand-in for the bravonor ad SDK's SkipVideoADListener (ads, not rebuilt): what KjVideoAD tells
// the app; videoRewardVerify carries the ad-free minutes, videoSureClick the user's answer to the
// prompt before the video.
package com.bravonor.adsdk.Interface

interface SkipVideoADListener {
    fun videoADClick()
    fun videoRewardVerify(noAdMinutes: Int)
    fun videoPlayComplete()
    fun videoADShow()
    fun videoLoadSuccess()
    fun videoAdClose()
    fun videoCached()
    fun videoAdFailed(msg: String)
    fun videoSureClick(sure: Boolean)
}
