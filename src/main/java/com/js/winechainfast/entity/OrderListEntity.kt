/*
 * Mutable record of an order in a list. Next to OrderDetailEntity's amounts it adds orgLogo,
 * wineAbility, ticketAmount and sgAmount, and it drops the address and createTime.
 */
package com.js.winechainfast.entity

/** One order of the user's order list. */
class OrderListEntity {
    var orderCode: Long = 0L
    var orderType: Int = 0
    var orderStatus: Int = 0
    var orgName: String? = null
    var orgLogo: String? = null
    var products: List<OrderProductInfoEntity>? = null
    var wineAbility: Int = 0
    var postAmount: Double = 0.0
    var orderAmount: Double = 0.0
    var wineAmount: Double = 0.0
    var ticketAmount: Double = 0.0
    var sgAmount: Double = 0.0
    var endSeconds: Long = 0L
    var processMsg: String? = null
}
