package com.js.winechainfast.entity

/**
 * Counts, amounts and isBuyable are non-null primitives; only name may be null.
 */
data class MyfCityEntity(val name:String?,
                         val totalCount:Int,
                         val buyCount:Int,
                         val totalLimit:Int,
                         val areaCode:Int,
                         val todayAmount:Double,
                         val totalAmount:Double,
                         val isBuyable:Boolean)
