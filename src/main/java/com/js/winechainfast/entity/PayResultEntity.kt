package com.js.winechainfast.entity

/** The outcome of a payment. */
class PayResultEntity {
    var orderCode: Long = 0L
    var productName: String? = null
    var orgName: String? = null
    var wineAmount: Double = 0.0
    var orderAmount: Double = 0.0
}
