/*
 * A mutable product row whose ids are Long while its prices are kept as strings. All fields start
 * at 0 or null.
 */
package com.js.winechainfast.entity

/** A product of a home mall module. */
class HomeProductListEntity {
    var productId: Long = 0L
    var productSpecId: Long = 0L
    var productType: Int = 0
    var productName: String? = null
    var productDesc: String? = null
    var productLabel: String? = null
    var pictureUrl: String? = null
    var productPrice: String? = null
    var referPrice: String? = null
}
