// Stand-in for the bravonor ad SDK's AdRequest (ads, not rebuilt; no ad server is reached). The
// switch request is answered with the config the SDK would have fetched: the position is served
// by Pangle ("tt"), with Kuaishou ("ks") as its spare. Reports of events and exceptions go nowhere.
package com.bravonor.adsdk.net

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.bravonor.adsdk.Utils.DataCodec
import com.bravonor.adsdk.api.Interface.ReqCallBack
import com.bravonor.adsdk.bean.SwitchData
import com.google.gson.Gson
import com.google.gson.JsonParser

object AdRequest {
    @JvmStatic
    fun requestSwitch(activity: Activity, params: String, callBack: ReqCallBack) {
        val position = JsonParser.parseString(DataCodec.decode(params)).asJsonObject["adPositionId"].asString
        val config = SwitchData("200", "", "", "tt", "YOUR_TT_APP_ID", position, "ks", "YOUR_KS_APP_ID", position)
        Handler(Looper.getMainLooper()).post { callBack.onReqSuccess(1, DataCodec.encode(Gson().toJson(config))) }
    }

    @JvmStatic
    fun reportEvent(activity: Activity, params: String, callBack: ReqCallBack) {}

    @JvmStatic
    fun reportException(activity: Activity, params: String, callBack: ReqCallBack) {}
}
