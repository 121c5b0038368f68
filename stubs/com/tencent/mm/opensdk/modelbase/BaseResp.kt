// Stand-in for the WeChat open SDK's response base (billing, not rebuilt).
package com.tencent.mm.opensdk.modelbase

abstract class BaseResp {
    @JvmField var errCode = 0
    @JvmField var errStr: String? = null
    @JvmField var transaction: String? = null
    @JvmField var openId: String? = null

    abstract fun getType(): Int

    open fun checkArgs() = true

    interface ErrCode {
        companion object {
            const val ERR_OK = 0
            const val ERR_COMM = -1
            const val ERR_USER_CANCEL = -2
            const val ERR_SENT_FAILED = -3
            const val ERR_AUTH_DENIED = -4
            const val ERR_UNSUPPORT = -5
            const val ERR_BAN = -6
        }
    }
}
