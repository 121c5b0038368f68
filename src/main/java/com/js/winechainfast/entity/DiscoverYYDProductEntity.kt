package com.js.winechainfast.entity

/** A product of the one-yuan (YYD) mall list. */
class DiscoverYYDProductEntity {
    var productId: Long = 0L
    var productSpecId: Long = 0L
    var productName: String? = null
    var productLabel: String? = null
    var pictureUrl: String? = null
    var productPrice: String? = null
    var referPrice: String? = null
    var exchTimeDesc: String? = null
    var specStatus: Int = 0
}
