/*
 * Declares order calls, most keyed by a Long order id. Confirming receipt, deleting and cancelling
 * report Unit. getLogisticsDetail needs the order id plus a second id, and getCurrentAddress takes
 * no arguments.
 */
package com.js.winechainfast.api2

import com.js.library.base.mvp.IModel
import com.js.winechainfast.entity.LogisticsDetailEntity
import com.js.winechainfast.entity.ModifyAddressDetailEntity
import com.js.winechainfast.entity.OrderDetailEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.UserAddressEntity
import io.reactivex.Observable

/**
 * modifyOrderAddress takes its region as area, province, city, which is not the province, city,
 * district order of AddressApi.saveAddress. Match these Int arguments by name, not by position.
 */
interface OrderApi : IModel {

    /**
     * 获取订单详情
     */
    fun getOrderDetail(
        id: Long
    ): Observable<ResultEntity<OrderDetailEntity>>


    /**
     * 订单确认收货
     */
    fun confirmReceipt(
        id: Long
    ): Observable<ResultEntity<Unit>>


    /**
     * 删除订单
     */
    fun deleteOrder(
        id: Long
    ): Observable<ResultEntity<Unit>>


    /**
     * 取消订单
     */
    fun cancelOrder(
        id: Long
    ): Observable<ResultEntity<Unit>>


    /**
     * 物流详情
     */
    fun getLogisticsDetail(
        orderId: Long,
        id: Long
    ): Observable<ResultEntity<LogisticsDetailEntity>>


    /**
     * 获取用户当前默认地址
     */
    fun getCurrentAddress(): Observable<ResultEntity<UserAddressEntity>>


    /**
     * 订单修改地址详情
     */
    fun getModifyAddressDetail(
        orderId: Long
    ): Observable<ResultEntity<ModifyAddressDetailEntity>>


    /**
     * 订单修改地址用户地址信息
     */
    fun modifyOrderAddress(
        orderId: Long,
        name: String,
        mobile: String,
        area: Int,
        province: Int,
        city: Int,
        addressDetail: String
    ): Observable<ResultEntity<Any>>
}
