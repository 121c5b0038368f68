package com.js.winechainfast.api2

import com.js.library.base.mvp.IModel
import com.js.winechainfast.entity.BonusHistoryEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.SealInfoEntity
import com.js.winechainfast.entity.SealRecordDetailListEntity
import com.js.winechainfast.entity.WineSealEntity
import io.reactivex.Observable

/**
 * 印签
 */
interface SealApi : IModel {

    /**
     * Takes no arguments; which account's seal info comes back is not chosen here.
     */
    fun getSealInfo(): Observable<ResultEntity<SealInfoEntity>>

    fun getBonusHistory(): Observable<ResultEntity<BonusHistoryEntity>>

    /**
     * amount is a Double; sealing needs payPwd and, by confirmType, the SMS or one-key code.
     */
    fun seal(
        amount: Double,
        payPwd: String,
        smsCode: String,
        confirmType: Int,
        onkeyCode: String
    ): Observable<ResultEntity<Any?>>

    fun getWineSeal(): Observable<ResultEntity<WineSealEntity>>

    /**
     * Sealing again also needs payPwd.
     */
    fun sealAgain(id: Long, payPwd: String): Observable<ResultEntity<Any?>>

    fun getSealRecordDetail(detailId: Long): Observable<ResultEntity<SealRecordDetailListEntity>>

}
