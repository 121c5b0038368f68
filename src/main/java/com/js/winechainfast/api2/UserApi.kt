package com.js.winechainfast.api2

import com.js.library.base.mvp.IModel
import com.js.winechainfast.entity.OneKeyVerifyResultEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.UserEntity
import io.reactivex.Observable

/**
 * Every call returns an Observable wrapping a ResultEntity, with Any where no payload is expected.
 * Every parameter is non-nullable, so each argument must be supplied.
 */
interface UserApi : IModel {

    /**
     * 设置密码
     */
    fun setPwd(
        phone: String,
        code: String,
        newPwd: String,
        confirmType: Int,
        oneKeyCode: String,
    ): Observable<ResultEntity<Any>>


    /**
     * 手机号 + 验证码注册
     */
    fun registerWithCode(
        phone: String,
        verifyCode: String,
        inviteCode: String,
        password: String
    ): Observable<ResultEntity<UserEntity>>


    /**
     * 验证码登录
     */
    fun verifyCodeLogin(
        phone: String,
        verifyCode: String,
    ): Observable<ResultEntity<UserEntity>>


    /**
     * 密码登录
     */
    fun loginByPassword(
        phone: String,
        password: String
    ): Observable<ResultEntity<UserEntity>>


    /**
     * 完善手机号信息
     */
    fun prefectPhoneInfo(
        account: String,
        code: String,
        password: String
    ): Observable<ResultEntity<UserEntity>>


    /**
     * 一键登录验证
     */
    fun oneKeyVerify(
        token: String,
        opToken: String,
        operator: String,
    ): Observable<ResultEntity<OneKeyVerifyResultEntity>>


    /**
     * 一键登录微信注册
     */
    fun oneKeyWxRegister(
        token: String,
        opToken: String,
        operator: String,
        securityCode: String,
    ): Observable<ResultEntity<UserEntity>>


    /**
     * 一键登录绑定微信
     */
    fun oneKeyWxBind(
        code: String,
        openId: String,
        unionId: String,
        accessToken: String,
        oneKeyCode: String,
    ): Observable<ResultEntity<UserEntity>>


    /**
     * 一键登录
     */
    fun oneKeyLogin(
        token: String,
        opToken: String,
        operator: String
    ): Observable<ResultEntity<UserEntity>>


    /**
     * 微信注册
     */
    fun wxRegister(
        phone: String,
        verifyCode: String,
        inviteCode: String,
        securityCode: String
    ): Observable<ResultEntity<UserEntity>>


    /**
     * 解绑设备Token
     */
    fun unbindDeviceToken(deviceToken: String): Observable<ResultEntity<UserEntity>>


    /**
     * 微信绑定
     */
    fun wxBind(
        account: String,
        code: String,
        securityCode: String
    ): Observable<ResultEntity<UserEntity>>


    /**
     * 获取短信验证码
     */
    fun getSmsCodePost(
        phone: String,
        type: Int
    ): Observable<ResultEntity<Any>>


    /**
     * 绑定设备Token
     */
    fun bindDeviceToken(deviceToken: String): Observable<ResultEntity<UserEntity>>


    /**
     * 根据手机号查询用户信息
     */
    fun queryUserByPhone(
        phone: String
    ): Observable<ResultEntity<UserEntity>>


    /**
     * 微信登录
     */
    fun wxLogin(
        openId: String,
        unionId: String,
        code: String,
        accessToken: String
    ): Observable<ResultEntity<UserEntity>>

}
