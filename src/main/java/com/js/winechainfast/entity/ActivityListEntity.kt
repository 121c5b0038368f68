package com.js.winechainfast.entity

//活动列表
data class ActivityListEntity(
    val DetailId: Int,
    val DetailNo: String?,
    val BeginTime: String?,
    val EndTime: String?,
    var EndSeconds: Long,
    val RemainSeconds: Int,
    val UserCount: Int,
    val ActivityStatus: Int,
    val WinnerStatus: Int,
    val ProductInfo: ActivityProductInfoEntity?
)
