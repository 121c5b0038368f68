/*
 * Wraps the user API by passing every call to one UserApi remote source. It covers password,
 * verify code and one-key login, registration, wx login and binding, password setting, device
 * token binding and user lookup. No method changes its arguments or results; each returns the
 * source's Observable as is, so threading and error handling belong to the subscriber. The
 * constructor is public, so separate repositories can be built directly as well as the shared
 * instance kept in the companion object.
 */
package com.js.winechainfast.remote

import com.js.library.base.repository.BaseRemoteRepository
import com.js.winechainfast.api2.AccountStore
import com.js.winechainfast.api2.UserApi
import com.js.winechainfast.entity.OneKeyVerifyResultEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.UserEntity
import io.reactivex.Observable

/**
 * @Description 用户仓库：封装远程数据源 [UserApi]
 */
class UserRepository(private val remoteDataSource: UserApi) : BaseRemoteRepository<UserApi>(remoteDataSource),
    UserApi {

    override fun loginByPassword(account: String, password: String): Observable<ResultEntity<UserEntity>> {
        return remoteDataSource.loginByPassword(account, password)
    }

    override fun verifyCodeLogin(phone: String, verifyCode: String): Observable<ResultEntity<UserEntity>> {
        return remoteDataSource.verifyCodeLogin(phone, verifyCode)
    }

    override fun registerWithCode(phone: String, verifyCode: String, inviteCode: String, password: String): Observable<ResultEntity<UserEntity>> {
        return remoteDataSource.registerWithCode(phone, verifyCode, inviteCode, password)
    }

    /**
     * type and oneKeyCode are forwarded unchanged; the repository does not interpret them.
     */
    override fun setPwd(phone: String, code: String, newPwd: String, type: Int, oneKeyCode: String): Observable<ResultEntity<Any>> {
        return remoteDataSource.setPwd(phone, code, newPwd, type, oneKeyCode)
    }

    override fun oneKeyLogin(token: String, opToken: String, operator: String): Observable<ResultEntity<UserEntity>> {
        return remoteDataSource.oneKeyLogin(token, opToken, operator)
    }

    override fun wxRegister(phone: String, verifyCode: String, inviteCode: String, securityCode: String): Observable<ResultEntity<UserEntity>> {
        return remoteDataSource.wxRegister(phone, verifyCode, inviteCode, securityCode)
    }

    /**
     * unbindDeviceToken and bindDeviceToken both resolve to the UserEntity reported by the source.
     */
    override fun unbindDeviceToken(deviceToken: String): Observable<ResultEntity<UserEntity>> {
        return remoteDataSource.unbindDeviceToken(deviceToken)
    }

    override fun wxBind(account: String, code: String, securityCode: String): Observable<ResultEntity<UserEntity>> {
        return remoteDataSource.wxBind(account, code, securityCode)
    }

    override fun getSmsCodePost(phone: String, type: Int): Observable<ResultEntity<Any>> {
        return remoteDataSource.getSmsCodePost(phone, type)
    }

    override fun queryUserByPhone(phone: String): Observable<ResultEntity<UserEntity>> {
        return remoteDataSource.queryUserByPhone(phone)
    }

    override fun bindDeviceToken(deviceToken: String): Observable<ResultEntity<UserEntity>> {
        return remoteDataSource.bindDeviceToken(deviceToken)
    }

    override fun prefectPhoneInfo(account: String, code: String, password: String): Observable<ResultEntity<UserEntity>> {
        return remoteDataSource.prefectPhoneInfo(account, code, password)
    }

    /**
     * oneKeyVerify takes the same three token arguments as oneKeyLogin, but its result type is
     * OneKeyVerifyResultEntity rather than UserEntity.
     */
    override fun oneKeyVerify(token: String, opToken: String, operator: String): Observable<ResultEntity<OneKeyVerifyResultEntity>> {
        return remoteDataSource.oneKeyVerify(token, opToken, operator)
    }

    override fun oneKeyWxRegister(token: String, opToken: String, operator: String, securityCode: String): Observable<ResultEntity<UserEntity>> {
        return remoteDataSource.oneKeyWxRegister(token, opToken, operator, securityCode)
    }

    /**
     * oneKeyWxBind and wxLogin take code, openId, unionId and accessToken in different orders.
     * Arguments are forwarded by position, so callers must follow each signature exactly.
     */
    override fun oneKeyWxBind(
        code: String,
        openId: String,
        unionId: String,
        accessToken: String,
        oneKeyCode: String
    ): Observable<ResultEntity<UserEntity>> {
        return remoteDataSource.oneKeyWxBind(code, openId, unionId, accessToken, oneKeyCode)
    }

    override fun wxLogin(
        openId: String,
        unionId: String,
        code: String,
        accessToken: String
    ): Observable<ResultEntity<UserEntity>> {
        return remoteDataSource.wxLogin(openId, unionId, code, accessToken)
    }

    companion object {
        /**
         * Volatile makes a repository stored under the lock visible to the lock-free read at the
         * start of getOrCreateInstance.
         */
        @Volatile
        private var instance: UserRepository? = null
        fun getInstance(): UserRepository? {
            return instance
        }

        fun setInstance(instance: UserRepository?) {
            this.instance = instance
        }

        /**
         * The AccountStore passed in is handed to the constructor as the UserApi source. Once an
         * instance exists, the argument is ignored and the stored repository is returned.
         */
        fun getOrCreateInstance(remoteData: AccountStore): UserRepository {
            instance ?: synchronized(UserRepository::class) {
                instance ?: setInstance(UserRepository(remoteData))
            }
            return getInstance()!!
        }
    }

}
