/*
 * Declares node calls. The profit ranking and the bid details are both looked up by a Long id, and
 * a bid submission reports an Any payload.
 */
package com.js.winechainfast.api2

import com.js.library.base.mvp.IModel
import com.js.winechainfast.entity.NodeBidInfoEntity
import com.js.winechainfast.entity.NodeProfitListEntity
import com.js.winechainfast.entity.ResultEntity
import io.reactivex.Observable

/**
 * In submitNodeBid the cost is a Double and area is an Int id. Every parameter is non-null, so
 * remarks must be supplied.
 */
interface NodeApi : IModel {

    /**
     * 获取节点收益榜单
     */
    fun getNodeProfitList(
        id: Long
    ): Observable<ResultEntity<NodeProfitListEntity>>


    /**
     * 节点竞标
     */
    fun submitNodeBid(
        id: Long,
        cost: Double,
        name: String,
        phone: String,
        area: Int,
        remarks: String
    ): Observable<ResultEntity<Any>>


    /**
     * 获取节点详情
     */
    fun getNodeBidInfo(
        id: Long
    ): Observable<ResultEntity<NodeBidInfoEntity>>

}
