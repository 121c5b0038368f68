package com.js.winechainfast.entity

/** What the withdrawal form shows: the balance of its account type and the default account. */
class MoneyApplyEntity {
    var money: Double = 0.0
    var infoCode: Int = 0
    var bankName: String? = null
    var accountNo: String? = null
}
