/*
 * Drives order confirmation and payment: the confirm info and address list, postage, submitting
 * the order, paying it, and fetching the payment info and the pay result. Each loader hands its
 * repository Observable to postTo. postTo binds the subscription to this view model and posts
 * loading, then the response or the failure, into a private LiveData that an accessor exposes
 * read-only. confirmThirdPay alone posts nothing. The screen decides the order of calls; beyond
 * the latest value of each LiveData, the view model keeps no state between them.
 */
package com.js.winechainfast.mvvm.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.js.library.base.viewmodel.BaseViewModel
import com.js.library.common.ktx.Result
import com.js.library.common.ktx.createFailure
import com.js.library.common.ktx.createLoading
import com.js.winechainfast.entity.CalculatePostageEntity
import com.js.winechainfast.entity.ConfirmInfoEntity
import com.js.winechainfast.entity.GoPaymentInfoEntity
import com.js.winechainfast.entity.OrderCodeEntity
import com.js.winechainfast.entity.PayResultEntity
import com.js.winechainfast.entity.PaymentInfoEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.UserAddressEntity
import com.js.winechainfast.mvvm.repository.PayRepository
import com.uber.autodispose.autoDispose
import io.reactivex.Observable

/**
 * Payment and order confirmation. Each call posts loading, then the response or a failure, to its
 * own LiveData.
 */
class PayViewModel(private val repository: PayRepository) : BaseViewModel() {

    /**
     * Backs both payResultData and resultLiveData, so observers using either accessor see the same
     * states.
     */
    private val payResultLive by lazy { MutableLiveData<Result<ResultEntity<PayResultEntity>>>() }
    private val paymentInfoLive by lazy { MutableLiveData<Result<ResultEntity<PaymentInfoEntity>>>() }
    /**
     * Filled by both goPayment and goFrozenPayment, so an observer cannot tell from the LiveData
     * which one ran.
     */
    private val goPaymentLive by lazy { MutableLiveData<Result<ResultEntity<GoPaymentInfoEntity>>>() }
    private val postageLive by lazy { MutableLiveData<Result<ResultEntity<CalculatePostageEntity>>>() }
    private val confirmInfoLive by lazy { MutableLiveData<Result<ResultEntity<ConfirmInfoEntity>>>() }
    private val userAddressLive by lazy { MutableLiveData<Result<ResultEntity<List<UserAddressEntity>>>>() }
    private val orderCodeLive by lazy { MutableLiveData<Result<ResultEntity<OrderCodeEntity>>>() }

    fun payResultData(): LiveData<Result<ResultEntity<PayResultEntity>>> = payResultLive

    /** The same LiveData as [payResultData]. */
    fun resultLiveData(): LiveData<Result<ResultEntity<PayResultEntity>>> = payResultLive

    fun getPaymentInfoResult(): LiveData<Result<ResultEntity<PaymentInfoEntity>>> = paymentInfoLive

    fun getGoPaymentResult(): LiveData<Result<ResultEntity<GoPaymentInfoEntity>>> = goPaymentLive

    fun postageResult(): LiveData<Result<ResultEntity<CalculatePostageEntity>>> = postageLive

    fun confirmInfoResult(): LiveData<Result<ResultEntity<ConfirmInfoEntity>>> = confirmInfoLive

    fun userAddressResult(): LiveData<Result<ResultEntity<List<UserAddressEntity>>>> = userAddressLive

    fun orderCodeResult(): LiveData<Result<ResultEntity<OrderCodeEntity>>> = orderCodeLive

    /** GET UserPayment/GetPayResult */
    fun requestPayResult(orderCode: Long) {
        // Each call is a new request, so calling it repeatedly overwrites payResultLive with the
        // latest answer or failure.
        repository.getPayResult(orderCode).postTo(payResultLive)
    }

    /** GET UserPayment/GetPaymentInfo */
    fun fetchPaymentInfo(showLoading: Boolean, orderCode: Long) {
        // showLoading false still posts a loading state, carrying the flag, before the answer.
        repository.getPaymentInfo(orderCode).postTo(paymentInfoLive, showLoading)
    }

    /** POST UserPayment/GoPay without FrozenWineAmount; orderAmount goes as OtherAmount. */
    fun goPayment(
        orderCode: Long,
        wineAmount: Double,
        sgAmount: Double,
        payPwd: String,
        payType: Int,
        orderAmount: Double
    ) {
        // Null fills the frozen-wine slot; that is the only difference from goFrozenPayment.
        repository.getGoPaymentInfo(orderCode, wineAmount, null, sgAmount, payPwd, payType, orderAmount).postTo(goPaymentLive)
    }

    /** POST UserPayment/GoPay with FrozenWineAmount; orderAmount goes as OtherAmount. */
    fun goFrozenPayment(
        orderCode: Long,
        wineAmount: Double,
        sgAmount: Double,
        payPwd: String,
        payType: Int,
        orderAmount: Double,
        frozenWineAmount: Double
    ) {
        // frozenWineAmount takes the slot that goPayment leaves null; the other arguments keep the
        // same order.
        repository.getGoPaymentInfo(orderCode, wineAmount, frozenWineAmount, sgAmount, payPwd, payType, orderAmount).postTo(goPaymentLive)
    }

    /**
     * POST UserPayment/ClientNotify. No screen reads the outcome, so nothing is posted and a
     * failure is only printed.
     */
    fun confirmThirdPay(payId: Long, payDetailId: Long) {
        // Only onNext and onError handlers are given, so no loading state is produced and the
        // response body is dropped.
        repository.confirmThirdPay(payId, payDetailId)
            .autoDispose(this).subscribe({
            }, {
                it.printStackTrace()
            })
    }

    /** POST UserOrder/CalculatePostage */
    fun calculatePostage(productSpecId: Long, provinceCode: Int, cityCode: Int, districtCode: Int, buyNum: Int) {
        // The three area codes name the delivery place; postageLive keeps only the latest answer,
        // whichever area it was for.
        repository.calculatePostage(productSpecId, provinceCode, cityCode, districtCode, buyNum).postTo(postageLive)
    }

    /** GET UserOrder/GetConfirmInfo */
    fun loadConfirmInfo() {
        repository.getConfirmInfo().postTo(confirmInfoLive)
    }

    /** GET UserAddress/GetUserAddressList */
    fun loadUserAddress() {
        repository.getAddressListForOrder().postTo(userAddressLive)
    }

    /** POST UserOrder/SubmitOrder, one product, no DetailId. */
    fun createOrder(
        orderType: Int,
        addressCode: Long,
        orgCode: Long,
        productId: Long,
        productSpecId: Long,
        buyNum: Int,
        postage: Double,
        smsCode: String
    ) {
        repository.createOrder(orderType, addressCode, orgCode, productId, productSpecId, buyNum, postage, smsCode, null).postTo(orderCodeLive)
    }

    /**
     * showLoading defaults to true; only fetchPaymentInfo passes its own flag.
     */
    private fun <T> Observable<T>.postTo(live: MutableLiveData<Result<T>>, showLoading: Boolean = true) {
        autoDispose(this@PayViewModel).subscribe({
            // setValue needs the main thread, so the repository's Observable must deliver there.
            live.value = Result(it)
        }, {
            live.value = Result(createFailure(it))
        }, {
        }, {
            // Posted on subscription, before the response, so a loading state always comes first,
            // even when the flag is false.
            live.value = Result(createLoading(showLoading))
        })
    }
}
