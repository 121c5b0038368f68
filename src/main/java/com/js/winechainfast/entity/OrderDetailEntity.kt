package com.js.winechainfast.entity

/** One order of the user, as its detail screen shows it. */
class OrderDetailEntity {
    var orderCode: Long = 0L
    var orderType: Int = 0
    var orderStatus: Int = 0
    var orgName: String? = null
    var products: List<OrderProductInfoEntity>? = null
    var userAddress: UserAddressEntity? = null
    var postAmount: Double = 0.0
    var orderAmount: Double = 0.0
    var wineAmount: Double = 0.0
    var createTime: String? = null
    /** Epoch milliseconds: the end of payment (status 101) or of delivery, when receipt confirms itself (301, 302). */
    var endSeconds: Long = 0L
    var processMsg: String? = null
}
