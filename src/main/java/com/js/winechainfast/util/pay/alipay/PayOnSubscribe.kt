/*
 * Runs an Alipay PayTask.payV2 call when the Observable is subscribed. It copies the resultStatus,
 * result and memo entries of the returned map into an AliPayResult, then signals success or
 * failure based on the status.
 */
package com.js.winechainfast.util.pay.alipay

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.alipay.sdk.app.PayTask
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class PayOnSubscribe(private val activity: FragmentActivity, private val token: String) : ObservableOnSubscribe<AliPayResult> {
    override fun subscribe(emitter: ObservableEmitter<AliPayResult>) {
        // payV2 runs inline here, so it blocks whichever thread subscribes.
        var payResult = PayTask(activity).payV2(token, true)
        val aliPayResult = AliPayResult()
        for (key in payResult.keys) {
            if (TextUtils.equals(key, "resultStatus")) {
                aliPayResult.status = payResult[key].toString()
            } else if (TextUtils.equals(key, "result")) {
                aliPayResult.result = payResult[key].toString()
            } else if (TextUtils.equals(key, "memo")) {
                aliPayResult.memo = payResult[key].toString()
            }
        }
        // Only status "9000" is emitted as a value. Any other status, or a map without
        // resultStatus, goes to onError as a PayFailureException carrying the status.
        if (aliPayResult.status == ("9000")) {
            emitter.onNext(aliPayResult)
        } else {
            emitter.onError(PayFailureException(aliPayResult.status))
        }
        emitter.onComplete()
    }
}
