package com.js.winechainfast.entity

/** One line of the holy-wine or wine-master history (income positive, spending negative). */
class WineRecordListEntity {
    var title: String? = null
    var amount: Double = 0.0
    var createTime: String? = null
}
