/*
 * Wraps the UserChateau endpoints as RxJava Observables behind a lazily created single instance.
 * The two reads are GET requests, and the tasting action is a JSON POST. All three parse a typed
 * entity and pass it through RxTransformers.commonTransformer() and then
 * GlobalErrorHandler.handlerGlobalError().
 */
package com.js.winechainfast.api2

import com.js.library.rx.transformer.RxTransformers
import com.js.winechainfast.entity.MyWineryIndexEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.TasteWineListEntity
import com.js.winechainfast.entity.TasteWineResultEntity
import com.js.winechainfast.network.error.GlobalErrorHandler
import io.reactivex.Observable
import rxhttp.wrapper.param.RxHttp

class TasteWineApiImpl private constructor() : TasteWineApi {
    override fun getMyWineryIndex(): Observable<ResultEntity<MyWineryIndexEntity>> {
        return RxHttp.get("UserChateau/GetIndex")
            .asResponse(MyWineryIndexEntity::class.java)
            .compose(RxTransformers.commonTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * Despite the get prefix, this sends a POST with a JSON body built from five named fields. It
     * returns the parsed TasteWineResultEntity instead of an untyped result.
     */
    override fun getTasteWineResult(
        id: Long,
        throwCode: Long,
        advertCode: Long,
        slogan: String,
        tasteType: Int,
    ): Observable<ResultEntity<TasteWineResultEntity>> {
        return RxHttp.postJson("UserChateau/TasteWine")
            .add("Id", id)
            .add("ThrowCode", throwCode)
            .add("AdvertCode", advertCode)
            .add("Slogan", slogan)
            .add("TasteType", tasteType)
            .asResponse(TasteWineResultEntity::class.java)
            .compose(RxTransformers.commonTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * The type value is sent unchanged as the Type query parameter and is not checked here.
     */
    override fun getTasteWineList(type: Int): Observable<ResultEntity<TasteWineListEntity>> {
        return RxHttp.get("UserChateau/GetTasteWineList")
            .add("Type", type)
            .asResponse(TasteWineListEntity::class.java)
            .compose(RxTransformers.commonTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    companion object {
        @Volatile
        var instance: TasteWineApiImpl? = null

        // Lazily created singleton, double-checked under the class lock
        fun obtain(): TasteWineApiImpl {
            if (instance == null) {
                // Locking on the class object means concurrent first calls create at most one
                // instance.
                synchronized(TasteWineApiImpl::class) {
                    if (instance == null) {
                        instance = TasteWineApiImpl()
                    }
                }
            }
            return instance!!
        }
    }
}
