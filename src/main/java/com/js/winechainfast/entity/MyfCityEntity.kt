package com.js.winechainfast.entity

/**
 * Counts, amounts and IsBuyable are non-null primitives; only Name may be null.
 */
data class MyfCityEntity(val Name:String?,
                         val TotalCount:Int,
                         val BuyCount:Int,
                         val TotalLimit:Int,
                         val AreaCode:Int,
                         val TodayAmount:Double,
                         val TotalAmount:Double,
                         val IsBuyable:Boolean)
