package com.js.winechainfast.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.js.library.base.viewmodel.BaseViewModel
import com.js.library.common.ktx.Result
import com.js.winechainfast.entity.LogisticsDetailEntity
import com.js.winechainfast.entity.OrderDetailEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.repository.OrderRepository
import com.uber.autodispose.autoDispose
import io.reactivex.Observable

/**
 * The user's orders: detail, cancel, delete, confirm receipt and logistics. Each call posts
 * loading, then the response or a failure, to its own LiveData.
 */
class OrderViewModel(val repository: OrderRepository) : BaseViewModel() {

    val orderDetailResult by lazy { MutableLiveData<Result<ResultEntity<OrderDetailEntity>>>() }
    val cancelOrderResult by lazy { MutableLiveData<Result<ResultEntity<Unit>>>() }
    val deleteOrderResult by lazy { MutableLiveData<Result<ResultEntity<Unit>>>() }
    val confirmReceiptResult by lazy { MutableLiveData<Result<ResultEntity<Unit>>>() }
    val logisticsResult by lazy { MutableLiveData<Result<ResultEntity<LogisticsDetailEntity>>>() }

    private fun <T> Observable<T>.postTo(live: MutableLiveData<Result<T>>, showLoading: Boolean = true) {
        autoDispose(this@OrderViewModel).subscribe({
            live.value = Result.success(it)
        }, {
            live.value = Result.failure(it)
        }, {
        }, {
            if (showLoading) live.value = Result.loading(true)
        })
    }

    /** GET UserOrder/GetOrderDetail */
    fun getOrderDetail(showLoading: Boolean, orderCode: Long) =
        repository.getOrderDetail(orderCode).postTo(orderDetailResult, showLoading)

    /** POST UserOrder/Cancel */
    fun cancelOrder(orderCode: Long) = repository.cancelOrder(orderCode).postTo(cancelOrderResult)

    /** POST UserOrder/Delete */
    fun deleteOrder(orderCode: Long) = repository.deleteOrder(orderCode).postTo(deleteOrderResult)

    /** POST UserOrder/Confirm */
    fun confirmReceipt(orderCode: Long) = repository.confirmReceipt(orderCode).postTo(confirmReceiptResult)

    /** GET UserOrder/GetPostInfo: the order's parcel, or the parcel of its return [returnCode] (0: none). */
    fun getLogisticsDetail(orderCode: Long, returnCode: Long) =
        repository.getLogisticsDetail(orderCode, returnCode).postTo(logisticsResult)
}
