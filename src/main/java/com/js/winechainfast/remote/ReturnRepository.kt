/*
 * Serves the return and refund calls of ReturnsApi through one shared repository that implements
 * ReturnsApi itself. Most calls take an orderCode and a returnCode, and each is delegated
 * unchanged to the wrapped api. Results are typed ResultEntity<*> except the two detail lookups,
 * which return typed entities. The instance comes from getOrCreate, though the public constructor
 * can also make others.
 */
package com.js.winechainfast.remote

import com.js.winechainfast.api2.ReturnsApi
import com.js.winechainfast.entity.ApplyReturnsDetailEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.ReturnInfoEntity
import com.js.winechainfast.entity.UserAddressEntity

import io.reactivex.Observable

import com.js.library.base.repository.BaseRepository

class ReturnRepository(remoteSource: ReturnsApi) :
    BaseRepository<ReturnsApi>(remoteSource), ReturnsApi {


    /**
     * This holds the api that every override forwards to.
     */
    private val api: ReturnsApi = remoteSource

    companion object {

        /**
         * Volatile, so the instance assigned under the lock is seen correctly by threads that
         * check it without locking.
         */
        @Volatile
        var instance: ReturnRepository? = null

        /**
         * The repeated null check means at most one repository is built, even when two threads
         * call at once. After that, remoteData is not used, so the api from the first call stays
         * in effect.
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

    /**
     * The star projection lets callers read the result wrapper but not a typed payload. The other
     * calls returning ResultEntity<*> behave the same way.
     */
    override fun agreeProcess(orderCode: Long, returnCode: Long): Observable<ResultEntity<*>> {
        return api.agreeProcess(orderCode, returnCode)
    }

    /**
     * pictureIds is forwarded as given, so an empty list still reaches the api instead of being
     * skipped.
     */
    override fun supplyReturn(
        orderCode: Long,
        returnCode: Long,
        content: String,
        pictureIds: List<String>
    ): Observable<ResultEntity<*>> {
        return api.supplyReturn(orderCode, returnCode, content, pictureIds)
    }

    override fun confirmReturnReceived(orderCode: Long, returnCode: Long): Observable<ResultEntity<*>> {
        return api.confirmReturnReceived(orderCode, returnCode)
    }

    override fun getReturnInfo(orderCode: Long): Observable<ResultEntity<ReturnInfoEntity>> {
        return api.getReturnInfo(orderCode)
    }

    override fun cancelOfficial(orderCode: Long, returnCode: Long): Observable<ResultEntity<*>> {
        return api.cancelOfficial(orderCode, returnCode)
    }

    /**
     * returnQty, reasonId and the texts are not checked here, so a zero quantity or empty text
     * reaches the api as it is.
     */
    override fun applyReturn(
        orderCode: Long,
        returnQty: Int,
        reasonId: Int,
        reasonDesc: String,
        content: String,
        pictureIds: List<String>,
        userAddress: UserAddressEntity
    ): Observable<ResultEntity<*>> {
        // userAddress goes through as the whole entity.
        return api.applyReturn(orderCode, returnQty, reasonId, reasonDesc, content, pictureIds, userAddress)
    }

    override fun applyOfficialReturn(orderCode: Long, returnCode: Long): Observable<ResultEntity<*>> {
        return api.applyOfficialReturn(orderCode, returnCode)
    }

    override fun cancelApply(orderCode: Long, returnCode: Long): Observable<ResultEntity<*>> {
        return api.cancelApply(orderCode, returnCode)
    }

    /**
     * Unlike the calls above, this lookup is keyed by id rather than by orderCode.
     */
    override fun getApplyReturnsDetail(id: Long): Observable<ResultEntity<ApplyReturnsDetailEntity>> {
        return api.getApplyReturnsDetail(id)
    }
}
