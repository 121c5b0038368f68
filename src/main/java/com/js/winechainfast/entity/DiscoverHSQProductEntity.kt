package com.js.winechainfast.entity

/**
 * Text fields and BubbleList may be null and need checks before use, while numeric fields always
 * hold a value.
 */
data class DiscoverHSQProductEntity(
    val ProductId: Long,
    val ProductSpecId: Long,
    val ProductName: String?,
    val ProductSpec: String?,
    val PictureUrl: String?,
    val ProductLabel: String?,
    val Watermark: String?,
    val ExchTimeDesc: String?,
    val BubbleList: MutableList<BubbleListEntity>?,
    val SpecStatus: Int,
    val WinePrice: Double,
    val CashPrice: Double,
    val Postage: Double,
    val OriginalPrice: Double,
    val ExchangeTime: String?,
    val PreExchangeTime: String?,
    val WineAbility: Int
)
