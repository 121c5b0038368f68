/*
 * Forwards node calls (profit list lookup, bid submission and bid info) to a single NodeApi source
 * and returns its Observables unchanged. The private constructor means instances come only from
 * getOrCreateInstance, which keeps one shared repository.
 */
package com.js.winechainfast.remote

import com.js.library.base.repository.BaseRemoteRepository
import com.js.winechainfast.api2.NodeApi
import com.js.winechainfast.entity.NodeBidInfoEntity
import com.js.winechainfast.entity.NodeProfitListEntity
import com.js.winechainfast.entity.ResultEntity
import io.reactivex.Observable

/**
 * @Description 节点仓库：统一数据源 [NodeApi]
 */
class NodeRepository private constructor(private val remoteSource: NodeApi) : BaseRemoteRepository<NodeApi>(remoteSource),
    NodeApi {

    override fun getNodeProfitList(recordId: Long): Observable<ResultEntity<NodeProfitListEntity>> =
        remoteSource.getNodeProfitList(recordId)

    /**
     * payPwd, smsCode and onkeyCode are forwarded as given; this layer does not validate them.
     */
    override fun submitNodeBid(
        nodeId: Long,
        bidAmount: Double,
        payPwd: String,
        smsCode: String,
        stid: Int,
        onkeyCode: String
    ): Observable<ResultEntity<Any>> = remoteSource.submitNodeBid(nodeId, bidAmount, payPwd, smsCode, stid, onkeyCode)

    override fun getNodeBidInfo(stId: Long): Observable<ResultEntity<NodeBidInfoEntity>> =
        remoteSource.getNodeBidInfo(stId)

    companion object {
        @Volatile
        private var instance: NodeRepository? = null
        fun getInstance(): NodeRepository? = instance

        fun setInstance(instance: NodeRepository?) {
            this.instance = instance
        }

        // Same double-checked creation as the other repositories: remoteData is used only when no
        // instance is stored yet.
        fun getOrCreateInstance(remoteData: NodeApi): NodeRepository {
            instance ?: synchronized(NodeRepository::class) {
                instance ?: setInstance(NodeRepository(remoteData))
            }
            return getInstance()!!
        }
    }
}
