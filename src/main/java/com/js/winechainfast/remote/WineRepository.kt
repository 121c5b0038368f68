package com.js.winechainfast.remote

import com.js.library.base.repository.BaseRemoteRepository
import com.js.winechainfast.api2.WineApi
import com.js.winechainfast.entity.AbilityRecordIndexEntity
import com.js.winechainfast.entity.AuthUrlEntity
import com.js.winechainfast.entity.HomeIndexEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.WineDropEntity
import com.js.winechainfast.entity.WineRecordIndexEntity
import com.js.winechainfast.entity.WineRewardEntity
import io.reactivex.z

/**
 * @Description 酒仓库：统一数据源 [WineApi]
 */
class WineRepository(private val remoteSource: WineApi) : BaseRemoteRepository<WineApi>(remoteSource),
    WineApi {

    /**
     * Every override is a one-line pass-through to remoteSource, with no caching or mapping.
     */
    override fun getWineRewardIndex(): z<ResultEntity<WineRewardEntity>> = remoteSource.getWineRewardIndex()

    override fun getAuthUrl(): z<ResultEntity<AuthUrlEntity>> = remoteSource.getAuthUrl()

    override fun collectWineDrop(): z<ResultEntity<*>> = remoteSource.collectWineDrop()

    override fun getAbility(): z<ResultEntity<AbilityRecordIndexEntity>> = remoteSource.getAbility()

    override fun getHomeIndex(): z<ResultEntity<HomeIndexEntity>> {
        return remoteSource.getHomeIndex()
    }

    override fun wineWarehouseIndex(): z<ResultEntity<WineRecordIndexEntity>> = remoteSource.wineWarehouseIndex()

    /**
     * The three ids and name are forwarded in the same order. All three ids are Long, so swapped
     * arguments at a call site are not caught here.
     */
    override fun wineUserMessageRead(umId: Long, umId2: Long, umId3: Long, name: String): z<ResultEntity<WineDropEntity>> = remoteSource.wineUserMessageRead(umId, umId2, umId3, name)

    override fun submitWineAction(type: Int): z<ResultEntity<*>> = remoteSource.submitWineAction(type)

    companion object {
        @Volatile
        private var instance: WineRepository? = null
        fun getInstance(): WineRepository? = instance

        fun setInstance(instance: WineRepository?) {
            this.instance = instance
        }

        // The constructor is public, so an instance built directly is separate from the one held
        // here. Only an instance created by this call or passed to setInstance is shared.
        fun getOrCreateInstance(remoteData: WineApi): WineRepository {
            instance ?: synchronized(WineRepository::class) {
                instance ?: setInstance(WineRepository(remoteData))
            }
            return getInstance()!!
        }
    }
}
