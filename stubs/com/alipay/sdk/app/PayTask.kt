// Stand-in for Alipay's PayTask (billing, not rebuilt): payV2 answers as the cashier does when the
// user cancels ("6001"); only a test's own call to answerPaid makes it answer paid ("9000").
package com.alipay.sdk.app

import android.app.Activity

class PayTask(activity: Activity) {

    fun payV2(orderInfo: String, showPayLoading: Boolean): Map<String, String> =
        if (paid) mapOf("resultStatus" to "9000", "result" to "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}", "memo" to "")
        else mapOf("resultStatus" to "6001", "result" to "", "memo" to "用户中途取消")

    companion object {
        @Volatile
        private var paid = false

        /** Test hook: makes later payments answer paid (true) or cancelled (false). */
        @JvmStatic
        fun answerPaid(paid: Boolean) {
            this.paid = paid
        }
    }
}
