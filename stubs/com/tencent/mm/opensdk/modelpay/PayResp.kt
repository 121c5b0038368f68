// Stand-in for the WeChat open SDK's pay response (billing, not rebuilt).
package com.tencent.mm.opensdk.modelpay

import com.tencent.mm.opensdk.modelbase.BaseResp

class PayResp : BaseResp() {
    @JvmField var prepayId: String? = null

    override fun getType() = 5
}
