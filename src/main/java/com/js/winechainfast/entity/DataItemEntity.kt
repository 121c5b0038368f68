package com.js.winechainfast.entity

/** One figure of an exchange statistic. */
class DataItemEntity {
    var name: String? = null
    var amount: String? = null
    var unit: String? = null
}
