package com.js.winechainfast.entity

/** What applying for a return starts from: the order's product, the reasons to choose, the address. */
class ApplyReturnsDetailEntity {
    var productInfo: ReturnProductInfo? = null
    var reasonList: List<ReturnReasonEntity>? = null
    var userAddress: UserAddressEntity? = null
}
