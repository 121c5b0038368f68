/*
 * Serves the seal, bonus history and seal information calls through one repository that also
 * implements SealApi. The constructor is private, so getOrCreate is the only way in, and every
 * override forwards its arguments unchanged to the wrapped api and returns its Observable.
 */
package com.js.winechainfast.remote

import com.js.winechainfast.api2.SealApi
import com.js.winechainfast.entity.BonusHistoryEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.SealInfoEntity
import com.js.winechainfast.entity.SealRecordDetailListEntity
import com.js.winechainfast.entity.WineSealEntity

import io.reactivex.Observable

import com.js.library.base.repository.BaseRepository

class SealRepository private constructor(remoteSource: SealApi) :
    BaseRepository<SealApi>(remoteSource), SealApi {

    /**
     * This is the api that every override below delegates to.
     */
    private val api: SealApi = remoteSource

    companion object {

        /**
         * Volatile, so a non-null value read on the unlocked path refers to a fully constructed
         * repository.
         */
        @Volatile
        var instance: SealRepository? = null

        /**
         * Null is checked once without the lock and again inside it, so concurrent first calls
         * build only one repository. A later remoteData is ignored.
         */
        fun getOrCreate(remoteData: SealApi): SealRepository {
            if (instance == null) {
                synchronized(WineryRepository::class) {
                    if (instance == null) {
                        instance = SealRepository(remoteData)
                    }
                }
            }
            return instance!!
        }

    }

    override fun sealAgain(id: Long, payPwd: String): Observable<ResultEntity<*>> {
        return api.sealAgain(id, payPwd)
    }

    /**
     * All five values, including amount as a Double, are passed on positionally without any check
     * here.
     */
    override fun seal(
        amount: Double,
        payPwd: String,
        smsCode: String,
        confirmType: Int,
        onkeyCode: String
    ): Observable<ResultEntity<*>> {
        return api.seal(amount, payPwd, smsCode, confirmType, onkeyCode)
    }

    override fun getSealRecordDetail(id: Long): Observable<ResultEntity<SealRecordDetailListEntity>> {
        return api.getSealRecordDetail(id)
    }

    override fun getWineSeal(): Observable<ResultEntity<WineSealEntity>> {
        return api.getWineSeal()
    }

    override fun getBonusHistory(): Observable<ResultEntity<BonusHistoryEntity>> {
        return api.getBonusHistory()
    }

    override fun getSealInfo(): Observable<ResultEntity<SealInfoEntity>> {
        return api.getSealInfo()
    }

}
