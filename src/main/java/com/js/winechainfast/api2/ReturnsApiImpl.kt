/*
 * Wraps the order-return server endpoints as RxJava Observables, one method per endpoint, reached
 * through the single instance that obtain() hands out. Every method runs the same chain: it builds
 * an RxHttp request for a path under OrderReturn, attaches the order code (and usually the return
 * code) as named fields, and picks the class to parse the response into. It then applies
 * RxTransformers.commonTransformer() followed by GlobalErrorHandler.handlerGlobalError(). Write
 * endpoints use postJson, so their fields travel in a JSON body, while the two reads use get, so
 * they travel as query parameters. No state is kept between calls.
 */
package com.js.winechainfast.api2

import com.js.library.rx.transformer.RxTransformers
import com.js.winechainfast.entity.ApplyReturnsDetailEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.ReturnInfoEntity
import com.js.winechainfast.entity.UserAddressEntity
import com.js.winechainfast.network.error.GlobalErrorHandler
import io.reactivex.Observable
import rxhttp.wrapper.param.RxHttp

/**
 * The private constructor forces callers through obtain(), so every caller shares one instance.
 */
class ReturnsApiImpl private constructor() : ReturnsApi {
    /**
     * The quoted field names such as "OrderCode" are the server's keys and must match exactly;
     * renaming the Kotlin parameters does not change the request. Void as the response class means
     * no typed data payload is parsed, which matches the ResultEntity<Any?> return type.
     */
    override fun agreeProcess(orderCode: Long, returnCode: Long): Observable<ResultEntity<Any?>> {
        return RxHttp.postJson("OrderReturn/AgreeProcess")
            .add("OrderCode", orderCode)
            .add("ReturnCode", returnCode)
            .asResponse(Void::class.java)
            .compose(RxTransformers.commonTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * The whole picture id list is added as one field, so it becomes the single value of
     * PictureIds in the JSON body.
     */
    override fun supplyReturn(
        orderCode: Long,
        returnCode: Long,
        content: String,
        pictureIds: List<String>,
    ): Observable<ResultEntity<Any?>> {
        return RxHttp.postJson("OrderReturn/SupplyReturn")
            .add("OrderCode", orderCode)
            .add("ReturnCode", returnCode)
            .add("Content", content)
            .add("PictureIds", pictureIds)
            .asResponse(Void::class.java)
            .compose(RxTransformers.commonTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    override fun confirmReturnReceived(orderCode: Long, returnCode: Long): Observable<ResultEntity<Any?>> {
        return RxHttp.postJson("OrderReturn/ConfirmReceive")
            .add("OrderCode", orderCode)
            .add("ReturnCode", returnCode)
            .asResponse(Void::class.java)
            .compose(RxTransformers.commonTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * GET request: OrderCode goes into the query string, and the response data is parsed into
     * ReturnInfoEntity.
     */
    override fun getReturnInfo(orderCode: Long): Observable<ResultEntity<ReturnInfoEntity>> {
        return RxHttp.get("OrderReturn/GetReturnInfo")
            .add("OrderCode", orderCode)
            .asResponse(ReturnInfoEntity::class.java)
            .compose(RxTransformers.commonTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    override fun cancelOfficial(orderCode: Long, returnCode: Long): Observable<ResultEntity<Any?>> {
        return RxHttp.postJson("OrderReturn/CancelJudge")
            .add("OrderCode", orderCode)
            .add("ReturnCode", returnCode)
            .asResponse(Void::class.java)
            .compose(RxTransformers.commonTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * The application carries only the order code, with no return code among its fields; the
     * address object is added whole as the value of UserAddress.
     */
    override fun applyReturn(
        orderCode: Long,
        returnQty: Int,
        reasonId: Int,
        reasonDesc: String,
        content: String,
        pictureIds: List<String>,
        userAddress: UserAddressEntity,
    ): Observable<ResultEntity<Any?>> {
        return RxHttp.postJson("OrderReturn/ApplyReturn")
            .add("OrderCode", orderCode)
            .add("ReturnQty", returnQty)
            .add("ReasonId", reasonId)
            .add("ReasonDesc", reasonDesc)
            .add("Content", content)
            .add("PictureIds", pictureIds)
            .add("UserAddress", userAddress)
            .asResponse(Void::class.java)
            .compose(RxTransformers.commonTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    override fun applyOfficialReturn(orderCode: Long, returnCode: Long): Observable<ResultEntity<Any?>> {
        return RxHttp.postJson("OrderReturn/ApplyJudge")
            .add("OrderCode", orderCode)
            .add("ReturnCode", returnCode)
            .asResponse(Void::class.java)
            .compose(RxTransformers.commonTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    override fun cancelApply(orderCode: Long, returnCode: Long): Observable<ResultEntity<Any?>> {
        return RxHttp.postJson("OrderReturn/CancelReturn")
            .add("OrderCode", orderCode)
            .add("ReturnCode", returnCode)
            .asResponse(Void::class.java)
            .compose(RxTransformers.commonTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * Follows the same GET pattern as getReturnInfo but uses a different path and entity class.
     */
    override fun getApplyReturnsDetail(orderCode: Long): Observable<ResultEntity<ApplyReturnsDetailEntity>> {
        return RxHttp.get("OrderReturn/GetApplyReturnInfo")
            .add("OrderCode", orderCode)
            .asResponse(ApplyReturnsDetailEntity::class.java)
            .compose(RxTransformers.commonTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    companion object {
        @Volatile
        var instance: ReturnsApiImpl? = null

        // Lazily created singleton, double-checked under the class lock
        fun obtain(): ReturnsApiImpl {
            // Once the instance exists, this check skips the lock, so only the earliest calls pay
            // for synchronization.
            if (instance == null) {
                synchronized(ReturnsApiImpl::class) {
                    // Checked again inside the lock because another thread may have created the
                    // instance between the first check and taking the lock; without this, two
                    // instances could be built.
                    if (instance == null) {
                        instance = ReturnsApiImpl()
                    }
                }
            }
            return instance!!
        }
    }
}
