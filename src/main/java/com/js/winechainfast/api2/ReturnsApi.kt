package com.js.winechainfast.api2

import com.js.library.base.mvp.IModel
import com.js.winechainfast.entity.ApplyReturnsDetailEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.ReturnInfoEntity
import com.js.winechainfast.entity.UserAddressEntity
import io.reactivex.Observable

/**
 * 退换货相关API
 */
interface ReturnsApi : IModel {

    /**
     * 获取退换货信息
     */
    fun getReturnInfo(orderCode: Long): Observable<ResultEntity<ReturnInfoEntity>>

    /**
     * 获取申请退换货信息
     */
    fun getApplyReturnsDetail(orderId: Long): Observable<ResultEntity<ApplyReturnsDetailEntity>>

    /**
     * 补充售后资料
     */
    fun supplyReturn(
        orderCode: Long,
        returnCode: Long,
        content: String,
        pictureIds: List<String>,
    ): Observable<ResultEntity<Any?>>

    /**
     * 取消申请
     */
    fun cancelApply(orderCode: Long, returnCode: Long): Observable<ResultEntity<Any?>>

    /**
     * 同意处理
     */
    fun agreeProcess(orderCode: Long, returnCode: Long): Observable<ResultEntity<Any?>>

    /**
     * 申请售后
     */
    fun applyReturn(
        orderCode: Long,
        returnQty: Int,
        reasonId: Int,
        reasonDesc: String,
        content: String,
        pictureIds: List<String>,
        userAddress: UserAddressEntity
    ): Observable<ResultEntity<Any?>>

    /**
     * 取件完成（用户确认已提货）
     */
    fun confirmReturnReceived(orderCode: Long, returnCode: Long): Observable<ResultEntity<Any?>>

    /**
     * 申请平台介入
     */
    fun applyOfficialReturn(orderCode: Long, returnCode: Long): Observable<ResultEntity<Any?>>

    /**
     * 取消平台介入
     */
    fun cancelOfficial(orderCode: Long, returnCode: Long): Observable<ResultEntity<Any?>>

}
