package com.js.winechainfast.entity

/**
 * Price is nullable text, so parse and null-check it before arithmetic.
 */
data class OrderProductInfoEntity(
    val ProductId: Long,
    val ProductSpecId: Long,
    val ProductType: Int,
    val ProductName: String?,
    val ProductSpec: String?,
    val ProductPrice: String?,
    val PictureUrl: String?,
    val TransQty: Int,
    val IsRebuy: Boolean //是否再次购买

)
