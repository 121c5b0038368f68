/*
 * Exposes the after-sales return actions as LiveData streams for the UI to watch. Each public
 * method calls one ReturnRepository method and subscribes to the Observable it returns. It posts a
 * loading value when the subscription starts, then a success or failure value built from the
 * emitted ResultEntity or error. Each action has its own MutableLiveData, so observers of one
 * action never see another action's states.
 */
package com.js.winechainfast.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.js.library.base.viewmodel.BaseViewModel
import com.js.library.common.ktx.Result
import com.js.library.common.ktx.failure
import com.js.library.common.ktx.loading
import com.js.winechainfast.entity.ApplyReturnsDetailEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.ReturnInfoEntity
import com.js.winechainfast.entity.UserAddressEntity
import com.js.winechainfast.remote.ReturnRepository
import com.js.winechainfast.observer.CallbackObserver
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * The repository is taken through the constructor. This instance itself is passed to AutoDispose
 * as the scope for every subscription, so BaseViewModel must provide a scope that AutoDispose
 * accepts.
 */
class ReturnViewModel(val repository: ReturnRepository) : BaseViewModel() {
    /**
     * Holds the state of getApplyReturnDetail. Like every field here, it is created lazily on
     * first access, so an observer can attach before any request is made.
     */
    val applyReturnsDetailResult: MutableLiveData<Result<ResultEntity<ApplyReturnsDetailEntity>>> by lazy {
        MutableLiveData<Result<ResultEntity<ApplyReturnsDetailEntity>>>()
    }

    /**
     * Holds the state of applyReturn. Its payload is typed ResultEntity<*> because the screen only
     * needs to know that the call succeeded or failed.
     */
    val applyReturnsResult: MutableLiveData<Result<ResultEntity<*>>> by lazy {
        MutableLiveData<Result<ResultEntity<*>>>()
    }

    /**
     * Holds the state of cancelApply. If the call is made twice, both runs post into this one
     * object, and values appear in the order the callbacks fire.
     */
    val cancelApplyResult: MutableLiveData<Result<ResultEntity<*>>> by lazy {
        MutableLiveData<Result<ResultEntity<*>>>()
    }

    val applyOfficialResult: MutableLiveData<Result<ResultEntity<*>>> by lazy {
        MutableLiveData<Result<ResultEntity<*>>>()
    }

    val cancelOfficialResult: MutableLiveData<Result<ResultEntity<*>>> by lazy {
        MutableLiveData<Result<ResultEntity<*>>>()
    }

    val confirmReceiveResult: MutableLiveData<Result<ResultEntity<*>>> by lazy {
        MutableLiveData<Result<ResultEntity<*>>>()
    }

    val agreeProcessResult: MutableLiveData<Result<ResultEntity<*>>> by lazy {
        MutableLiveData<Result<ResultEntity<*>>>()
    }

    val supplyReturnResult: MutableLiveData<Result<ResultEntity<*>>> by lazy {
        MutableLiveData<Result<ResultEntity<*>>>()
    }

    /**
     * Holds the state of getReturnDetail. It is the only stream that can skip its loading value,
     * depending on that method's isShowLoading flag.
     */
    val returnDetailResult: MutableLiveData<Result<ResultEntity<ReturnInfoEntity>>> by lazy {
        MutableLiveData<Result<ResultEntity<ReturnInfoEntity>>>()
    }

    /**
     * 同意处理
     */
    fun agreeProcess(orderCode: Long, returnCode: Long) {
        // The call is bound to this view model's scope and subscribed with four callbacks:
        // success, error, an empty completion action, and the subscribe hook that posts loading.
        // Because completion does nothing, the last success or failure value stays in place.
        // setValue is called inside the callbacks, so the repository must deliver on the main
        // thread, or LiveData throws.
        repository.agreeProcess(orderCode, returnCode)
            .`as`<ObservableSubscribeProxy<ResultEntity<*>>>(
                AutoDispose.autoDisposable(
                    this
                )
            )
            .subscribe(
                Consumer<ResultEntity<*>> { o -> agreeProcessResult.setValue(Result.success(o)) },
                Consumer<Throwable> { error -> agreeProcessResult.setValue(Result.failure(error)) },
                Action { },
                Consumer<Disposable> { disposable -> agreeProcessResult.setValue(Result.loading(true)) })
    }

    /**
     * 申请平台介入
     */
    fun applyOfficialReturn(orderCode: Long, returnCode: Long) {
        // Uses the same loading/success/failure pattern as agreeProcess, but feeds
        // applyOfficialResult.
        repository.applyOfficialReturn(orderCode, returnCode)
            .`as`<ObservableSubscribeProxy<ResultEntity<*>>>(
                AutoDispose.autoDisposable(
                    this
                )
            )
            .subscribe(
                Consumer<ResultEntity<*>> { o -> applyOfficialResult.setValue(Result.success(o)) },
                Consumer<Throwable> { error -> applyOfficialResult.setValue(Result.failure(error)) },
                Action { },
                Consumer<Disposable> { disposable -> applyOfficialResult.setValue(Result.loading(true)) })
    }

    /**
     * 申请售后
     */
    fun applyReturn(
        orderCode: Long,
        returnQty: Int,
        reasonId: Int,
        reasonDesc: String,
        content: String,
        pictureIds: MutableList<String>,
        userAddress: UserAddressEntity
    ) {
        // All seven inputs are passed to the repository unchanged. This method checks nothing
        // itself, such as whether the list of picture IDs is empty or what range returnQty falls
        // in.
        repository.applyReturn(
            orderCode,
            returnQty,
            reasonId,
            reasonDesc,
            content,
            pictureIds,
            userAddress
        )
            .`as`<ObservableSubscribeProxy<ResultEntity<*>>>(
                AutoDispose.autoDisposable(
                    this
                )
            )
            .subscribe(object : CallbackObserver<ResultEntity<*>>() {
                // The error from the stream becomes a failure value for applyReturnsResult.
                override fun handleError(e: Throwable) {
                    applyReturnsResult.setValue(Result.failure(e))
                }

                // Posts loading through CallbackObserver's onStart hook, which receives the
                // Disposable.
                override fun onStart(d: Disposable) {
                    applyReturnsResult.setValue(Result.loading(true))
                }

                // Wraps the whole ResultEntity in a success value; reading its contents is left to
                // the observer.
                override fun handleResult(resultEntity: ResultEntity<*>) {
                    applyReturnsResult.setValue(Result.success(resultEntity))
                }
            })
    }

    /**
     * 取消申请
     */
    fun cancelApply(orderCode: Long, returnCode: Long) {
        // Uses the same four-callback subscription as agreeProcess and posts into
        // cancelApplyResult.
        repository.cancelApply(orderCode, returnCode)
            .`as`<ObservableSubscribeProxy<ResultEntity<*>>>(
                AutoDispose.autoDisposable(
                    this
                )
            )
            .subscribe(
                Consumer<ResultEntity<*>> { o -> cancelApplyResult.setValue(Result.success(o)) },
                Consumer<Throwable> { error -> cancelApplyResult.setValue(Result.failure(error)) },
                Action { },
                Consumer<Disposable> { disposable -> cancelApplyResult.setValue(Result.loading(true)) })
    }

    /**
     * 取消平台介入
     */
    fun cancelOfficial(orderCode: Long, returnCode: Long) {
        // Uses the same four-callback subscription and posts into cancelOfficialResult.
        repository.cancelOfficial(orderCode, returnCode)
            .`as`<ObservableSubscribeProxy<ResultEntity<*>>>(
                AutoDispose.autoDisposable(
                    this
                )
            )
            .subscribe(
                Consumer<ResultEntity<*>> { o -> cancelOfficialResult.setValue(Result.success(o)) },
                Consumer<Throwable> { error -> cancelOfficialResult.setValue(Result.failure(error)) },
                Action { },
                Consumer<Disposable> { disposable -> cancelOfficialResult.setValue(Result.loading(true)) })
    }

    /**
     * 确认收货
     */
    fun confirmReceive(orderCode: Long, returnCode: Long) {
        // The repository method is confirmReturnReceived, while its states are posted to
        // confirmReceiveResult.
        repository.confirmReturnReceived(orderCode, returnCode)
            .`as`<ObservableSubscribeProxy<ResultEntity<*>>>(
                AutoDispose.autoDisposable(
                    this
                )
            )
            .subscribe(
                Consumer<ResultEntity<*>> { o -> confirmReceiveResult.setValue(Result.success(o)) },
                Consumer<Throwable> { error -> confirmReceiveResult.setValue(Result.failure(error)) },
                Action { },
                Consumer<Disposable> { disposable -> confirmReceiveResult.setValue(Result.loading(true)) })
    }

    /**
     * 售后申请详情
     */
    fun getApplyReturnDetail(orderCode: Long) {
        // Only orderCode is sent. The typed ApplyReturnsDetailEntity payload passes through
        // CallbackObserver to applyReturnsDetailResult.
        repository.getApplyReturnsDetail(orderCode)
            .`as`<ObservableSubscribeProxy<ResultEntity<ApplyReturnsDetailEntity>>>(
                AutoDispose.autoDisposable(
                    this
                )
            )
            .subscribe(object :
                CallbackObserver<ResultEntity<ApplyReturnsDetailEntity>>() {
                // The error is turned into a failure value for the detail stream.
                override fun handleError(e: Throwable) {
                    applyReturnsDetailResult.setValue(Result.failure(e))
                }

                // Posts loading before any detail result can arrive.
                override fun onStart(d: Disposable) {
                    applyReturnsDetailResult.setValue(Result.loading(true))
                }

                // Passes the typed detail result to observers without change.
                override fun handleResult(resultEntity: ResultEntity<ApplyReturnsDetailEntity>) {
                    applyReturnsDetailResult.setValue(Result.success(resultEntity))
                }
            })
    }

    /**
     * 售后详情
     */
    fun getReturnDetail(isShowLoading: Boolean, orderCode: Long) {
        // Loading is conditional here. For example, getReturnDetail(false, 1001) posts only the
        // final success or failure value, while getReturnDetail(true, 1001) posts loading first.
        repository.getReturnInfo(orderCode)
            .`as`<ObservableSubscribeProxy<ResultEntity<ReturnInfoEntity>>>(
                AutoDispose.autoDisposable(
                    this
                )
            )
            .subscribe(
                Consumer<ResultEntity<ReturnInfoEntity>> { o ->
                    returnDetailResult.setValue(
                        Result.success(o)
                    )
                },
                Consumer<Throwable> { error ->
                    returnDetailResult.setValue(
                        Result.failure(error)
                    )
                },
                Action { },
                Consumer<Disposable> { disposable ->
                    if (isShowLoading) {
                        // Runs only when isShowLoading is true. Otherwise, observers keep seeing
                        // the previous value until the request ends.
                        returnDetailResult.setValue(Result.loading(true))
                    }
                })
    }

    /**
     * 补充售后资料
     */
    fun supplyReturn(
        orderCode: Long,
        returnCode: Long,
        content: String,
        pictureIds: MutableList<String>
    ) {
        // Sends content and pictureIds with both codes, then posts loading, success or failure
        // into supplyReturnResult using the same four-callback pattern.
        repository.supplyReturn(orderCode, returnCode, content, pictureIds)
            .`as`<ObservableSubscribeProxy<ResultEntity<*>>>(
                AutoDispose.autoDisposable(
                    this
                )
            )
            .subscribe(
                Consumer<ResultEntity<*>> { o -> supplyReturnResult.setValue(Result.success(o)) },
                Consumer<Throwable> { error -> supplyReturnResult.setValue(Result.failure(error)) },
                Action { },
                Consumer<Disposable> { disposable -> supplyReturnResult.setValue(Result.loading(true)) })
    }
}
