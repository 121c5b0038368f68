package com.js.winechainfast.entity

/**
 * Text fields and bubbleList may be null and need checks before use, while numeric fields always
 * hold a value.
 */
data class DiscoverHSQProductEntity(
    val productId: Long,
    val productSpecId: Long,
    val productName: String?,
    val productSpec: String?,
    val pictureUrl: String?,
    val productLabel: String?,
    val watermark: String?,
    val exchTimeDesc: String?,
    val bubbleList: MutableList<BubbleListEntity>?,
    val specStatus: Int,
    val winePrice: Double,
    val cashPrice: Double,
    val postage: Double,
    val originalPrice: Double,
    val exchangeTime: String?,
    val preExchangeTime: String?,
    val wineAbility: Int
)
