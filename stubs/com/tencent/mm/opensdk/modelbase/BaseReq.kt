// Stand-in for the WeChat open SDK's request base (billing, not rebuilt).
package com.tencent.mm.opensdk.modelbase

abstract class BaseReq {
    @JvmField var transaction: String? = null
    @JvmField var openId: String? = null

    abstract fun getType(): Int

    open fun checkArgs() = true
}
