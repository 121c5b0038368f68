/*
 * Forwards wine, game and record calls to a single WineApi remote source. These include reward,
 * auth URL, home index, wine drop, the ad switch and paged wine, ability and invite records.
 * Results are the source's Observables unchanged, and nothing is cached or transformed in this
 * class. The constructor is public, and the companion also keeps one shared instance created on
 * demand.
 */
package com.js.winechainfast.remote

import com.js.library.base.repository.BaseRemoteRepository
import com.js.winechainfast.api2.WineApi
import com.js.winechainfast.entity.AbilityRecordIndexEntity
import com.js.winechainfast.entity.AuthUrlEntity
import com.js.winechainfast.entity.HomeIndexEntity
import com.js.winechainfast.entity.InviteRecordListEntity
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.WineDropEntity
import com.js.winechainfast.entity.WineRecordIndexEntity
import com.js.winechainfast.entity.WineRecordListEntity
import com.js.winechainfast.entity.WineRewardEntity
import io.reactivex.Observable

/**
 * @Description 酒仓库：统一数据源 [WineApi]
 */
class WineRepository(private val remoteSource: WineApi) : BaseRemoteRepository<WineApi>(remoteSource),
    WineApi {

    override fun getWineReward(): Observable<ResultEntity<WineRewardEntity>> = remoteSource.getWineReward()

    override fun getAuthUrl(): Observable<ResultEntity<AuthUrlEntity>> = remoteSource.getAuthUrl()

    override fun clickGame(): Observable<ResultEntity<Any>> = remoteSource.clickGame()

    override fun getAbilityRecord(): Observable<ResultEntity<AbilityRecordIndexEntity>> = remoteSource.getAbilityRecord()

    override fun getHomeIndex(): Observable<ResultEntity<HomeIndexEntity>> {
        return remoteSource.getHomeIndex()
    }

    override fun getWineRecordIndex(): Observable<ResultEntity<WineRecordIndexEntity>> = remoteSource.getWineRecordIndex()

    /**
     * All four values go straight to the source in the same order; slogan is neither checked nor
     * trimmed.
     */
    override fun getWineDrop(id: Long, throwCode: Long, advertCode: Long, slogan: String): Observable<ResultEntity<WineDropEntity>> = remoteSource.getWineDrop(id, throwCode, advertCode, slogan)

    override fun switchAdWine(switchFlag: Int): Observable<ResultEntity<Any>> = remoteSource.switchAdWine(switchFlag)

    override fun getWineRecordList(searchType: Int, pageIndex: Int): Observable<ResultEntity<PageDataEntity<WineRecordListEntity>>> =
        remoteSource.getWineRecordList(searchType, pageIndex)

    /**
     * Compared with getWineRecordList this adds tab, and both return pages of
     * WineRecordListEntity.
     */
    override fun getAbilityRecordList(searchType: Int, tab: Int, pageIndex: Int): Observable<ResultEntity<PageDataEntity<WineRecordListEntity>>> =
        remoteSource.getAbilityRecordList(searchType, tab, pageIndex)

    override fun getInviteRecord(type: Int, pageIndex: Int): Observable<ResultEntity<PageDataEntity<InviteRecordListEntity>>> =
        remoteSource.getInviteRecord(type, pageIndex)

    companion object {
        @Volatile
        private var instance: WineRepository? = null
        fun getInstance(): WineRepository? = instance

        // Setting null makes the next getOrCreateInstance create a fresh repository from its
        // argument.
        fun setInstance(instance: WineRepository?) {
            this.instance = instance
        }

        // The unlocked check returns quickly after creation, and the locked recheck prevents a
        // second construction when two threads race. Any remoteData passed after the first
        // creation is ignored.
        fun getOrCreateInstance(remoteData: WineApi): WineRepository {
            instance ?: synchronized(WineRepository::class) {
                instance ?: setInstance(WineRepository(remoteData))
            }
            return getInstance()!!
        }
    }
}
