/*
 * Sends the partner requests of PartnerApi through one shared object, with each override passing
 * its arguments to the wrapped api and returning that Observable unchanged. obtain builds the
 * single volatile instance once from a PartnerApi, and later calls return it while ignoring their
 * argument. setInstance replaces or clears it.
 */
package com.js.winechainfast.remote

import com.js.library.base.repository.BaseRepository
import com.js.winechainfast.api2.PartnerApi
import com.js.winechainfast.entity.AreaEntity
import com.js.winechainfast.entity.MyfCityRankListEntity
import com.js.winechainfast.entity.MyfIndexEntity
import com.js.winechainfast.entity.MyfPartnerCityEntity
import com.js.winechainfast.entity.PartnerInfoEntity
import com.js.winechainfast.entity.ResultEntity
import io.reactivex.Observable

/**
 * 合伙人远程数据源
 */
class PartnerRemoteDataSource private constructor(private val api: PartnerApi) :
    BaseRepository<PartnerApi>(api), PartnerApi {
    companion object PartnerRemoteFactory {
        @Volatile
        private var instance: PartnerRemoteDataSource? = null

        fun getInstance(): PartnerRemoteDataSource? {
            return instance
        }

        fun obtain(remoteData: PartnerApi): PartnerRemoteDataSource {
            if (getInstance() == null) {
                synchronized(PartnerRemoteDataSource::class) {
                    if (PartnerRemoteFactory.getInstance() == null) {
                        // Checked again under the class lock so threads that both saw null
                        // construct only one source.
                        PartnerRemoteFactory.setInstance(PartnerRemoteDataSource(remoteData))
                    }
                }
            }
            return getInstance()!!
        }

        fun setInstance(instance: PartnerRemoteDataSource?) {
            PartnerRemoteDataSource.instance = instance
        }
    }

    /**
     * getPartnerInfo and getCityRankList are keyed by the same Int partnerAreaId; the rank list
     * comes back as a List inside ResultEntity.
     */
    override fun getPartnerInfo(partnerAreaId: Int): Observable<ResultEntity<PartnerInfoEntity>> {
        return api.getPartnerInfo(partnerAreaId)
    }

    override fun getCityRankList(partnerAreaId: Int): Observable<ResultEntity<List<MyfCityRankListEntity>>> {
        return api.getCityRankList(partnerAreaId)
    }

    override fun getPartnerAreas(partnerType: Int): Observable<ResultEntity<List<AreaEntity>>> {
        return api.getPartnerAreas(partnerType)
    }

    override fun getPartnerIndex(): Observable<ResultEntity<MyfIndexEntity>> {
        return api.getPartnerIndex()
    }

    override fun applyPartner(
        partnerType: Int,
        areaId: Int,
        payPwd: String,
        partnerId: Int,
        recommendedId: Long?
    ): Observable<ResultEntity<Any>> {
        // recommendedId may be null and is forwarded as null. The three Ints before payPwd pass by
        // position, so their order must match api.
        return api.applyPartner(partnerType, areaId, payPwd, partnerId, recommendedId)
    }

    override fun getPartnerCity(): Observable<ResultEntity<MyfPartnerCityEntity>> {
        return api.getPartnerCity()
    }
}
