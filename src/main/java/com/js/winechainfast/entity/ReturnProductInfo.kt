/*
 * Mutable returned-product record; productPrice is text, while postage is a Double.
 */
package com.js.winechainfast.entity

/** The product of a return. */
class ReturnProductInfo {
    var productName: String? = null
    var productLabel: String? = null
    var productPrice: String? = null
    var pictureUrl: String? = null
    var buyQty: Int = 0
    var postage: Double = 0.0
}
