/*
 * Forwards the user-centre calls of MineApi, such as settings, SMS codes, feedback and the pay
 * password, to a wrapped api and returns each Observable unchanged. The companion keeps one
 * volatile instance. obtain accepts a MineApi directly, builds the instance once and ignores the
 * argument afterwards, and setInstance can replace or clear it.
 */
package com.js.winechainfast.remote

import com.js.library.base.repository.BaseRepository
import com.js.winechainfast.api2.MineApi
import com.js.winechainfast.entity.AboutUsEntity
import com.js.winechainfast.entity.MessageCountEntity
import com.js.winechainfast.entity.MineIndexEntity
import com.js.winechainfast.entity.MineSettingEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.ValidateSmsCodeEntity
import io.reactivex.Observable

/**
 * 我的远程数据源
 */
class MineRemoteDataSource private constructor(private val api: MineApi) :
    BaseRepository<MineApi>(api), MineApi {

    companion object MineRemoteFactory {
        @Volatile
        private var instance: MineRemoteDataSource? = null

        fun getInstance(): MineRemoteDataSource? {
            return instance
        }

        fun obtain(remoteData: MineApi): MineRemoteDataSource {
            if (getInstance() == null) {
                // The lock is taken only when the slot looks empty, and the inner check stops a
                // thread that waited on the lock from constructing a second instance.
                synchronized(MineRemoteDataSource::class) {
                    if (MineRemoteFactory.getInstance() == null) {
                        MineRemoteFactory.setInstance(
                            MineRemoteDataSource(
                                remoteData
                            )
                        )
                    }
                }
            }
            return getInstance()!!
        }

        fun setInstance(instance: MineRemoteDataSource?) {
            MineRemoteDataSource.instance = instance
        }
    }

    override fun getMineSetting(): Observable<ResultEntity<MineSettingEntity>> {
        return api.getMineSetting()
    }

    override fun getAboutUs(): Observable<ResultEntity<AboutUsEntity>> {
        return api.getAboutUs()
    }

    override fun getMessageCount(): Observable<ResultEntity<MessageCountEntity>> {
        return api.getMessageCount()
    }

    override fun unbindWx(userAccount: String): Observable<ResultEntity<Any>> {
        return api.unbindWx(userAccount)
    }

    /**
     * phone and smsCode are both Strings, so passing them swapped still compiles; smsCodeType is
     * forwarded as given.
     */
    override fun validateSmsCode(
        phone: String,
        smsCode: String,
        smsCodeType: Int
    ): Observable<ResultEntity<ValidateSmsCodeEntity>> {
        return api.validateSmsCode(phone, smsCode, smsCodeType)
    }

    override fun getMineIndex(): Observable<ResultEntity<MineIndexEntity>> {
        return api.getMineIndex()
    }

    /**
     * content goes through with no length or empty check here.
     */
    override fun submitFeedback(content: String, type: Int): Observable<ResultEntity<Any>> {
        return api.submitFeedback(content, type)
    }

    override fun getSmsCodePost(
        phone: String,
        type: Int
    ): Observable<ResultEntity<Any>> {
        return api.getSmsCodePost(phone, type)
    }

    /**
     * All four parameters are Strings, so only their position tells api which is the security
     * code, pay password, one-key code and phone; keep this order.
     */
    override fun setPayPwd(
        securityCode: String,
        payPwd: String,
        oneKeyCode: String,
        phone: String
    ): Observable<ResultEntity<Any>> {
        return api.setPayPwd(securityCode, payPwd, oneKeyCode, phone)
    }
}
