package com.js.winechainfast.entity

/**
 * All fields except PostState are nullable, so callers must handle missing values.
 */
data class LogisticsDetailEntity(
    val PostLogo: String?,//	物流logo
    val PostName: String?,//	物流名
    val PostNo: String?,//物流号
    val PostState: Int,// 物流状态
    val ErrorMsg: String?,//错误信息
    val PostList: MutableList<PostListEntity>?,// 快递信息
    val Address: UserAddressEntity?// 收货地址
)
