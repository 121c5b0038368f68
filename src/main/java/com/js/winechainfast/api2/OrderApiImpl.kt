/*
 * Exposes order-management endpoints as RxJava Observables built with RxHttp: address change,
 * order detail, cancel, logistics, receipt confirmation and delete. Reads use GET with query
 * parameters, and state changes use postJson with a JSON body. Every chain then applies the shared
 * scheduler transformer followed by the global error transformer. A single instance is created
 * lazily by getOrCreate, and it carries no request state between calls.
 */
package com.js.winechainfast.api2

import com.google.gson.JsonObject
import com.js.library.rx.scheduler.RxSchedulers
import com.js.winechainfast.entity.LogisticsDetailEntity
import com.js.winechainfast.entity.ModifyAddressDetailEntity
import com.js.winechainfast.entity.OrderDetailEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.UserAddressEntity
import com.js.winechainfast.network.error.GlobalErrorHandler
import io.reactivex.Observable
import rxhttp.wrapper.param.RxHttp

class OrderApiImpl private constructor() : OrderApi {

    companion object {
        @Volatile
        var instance: OrderApiImpl? = null

        fun getOrCreate(): OrderApiImpl {
            // The outer check avoids locking once created; the second check inside the lock keeps
            // two racing threads from building separate instances, and @Volatile publishes the
            // write.
            if (instance == null) {
                synchronized(OrderApiImpl::class) {
                    if (instance == null) {
                        instance = OrderApiImpl()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * All seven fields go into one JSON body. Province, city and district are separate integer
     * codes sent alongside the free-text address. The empty reply is parsed as Void and typed as
     * ResultEntity<Any>.
     */
    override fun modifyOrderAddress(
        orderCode: Long,
        contactName: String,
        contactTel: String,
        provinceCode: Int,
        cityCode: Int,
        districtCode: Int,
        address: String
    ): Observable<ResultEntity<Any>> = RxHttp.postJson("UserOrder/ChangeAddress")
        .add("OrderCode", orderCode)
        .add("ContactName", contactName)
        .add("ContactTel", contactTel)
        .add("ProvinceCode", provinceCode)
        .add("CityCode", cityCode)
        .add("DistrictCode", districtCode)
        .add("Address", address)
        .asResponse(Void::class.java)
        .compose(RxSchedulers.applySchedulers())
        .compose(GlobalErrorHandler.handlerGlobalError())

    /**
     * Takes the same orderCode that modifyOrderAddress posts and returns the address-change data
     * as a single ModifyAddressDetailEntity.
     */
    override fun getModifyAddressDetail(orderCode: Long): Observable<ResultEntity<ModifyAddressDetailEntity>> =
        RxHttp.get("UserOrder/GetChangeAddressInfo")
            .add("OrderCode", orderCode)
            .asResponse(ModifyAddressDetailEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())

    /**
     * No parameters are added to this request; the payload is parsed as one UserAddressEntity.
     */
    override fun getCurrentAddress(): Observable<ResultEntity<UserAddressEntity>> =
        RxHttp.get("UserAddress/GetDefaultAddress")
            .asResponse(UserAddressEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())

    override fun getOrderDetail(orderCode: Long): Observable<ResultEntity<OrderDetailEntity>> =
        RxHttp.get("UserOrder/GetOrderDetail")
            .add("OrderCode", orderCode)
            .asResponse(OrderDetailEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())

    /**
     * Unlike the address methods, the empty reply here is parsed against Unit, which gives
     * ResultEntity<Unit>.
     */
    override fun cancelOrder(orderCode: Long): Observable<ResultEntity<Unit>> =
        RxHttp.postJson("UserOrder/Cancel")
            .add("OrderCode", orderCode)
            .asResponse(Unit::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())

    /**
     * Both ids are always sent as query parameters; the signature offers no way to omit ReturnId,
     * so callers must pass a value for it.
     */
    override fun getLogisticsDetail(orderId: Long, returnId: Long): Observable<ResultEntity<LogisticsDetailEntity>> =
        RxHttp.get("UserOrder/GetPostInfo")
            .add("OrderId", orderId)
            .add("ReturnId", returnId)
            .asResponse(LogisticsDetailEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())

    /**
     * The body is built as a Gson JsonObject and merged with addAll, rather than being added key
     * by key as in deleteOrder; either way the posted body holds only OrderCode.
     */
    override fun confirmReceipt(orderCode: Long): Observable<ResultEntity<Unit>> {
        val body = JsonObject()
        body.addProperty("OrderCode", orderCode)
        return RxHttp.postJson("UserOrder/Confirm")
            .addAll(body)
            .asResponse(Unit::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * Block-bodied, but otherwise the same single-field JSON POST with a Unit-typed reply as
     * cancelOrder.
     */
    override fun deleteOrder(orderCode: Long): Observable<ResultEntity<Unit>> {
        return RxHttp.postJson("UserOrder/Delete")
            .add("OrderCode", orderCode)
            .asResponse(Unit::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }
}
