package com.js.winechainfast.entity

/**
 * Text fields may be null; numeric fields always hold a value.
 */
data class SearchWineMallProductEntity(
    val ProductId:Long,
    val ProductSpecId:Long,
    val ProductName:String?,
    val ProductSpec:String?,
    val PictureUrl:String?,
    val Watermark:String?,
    val SpecStatus :Int,
    val CashPrice:Double,
    val Postage:Double,
    val WineAbility:Int
)
