/*
 * Exposes the "mine" screen's remote calls to the UI. Each public method subscribes to one
 * MineRepository stream and writes the outcome into its own lazily created LiveData field, which
 * views observe. Every write wraps the value in Result: the ResultEntity on success, a failure
 * built from the Throwable on error, or loading(true) when the subscription starts. Subscriptions
 * are bound to this view model through AutoDispose. Because LiveData.value is set directly, the
 * callbacks must run on the main thread.
 */
package com.js.winechainfast.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.js.library.base.viewmodel.BaseViewModel
import com.js.library.common.ktx.Result
import com.js.library.common.ktx.failure
import com.js.library.common.ktx.loading
import com.js.winechainfast.entity.AboutUsEntity
import com.js.winechainfast.entity.MessageCountEntity
import com.js.winechainfast.entity.MineIndexEntity
import com.js.winechainfast.entity.MineSettingEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.ValidateSmsCodeEntity
import com.js.winechainfast.observer.CallbackObserver
import com.js.winechainfast.mvvm.repository.MineRepository
import com.uber.autodispose.AutoDispose
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class MineViewModel(val repository: MineRepository) : BaseViewModel() {

    /**
     * Each field is created on first access. A view that observes it and a later fetch share that
     * one instance, and calling a fetch again overwrites the last value.
     */
    val indexMineResult by lazy { MutableLiveData<Result<ResultEntity<MineIndexEntity>>>() }
    val settingIndexResult by lazy { MutableLiveData<Result<ResultEntity<MineSettingEntity>>>() }
    /**
     * This field and the next carry only a status code and message, since their payload type is
     * Nothing.
     */
    val feedbackResult by lazy { MutableLiveData<Result<ResultEntity<Nothing>>>() }
    val unBindWxResult by lazy { MutableLiveData<Result<ResultEntity<Nothing>>>() }

    val smsCodeResult by lazy { MutableLiveData<Result<ResultEntity<Nothing>>>() }

    val validateSmsCodeEntityResult by lazy { MutableLiveData<Result<ResultEntity<ValidateSmsCodeEntity>>>() }
    val setPayPwdEntityResult by lazy { MutableLiveData<Result<ResultEntity<Nothing>>>() }

    val aboutUsResult by lazy { MutableLiveData<Result<ResultEntity<AboutUsEntity>>>() }

    val messageCountResult by lazy { MutableLiveData<Result<ResultEntity<MessageCountEntity>>>() }

    fun getAboutUs() {
        // These are the four subscribe callbacks: onNext, onError, an empty onComplete, and
        // onSubscribe. onSubscribe fires first, so observers see loading(true) before the data or
        // the error.
        repository.getAboutUs().`as`(AutoDispose.autoDisposable(this))
            .subscribe(Consumer {
                aboutUsResult.value = Result(it)
            }, Consumer {
                aboutUsResult.value = Result(it.failure())
            }, Action {
            }, Consumer {
                aboutUsResult.value = Result(loading(true))
            })
    }

    fun getIndex() {
        // Unlike the other fetches, this observer overrides no onStart, so this method writes no
        // loading state. Only a result or an error reaches indexMineResult.
        repository.getMineIndex().`as`(AutoDispose.autoDisposable(this))
            .subscribe(object : CallbackObserver<ResultEntity<MineIndexEntity>>() {
                override fun handleError(e: Throwable) {
                    indexMineResult.value = Result(e.failure())
                }

                override fun handleResult(resultEntity: ResultEntity<MineIndexEntity>) {
                    indexMineResult.value = Result(resultEntity)
                }
            })
    }

    fun getMessageCount() {
        // This follows the same loading, then result or failure, order as getAboutUs, but writes
        // into messageCountResult.
        repository.getMessageCount().`as`(AutoDispose.autoDisposable(this))
            .subscribe(Consumer {
                messageCountResult.value = Result(it)
            }, Consumer {
                messageCountResult.value = Result(it.failure())
            }, Action {
            }, Consumer {
                messageCountResult.value = Result(loading(true))
            })
    }

    fun getSettingIndex() {
        repository.getMineSetting().`as`(AutoDispose.autoDisposable(this))
            .subscribe(object : CallbackObserver<ResultEntity<MineSettingEntity>>() {
                // onStart does the job of the onSubscribe consumer used elsewhere, posting loading
                // before the request completes.
                override fun onStart(d: Disposable) {
                    settingIndexResult.value = Result(loading(true))
                }

                override fun handleError(e: Throwable) {
                    settingIndexResult.value = Result(e.failure())
                }

                override fun handleResult(resultEntity: ResultEntity<MineSettingEntity>) {
                    settingIndexResult.value = Result(resultEntity)
                }
            })
    }

    fun getSmsCodePost(phone: String, type: Int) {
        // phone and type go to the repository unchanged. Only the status of the send is reported,
        // not a code.
        repository.getSmsCodePost(phone, type)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe(Consumer {
                smsCodeResult.value = Result(it)
            }, Consumer {
                smsCodeResult.value = Result(it.failure())
            }, Action {
            }, Consumer {
                smsCodeResult.value = Result(loading(true))
            })
    }

    fun postValidateSmsCode(phone: String, smsCode: String, smsType: Int) {
        // The validation reply carries a ValidateSmsCodeEntity, so observers get a payload on
        // success as well as a status.
        repository.validateSmsCode(phone, smsCode, smsType)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe(Consumer { validateSmsCodeEntityResult.value = Result(it) },
                Consumer { validateSmsCodeEntityResult.value = Result(it.failure()) },
                Action {
                },
                Consumer { validateSmsCodeEntityResult.value = Result(loading(true)) })
    }

    fun setPayPwd(
        securityCode: String,
        payPwd: String,
        oneKeyCode: String,
        phone: String
    ) {
        // All four strings pass to the repository in this order, and none are checked here for
        // being empty.
        repository.setPayPwd(securityCode, payPwd, oneKeyCode, phone)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe(Consumer { setPayPwdEntityResult.value = Result(it) },
                Consumer { setPayPwdEntityResult.value = Result(it.failure()) },
                Action {
                },
                Consumer { setPayPwdEntityResult.value = Result(loading(true)) })
    }

    /**
     * 用户反馈设置
     */
    fun submitFeedBack(content: String, type: Int) {
        // content and type are forwarded as given, and feedbackResult receives loading, then a
        // bare status or a failure.
        repository.submitFeedback(content, type)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe(Consumer { feedbackResult.value = Result(it) },
                Consumer { feedbackResult.value = Result(it.failure()) },
                Action {
                },
                Consumer { feedbackResult.value = Result(loading(true)) })
    }

    fun unBindWx(userAccount: String) {
        // userAccount is passed straight through, and unBindWxResult reports loading, then a
        // status or a failure.
        repository.unbindWx(userAccount)
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe(Consumer { unBindWxResult.value = Result(it) },
                Consumer { unBindWxResult.value = Result(it.failure()) },
                Action {
                },
                Consumer { unBindWxResult.value = Result(loading(true)) })
    }
}
