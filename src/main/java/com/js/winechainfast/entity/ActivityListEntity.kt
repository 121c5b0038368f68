package com.js.winechainfast.entity

//活动列表
data class ActivityListEntity(
    val detailId: Int,
    val detailNo: String?,
    val beginTime: String?,
    val endTime: String?,
    var endSeconds: Long,
    val remainSeconds: Int,
    val userCount: Int,
    val activityStatus: Int,
    val winnerStatus: Int,
    val productInfo: ActivityProductInfoEntity?
)
