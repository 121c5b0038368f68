// Stand-in for the bravonor ad SDK's RewardStateListener (ads, not rebuilt): a network loader's
// errors, shows, clicks and its ready ad object, told to KjVideoAD.
package com.bravonor.adsdk.Interface

interface RewardStateListener {
    fun error(source: String, message: String, spareType: String, spareAppId: String, spareZoneId: String, requestCount: Int)
    fun show(message: String, spareApp: String, spareZoneID: String)
    fun click(message: String, spareApp: String, spareZoneId: String)
    fun readyShow(isReady: Boolean, type: Any, source: String)
}
