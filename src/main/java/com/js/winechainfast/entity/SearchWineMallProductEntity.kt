/*
 * Immutable value holding one product spec entry, with nullable text and image fields; data-class
 * equality compares all ten properties.
 */
package com.js.winechainfast.entity

data class SearchWineMallProductEntity(
    val productId:Long,
    val productSpecId:Long,
    val productName:String?,
    val productSpec:String?,
    val pictureUrl:String?,
    val watermark:String?,
    val specStatus :Int,
    val cashPrice:Double,
    val postage:Double,
    val wineAbility:Int
)
