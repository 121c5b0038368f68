// Stand-in API server (see ApiServer.kt): sign-in, the account's settings, passwords and feedback.
// It keeps the users (Users), the SMS codes it "sends" (SmsCodes: one row per code, where a test
// reads it), the one-key codes it hands out (OnekeyCodes) and the WeChat sign-ins still waiting
// for a phone (WxPending). It plays the carrier too: a one-key token stands for the phone number
// that SecVerify's stand-in put in it.
package apiserver

import com.google.gson.JsonObject
import java.util.Base64
import java.util.UUID
import kotlin.random.Random

private const val SERVICE_PHONE = "400-000-0000"

private fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.asString
private val JsonObject.boundWx get() = get("IsBindWx")?.asBoolean == true

fun ApiServer.accountRoutes() {
    fun userBy(key: String, value: String) = rows("Users").firstOrNull { it.str(key) == value }

    fun phone(value: String) = value.takeIf { Regex("1\\d{10}").matches(it) } ?: throw Fail(400, "请输入正确的手机号")

    /** The carrier's exchange of a one-key token for the number it stands for. */
    fun carrierPhone(call: Call): String {
        call.string("OpToken")
        val number = runCatching { String(Base64.getDecoder().decode(call.string("Token"))).substringBefore('|') }.getOrNull()
        return number?.takeIf { Regex("1\\d{10}").matches(it) } ?: throw Fail(400, "一键登录校验失败，请更换验证方式")
    }

    fun findOrCreate(phone: String): JsonObject = userBy("Phone", phone) ?: JsonObject().apply {
        addProperty("Id", nextId("Users"))
        addProperty("Phone", phone)
        addProperty("UserName", "酒友" + phone.takeLast(4))
        addProperty("IsBindWx", false)
        addProperty("WxUnbindCount", 3)
        addProperty("Wine", 0.0)
        table("Users").add(this)
    }

    /** A user as the app reads it (UserEntity). */
    fun out(user: JsonObject) = JsonObject().apply {
        addProperty("UserId", user["Id"].asLong)
        addProperty("UserName", user.str("UserName"))
        addProperty("IsBindWx", user.boundWx)
        addProperty("UserAccount", user.str("Phone"))
        addProperty("IsSetPwd", user.has("Password"))
        addProperty("IsSetPayPwd", user.has("PayPwd"))
        addProperty("IsDisabled", false)
        addProperty("ServicePhone", SERVICE_PHONE)
        addProperty("Wine", user["Wine"]?.asDouble ?: 0.0)
    }

    fun login(call: Call, user: JsonObject): JsonObject {
        call.login(user)
        return out(user)
    }

    /** Proof of the phone: a one-key code issued for it, else an SMS code sent to it. */
    fun verifyPhone(phone: String, onekeyCode: String, smsCode: String) {
        if (onekeyCode.isNotEmpty()) {
            table("OnekeyCodes").firstOrNull { it.asJsonObject.str("Phone") == phone && it.asJsonObject.str("OnekeyCode") == onekeyCode }
                ?: throw Fail(400, "手机号验证未通过，请重新验证")
        } else if (smsCode.isNotEmpty()) {
            useSmsCode(phone, smsCode)
        } else {
            throw Fail(400, "请先验证手机号")
        }
    }

    /** Binds the WeChat account waiting under SecurityCode to the user of [phone], and logs in. */
    fun bindWx(call: Call, phone: String): JsonObject {
        val pending = table("WxPending").firstOrNull { it.asJsonObject.str("SecurityCode") == call.string("SecurityCode") }
            ?.asJsonObject ?: throw Fail(400, "微信授权已失效，请重新登录")
        val user = findOrCreate(phone)
        if (user.boundWx) throw Fail(400, "该手机号已绑定其他微信")
        user.addProperty("IsBindWx", true)
        user.addProperty("OpenId", pending.str("OpenId"))
        user.addProperty("UnionId", pending.str("UnionId"))
        table("WxPending").remove(pending)
        return login(call, user)
    }

    route("Auth/Login") { call ->
        val user = userBy("Phone", call.string("Account"))?.takeIf { it.str("Password") == call.string("Password") }
            ?: throw Fail(400, "账号或密码错误")
        login(call, user)
    }
    route("Common/GetSmsCodePost") { call ->
        table("SmsCodes").add(JsonObject().apply {
            addProperty("Phone", phone(call.string("Phone")))
            addProperty("Type", call.int("Type"))
            addProperty("Code", "%06d".format(Random.nextInt(1_000_000)))
        })
        null
    }
    route("Auth/VerifyCodeLogin") { call ->
        val phone = phone(call.string("Phone"))
        useSmsCode(phone, call.string("VerifyCode"))
        login(call, findOrCreate(phone))
    }
    route("Auth/OnekeyLogin") { call -> login(call, findOrCreate(carrierPhone(call))) }
    route("Common/OnekeyVerify") { call ->
        val code = JsonObject().apply {
            addProperty("Phone", carrierPhone(call))
            addProperty("OnekeyCode", UUID.randomUUID().toString().replace("-", ""))
        }
        table("OnekeyCodes").add(code)
        code
    }
    route("Auth/WxLogin") { call ->
        val unionId = call.string("UnionId")
        userBy("UnionId", unionId)?.let { return@route login(call, it) }
        val securityCode = UUID.randomUUID().toString().replace("-", "")
        table("WxPending").add(JsonObject().apply {
            addProperty("SecurityCode", securityCode)
            addProperty("OpenId", call.string("OpenId"))
            addProperty("UnionId", unionId)
        })
        JsonObject().apply {
            addProperty("IsBindWx", false)
            addProperty("SecurityCode", securityCode)
        }
    }
    route("Auth/OnekeyWxRegister") { call -> bindWx(call, carrierPhone(call)) }
    route("Auth/WxRegister") { call ->
        val phone = phone(call.string("Phone"))
        useSmsCode(phone, call.string("VerifyCode"))
        bindWx(call, phone)
    }
    route("Auth/SetPwd") { call ->
        val phone = phone(call.string("Phone"))
        val user = userBy("Phone", phone) ?: throw Fail(400, "该手机号未注册")
        val pwd = call.string("Pwd").takeIf { it.length in 6..20 } ?: throw Fail(400, "密码须为6–20位")
        verifyPhone(phone, call.optString("OnekeyCode"), call.optString("Code"))
        user.addProperty("Password", pwd)
        null
    }
    route("Payment/SetPayPwd") { call ->
        val user = call.user
        val phone = call.string("Phone").takeIf { it == user.str("Phone") } ?: throw Fail(400, "手机号与当前账号不一致")
        val pwd = call.string("PayPwd").takeIf { Regex("\\d{6}").matches(it) } ?: throw Fail(400, "支付密码须为6位数字")
        verifyPhone(phone, call.optString("oneKeyCode"), call.optString("SecurityCode"))
        user.addProperty("PayPwd", pwd)
        null
    }
    route("UserSetting/GetIndex") { call ->
        val user = call.user
        JsonObject().apply {
            addProperty("IsBindWx", user.boundWx)
            addProperty("WxUnbindCount", (user["WxUnbindCount"]?.asInt ?: 0))
            addProperty("ServiePhone", SERVICE_PHONE)
            addProperty("UserAccount", user.str("Phone"))
        }
    }
    route("UserSetting/UnbindWx") { call ->
        val user = call.user
        if (call.string("UserAccount") != user.str("Phone")) throw Fail(400, "账号不一致")
        if (!user.boundWx) throw Fail(400, "您还未绑定微信")
        val left = (user["WxUnbindCount"]?.asInt ?: 0)
        if (left <= 0) throw Fail(400, "微信解绑次数已用完，请联系客服")
        user.addProperty("IsBindWx", false)
        user.addProperty("WxUnbindCount", left - 1)
        user.remove("OpenId")
        user.remove("UnionId")
        null
    }
    route("User/UserFeedback") { call ->
        val user = call.user
        val content = call.optString("Content").trim().ifEmpty { throw Fail(400, "请填写反馈内容") }
        table("Feedbacks").add(JsonObject().apply {
            addProperty("Id", nextId("Feedbacks"))
            addProperty("UserId", user["Id"].asInt)
            addProperty("Type", call.int("Type"))
            addProperty("Content", content)
        })
        null
    }
}
