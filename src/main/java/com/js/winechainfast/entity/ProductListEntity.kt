package com.js.winechainfast.entity

/**
 * Text fields may be null; ids, prices and statuses always hold values.
 */
data class ProductListEntity(
    val ProductId: Long,
    val ProductSpecId: Long,
    val ProductName: String?,
    val ProductLabel: String?,
    val Description: String?,
    val PictureUrl: String?,
    val WinePrice: Double,
    val OriginalPrice: Double,
    val SaleStatus: Boolean,
    val SpecStatus: Int,
    val ExchangeTime: String?
)
