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
 * Amounts are Double, where 0.1 + 0.2 gives 0.30000000000000004, so round before comparing.
 * detailId, frozenWineAmount and otherAmount may be null, but sgAmount may not.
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
        orderType: Int,
        addressCode: Long,
        orgCode: Long,
        productId: Long,
        productSpecId: Long,
        transQty: Int,
        postage: Double,
        smsCode: String,
        detailId: Int?
    ): Observable<ResultEntity<OrderCodeEntity>>


    /**
     * 获取支付信息
     */
    fun getGoPaymentInfo(
        orderCode: Long,
        wineAmount: Double,
        frozenWineAmount: Double?,
        sgAmount: Double,
        payPwd: String,
        otherPayType: Int,
        otherAmount: Double?,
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
        productSpecId: Long,
        provinceCode: Int,
        cityCode: Int,
        districtCode: Int,
        buyQty: Int
    ): Observable<ResultEntity<List<PostTypeListEntity>>>


    /**
     * 计算物流费
     */
    fun calculatePostage(
        productSpecId: Long,
        provinceCode: Int,
        cityCode: Int,
        districtCode: Int,
        buyQty: Int
    ): Observable<ResultEntity<CalculatePostageEntity>>


    /**
     * 支付客户端通知
     */
    fun confirmThirdPay(
        payId: Long,
        payDetailId: Long
    ): Observable<ResultEntity<Any>>


    /**
     * 用户地址展示
     */
    fun getAddressListForOrder(): Observable<ResultEntity<List<UserAddressEntity>>>

}
