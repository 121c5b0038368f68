/*
 * Exposes an Alipay payment as a cold Observable, where each subscription starts a new payV2 call
 * with the given token.
 */
package com.js.winechainfast.util.pay.alipay

import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

/**
 * 支付宝支付
 */
object AliPayClient {
    fun pay(activity: FragmentActivity, token: String): Observable<AliPayResult> {
        return Observable.create(PayOnSubscribe(activity, token))
    }
}
