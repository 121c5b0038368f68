/*
 * Mutable search result. The prices and exchangeTime are strings, specStatus is an Int defaulting
 * to zero, and bubbleList may be null.
 */
package com.js.winechainfast.entity

/** A product of the search results. */
class SearchProductEntity {
    var productName: String? = null
    var productSpec: String? = null
    var pictureUrl: String? = null
    var productPrice: String? = null
    var referPrice: String? = null
    var specStatus: Int = 0
    var exchangeTime: String? = null
    var bubbleList: List<BubbleListEntity>? = null
}
