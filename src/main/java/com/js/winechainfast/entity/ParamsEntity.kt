package com.js.winechainfast.entity

/** The route parameters of a banner. */
class ParamsEntity {
    var productId: Long = 0L
    var productSpecId: Long = 0L
    var menuId: Int = 0
    var detailId: Int = 0
}
