package com.js.winechainfast.entity

/** One income of a partner city. */
class MyfCityProfitEntity {
    var amount: Double = 0.0
    var remark: String? = null
    var createTime: String? = null
}
