// Stand-in for the WeChat open SDK's request base (billing, not rebuilt).
package com.tencent.mm.opensdk.modelbase

abstract class BaseReq {
    abstract fun getType(): Int

    open fun checkArgs() = true
}
