/*
 * Exposes the node bid endpoints as RxJava calls behind NodeApi, through one lazily created shared
 * instance. Each method builds an RxHttp request, parses the reply into a ResultEntity, then
 * applies the scheduler transformer followed by the global error handler. The two reads send
 * NodeCode as a query parameter, while the bid submission sends a JSON body. The class keeps no
 * state beyond the singleton.
 */
package com.js.winechainfast.api2

import com.google.gson.JsonObject
import com.js.library.rx.scheduler.RxSchedulers
import com.js.winechainfast.entity.NodeBidInfoEntity
import com.js.winechainfast.entity.NodeProfitListEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.network.error.GlobalErrorHandler
import io.reactivex.Observable
import rxhttp.wrapper.param.RxHttp

class NodeBidApiImpl private constructor(): NodeApi {
    companion object {

        @Volatile
        var instance: NodeBidApiImpl? = null
            get() {
                return field
            }
            set(value) {
                field = value
            }

        /**
         * Locks on the class only while instance is null. The inner recheck keeps two racing
         * threads from creating two objects.
         */
        fun get(): NodeBidApiImpl {
            if (this.instance == null) {
                synchronized(NodeBidApiImpl::class) {
                    if (this.instance == null) {
                        this.instance = NodeBidApiImpl()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * The reply is parsed as one NodeProfitListEntity object, not a list.
     */
    override fun getNodeProfitList(
        nodeCode: Long
    ): Observable<ResultEntity<NodeProfitListEntity>> {
        return RxHttp.get("NodeBid/GetNodeProfit")
            .add("NodeCode", nodeCode)
            .asResponse(NodeProfitListEntity::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    override fun submitNodeBid(
        nodeCode: Long,
        nodeBid: Double,
        payPwd: String,
        smsCode: String,
        confirmType: Int,
        onkeyCode: String
    ): Observable<ResultEntity<Any>> {
        // The body is assembled as a Gson JsonObject and merged in with addAll, so each key below
        // goes out exactly as spelled. onkeyCode is sent under the key OnekeyCode.
        var json = JsonObject()
        json.addProperty("NodeCode", nodeCode)
        json.addProperty("NodeBid", nodeBid)
        json.addProperty("PayPwd", payPwd)
        json.addProperty("SmsCode", smsCode)
        json.addProperty("ConfirmType", confirmType)
        json.addProperty("OnekeyCode", onkeyCode)
        // asResponse is given Void, so no data type is read from the reply.
        return RxHttp.postJson("NodeBid/SubmitNodeBid")
            .addAll(json)
            .asResponse(Void::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * Has the same request shape as getNodeProfitList but a different path and result type.
     */
    override fun getNodeBidInfo(
        nodeCode: Long
    ): Observable<ResultEntity<NodeBidInfoEntity>> {
        return RxHttp.get("NodeBid/GetNodeBidInfo")
            .add("NodeCode", nodeCode)
            .asResponse(NodeBidInfoEntity::class.java)
            .compose(RxSchedulers.ioMain())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }
}
