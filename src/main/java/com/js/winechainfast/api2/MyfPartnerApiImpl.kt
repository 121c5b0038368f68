/*
 * Wraps the partner-program endpoints as RxJava Observables, with one method per request. Each
 * method builds an RxHttp call and parses the reply into a ResultEntity of the named entity type.
 * It then composes the shared scheduler transformer and the global error transformer, in that
 * order. Instances come only from getOrCreate, which lazily builds one shared object, and the
 * class keeps no other state, so the calls can be made in any order.
 */
package com.js.winechainfast.api2

import com.js.library.rx.scheduler.RxSchedulers
import com.js.winechainfast.entity.AreaEntity
import com.js.winechainfast.entity.MyfCityRankListEntity
import com.js.winechainfast.entity.MyfIndexEntity
import com.js.winechainfast.entity.MyfPartnerCityEntity
import com.js.winechainfast.entity.PartnerInfoEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.network.error.GlobalErrorHandler
import io.reactivex.Observable
import rxhttp.wrapper.param.RxHttp

class MyfPartnerApiImpl private constructor() : PartnerApi {

    companion object {
        @Volatile
        var instance: MyfPartnerApiImpl? = null

        fun getOrCreate(): MyfPartnerApiImpl {
            // Double-checked locking: the outer null test skips the lock once the object exists,
            // and the inner test under the class lock stops two threads that both saw null from
            // each building an instance. @Volatile makes the finished write visible to other
            // threads.
            if (instance == null) {
                synchronized(MyfPartnerApiImpl::class) {
                    if (instance == null) {
                        instance = MyfPartnerApiImpl()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * GET request with areaCode sent as the AreaCode query parameter; the payload is parsed as a
     * single PartnerInfoEntity.
     */
    override fun getPartnerInfo(areaCode: Int): Observable<ResultEntity<PartnerInfoEntity>> =
        RxHttp.get("MyfPartner/GetSubmitPartnerInfo")
            .add("AreaCode", areaCode)
            .asResponse(PartnerInfoEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())

    /**
     * Same shape as getPartnerInfo, but asResponseList parses the payload as a list of
     * MyfCityRankListEntity.
     */
    override fun getCityRankList(rankType: Int): Observable<ResultEntity<List<MyfCityRankListEntity>>> =
        RxHttp.get("MyfPartner/GetRankList")
            .add("RankType", rankType)
            .asResponseList(MyfCityRankListEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())

    /**
     * The query key is the lower-case parentId, unlike the capitalised keys elsewhere in this
     * class, so it must stay spelled as written.
     */
    override fun getPartnerAreas(parentId: Int): Observable<ResultEntity<List<AreaEntity>>> =
        RxHttp.get("MyfPartner/GetMyfAreaList")
            .add("parentId", parentId)
            .asResponseList(AreaEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())

    override fun getPartnerIndex(): Observable<ResultEntity<MyfIndexEntity>> =
        RxHttp.get("MyfPartner/GetPartnerIndex")
            .asResponse(MyfIndexEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())

    /**
     * Posts every field in one JSON body, including payPwd. The reply carries no payload, so it is
     * parsed against Void and exposed as ResultEntity<Any>.
     */
    override fun applyPartner(
        areaCode: Int,
        type: Int,
        payPwd: String,
        buyCount: Int,
        sealRecordId: Long?
    ): Observable<ResultEntity<Any>> =
        RxHttp.postJson("MyfPartner/SubmitPartnerInfo")
            .add("AreaCode", areaCode)
            .add("Type", type)
            .add("PayPwd", payPwd)
            .add("BuyCount", buyCount).apply {
                // apply returns the same builder so the chain continues; when sealRecordId is
                // null, the SealRecordId key is left out of the body entirely.
                if (sealRecordId != null) add("SealRecordId", sealRecordId)
            }
            .asResponse(Void::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())

    override fun getPartnerCity(): Observable<ResultEntity<MyfPartnerCityEntity>> =
        RxHttp.get("MyfPartner/GetPartnerCityList")
            .asResponse(MyfPartnerCityEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())

}
