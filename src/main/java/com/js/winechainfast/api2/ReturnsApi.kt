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
    fun getReturnInfo(returnId: Long): Observable<ResultEntity<ReturnInfoEntity>>

    /**
     * 获取申请退换货信息
     */
    fun getApplyReturnsDetail(orderId: Long): Observable<ResultEntity<ApplyReturnsDetailEntity>>

    /**
     * 申请退换货
     */
    fun applyReturn(
        returnType: Long,
        orderId: Long,
        returnCause: String,
        imageUrls: List<String>,
    ): Observable<ResultEntity<Any?>>

    /**
     * 取消申请
     */
    fun cancelReturn(returnId: Long, orderId: Long): Observable<ResultEntity<Any?>>

    /**
     * 关闭申请
     */
    fun closeReturn(returnId: Long, orderId: Long): Observable<ResultEntity<Any?>>

    /**
     * 提交退换货物流
     */
    fun submitReturnLogistics(
        returnType: Long,
        returnId: Int,
        orderId: Int,
        returnLogisticsNo: String,
        remark: String,
        imageUrls: List<String>,
        address: UserAddressEntity
    ): Observable<ResultEntity<Any?>>

    /**
     * 取件完成（用户确认已提货）
     */
    fun confirmReturnReceived(returnId: Long, orderId: Long): Observable<ResultEntity<Any?>>

    /**
     * 催单
     */
    fun urgeReturnProcess(returnId: Long, orderId: Long): Observable<ResultEntity<Any?>>

    /**
     * 删除退货记录
     */
    fun deleteReturnRecord(returnId: Long, orderId: Long): Observable<ResultEntity<Any?>>

}
