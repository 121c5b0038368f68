package com.js.winechainfast.util.pay.alipay

/** An Alipay payment that did not end in "9000"; [status] is the resultStatus the cashier gave. */
class PayFailureException(val status: String) : Exception("支付失败：$status")
