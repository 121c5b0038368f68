// Stand-in for the WeChat open SDK's pay request (billing, not rebuilt).
package com.tencent.mm.opensdk.modelpay

import com.tencent.mm.opensdk.modelbase.BaseReq

class PayReq : BaseReq() {
    @JvmField var appId: String? = null
    @JvmField var partnerId: String? = null
    @JvmField var prepayId: String? = null
    @JvmField var nonceStr: String? = null
    @JvmField var timeStamp: String? = null
    @JvmField var packageValue: String? = null
    @JvmField var sign: String? = null

    override fun getType() = 5

    /**
     * The WeChat SDK's check also fails when partnerId, nonceStr, timeStamp or packageValue is
     * empty; this one lets them through.
     */
    override fun checkArgs() = !appId.isNullOrEmpty() && !prepayId.isNullOrEmpty() && !sign.isNullOrEmpty()
}
