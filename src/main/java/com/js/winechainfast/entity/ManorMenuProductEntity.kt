/*
 * Mutable record of a manor-menu product. Its prices are kept as strings, and its counts and
 * statuses are Int values that default to zero.
 */
package com.js.winechainfast.entity

/** A product of a manor menu (privilege or SG). */
class ManorMenuProductEntity {
    var productId: Long = 0L
    var productSpecId: Long = 0L
    var productName: String? = null
    var productSpec: String? = null
    var productLabel: String? = null
    var pictureUrl: String? = null
    var productPrice: String? = null
    var referPrice: String? = null
    var exchTimeDesc: String? = null
    var exchStatus: Int = 0
    var specStatus: Int = 0
    var soldQty: Int = 0
    /**
     * Unlike the other fields this is a val, so Kotlin code can read it but never assign it.
     */
    val bubbleList: List<BubbleListEntity>? = null
}
