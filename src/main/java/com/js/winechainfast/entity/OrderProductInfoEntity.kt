package com.js.winechainfast.entity

/**
 * productPrice is nullable text, so parse and null-check it before arithmetic.
 */
data class OrderProductInfoEntity(
    val productId: Long,
    val productSpecId: Long,
    val productType: Int,
    val productName: String?,
    val productSpec: String?,
    val productPrice: String?,
    val pictureUrl: String?,
    val transQty: Int,
    val isRebuy: Boolean //是否再次购买

)
