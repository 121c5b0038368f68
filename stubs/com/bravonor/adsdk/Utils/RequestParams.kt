// Stand-in for the bravonor ad SDK's RequestParams (ads, not rebuilt): the fields of its requests
// to the ad server, as JSON.
package com.bravonor.adsdk.Utils

import android.content.Context
import com.google.gson.Gson

object RequestParams {
    @JvmStatic
    fun buildSwitchParams(context: Context, type: String, adPositionId: String, adType: String): String =
        Gson().toJson(mapOf("type" to type, "adPositionId" to adPositionId, "adType" to adType, "package" to context.packageName))

    @JvmStatic
    fun buildEventParams(
        context: Context, type: String, adPositionId: String, requestCount: Int, requestId: String?, adSource: String,
        extraInfo: String, spareApp: String, spareZoneId: String, remark: String
    ): String = Gson().toJson(mapOf("type" to type, "adPositionId" to adPositionId, "requestCount" to requestCount,
        "requestId" to requestId, "adSource" to adSource, "spareApp" to spareApp, "spareZoneId" to spareZoneId))

    @JvmStatic
    fun buildExceptionParams(
        context: Context, type: String, adPositionId: String, source: String, message: String, spareAppId: String,
        spareZoneId: String, requestId: String?, requestCount: Int
    ): String = Gson().toJson(mapOf("type" to type, "adPositionId" to adPositionId, "source" to source, "message" to message,
        "spareAppId" to spareAppId, "spareZoneId" to spareZoneId, "requestId" to requestId, "requestCount" to requestCount))
}
