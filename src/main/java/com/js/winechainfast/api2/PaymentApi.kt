package com.js.winechainfast.api2

import com.js.library.base.mvp.IModel
import com.js.winechainfast.entity.CalculatePostageEntity
import com.js.winechainfast.entity.ConfirmInfoEntity
import com.js.winechainfast.entity.GoPaymentInfoEntity
import com.js.winechainfast.entity.OrderCodeEntity
import com.js.winechainfast.entity.PayResultEntity
import com.js.winechainfast.entity.PaymentInfoEntity
import com.js.winechainfast.entity.PostTypeListEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.UserAddressEntity
import io.reactivex.Observable

/**
 * createOrder takes Long product and sku ids, but getPostTypes and calculatePostage take them as
 * Int. A Long id must be narrowed with toInt(), which wraps above 2147483647. Amounts are Double,
 * where 0.1 + 0.2 gives 0.30000000000000004, so round before comparing. balance, couponAmount and
 * goCouponAmount may be null, but pointsAmount may not.
 */
interface PaymentApi : IModel {

    /**
     * 待支付信息
     */
    fun getPaymentInfo(
        orderId: Long
    ): Observable<ResultEntity<PaymentInfoEntity>>


    /**
     * 订单确认信息
     */
    fun getConfirmInfo(): Observable<ResultEntity<ConfirmInfoEntity>>


    /**
     * 创建订单
     */
    fun createOrder(
        type: Int,
        productId: Long,
        skuId: Long,
        userAddrId: Long,
        couponId: Long,
        count: Int,
        priceSum: Double,
        remarks: String,
        balance: Int?
    ): Observable<ResultEntity<OrderCodeEntity>>


    /**
     * 获取支付信息
     */
    fun getGoPaymentInfo(
        orderId: Long,
        amount: Double,
        couponAmount: Double?,
        pointsAmount: Double,
        remarks: String,
        payType: Int,
        goCouponAmount: Double?,
    ): Observable<ResultEntity<GoPaymentInfoEntity>>


    /**
     * 获取支付结果
     */
    fun getPayResult(
        id: Long
    ): Observable<ResultEntity<PayResultEntity>>


    /**
     * 获取物流方式
     */
    fun getPostTypes(
        addressId: Long,
        productId: Int,
        skuId: Int,
        count: Int,
        mode: Int
    ): Observable<ResultEntity<List<PostTypeListEntity>>>


    /**
     * 计算物流费
     */
    fun calculatePostage(
        addressId: Long,
        productId: Int,
        skuId: Int,
        count: Int,
        logisticsPriceId: Int
    ): Observable<ResultEntity<CalculatePostageEntity>>


    /**
     * 用户发起退款申请
     */
    fun requestRefund(
        orderId: Long,
        goodsId: Long
    ): Observable<ResultEntity<Any>>


    /**
     * 用户地址展示
     */
    fun getAddressListForOrder(): Observable<ResultEntity<List<UserAddressEntity>>>

}
