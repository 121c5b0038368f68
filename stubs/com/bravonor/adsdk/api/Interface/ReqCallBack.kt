// Stand-in for the bravonor ad SDK's ReqCallBack (ads, not rebuilt): the answer to one of its
// requests; refreshTime 1 is the switch config.
package com.bravonor.adsdk.api.Interface

interface ReqCallBack {
    fun onReqSuccess(refreshTime: Int, o: Any)
    fun onReqFailed(refreshTime: Int, errorMessage: String)
}
