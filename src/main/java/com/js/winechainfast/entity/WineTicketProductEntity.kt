package com.js.winechainfast.entity

/** A product of the home page's more-products list. */
class WineTicketProductEntity {
    var productId: Long = 0L
    var productSpecId: Long = 0L
    var productType: Int = 0
    var productName: String? = null
    var productSpec: String? = null
    var pictureUrl: String? = null
    var productPrice: String? = null
    var referPrice: String? = null
    var specStatus: Int = 0
}
