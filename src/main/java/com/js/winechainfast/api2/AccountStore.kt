/*
 * Wraps each account and sign-in endpoint of the backend as a method that builds an RxHttp request
 * from its arguments and returns an Observable of ResultEntity, typed by the payload class the
 * call expects. Every method takes the same path: fill the request fields, choose the payload
 * class with asResponse, then compose RxTransformers.observableTransformer() followed by
 * GlobalErrorHandler.handlerGlobalError(). All calls but queryUserByPhone are JSON POSTs, and that
 * one is a GET. The class has no instance fields, so the one object returned by getInstance can
 * serve every caller. The key strings are the exact JSON names the requests carry, so renaming a
 * Kotlin parameter changes nothing on the wire but editing a key string does.
 */
package com.js.winechainfast.api2

import com.google.gson.JsonObject
import com.js.library.rx.transformer.RxTransformers
import com.js.winechainfast.entity.OneKeyVerifyResultEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.UserEntity
import com.js.winechainfast.network.error.GlobalErrorHandler
import io.reactivex.Observable
import rxhttp.wrapper.param.RxHttp

/**
 * Implements UserApi, and the private constructor means instances are obtained through getInstance
 * in the companion.
 */
class AccountStore private constructor() : UserApi {

    companion object {
        @Volatile
        var INSTANCE: AccountStore? = null

        /**
         * Double-checked locking: the first null check skips the lock once the instance exists,
         * and the second check inside synchronized stops two threads that both saw null from each
         * constructing one, so the second thread to enter gets the object the first one stored.
         */
        fun getInstance(): AccountStore {
            return INSTANCE ?: synchronized(AccountStore::class) {
                INSTANCE ?: AccountStore().also { INSTANCE = it }
            }
        }
    }

    /**
     * 根据账号和密码登录
     *
     * @param account  用户的登录账号
     * @param password 用户密码
     */
    override fun loginByPassword(account: String, password: String): Observable<ResultEntity<UserEntity>> {
        // Filling a JsonObject and handing it to addAll puts its fields into the JSON body, e.g.
        // account "user1" and password "abc" become {"Account":"user1","Password":"abc"}; the keys
        // are case-sensitive.
        val jsonObject = JsonObject()
        jsonObject.addProperty("Account", account)
        jsonObject.addProperty("Password", password)

        // asResponse(UserEntity) makes the stream emit ResultEntity<UserEntity>; the shared
        // transformer is composed before the global error handler, so the handler sits downstream
        // and receives whatever the transformer emits or throws.
        return RxHttp.postJson("Auth/Login")
            .addAll(jsonObject)
            .asResponse(UserEntity::class.java)
            .compose(RxTransformers.observableTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 验证码登录
     *
     */
    override fun verifyCodeLogin(phone: String, verifyCode: String): Observable<ResultEntity<UserEntity>> {
        // Same body shape as loginByPassword, but keyed by Phone and VerifyCode and sent to the
        // verify-code login path.
        val jsonObject = JsonObject()
        jsonObject.addProperty("Phone", phone)
        jsonObject.addProperty("VerifyCode", verifyCode)
        return RxHttp.postJson("Auth/VerifyCodeLogin")
            .addAll(jsonObject)
            .asResponse(UserEntity::class.java)
            .compose(RxTransformers.observableTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 手机号注册
     * @param phone String
     * @param verifyCode String
     * @param inviteCode String
     * @param password String
     * @return Observable<ResultEntity<UserEntity>>
     */
    override fun registerWithCode(phone: String, verifyCode: String, inviteCode: String, password: String): Observable<ResultEntity<UserEntity>> {
        // Registration sends four string fields, and the password goes under the key Pwd, not
        // Password as in loginByPassword, so the key name depends on the endpoint.
        val jsonObject = JsonObject()
        jsonObject.addProperty("Phone", phone)
        jsonObject.addProperty("VerifyCode", verifyCode)
        jsonObject.addProperty("InviteCode", inviteCode)
        jsonObject.addProperty("Pwd", password)


        return RxHttp.postJson("Auth/PhoneRegister")
            .addAll(jsonObject)
            .asResponse(UserEntity::class.java)
            .compose(RxTransformers.observableTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 设置密码
     * @param phone String 用户手机号
     * @param code String 验证码
     * @param newPwd String 新密码
     * @param confirmType Int 确认方式
     * @return Observable<ResultEntity<Nothing>> 设置结果
     */
    override fun setPwd(phone: String,
                             code: String,
                             newPwd: String,
                             confirmType: Int,
                             oneKeyCode: String): Observable<ResultEntity<Any>> {
        // All five keys are always sent whatever confirmType is, and ConfirmType is added as a
        // JSON number while the other four are strings.
        val jsonObject = JsonObject()
        jsonObject.addProperty("Phone", phone)
        jsonObject.addProperty("Code", code)
        jsonObject.addProperty("Pwd", newPwd)
        jsonObject.addProperty("ConfirmType", confirmType)
        jsonObject.addProperty("OnekeyCode", oneKeyCode)
        // The payload is parsed against Nothing, so no data object is produced, while the declared
        // result type is ResultEntity<Any>.
        return RxHttp.postJson("Auth/SetPwd")
            .addAll(jsonObject)
            .asResponse(Nothing::class.java)
            .compose(RxTransformers.observableTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 一键登录
     * @param token String
     * @param opToken String
     * @param operator String
     * @return Observable<ResultEntity<UserEntity>>
     */
    override fun oneKeyLogin(token: String, opToken: String, operator: String): Observable<ResultEntity<UserEntity>> {
        // Forwards token, opToken and operator unchanged under capitalised keys, the same trio
        // that oneKeyVerify and oneKeyWxRegister send.
        val jsonObject = JsonObject()
        jsonObject.addProperty("Token", token)
        jsonObject.addProperty("OpToken", opToken)
        jsonObject.addProperty("Operator", operator)
        return RxHttp.postJson("Auth/OnekeyLogin")
            .addAll(jsonObject)
            .asResponse(UserEntity::class.java)
            .compose(RxTransformers.observableTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 微信注册
     * @param phone String
     * @param verifyCode String
     * @param inviteCode String
     * @param securityCode String
     * @return Observable<ResultEntity<UserEntity>>
     */
    override fun wxRegister(phone: String, verifyCode: String, inviteCode: String, securityCode: String): Observable<ResultEntity<UserEntity>> {
        // Reuses the three identity fields of registerWithCode but sends SecurityCode where that
        // call sends a password.
        val jsonObject = JsonObject()
        jsonObject.addProperty("Phone", phone)
        jsonObject.addProperty("VerifyCode", verifyCode)
        jsonObject.addProperty("InviteCode", inviteCode)
        jsonObject.addProperty("SecurityCode", securityCode)
        return RxHttp.postJson("Auth/WxRegister")
            .addAll(jsonObject)
            .asResponse(UserEntity::class.java)
            .compose(RxTransformers.observableTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 解绑设备Token
     *
     * @param deviceToken 设备令牌
     * @return Observable<ResultEntity<UserEntity>>
     */
    override fun unbindDeviceToken(deviceToken: String): Observable<ResultEntity<UserEntity>> {
        // On a postJson request, add places DeviceToken into the JSON body, giving the same body
        // as the JsonObject-plus-addAll form used in other methods.
        return RxHttp.postJson("Push/Unbind")
                .add("DeviceToken", deviceToken)
                .asResponse(UserEntity::class.java)
                .compose(RxTransformers.observableTransformer())
                .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 微信绑定
     *
     * @param account 用户账号
     * @param code 验证码
     * @param securityCode 安全码
     * @return Observable<ResultEntity<UserEntity>>
     */
    override fun wxBind(account: String, code: String, securityCode: String): Observable<ResultEntity<UserEntity>> {
        // Three fields are added one at a time to the JSON body, and the reply is parsed as
        // UserEntity like the login calls.
        return RxHttp.postJson("Auth/WxBind")
                .add("Account", account)
                .add("Code", code)
                .add("SecurityCode", securityCode)
                .asResponse(UserEntity::class.java)
                .compose(RxTransformers.observableTransformer())
                .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 获取短信验证码
     *
     * @param phone 用户手机号
     * @param type 类型
     * @return Observable<ResultEntity<Nothing>>
     */
    override fun getSmsCodePost(phone: String, type: Int): Observable<ResultEntity<Any>> {
        // Type goes into the body as a number, and the reply is parsed against Nothing, so callers
        // get only the outcome and no data object.
        return RxHttp.postJson("Common/GetSmsCodePost")
                .add("Phone", phone)
                .add("Type", type)
                .asResponse(Nothing::class.java)
                .compose(RxTransformers.observableTransformer())
                .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 根据手机号查询用户信息
     *
     * @param phone 用户手机号
     */
    override fun queryUserByPhone(phone: String): Observable<ResultEntity<UserEntity>> {
        // As a GET, add puts Phone into the URL query string rather than a request body.
        return RxHttp.get("User/GetUserByPhone")
                .add("Phone", phone)
                .asResponse(UserEntity::class.java)
                .compose(RxTransformers.observableTransformer())
                .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 绑定设备Token
     *
     * @param deviceToken 设备token
     */
    override fun bindDeviceToken(deviceToken: String): Observable<ResultEntity<UserEntity>> {
        // Mirrors unbindDeviceToken with the same single DeviceToken field, but posts to
        // Push/Bind.
        return RxHttp.postJson("Push/Bind")
                .add("DeviceToken", deviceToken)
                .asResponse(UserEntity::class.java)
                .compose(RxTransformers.observableTransformer())
                .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 完善手机号信息
     *
     * @param account 用户的账号
     * @param code 验证码
     * @param password 密码
     */
    override fun prefectPhoneInfo(account: String, code: String, password: String): Observable<ResultEntity<UserEntity>> {
        // The account parameter is sent under the key Phone and the password under Pwd, the same
        // names registerWithCode uses.
        val jsonObject = JsonObject()
        jsonObject.addProperty("Phone", account)
        jsonObject.addProperty("Code", code)
        jsonObject.addProperty("Pwd", password)

        return RxHttp.postJson("Auth/PhoneComplete")
                .addAll(jsonObject)
                .asResponse(UserEntity::class.java)
                .compose(RxTransformers.observableTransformer())
                .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 一键登录校验
     *
     * @param token 一键登录token
     * @param opToken 一键登录opToken
     * @param operator 运营商
     * @return Observable<ResultEntity<OneKeyVerifyResultEntity>> 验证结果
     */
    override fun oneKeyVerify(
            token: String,
            opToken: String,
            operator: String
    ): Observable<ResultEntity<OneKeyVerifyResultEntity>> {
        // also returns the JsonObject after the lambda fills it, so addAll receives the populated
        // body in one expression.
        return RxHttp.postJson("Common/OnekeyVerify")
                .addAll(JsonObject().also {
                    it.addProperty("Token", token)
                    it.addProperty("OpToken", opToken)
                    it.addProperty("Operator", operator)
                })
                .asResponse(OneKeyVerifyResultEntity::class.java)
                .compose(RxTransformers.observableTransformer())
                .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 一键登录微信注册
     *
     * @param token 一键登录token
     * @param opToken 一键登录opToken
     * @param operator 运营商
     * @param securityCode 安全码
     * @return Observable<ResultEntity<UserEntity>> 注册结果
     */
    override fun oneKeyWxRegister(
            token: String,
            opToken: String,
            operator: String,
            securityCode: String
    ): Observable<ResultEntity<UserEntity>> {
        // Sends the same trio as oneKeyVerify plus SecurityCode, and parses the reply as
        // UserEntity instead of a verification result.
        return RxHttp.postJson("Auth/OnekeyWxRegister")
                .addAll(JsonObject().also {
                    it.addProperty("Token", token)
                    it.addProperty("OpToken", opToken)
                    it.addProperty("Operator", operator)
                    it.addProperty("SecurityCode", securityCode)
                })
                .asResponse(UserEntity::class.java)
                .compose(RxTransformers.observableTransformer())
                .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * Posts the four values that wxLogin sends, plus OnekeyCode, as one JSON body, and parses the
     * reply as UserEntity.
     */
    override fun oneKeyWxBind(
            code: String,
            openId: String,
            unionId: String,
            accessToken: String,
            oneKeyCode: String
    ): Observable<ResultEntity<UserEntity>> {
        return RxHttp.postJson("Auth/OnkeyWxBind")
                .addAll(JsonObject().also {
                    it.addProperty("Code", code)
                    it.addProperty("OpenId", openId)
                    it.addProperty("UnionId", unionId)
                    it.addProperty("AccessToken", accessToken)
                    it.addProperty("OnekeyCode", oneKeyCode)
                })
                .asResponse(UserEntity::class.java)
                .compose(RxTransformers.observableTransformer())
                .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 微信登录
     *
     * @param openId 微信唯一标识
     * @param unionId 统一用户唯一标识
     * @param code 登录凭证
     * @param accessToken 微信token
     * @return Observable<ResultEntity<UserEntity>>
     */
    override fun wxLogin(openId: String, unionId: String, code: String, accessToken: String): Observable<ResultEntity<UserEntity>> {
        // Sends the same four values that lead the oneKeyWxBind body, without OnekeyCode, each
        // added straight into the JSON body.
        return RxHttp.postJson("Auth/WxLogin")
                .add("OpenId", openId)
                .add("UnionId", unionId)
                .add("Code", code)
                .add("AccessToken", accessToken)
                .asResponse(UserEntity::class.java)
                .compose(RxTransformers.observableTransformer())
                .compose(GlobalErrorHandler.handlerGlobalError())
    }
}
