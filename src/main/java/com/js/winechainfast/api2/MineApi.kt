package com.js.winechainfast.api2

import com.js.library.base.mvp.IModel
import com.js.winechainfast.entity.AboutUsEntity
import com.js.winechainfast.entity.MessageCountEntity
import com.js.winechainfast.entity.MineIndexEntity
import com.js.winechainfast.entity.MineSettingEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.ValidateSmsCodeEntity
import io.reactivex.Observable

/**
 * Only unbindPhone takes a token here. updateSettings sends all four settings, birthday included,
 * as Strings. submitFeedback passes isReport as an Int rather than a Boolean.
 */
interface MineApi : IModel {

    /**
     * 我的中心页面
     */
    fun getMineIndex(): Observable<ResultEntity<MineIndexEntity>>


    /**
     * 获取消息数量
     */
    fun getMessageCount(): Observable<ResultEntity<MessageCountEntity>>


    /**
     * 解绑手机号
     */
    fun unbindPhone(
        token: String
    ): Observable<ResultEntity<Any>>


    /**
     * 验证短信验证码
     */
    fun validateSmsCode(
        phone: String,
        smsCode: String,
        type: Int
    ): Observable<ResultEntity<ValidateSmsCodeEntity>>


    /**
     * 更新手机号
     */
    fun updatePhoneNumber(
        phone: String,
        type: Int
    ): Observable<ResultEntity<Any>>


    /**
     * 修改系统设置
     */
    fun updateSettings(
        gender: String,
        birthday: String,
        privacy: String,
        dictation: String
    ): Observable<ResultEntity<Any>>


    /**
     * 获取系统设置
     */
    fun getMineSetting(): Observable<ResultEntity<MineSettingEntity>>


    /**
     * 提交意见反馈
     */
    fun submitFeedback(
        content: String,
        isReport: Int
    ): Observable<ResultEntity<Any>>


    /**
     * 关于我们
     */
    fun getAboutUs(): Observable<ResultEntity<AboutUsEntity>>

}
