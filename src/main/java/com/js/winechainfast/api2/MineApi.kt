package com.js.winechainfast.api2

import com.js.library.base.mvp.IModel
import com.js.winechainfast.entity.AboutUsEntity
import com.js.winechainfast.entity.MessageCountEntity
import com.js.winechainfast.entity.MineIndexEntity
import com.js.winechainfast.entity.MineSettingEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.ValidateSmsCodeEntity
import io.reactivex.z

/**
 * Only unbindPhone takes a token here. updateSettings sends all four settings, birthday included,
 * as Strings. submitFeedback passes isReport as an Int rather than a Boolean.
 */
interface MineApi : IModel {

    /**
     * 我的中心页面
     */
    fun getMineIndex(): z<ResultEntity<MineIndexEntity>>


    /**
     * 获取消息数量
     */
    fun getMessageCount(): z<ResultEntity<MessageCountEntity>>


    /**
     * 解绑手机号
     */
    fun unbindPhone(
        token: String
    ): z<ResultEntity<Any>>


    /**
     * 验证短信验证码
     */
    fun validateSmsCode(
        phone: String,
        smsCode: String,
        type: Int
    ): z<ResultEntity<ValidateSmsCodeEntity>>


    /**
     * 更新手机号
     */
    fun updatePhoneNumber(
        phone: String,
        type: Int
    ): z<ResultEntity<Any>>


    /**
     * 修改系统设置
     */
    fun updateSettings(
        gender: String,
        birthday: String,
        privacy: String,
        dictation: String
    ): z<ResultEntity<Any>>


    /**
     * 获取系统设置
     */
    fun getMineSetting(): z<ResultEntity<MineSettingEntity>>


    /**
     * 提交意见反馈
     */
    fun submitFeedback(
        content: String,
        isReport: Int
    ): z<ResultEntity<Any>>


    /**
     * 关于我们
     */
    fun getAboutUs(): z<ResultEntity<AboutUsEntity>>

}
