package com.js.winechainfast.entity

/**
 * Equality and hashCode include the mutable bubbleList, so changing that list changes the hash.
 */
data class ManorMoreProductEntity(
    val productId: Long,
    val productSpecId: Long,
    val productType: Int,
    val productName: String?,
    val productSpec: String?,
    val productPrice: String?,
    val referPrice: String?,
    val pictureUrl: String?,
    val watermark: String?,
    val specStatus: Int,
    val postage: Double,
    val exchangeTime: String?,
    val preExchangeTime: String?,
    val preTimeDesc: String?,
    val bubbleList: MutableList<BubbleListEntity>?
)
