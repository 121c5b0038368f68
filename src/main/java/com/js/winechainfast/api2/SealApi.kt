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
     * transAmount is a Double; the receiver is picked by phone number and the transfer needs
     * payPwd.
     */
    fun transferSeal(
        transAmount: Double,
        receiverPhone: String,
        payPwd: String,
        theSealType: Int,
        remark: String
    ): Observable<ResultEntity<Any?>>

    fun getWineSeal(): Observable<ResultEntity<WineSealEntity>>

    /**
     * Redeeming also needs payPwd.
     */
    fun redeemSeal(redeemSealId: Long, payPwd: String): Observable<ResultEntity<Any?>>

    fun getSealRecordDetail(detailId: Long): Observable<ResultEntity<SealRecordDetailListEntity>>

}
