// Stand-in for the WeChat open SDK's factory and WeChat itself (billing, not rebuilt): a pay
// request comes back, as from WeChat, to the app's wxapi.WXPayEntryActivity, answering that the
// user cancelled; only a test's own call to answerPaid makes it answer paid.
package com.tencent.mm.opensdk.openapi

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp

object WXAPIFactory {
    private const val COMMAND = "_wxapi_command_type"
    private const val ERR_CODE = "_wxapi_baseresp_errcode"
    private const val PREPAY_ID = "_wxapi_payresp_prepayid"

    @Volatile
    private var paid = false

    /** Test hook: makes later payments answer paid (true) or cancelled (false). */
    @JvmStatic
    fun answerPaid(paid: Boolean) {
        this.paid = paid
    }

    @JvmStatic
    @JvmOverloads
    fun createWXAPI(context: Context, appId: String?, checkSignature: Boolean = false): IWXAPI = object : IWXAPI {
        override val isWXAppInstalled = true
        override val wxAppSupportAPI = 0x27000D41

        override fun sendReq(req: BaseReq): Boolean {
            if (req !is PayReq || !req.checkArgs()) return false
            val entry = ComponentName(context.packageName, context.packageName + ".wxapi.WXPayEntryActivity")
            context.startActivity(Intent().setComponent(entry).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(COMMAND, req.getType())
                .putExtra(ERR_CODE, if (paid) BaseResp.ErrCode.ERR_OK else BaseResp.ErrCode.ERR_USER_CANCEL)
                .putExtra(PREPAY_ID, req.prepayId))
            return true
        }

        override fun handleIntent(intent: Intent?, handler: IWXAPIEventHandler?): Boolean {
            if (intent?.getIntExtra(COMMAND, 0) != 5 || handler == null) return false
            handler.onResp(PayResp().apply {
                errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_COMM)
                prepayId = intent.getStringExtra(PREPAY_ID)
            })
            return true
        }
    }
}
