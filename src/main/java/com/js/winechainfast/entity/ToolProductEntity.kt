package com.js.winechainfast.entity

/**
 * Price is held as a String, not a number; text fields may be null.
 */
data class ToolProductEntity(
    val productId: Long,//产品Id
    val productSpecId: Long,//产品规格Id
    val productType: Int,//产品类型
    val productName: String?,//产品名称
    val productSpec: String?,//产品规格
    val productLabel: String?,//产品标签
    val productDesc: String?,//产品描述
    val productPrice: String?,//价格
    val pictureUrl: String?,//产品图
    val specStatus: Int//产品规格状态
)
