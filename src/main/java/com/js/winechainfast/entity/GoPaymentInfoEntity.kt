package com.js.winechainfast.entity

/**
 * The answer to a payment request: [payFlag] 1 means paid, 3 means a third-party payment is due,
 * with [token] for Alipay or [weixinPayload] for WeChat.
 */
class GoPaymentInfoEntity {
    var payFlag: Int = 0
    var payId: Long = 0L
    var payDetailId: Long = 0L
    var token: String = ""
    var weixinPayload: WeiXinPayEntity = WeiXinPayEntity("", "", "", "", "", "", "")
}
