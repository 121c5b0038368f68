package com.js.winechainfast.entity

/** What an order costs and what the user can pay it with. */
class PaymentInfoEntity {
    var orderCode: Long = 0L
    var orderType: Int = 0
    var orderAmount: Double = 0.0
    var wineAmount: Double = 0.0
    var sgAmount: Double = 0.0
    var wineBalance: Double = 0.0
    var sgBalance: Double = 0.0
}
