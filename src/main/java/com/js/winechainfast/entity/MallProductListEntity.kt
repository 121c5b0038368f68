/*
 * Mutable record of a mall-module product. Both ids are Long, cashPrice is a Double, and all three
 * default to zero.
 */
package com.js.winechainfast.entity

/** A product of a wine-mall module. */
class MallProductListEntity {
    var productId: Long = 0L
    var productSpecId: Long = 0L
    var productName: String? = null
    var productLabel: String? = null
    var description: String? = null
    var pictureUrl: String? = null
    var wineAbility: Int = 0
    var cashPrice: Double = 0.0
}
