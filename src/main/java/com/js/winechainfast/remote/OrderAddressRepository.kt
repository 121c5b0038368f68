/*
 * Serves the order, address, logistics and receipt calls through one shared object that itself
 * implements OrderApi, so callers can use it wherever an OrderApi is expected. Each override
 * passes its arguments unchanged to the wrapped api and returns that api's Observable as it is,
 * adding no caching, mapping or scheduling.
 */
package com.js.winechainfast.remote

import com.js.winechainfast.api2.OrderApi
import com.js.winechainfast.entity.LogisticsDetailEntity
import com.js.winechainfast.entity.ModifyAddressDetailEntity
import com.js.winechainfast.entity.OrderDetailEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.UserAddressEntity

import io.reactivex.Observable

import com.js.library.base.repository.BaseRepository

class OrderAddressRepository(remoteSource: OrderApi) :
    BaseRepository<OrderApi>(remoteSource), OrderApi {


    /**
     * This keeps its own reference to the api so every override below can delegate to it directly.
     */
    private val api: OrderApi = remoteSource

    companion object {

        /**
         * Volatile, so a thread that reads a non-null instance without taking the lock also sees
         * the fully built object. The var is public, so code outside the companion can read or
         * replace it.
         */
        @Volatile
        var instance: OrderAddressRepository? = null

        /**
         * Double-checked locking: the outer check skips the lock once the repository exists, and
         * the inner check stops two racing threads from both building one. remoteData only matters
         * on the first call, so getOrCreate(a) then getOrCreate(b) returns the repository wrapping
         * a both times.
         */
        fun getOrCreate(remoteData: OrderApi): OrderAddressRepository {
            if (instance == null) {
                synchronized(OrderAddressRepository::class) {
                    if (instance == null) {
                        instance = OrderAddressRepository(remoteData)
                    }
                }
            }
            return instance!!
        }
    }

    override fun modifyOrderAddress(
        id: Long,
        contactName: String,
        contactTel: String,
        publicProvinceId: Int,
        publicCityId: Int,
        publicAreaId: Int,
        address: String
    ): Observable<ResultEntity<Any>> {
        return api.modifyOrderAddress(
            id,
            contactName,
            contactTel,
            publicProvinceId,
            publicCityId,
            publicAreaId,
            address
        )
    }

    override fun getModifyAddressDetail(id: Long): Observable<ResultEntity<ModifyAddressDetailEntity>> {
        return api.getModifyAddressDetail(id)
    }

    override fun getCurrentAddress(): Observable<ResultEntity<UserAddressEntity>> {
        return api.getCurrentAddress()
    }

    override fun getOrderDetail(id: Long): Observable<ResultEntity<OrderDetailEntity>> {
        return api.getOrderDetail(id)
    }

    override fun cancelOrder(id: Long): Observable<ResultEntity<Unit>> {
        return api.cancelOrder(id)
    }

    override fun getLogisticsDetail(
        orderId: Long,
        logisticsId: Long
    ): Observable<ResultEntity<LogisticsDetailEntity>> {
        return api.getLogisticsDetail(orderId, logisticsId)
    }

    override fun confirmReceipt(id: Long): Observable<ResultEntity<Unit>> {
        return api.confirmReceipt(id)
    }

    override fun deleteOrder(id: Long): Observable<ResultEntity<Unit>> {
        return api.deleteOrder(id)
    }

}
