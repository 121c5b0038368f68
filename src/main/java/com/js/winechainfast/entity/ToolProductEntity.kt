package com.js.winechainfast.entity

/**
 * Price is held as a String, not a number; text fields may be null.
 */
data class ToolProductEntity(
    val ProductId: Long,//产品Id
    val ProductSpecId: Long,//产品规格Id
    val ProductType: Int,//产品类型
    val ProductName: String?,//产品名称
    val ProductSpec: String?,//产品规格
    val ProductLabel: String?,//产品标签
    val ProductDesc: String?,//产品描述
    val ProductPrice: String?,//价格
    val PictureUrl: String?,//产品图
    val SpecStatus: Int//产品规格状态
)
