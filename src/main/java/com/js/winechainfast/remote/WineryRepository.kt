/*
 * Serves the winery index and wine tasting calls through one repository that implements
 * TasteWineApi itself. A private constructor means instances come only from getOrCreate, and each
 * override passes its arguments straight to the wrapped api.
 */
package com.js.winechainfast.remote

import com.js.winechainfast.api2.TasteWineApi
import com.js.winechainfast.entity.MyWineryIndexEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.TasteWineListEntity
import com.js.winechainfast.entity.TasteWineResultEntity

import io.reactivex.Observable

import com.js.library.base.repository.BaseRepository

class WineryRepository private constructor(remoteSource: TasteWineApi) :
    BaseRepository<TasteWineApi>(remoteSource), TasteWineApi {


    private val api: TasteWineApi = remoteSource

    companion object {
        /**
         * Volatile, so readers that skip the lock still see the completed instance.
         */
        @Volatile
        var instance: WineryRepository? = null

        /**
         * The outer null check avoids the lock after creation, and the inner one keeps racing
         * threads from building two. remoteData counts only on the first call.
         */
        fun getOrCreate(remoteData: TasteWineApi): WineryRepository {
            if (instance == null) {
                synchronized(WineryRepository::class) {
                    if (instance == null) {
                        instance = WineryRepository(remoteData)
                    }
                }
            }
            return instance!!
        }

    }

    override fun getMyWineryIndex(): Observable<ResultEntity<MyWineryIndexEntity>> {
        return api.getMyWineryIndex()
    }

    /**
     * The three Long arguments are passed by position, so mixing them up at a call site would
     * still compile.
     */
    override fun getTasteWineResult(
        tasteWineOrderUuid: Long, content: Long, id: Long, slogan: String, type: Int
    ): Observable<ResultEntity<TasteWineResultEntity>> {
        return api.getTasteWineResult(
            tasteWineOrderUuid,
            content,
            id,
            slogan,
            type
        )
    }

    /**
     * page is forwarded without bounds checks, so a zero or negative page reaches the api.
     */
    override fun getTasteWineList(page: Int): Observable<ResultEntity<TasteWineListEntity>> {
        return api.getTasteWineList(page)
    }
}
