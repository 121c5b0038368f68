/*
 * Wraps the WineSeal server endpoints as RxJava Observables behind a lazily created single
 * instance. The two write methods first gather their fields in a Gson JsonObject and hand it to a
 * JSON POST in one addAll call. The four read methods issue GET requests and name the entity class
 * to parse. Each chain ends with RxTransformers.commonTransformer() and then
 * GlobalErrorHandler.handlerGlobalError(), in that order, and the calls share no state.
 */
package com.js.winechainfast.api2

import com.google.gson.JsonObject
import com.js.library.rx.transformer.RxTransformers
import com.js.winechainfast.entity.BonusHistoryEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.SealInfoEntity
import com.js.winechainfast.entity.SealRecordDetailListEntity
import com.js.winechainfast.entity.WineSealEntity
import com.js.winechainfast.network.error.GlobalErrorHandler
import io.reactivex.Observable
import rxhttp.wrapper.param.RxHttp

class SealApiImpl private constructor() : SealApi {
    /**
     * Posts the record id and pay password; Void means no typed payload comes back, only the
     * ResultEntity wrapper.
     */
    override fun sealAgain(id: Long, payPwd: String): Observable<ResultEntity<Any?>> {
        val args = JsonObject().apply {
            addProperty("Id", id)
            addProperty("PayPwd", payPwd)
            // Years is fixed at 1, and callers have no parameter to choose another value.
            addProperty("Years", 1)
        }
        return RxHttp.postJson("WineSeal/SealAgain").addAll(args)
            .asResponse(Void::class.java)
            .compose(RxTransformers.commonTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    override fun seal(
        amount: Double,
        payPwd: String,
        smsCode: String,
        confirmType: Int,
        onkeyCode: String,
    ): Observable<ResultEntity<Any?>> {
        // Amount is added as a JSON number taken from the Double, so a value such as 12.5 is sent
        // as 12.5.
        val args = JsonObject().apply {
            addProperty("Amount", amount)
            addProperty("PayPwd", payPwd)
            addProperty("SmsCode", smsCode)
            addProperty("ConfirmType", confirmType)
            // The server key is OnekeyCode while the parameter is onkeyCode; only the quoted key
            // affects the request.
            addProperty("OnekeyCode", onkeyCode)
        }
        return RxHttp.postJson("WineSeal/Seal").addAll(args)
            .asResponse(Void::class.java)
            .compose(RxTransformers.commonTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * GET with RecordId as a query parameter, parsed into SealRecordDetailListEntity.
     */
    override fun getSealRecordDetail(recordId: Long): Observable<ResultEntity<SealRecordDetailListEntity>> {
        return RxHttp.get("WineSeal/GetSealRecordDetailList")
            .add("RecordId", recordId)
            .asResponse(SealRecordDetailListEntity::class.java)
            .compose(RxTransformers.commonTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * Takes no parameters, so the request carries only the path.
     */
    override fun getWineSeal(): Observable<ResultEntity<WineSealEntity>> {
        return RxHttp.get("WineSeal/GetIndex")
            .asResponse(WineSealEntity::class.java)
            .compose(RxTransformers.commonTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    override fun getBonusHistory(): Observable<ResultEntity<BonusHistoryEntity>> {
        return RxHttp.get("WineSeal/GetBonusHistory")
            .asResponse(BonusHistoryEntity::class.java)
            .compose(RxTransformers.commonTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    override fun getSealInfo(): Observable<ResultEntity<SealInfoEntity>> {
        return RxHttp.get("WineSeal/GetSealInfo")
            .asResponse(SealInfoEntity::class.java)
            .compose(RxTransformers.commonTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    companion object {
        @Volatile
        var instance: SealApiImpl? = null

        // Lazily created singleton, double-checked under the class lock
        fun obtain(): SealApiImpl {
            if (instance == null) {
                synchronized(SealApiImpl::class) {
                    if (instance == null) {
                        instance = SealApiImpl()
                    }
                }
            }
            return instance!!
        }
    }
}
