// Stand-in for the WeChat open SDK's entry (billing, not rebuilt); WXAPIFactory makes one.
package com.tencent.mm.opensdk.openapi

import android.content.Intent
import com.tencent.mm.opensdk.modelbase.BaseReq

interface IWXAPI {
    val isWXAppInstalled: Boolean

    val wxAppSupportAPI: Int

    fun sendReq(req: BaseReq): Boolean

    fun handleIntent(intent: Intent?, handler: IWXAPIEventHandler?): Boolean
}
