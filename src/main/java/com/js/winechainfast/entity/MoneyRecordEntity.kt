package com.js.winechainfast.entity

/** One line of an account's money record (income positive, withdrawal negative). */
class MoneyRecordEntity {
    var title: String? = null
    var money: Double = 0.0
    var createTime: String? = null
}
