/*
 * Serves the checkout and payment calls of PaymentApi through one shared repository that also
 * implements PaymentApi. Callers get it from getOrCreate, and each override passes its arguments,
 * in the same order, to the wrapped api and returns that Observable untouched. Whatever checks,
 * threading or error handling the result needs therefore come from the api or the subscriber, not
 * from here. The constructor is public, so separate instances can still be built directly.
 */
package com.js.winechainfast.remote

import com.js.winechainfast.api2.PaymentApi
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

import com.js.library.base.repository.BaseRepository

class OrderPaymentRepository(remoteSource: PaymentApi) :
    BaseRepository<PaymentApi>(remoteSource),
    PaymentApi {

    /**
     * This is the same PaymentApi object that is passed to the base class, and the overrides call
     * it directly.
     */
    private val api: PaymentApi = remoteSource

    companion object {
        /**
         * Volatile, so the reference written inside the lock is visible to threads that read it on
         * the unlocked fast path.
         */
        @Volatile
        var instance: OrderPaymentRepository? = null

        /**
         * The check outside the lock avoids locking once the instance is set, and the check inside
         * it ensures only one racing thread builds it. Later calls ignore their remoteData and
         * return the first repository.
         */
        fun getOrCreate(remoteData: PaymentApi): OrderPaymentRepository {
            if (instance == null) {
                synchronized(OrderPaymentRepository::class) {
                    if (instance == null) {
                        instance = OrderPaymentRepository(remoteData)
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * shopRetentionPrice and userRate may be null and reach the api as null. payPwd and the
     * amounts are forwarded without any validation or rounding here.
     */
    override fun getGoPaymentInfo(
        sealAmount: Long,
        totalAmount: Double,
        shopRetentionPrice: Double?,
        walletPayAmount: Double,
        payPwd: String,
        submitTime: Int,
        userRate: Double?
    ): Observable<ResultEntity<GoPaymentInfoEntity>> {
        return api.getGoPaymentInfo(
            sealAmount,
            totalAmount,
            shopRetentionPrice,
            walletPayAmount,
            payPwd,
            submitTime,
            userRate
        )
    }

    override fun getConfirmInfo(): Observable<ResultEntity<ConfirmInfoEntity>> {
        return api.getConfirmInfo()
    }

    override fun confirmThirdPay(payId: Long, payDetailId: Long): Observable<ResultEntity<Any>> {
        return api.confirmThirdPay(payId, payDetailId)
    }

    override fun getAddressListForOrder(): Observable<ResultEntity<List<UserAddressEntity>>> {
        return api.getAddressListForOrder()
    }

    override fun getPaymentInfo(id: Long): Observable<ResultEntity<PaymentInfoEntity>> {
        return api.getPaymentInfo(id)
    }

    /**
     * The nine arguments are passed on by position. id, itemSkuId, addressId and fav are all Long,
     * so swapping two of them at a call site still compiles. A null couponId goes to the api
     * unchanged.
     */
    override fun createOrder(
        type: Int,
        id: Long,
        itemSkuId: Long,
        addressId: Long,
        fav: Long,
        number: Int,
        publicPostage: Double,
        smsCode: String,
        couponId: Int?
    ): Observable<ResultEntity<OrderCodeEntity>> {
        return api.createOrder(
            type,
            id,
            itemSkuId,
            addressId,
            fav,
            number,
            publicPostage,
            smsCode,
            couponId
        )
    }

    override fun getPayResult(id: Long): Observable<ResultEntity<PayResultEntity>> {
        return api.getPayResult(id)
    }

    /**
     * The province, city and area ids and the goods count are all Int and are passed in this
     * order, so their order at the call site matters.
     */
    override fun getPostTypes(
        id: Long,
        publicProvince: Int,
        publicCity: Int,
        publicAreaId: Int,
        publicGoodsNum: Int
    ): Observable<ResultEntity<List<PostTypeListEntity>>> {
        return api.getPostTypes(id, publicProvince, publicCity, publicAreaId, publicGoodsNum)
    }

    /**
     * The four Int arguments are forwarded in order, with no check on zero or negative values.
     */
    override fun calculatePostage(
        userCarId: Long,
        category: Int,
        publicBox: Int,
        userCar: Int,
        sealPrice: Int
    ): Observable<ResultEntity<CalculatePostageEntity>> {
        return api.calculatePostage(userCarId, category, publicBox, userCar, sealPrice)
    }

}
