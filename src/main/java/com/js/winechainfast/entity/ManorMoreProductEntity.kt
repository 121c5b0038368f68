package com.js.winechainfast.entity

/**
 * Equality and hashCode include the mutable BubbleList, so changing that list changes the hash.
 */
data class ManorMoreProductEntity(
    val ProductId: Long,
    val ProductSpecId: Long,
    val ProductType: Int,
    val ProductName: String?,
    val ProductSpec: String?,
    val ProductPrice: String?,
    val ReferPrice: String?,
    val PictureUrl: String?,
    val Watermark: String?,
    val SpecStatus: Int,
    val Postage: Double,
    val ExchangeTime: String?,
    val PreExchangeTime: String?,
    val PreTimeDesc: String?,
    val BubbleList: MutableList<BubbleListEntity>?
)
