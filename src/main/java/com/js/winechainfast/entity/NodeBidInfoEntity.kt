package com.js.winechainfast.entity

/**节点竞价信息
 */
data class NodeBidInfoEntity(
    /**节点编号*/
    val NodeCode: Long = 0,
    /**节点名称*/
    val NodeName: String? = null,
    /**上月利润金额*/
    val LastMonthProfit: Double = 0.00,
    /**当前竞标价*/
    val CurrentBid: Double = 0.00,
    /**最低竞标价*/
    val MinBid: Double?,
    /**最高竞标价*/
    val MaxBid: Double?,
    /**是否已竞标*/
    val IsBid: Boolean = false,
    /**节点最低竞标价描述*/
    val MinBidDesc: String? = null,
    /**确认类型*/
    var ConfirmType :Int = 0
)
