/*
 * Sends a WeChat payment request, built from a WeiXinPayEntity, through the WeChat open SDK, or
 * shows a toast instead when the availability check fails.
 */
package com.js.winechainfast.util.pay.wechat

import androidx.fragment.app.FragmentActivity
import com.js.library.common.util.ToastUtil
import com.js.winechainfast.entity.WeiXinPayEntity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

// 微信支付
object WeChatPayManager {
    private var api: IWXAPI? = null
    fun isWeChatAvailable(): Boolean {
        return if (api == null) true else {
            // Requires the WeChat app to be installed and its reported API level to be at least
            // the fixed threshold.
            return api!!.isWXAppInstalled && api!!.wxAppSupportAPI >= 570425345;
        }
    }

    fun pay(activity: FragmentActivity, token: WeiXinPayEntity) {
        // A new api is created on every pay call, so the availability check below always queries a
        // freshly created instance.
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID")
        if (!this.isWeChatAvailable()) {
            ToastUtil.showToast("请先安装微信客户端！")
        } else {
            // Each PayReq field is copied from the entity unchanged. sendReq only hands the
            // request over, so the payment outcome is not returned by this method.
            var build = PayReq()
            build.appId = token.appId
            build.partnerId = token.partnerId
            build.prepayId = token.prePayId
            build.packageValue = token.`package`
            build.nonceStr = token.nonceStr
            build.timeStamp = token.timeStamp
            build.sign = token.sign
            api?.sendReq(build)
        }

    }
}
