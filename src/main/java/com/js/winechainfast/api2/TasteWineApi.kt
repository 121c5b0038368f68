/*
 * Declares the tasting-winery calls that a model layer exposes, each returning an Observable of
 * ResultEntity.
 */
package com.js.winechainfast.api2

import com.js.library.base.mvp.IModel
import com.js.winechainfast.entity.MyWineryIndexEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.TasteWineListEntity
import com.js.winechainfast.entity.TasteWineResultEntity
import io.reactivex.Observable

/**
 * 品鉴酒庄
 */
interface TasteWineApi : IModel {

    fun getMyWineryIndex(): Observable<ResultEntity<MyWineryIndexEntity>>

    fun getTasteWineList(wineryType: Int): Observable<ResultEntity<TasteWineListEntity>>

    /**
     * Needs a payment password along with draw, product and spec ids and a purchase count.
     */
    fun getTasteWineResult(
        drawId: Long,
        theProductId: Long,
        theProductSpecId: Long,
        payPwd: String,
        buyCount: Int
    ): Observable<ResultEntity<TasteWineResultEntity>>

}
