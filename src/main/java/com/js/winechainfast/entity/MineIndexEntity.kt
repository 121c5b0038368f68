package com.js.winechainfast.entity

/**
 * Both count lists reuse OrderCountEntity and may be null as well as empty.
 */
data class MineIndexEntity(
        val UserId: Int,
        val UserName: String?,
        val NickName: String?,
        val Avatar: String?,
        val Phone: String?,
        val Index: Int,
        val OrderCount: MutableList<OrderCountEntity>?,
        val LuckyCount: MutableList<OrderCountEntity>?

)
