package com.js.winechainfast.entity

/** One profit of an area node the user holds. */
class NodeProfitDetailEntity {
    var nodeName: String? = null
    var profit: Double = 0.0
    var profitMonth: String? = null
}
