/*
 * Turns each account request from AccountRepository into a Result posted on its own LiveData:
 * password, SMS-code, WeChat and one-key sign-in or registration, password change, user lookup and
 * device-token binding. Every public request method ties its repository stream to this view model
 * with autoDispose. It posts loading(true) on subscribe, wraps each emitted item as a success,
 * wraps any error with failure, and posts nothing on completion. Calls that sign a user in chain
 * bindDeviceToken through doOnNext, so the stored device token is sent before observers see the
 * result. phoneLogin, phoneRegister and prefectPhoneInfo share loginResult, so an observer cannot
 * tell which of them produced a value.
 */
package com.js.winechainfast.mvvm.viewmodel

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData

import com.js.library.base.viewmodel.BaseViewModel
import com.js.library.common.ktx.Result
import com.js.library.common.ktx.failure
import com.js.library.common.ktx.loading
import com.js.library.common.util.SPUtils
import com.js.winechainfast.entity.OneKeyVerifyResultEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.UserEntity
import com.js.winechainfast.mvvm.repository.AccountRepository

import com.uber.autodispose.autoDispose

class AccountViewModel(private val repository: AccountRepository) : BaseViewModel() {

    /**
     * Each holder is a Lazy kept as a field, so a LiveData is created only the first time its
     * public property is read; views that never observe a flow never allocate it.
     */
    private val loginResultDelegate =
        lazy { MutableLiveData<Result<ResultEntity<UserEntity>>>() }
    private val wxLoginResultDelegate =
        lazy { MutableLiveData<Result<ResultEntity<UserEntity>>>() }
    private val wxBindResultDelegate =
        lazy { MutableLiveData<Result<ResultEntity<UserEntity>>>() }
    private val oneKeyWxLoginResultDelegate =
        lazy { MutableLiveData<Result<ResultEntity<UserEntity>>>() }
    private val oneKeyLoginResultDelegate =
        lazy { MutableLiveData<Result<ResultEntity<UserEntity>>>() }
    private val oneKeyWxRegisterResultDelegate =
        lazy { MutableLiveData<Result<ResultEntity<UserEntity>>>() }
    private val smsCodeResultDelegate =
        lazy { MutableLiveData<Result<ResultEntity<*>>>() }
    private val userInfoResultDelegate =
        lazy { MutableLiveData<Result<ResultEntity<UserEntity>>>() }
    private val oneKeyVerifyResultDelegate =
        lazy { MutableLiveData<Result<ResultEntity<OneKeyVerifyResultEntity>>>() }
    private val modifyPwdResultDelegate =
        lazy { MutableLiveData<Result<ResultEntity<*>>>() }
    private val verifyCodeLoginResultDelegate =
        lazy { MutableLiveData<Result<ResultEntity<UserEntity>>>() }

    private val wxRegisterResultDelegate =
        lazy { MutableLiveData<Result<ResultEntity<UserEntity>>>() }

    /**
     * Exposed as MutableLiveData and read through the Lazy above, so every read returns the same
     * instance. The values are set with value rather than postValue, so the subscribe callbacks
     * have to run on the main thread.
     */
    val loginResult: MutableLiveData<Result<ResultEntity<UserEntity>>> by loginResultDelegate

    val wxLoginResult: MutableLiveData<Result<ResultEntity<UserEntity>>> by wxLoginResultDelegate

    val wxBindResult: MutableLiveData<Result<ResultEntity<UserEntity>>> by wxBindResultDelegate

    val oneKeyLoginResult: MutableLiveData<Result<ResultEntity<UserEntity>>> by oneKeyLoginResultDelegate

    val oneKeyWxLoginResult: MutableLiveData<Result<ResultEntity<UserEntity>>> by oneKeyWxLoginResultDelegate

    val oneKeyWxRegisterResult: MutableLiveData<Result<ResultEntity<UserEntity>>> by oneKeyWxRegisterResultDelegate

    val smsCodeResult: MutableLiveData<Result<ResultEntity<*>>> by smsCodeResultDelegate

    val userInfoResult: MutableLiveData<Result<ResultEntity<UserEntity>>> by userInfoResultDelegate

    val oneKeyVerifyResult: MutableLiveData<Result<ResultEntity<OneKeyVerifyResultEntity>>> by oneKeyVerifyResultDelegate

    val modifyPwdResult: MutableLiveData<Result<ResultEntity<*>>> by modifyPwdResultDelegate

    val verifyCodeLoginResult: MutableLiveData<Result<ResultEntity<UserEntity>>> by verifyCodeLoginResultDelegate

    val wxRegisterResult: MutableLiveData<Result<ResultEntity<UserEntity>>> by wxRegisterResultDelegate

    /**
     * Unlike the other sign-in calls, a WeChat login does not chain bindDeviceToken, so no device
     * token is sent here.
     */
    fun wxLogin(openId: String, unionId: String, code: String, accessToken: String) {
        repository.wxLogin(openId, unionId, code, accessToken)
            .autoDispose(this).subscribe({
                wxLoginResult.value = Result(it)
            }, {
                wxLoginResult.value = Result(failure(it))
            }, {
            }, {
                wxLoginResult.value = Result(loading(true))
            })
    }

    fun wxBind(account: String, code: String, securityCode: String) {
        // doOnNext runs before the onNext consumer for each item, so binding starts before
        // wxBindResult changes. The binding request runs in a separate subscription, so its
        // outcome never reaches wxBindResult.
        repository.wxBind(account, code, securityCode).doOnNext {
            bindDeviceToken()
        }
            .autoDispose(this).subscribe({
                wxBindResult.value = Result(it)
            }, {
                wxBindResult.value = Result(failure(it))
            }, {
            }, {
                wxBindResult.value = Result(loading(true))
            })
    }

    /**
     * Writes to loginResult, the same field that phoneRegister and prefectPhoneInfo use.
     */
    fun phoneLogin(account: String, pwd: String) {
        repository.loginByPassword(account, pwd).doOnNext {
            bindDeviceToken()
        }.autoDispose(this).subscribe({
            loginResult.value = Result(it)
        }, {
            loginResult.value = Result(failure(it))
        }, {
        }, {
            loginResult.value = Result(loading(true))
        })
    }

    /**
     * Registration signs the user in, so it binds the device token and reports through loginResult
     * like a password login.
     */
    fun phoneRegister(phone: String, verifyCode: String, inviteCode: String, password: String) {
        repository.registerWithCode(phone, verifyCode, inviteCode, password).doOnNext {
            bindDeviceToken()
        }.autoDispose(this).subscribe({
            loginResult.value = Result(it)
        }, {
            loginResult.value = Result(failure(it))
        }, {
        }, {
            loginResult.value = Result(loading(true))
        })
    }

    /**
     * Also reports through loginResult, so a screen that observes it sees this call the same way
     * as a login.
     */
    fun prefectPhoneInfo(account: String, code: String, password: String) {
        repository.prefectPhoneInfo(account, code, password).doOnNext {
            bindDeviceToken()
        }.autoDispose(this).subscribe({
            loginResult.value = Result(it)
        }, {
            loginResult.value = Result(failure(it))
        }, {
        }, {
            loginResult.value = Result(loading(true))
        })
    }

    /**
     * Has its own verifyCodeLoginResult, so observers of loginResult do not see code-based logins.
     */
    fun verifyCodeLogin(phone: String, code: String) {
        repository.verifyCodeLogin(phone, code).doOnNext {
            bindDeviceToken()
        }.autoDispose(this).subscribe({
            verifyCodeLoginResult.value = Result(it)
        }, {
            verifyCodeLoginResult.value = Result(failure(it))
        }, {
        }, {
            verifyCodeLoginResult.value = Result(loading(true))
        })
    }

    /**
     * The result goes to wxRegisterResult, not oneKeyWxRegisterResult, which the one-key variant
     * uses.
     */
    fun wxRegister(phone: String, verifyCode: String, inviteCode: String, securityCode: String) {
        repository.wxRegister(phone, verifyCode, inviteCode, securityCode).doOnNext {
            bindDeviceToken()
        }.autoDispose(this).subscribe({
            wxRegisterResult.value = Result(it)
        }, {
            wxRegisterResult.value = Result(failure(it))
        }, {
        }, {
            wxRegisterResult.value = Result(loading(true))
        })
    }

    /**
     * The default argument is read from SPUtils under "device_token" on each call, so a token
     * stored after construction is still picked up. The subscription is not tied to the lifecycle
     * and both consumers are empty, so it can outlive the view model and its errors are dropped
     * without a trace; the lint rule is suppressed for that reason.
     */
    @SuppressLint("AutoDispose")
    fun bindDeviceToken(deviceToken: String = SPUtils.getInstance().getString("device_token")) {
        repository.bindDeviceToken(deviceToken).subscribe({
        }, {
        })
    }


    /**
     * type is passed through to the repository unchanged. No device token is bound because no
     * sign-in happens here.
     */
    fun getSmsCodePost(phone: String, type: Int) {
        repository.getSmsCodePost(phone, type)
            .autoDispose(this)
            .subscribe({
                smsCodeResult.value = Result(it)
            }, {
                smsCodeResult.value = Result(failure(it))
            }, {
            }, {
                smsCodeResult.value = Result(loading(true))
            })
    }

    /**
     * Results go to userInfoResult, whose payload type matches the sign-in results but which no
     * sign-in call writes.
     */
    fun getUserByPhone(phone: String) {
        repository.queryUserByPhone(phone)
            .autoDispose(this)
            .subscribe({
                userInfoResult.value = Result(it)
            }, {
                userInfoResult.value = Result(failure(it))
            }, {
            }, {
                userInfoResult.value = Result(loading(true))
            })
    }

    /**
     * confirmType and oneKeyCode are forwarded unchanged to setPwd. The payload is untyped
     * (ResultEntity<*>), so observers can only use the wrapper's own fields.
     */
    fun modifyPassword(phone: String, code: String, newPwd: String, confirmType: Int, oneKeyCode: String) {
        repository.setPwd(phone, code, newPwd, confirmType, oneKeyCode)
            .autoDispose(this)
            .subscribe({
                modifyPwdResult.value = Result(it)
            }, {
                modifyPwdResult.value = Result(failure(it))
            }, {
            }, {
                modifyPwdResult.value = Result(loading(true))
            })
    }

    /**
     * Only verifies the one-key tokens and delivers a OneKeyVerifyResultEntity. It does not sign
     * in, so no device token is bound.
     */
    fun oneKeyVerify(token: String, opToken: String, operator: String) {
        repository.oneKeyVerify(token, opToken, operator)
            .autoDispose(this)
            .subscribe({
                oneKeyVerifyResult.value = Result(it)
            }, {
                oneKeyVerifyResult.value = Result(failure(it))
            }, {
            }, {
                oneKeyVerifyResult.value = Result(loading(true))
            })
    }

    /**
     * Takes the same token, opToken and operator as oneKeyVerify, but signs in and so binds the
     * device token before posting.
     */
    fun oneKeyLogin(token: String, opToken: String, operator: String) {
        repository.oneKeyLogin(token, opToken, operator).doOnNext {
            bindDeviceToken()
        }
            .autoDispose(this)
            .subscribe({
                oneKeyLoginResult.value = Result(it)
            }, {
                oneKeyLoginResult.value = Result(failure(it))
            }, {
            }, {
                oneKeyLoginResult.value = Result(loading(true))
            })
    }

    /**
     * Posts to oneKeyWxLoginResult, not wxBindResult, so screens in the one-key WeChat flow
     * observe a different field from the plain wxBind flow.
     */
    fun onKeyWxBind(code: String, openId: String, unionId: String, accessToken: String, oneKeyCode: String) {
        repository.oneKeyWxBind(code, openId, unionId, accessToken, oneKeyCode).doOnNext {
            bindDeviceToken()
        }
            .autoDispose(this)
            .subscribe({
                oneKeyWxLoginResult.value = Result(it)
            }, {
                oneKeyWxLoginResult.value = Result(failure(it))
            }, {
            }, {
                oneKeyWxLoginResult.value = Result(loading(true))
            })
    }

    /**
     * Binds the device token before publishing to oneKeyWxRegisterResult, like the other
     * registration calls.
     */
    fun oneKeyWxRegister(token: String, opToken: String, operator: String, securityCode: String) {
        repository.oneKeyWxRegister(token, opToken, operator, securityCode).doOnNext {
            bindDeviceToken()
        }
            .autoDispose(this)
            .subscribe({
                oneKeyWxRegisterResult.value = Result(it)
            }, {
                oneKeyWxRegisterResult.value = Result(failure(it))
            }, {
            }, {
                oneKeyWxRegisterResult.value = Result(loading(true))
            })
    }

    /**
     * Like bindDeviceToken, this call is not tied to the lifecycle, so it can finish after the
     * view model is cleared. Errors are only printed, and success produces nothing observable.
     */
    @SuppressLint("AutoDispose")
    fun unbindDeviceToken(deviceToken: String) {
        repository.unbindDeviceToken(deviceToken).subscribe({
        }, {
            it.printStackTrace()
        })
    }
}
