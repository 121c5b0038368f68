package com.js.winechainfast.entity

/**节点竞价信息
 */
data class NodeBidInfoEntity(
    /**节点编号*/
    val nodeCode: Long = 0,
    /**节点名称*/
    val nodeName: String? = null,
    /**上月利润金额*/
    val lastMonthProfit: Double = 0.00,
    /**当前竞标价*/
    val currentBid: Double = 0.00,
    /**最低竞标价*/
    val minBid: Double?,
    /**最高竞标价*/
    val maxBid: Double?,
    /**是否已竞标*/
    val isBid: Boolean = false,
    /**节点最低竞标价描述*/
    val minBidDesc: String? = null,
    /**确认类型*/
    var confirmType :Int = 0
)
