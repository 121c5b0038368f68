/*
 * Immutable product-list record; as a data class it compares and hashes by all eleven fields.
 */
package com.js.winechainfast.entity

/**
 * Only the String fields accept null.
 */
data class ProductListEntity(
    val productId: Long,
    val productSpecId: Long,
    val productName: String?,
    val productLabel: String?,
    val description: String?,
    val pictureUrl: String?,
    val winePrice: Double,
    val originalPrice: Double,
    val saleStatus: Boolean,
    val specStatus: Int,
    val exchangeTime: String?
)
