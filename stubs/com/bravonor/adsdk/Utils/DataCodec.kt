// Stand-in for the bravonor ad SDK's DataCodec (ads, not rebuilt), which wraps the traffic with its
// ad server. No ad server is reached here (net/AdRequest), so the text goes through as it is.
package com.bravonor.adsdk.Utils

object DataCodec {
    @JvmStatic
    fun encode(data: String): String = data

    @JvmStatic
    fun decode(data: String): String = data
}
