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
 * unbindWx takes the user's account. setPayPwd sends all four values, the one-key code included,
 * as Strings. submitFeedback passes its type as an Int.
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
     * 解绑微信
     */
    fun unbindWx(
        userAccount: String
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
     * 获取短信验证码
     */
    fun getSmsCodePost(
        phone: String,
        type: Int
    ): Observable<ResultEntity<Any>>


    /**
     * 设置支付密码
     */
    fun setPayPwd(
        securityCode: String,
        payPwd: String,
        oneKeyCode: String,
        phone: String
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
        type: Int
    ): Observable<ResultEntity<Any>>


    /**
     * 关于我们
     */
    fun getAboutUs(): Observable<ResultEntity<AboutUsEntity>>

}
