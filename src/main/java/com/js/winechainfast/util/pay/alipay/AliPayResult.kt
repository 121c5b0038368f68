/*
 * Holds the three fields read from an Alipay payment result map.
 */
package com.js.winechainfast.util.pay.alipay

data class AliPayResult(var status: String = "",// 支付结果
                        var result: String = "",
                        var memo: String = "")
