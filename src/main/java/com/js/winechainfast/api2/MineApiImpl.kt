/*
 * Implements the account, settings, SMS and feedback requests of MineApi as a singleton built the
 * same way as ManorApiImpl, with a double-checked getInstance over a volatile field. Each method
 * sends one RxHttp GET or JSON POST to a fixed path and parses the reply into a ResultEntity. It
 * then composes the shared scheduler transformer before the global error handler. Calls with no
 * payload are parsed against Void and typed as ResultEntity<Any>.
 */
package com.js.winechainfast.api2

import com.google.gson.JsonObject
import com.js.library.rx.scheduler.RxSchedulers
import com.js.winechainfast.entity.AboutUsEntity
import com.js.winechainfast.entity.MessageCountEntity
import com.js.winechainfast.entity.MineIndexEntity
import com.js.winechainfast.entity.MineSettingEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.ValidateSmsCodeEntity
import com.js.winechainfast.network.error.GlobalErrorHandler
import io.reactivex.Observable

import rxhttp.wrapper.param.RxHttp

/**
 * 我的 部分API
 */

class MineApiImpl private constructor() :
    MineApi {

    companion object {
        /**
         * Volatile so that the unlocked null check in getInstance sees a fully constructed object.
         */
        @Volatile
        private var instance: MineApiImpl? = null
        fun peekInstance(): MineApiImpl? {
            return instance
        }

        /**
         * Checks once without the lock and again inside it, so concurrent first callers build only
         * one instance; after setInstance(null), the next call builds a new one.
         */
        fun getInstance(): MineApiImpl {
            if (peekInstance() == null) {
                synchronized(MineApiImpl::class) {
                    if (peekInstance() == null) {
                        setInstance(MineApiImpl())
                    }
                }
            }
            return peekInstance()!!
        }

        fun setInstance(instance: MineApiImpl?) {
            // Here this.instance is the companion field; the parameter of the same name shadows
            // it, so the qualifier is needed to assign the field rather than the parameter to
            // itself.
            this.instance = instance
        }
    }

    /**
     * 获取消息中的数量
     *
     */
    override fun getMessageCount(): Observable<ResultEntity<MessageCountEntity>> {
        return RxHttp.get("MessageCenter/GetMessageCount")
            .asResponse(MessageCountEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 解绑微信
     *
     * @param [userAccount] 用户账号
     */
    override fun unbindWx(userAccount: String): Observable<ResultEntity<Any>> {
        // The reply body is parsed against Void while the method is typed ResultEntity<Any>, so
        // callers get the ResultEntity itself with no typed payload.
        return RxHttp.postJson("UserSetting/UnbindWx")
            .add("UserAccount", userAccount)
            .asResponse(Void::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 验证短信验证码
     *
     * @param [phone] 手机号
     * @param [smsCode] 短信验证码
     * @param [smsType] 短信业务类型
     */
    override fun validateSmsCode(
        phone: String, smsCode: String, smsType: Int
    ): Observable<ResultEntity<ValidateSmsCodeEntity>> {
        // The three fields go into a JsonObject that addAll merges, so Phone, SmsCode and SmsType
        // arrive as one JSON body with these exact key spellings.
        val jsonObject = JsonObject()
        jsonObject.addProperty("Phone", phone)
        jsonObject.addProperty("SmsCode", smsCode)
        jsonObject.addProperty("SmsType", smsType)
        return RxHttp.postJson("Common/ValidateSmsCode")
            .addAll(jsonObject)
            .asResponse(ValidateSmsCodeEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * Reads the mine page from the UserWine path with no parameters.
     */
    override fun getMineIndex(): Observable<ResultEntity<MineIndexEntity>> {
        return RxHttp.get("UserWine/GetIndex")
            .asResponse(MineIndexEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 获取短信验证码
     *
     * @param [phone] 手机号
     * @param [type] 短信类型
     */
    override fun getSmsCodePost(phone: String, type: Int): Observable<ResultEntity<Any>> {
        // The key here is Type, while validateSmsCode sends SmsType, so the two calls use
        // different field names for the SMS kind.
        val jsonObject = JsonObject()
        jsonObject.addProperty("Phone", phone)
        jsonObject.addProperty("Type", type)
        return RxHttp.postJson("Common/GetSmsCodePost")
            .addAll(jsonObject)
            .asResponse(Void::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 用户反馈
     *
     * @param [content] 内容
     * @param [type] 类型
     */
    override fun submitFeedback(content: String, type: Int): Observable<ResultEntity<Any>> {
        // Adds Content and Type directly to the JSON body without a JsonObject.
        return RxHttp.postJson("User/UserFeedback")
            .add("Content", content)
            .add("Type", type)
            .asResponse(Void::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 设置支付密码
     *
     * @param [securityCode] 短信验证码
     * @param [payPwd] 支付密码
     * @param [oneKeyCode] 一键登录校验码
     * @param [phone] 手机号
     */
    override fun setPayPwd(
        securityCode: String, payPwd: String, oneKeyCode: String, phone: String
    ): Observable<ResultEntity<Any>> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("SecurityCode", securityCode)
        jsonObject.addProperty("PayPwd", payPwd)
        // Spelled oneKeyCode, starting in lowercase unlike the other three keys; renaming it
        // changes the JSON the server receives.
        jsonObject.addProperty("oneKeyCode", oneKeyCode)
        jsonObject.addProperty("Phone", phone)
        // All four values, including the payment password, travel in the JSON body of this POST,
        // and this method does not check whether any of them is empty before sending.
        return RxHttp.postJson("Payment/SetPayPwd")
            .addAll(jsonObject)
            .asResponse(Void::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 获取设置中安全设置的相关页面
     *
     */
    override fun getMineSetting(): Observable<ResultEntity<MineSettingEntity>> {
        // Both settings pages use the UserSetting path, which reads GetIndex and GetContactUs into
        // their own entities.
        return RxHttp.get("UserSetting/GetIndex")
            .asResponse(MineSettingEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 关于我们的页面
     *
     */
    override fun getAboutUs(): Observable<ResultEntity<AboutUsEntity>> {
        return RxHttp.get("UserSetting/GetContactUs")
            .asResponse(AboutUsEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }
}
