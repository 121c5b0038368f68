package com.js.winechainfast.remote

import com.js.winechainfast.api2.ReturnsApi
import com.js.winechainfast.entity.ApplyReturnsDetailEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.ReturnInfoEntity
import com.js.winechainfast.entity.UserAddressEntity

import io.reactivex.Observable

import com.js.library.base.repository.BaseRepository

/**
 * Pass-through over ReturnsApi; each call returns the api stream unchanged and catches no errors,
 * so failures reach the subscriber.
 */
class ReturnRepository(remoteSource: ReturnsApi) :
    BaseRepository<ReturnsApi>(remoteSource), ReturnsApi {


    private val api: ReturnsApi = remoteSource

    companion object {

        @Volatile
        var instance: ReturnRepository? = null

        /**
         * Later calls return the first instance and ignore remoteData. The second null check,
         * under the class lock, keeps racing threads from creating two.
         */
        fun getOrCreate(remoteData: ReturnsApi): ReturnRepository {
            if (instance == null) {
                synchronized(ReturnRepository::class) {
                    if (instance == null) {
                        instance = ReturnRepository(remoteData)
                    }
                }
            }
            return instance!!
        }

    }

    override fun cancelReturn(id: Long, idx: Long): Observable<ResultEntity<*>> {
        return api.cancelReturn(id, idx)
    }

    override fun applyReturn(
        id: Long,
        userCouponId: Long,
        content: String,
        pictureIds: List<String>
    ): Observable<ResultEntity<*>> {
        // pictureIds is forwarded as the same list; an empty list is passed on rather than
        // skipped.
        return api.applyReturn(id, userCouponId, content, pictureIds)
    }

    override fun confirmReturnReceived(id: Long, couponCode: Long): Observable<ResultEntity<*>> {
        return api.confirmReturnReceived(id, couponCode)
    }

    override fun getReturnInfo(id: Long): Observable<ResultEntity<ReturnInfoEntity>> {
        return api.getReturnInfo(id)
    }

    override fun closeReturn(id: Long, idx: Long): Observable<ResultEntity<*>> {
        return api.closeReturn(id, idx)
    }

    override fun submitReturnLogistics(
        id: Long,
        type: Int,
        idx: Int,
        reasonDesc: String,
        content: String,
        pictureIds: List<String>,
        userAddress: UserAddressEntity
    ): Observable<ResultEntity<*>> {
        // idx is an Int here, unlike the Long idx of the other return calls, and userAddress goes
        // through as the whole entity.
        return api.submitReturnLogistics(id, type, idx, reasonDesc, content, pictureIds, userAddress)
    }

    override fun deleteReturnRecord(id: Long, idx: Long): Observable<ResultEntity<*>> {
        return api.deleteReturnRecord(id, idx)
    }

    override fun urgeReturnProcess(id: Long, idx: Long): Observable<ResultEntity<*>> {
        return api.urgeReturnProcess(id, idx)
    }

    override fun getApplyReturnsDetail(id: Long): Observable<ResultEntity<ApplyReturnsDetailEntity>> {
        return api.getApplyReturnsDetail(id)
    }
}
