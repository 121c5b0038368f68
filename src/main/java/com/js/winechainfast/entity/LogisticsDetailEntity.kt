package com.js.winechainfast.entity

/**
 * All fields except postState are nullable, so callers must handle missing values.
 */
data class LogisticsDetailEntity(
    val postLogo: String?,//	物流logo
    val postName: String?,//	物流名
    val postNo: String?,//物流号
    val postState: Int,// 物流状态
    val errorMsg: String?,//错误信息
    val postList: MutableList<PostListEntity>?,// 快递信息
    val address: UserAddressEntity?// 收货地址
)
