package com.js.winechainfast.api2

import com.js.library.base.mvp.IModel
import com.js.winechainfast.entity.OneKeyVerifyResultEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.UserEntity
import io.reactivex.Observable

/**
 * Every call returns an Observable wrapping a ResultEntity, with Any where no payload is expected. Only
 * completeProfile, bindWechat, getUserInfo, changePassword and logout take the token as a
 * parameter. The other methods have no token parameter at all. Every parameter is non-nullable, so
 * each argument must be supplied.
 */
interface UserApi : IModel {

    /**
     * 发送短信验证码
     */
    fun sendSmsCode(
        phone: String,
        areaCode: String,
        verifyToken: String,
        type: Int,
        extra: String,
    ): Observable<ResultEntity<Any>>


    /**
     * 手机号 + 验证码注册
     */
    fun registerWithCode(
        phone: String,
        code: String,
        nickname: String,
        avatar: String
    ): Observable<ResultEntity<UserEntity>>


    /**
     * 手机号 + 密码注册
     */
    fun register(
        phone: String,
        password: String,
    ): Observable<ResultEntity<UserEntity>>


    /**
     * 密码登录
     */
    fun loginByPassword(
        phone: String,
        password: String
    ): Observable<ResultEntity<UserEntity>>


    /**
     * 三方登录
     */
    fun loginByWechat(
        openId: String,
        unionId: String,
        registerInviteCode: String
    ): Observable<ResultEntity<UserEntity>>


    /**
     * 一键登录验证
     */
    fun oneKeyVerify(
        token: String,
        inviteCode: String,
        openId: String,
    ): Observable<ResultEntity<OneKeyVerifyResultEntity>>


    /**
     * 三方登录
     */
    fun loginByThirdParty(
        type: String,
        code: String,
        inviteCode: String,
        userInfo: String,
    ): Observable<ResultEntity<UserEntity>>


    /**
     * 完善个人信息
     */
    fun completeProfile(
        nickname: String,
        headImg: String,
        sex: String,
        age: String,
        token: String,
    ): Observable<ResultEntity<UserEntity>>


    /**
     * 绑定微信
     */
    fun bindWechat(
        openId: String,
        unionId: String,
        token: String
    ): Observable<ResultEntity<UserEntity>>


    /**
     * 重置密码
     */
    fun resetPassword(
        phone: String,
        smsCode: String,
        newPassword: String,
        confirmPassword: String
    ): Observable<ResultEntity<UserEntity>>


    /**
     * 获取用户信息
     */
    fun getUserInfo(token: String): Observable<ResultEntity<UserEntity>>


    /**
     * 修改密码
     */
    fun changePassword(
        oldPassword: String,
        newPassword: String,
        token: String
    ): Observable<ResultEntity<UserEntity>>


    /**
     * 登出
     */
    fun logout(
        token: String,
        type: Int
    ): Observable<ResultEntity<Any>>


    /**
     * 检查手机号是否已注册
     */
    fun checkPhoneRegistered(phone: String): Observable<ResultEntity<UserEntity>>


    /**
     * This has the same shape as checkPhoneRegistered above: a phone string in and
     * ResultEntity<UserEntity> out. Only the names tell the two apart, so choose by name when
     * calling.
     */
    fun queryUserByPhone(
        phone: String
    ): Observable<ResultEntity<UserEntity>>


    /**
     * 完善用户信息
     */
    fun updateUserInfo(
        nickname: String,
        headImg: String,
        signature: String,
        age: String
    ): Observable<ResultEntity<UserEntity>>

}
