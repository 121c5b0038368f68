/*
 * Immutable data class holding profile text, two integers and two nullable, mutable lists of
 * OrderCountEntity.
 */
package com.js.winechainfast.entity

/**
 * The lists are held by reference, so outside edits to them show through here.
 */
data class MineIndexEntity(
        val userId: Int,
        val userName: String?,
        val nickName: String?,
        val avatar: String?,
        val phone: String?,
        val index: Int,
        val orderCount: MutableList<OrderCountEntity>?,
        val luckyCount: MutableList<OrderCountEntity>?

)
