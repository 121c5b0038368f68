package com.js.winechainfast.api

/**
 * 节点相关API
 */
object NodeBidPaths {
    /**
     * 我的节点分红
     */
    const val GET_NODE_PROFIT = "NodeBid/GetNodeProfit"
    
    /**
     * 节点分红明细
     */
    const val GET_NODE_PROFIT_DETAIL = "NodeBid/GetNodeProfitDetail"
    
    /**
     * 我的分红明细
     */
    const val GET_MY_PROFIT_DETAIL = "NodeBid/GetMyProfitDetail"
    
    /**
     * 节点竞标信息
     */
    const val GET_NODE_BID_INFO = "NodeBid/GetNodeBidInfo"
    
    /**
     * 提交节点竞标
     */
    const val SUBMIT_NODE_BID = "NodeBid/SubmitNodeBid"
}
