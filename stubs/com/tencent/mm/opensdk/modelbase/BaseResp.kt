// Stand-in for the WeChat open SDK's response base (billing, not rebuilt).
package com.tencent.mm.opensdk.modelbase

abstract class BaseResp {
    @JvmField var errCode = 0

    abstract fun getType(): Int

    open fun checkArgs() = true

    interface ErrCode {
        companion object {
            const val ERR_OK = 0
            const val ERR_COMM = -1
            const val ERR_USER_CANCEL = -2
        }
    }
}
