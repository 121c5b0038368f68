/*
 * These Robolectric tests drive the login screens against the API server that ApiServerRule starts
 * before each test, with the app's HTTP stack pointed at it. A test first sets the phone's state,
 * such as a SIM number or a server row, then opens LoginActivity with the agreement ticked and
 * clicks one-key, WeChat or SMS login. waitUntil idles the main looper, so background replies are
 * posted back, until the screen finishes. The test then checks the saved preferences, the server's
 * tables and its request log. Activities started for result are built by hand from the queued
 * intent, and their results are fed back through receiveResult.
 */
package com.js.winechainfast.account

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.WhichButton
import com.google.gson.JsonObject
import com.js.library.common.util.SPUtils
import com.js.library.http.cookie.PersistentCookieJar
import com.js.winechainfast.ApiServerRule
import com.js.winechainfast.R
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.business.account.CompleteInfoActivity
import com.js.winechainfast.business.account.LoginActivity
import com.js.winechainfast.business.account.PhoneLoginActivity
import com.js.winechainfast.entity.MineSettingEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.http.HttpConfigurator
import com.js.winechainfast.mvvm.viewmodel.MineViewModel
import com.js.winechainfast.util.AccountHelper
import com.js.winechainfast.waitUntil
import com.umeng.socialize.UMShareAPI
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import rxhttp.RxHttpPlugins

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * A new server is started and the HTTP stack is set up again before every test, and the server
     * is stopped after it.
     */
    @get:Rule
    val api = ApiServerRule()

    private fun openLogin(): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java)).setup().get()
        // The box must be ticked first. As nothingStartsBeforeTheAgreementIsTicked shows, without
        // it both login buttons only show a dialog and start nothing.
        login.findViewById<android.widget.CheckBox>(R.id.cb_agree).isChecked = true
        return login
    }

    /** A user of the server bound to this phone's WeChat account. */
    private fun boundWechatUser(phone: String) = api.server.table("Users").add(JsonObject().apply {
        addProperty("Id", 7)
        addProperty("Phone", phone)
        addProperty("UserName", "老王")
        addProperty("IsBindWx", true)
        // This is the same unionid that the WeChat tests compare the server's rows against, so
        // this row is the account the WeChat login is expected to find.
        addProperty("UnionId", UMShareAPI.get(app).weixinIdentity(app)["unionid"])
        addProperty("WxUnbindCount", 3)
    })

    @Test
    fun oneKeyLoginCreatesASessionAndSavesTheUser() {
        // The SIM number must be set before the one-key click. Without one, as openPhoneLogin
        // shows, one-key login fails and a dialog appears instead.
        simNumber("13800138000")
        // This token is set in advance, and the test later expects the server's user row to carry
        // it as DeviceToken.
        SPUtils.getInstance().put("device_token", "push-token-1")
        val login = openLogin()
        val listener = LoginEventListener()
        // The listener is registered only inside listen, so events holds just what was posted
        // during the block. MAIN-thread delivery happens as waitUntil idles the looper.
        listener.listen {
            login.click(R.id.tv_phone_login)
            confirmAuthPage(login)
            waitUntil { login.isFinishing }
        }
        // Exactly one LoginEvent, with loginState true, must have arrived.
        assertEquals(listOf(true), listener.events)
        assertTrue(AccountHelper.isLogin())
        assertEquals("13800138000", SPUtils.getInstance().getString("user_phone"))
        val user = api.server.userByPhone("13800138000")
        // the push token was bound with the new session's cookie
        waitUntil { user.has("DeviceToken") }
        assertEquals("push-token-1", user["DeviceToken"].asString)
    }

    @Test
    fun wechatLoginOfABoundAccountLogsIn() {
        boundWechatUser("13900139000")
        val login = openLogin()
        login.click(R.id.tv_wechat_login)

        waitUntil { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("13900139000", SPUtils.getInstance().getString("user_phone"))
        // The server logs requests as "METHOD path", so this checks that the WeChat login call was
        // made.
        assertTrue(api.server.requests.contains("POST Auth/WxLogin"))
    }

    @Test
    fun wechatLoginOfAnUnboundAccountCompletesThePhoneByOneKey() {
        simNumber("13700137000")
        val login = openLogin()
        login.click(R.id.tv_wechat_login)
        // the one-key page asks to complete the profile with the phone's own number
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        val page = confirmAuthPage(login)
        // The page is reworded to ask the user to complete the profile, not to log in.
        assertEquals("完善资料", page.findViewById<TextView>(R.id.one_key_login_prompt1).text)

        waitUntil { login.isFinishing }
        val user = api.server.userByPhone("13700137000")
        // The WeChat identity ends up on the SIM number's row, which is marked IsBindWx.
        assertEquals(UMShareAPI.get(app).weixinIdentity(app)["unionid"], user["UnionId"].asString)
        assertTrue(user["IsBindWx"].asBoolean)
        assertTrue(AccountHelper.isLogin())
    }

    @Test
    fun wechatLoginOfAnUnboundAccountCompletesAnotherPhoneBySms() {
        simNumber("13700137000")
        val login = openLogin()
        login.click(R.id.tv_wechat_login)
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        // The page is taken without being confirmed, so that its other-phone option can be
        // clicked.
        val page = started(login, com.mob.secverify.AuthPageActivity::class.java)
        page.click(R.id.one_key_login_other_phone)

        // This pops the queued start. The same intent is used both to build CompleteInfoActivity
        // and to return the result to login.
        val intent = shadowOf(login).nextStartedActivityForResult
        assertEquals(CompleteInfoActivity.REQUEST_CODE, intent.requestCode)
        val complete = Robolectric.buildActivity(CompleteInfoActivity::class.java, intent.intent).setup().get()
        complete.findViewById<EditText>(R.id.et_phone).setText("13600136000")
        complete.click(R.id.tv_get_code)
        // The test waits until the server has recorded a code before reading it with smsCode.
        waitUntil { api.server.table("SmsCodes").size() > 0 }
        complete.findViewById<EditText>(R.id.et_code).setText(api.server.smsCode("13600136000"))
        complete.click(R.id.btn_submit)

        waitUntil { complete.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(complete).resultCode)
        assertEquals(UMShareAPI.get(app).weixinIdentity(app)["unionid"], api.server.userByPhone("13600136000")["UnionId"].asString)
        // Robolectric does not deliver the child's result by itself, so the test hands it to
        // login, which must finish on RESULT_OK.
        shadowOf(login).receiveResult(intent.intent, Activity.RESULT_OK, null)
        assertTrue(login.isFinishing)
    }

    /** Without a SIM one-key login fails; the user changes to SMS login. */
    private fun openPhoneLogin(login: LoginActivity): Pair<PhoneLoginActivity, Intent> {
        // With the number cleared, one-key login fails and a dialog offers SMS login. POSITIVE
        // accepts that offer.
        simNumber(null)
        login.click(R.id.tv_phone_login)
        latestMaterialDialog().click(WhichButton.POSITIVE)
        val intent = shadowOf(login).nextStartedActivityForResult
        assertEquals(PhoneLoginActivity.REQUEST_CODE, intent.requestCode)
        // The intent is returned as well, so callers can pass it back through receiveResult.
        return Robolectric.buildActivity(PhoneLoginActivity::class.java, intent.intent).setup().get() to intent.intent
    }

    private fun PhoneLoginActivity.requestCode(phone: String, api: ApiServerRule) {
        findViewById<EditText>(R.id.et_phone).setText(phone)
        click(R.id.tv_get_code)
        waitUntil { api.server.table("SmsCodes").size() > 0 }
        // The second wait is for the get-code button's text to end in "s", so the screen's side of
        // the request is done before a code is typed.
        waitUntil { findViewById<TextView>(R.id.tv_get_code).text.endsWith("s") }
    }

    @Test
    fun smsLoginWithTheServersCodeLogsIn() {
        val login = openLogin()
        val (phoneLogin, intent) = openPhoneLogin(login)
        phoneLogin.requestCode("13500135000", api)
        phoneLogin.findViewById<EditText>(R.id.et_code).setText(api.server.smsCode("13500135000"))
        phoneLogin.click(R.id.btn_login)

        waitUntil { phoneLogin.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(phoneLogin).resultCode)
        assertEquals("13500135000", SPUtils.getInstance().getString("user_phone"))
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, null)
        assertTrue(login.isFinishing)
    }

    @Test
    fun smsLoginWithAWrongCodeShowsTheError() {
        val (phoneLogin, _) = openPhoneLogin(openLogin())
        phoneLogin.requestCode("13500135000", api)
        // This always picks a code that differs from the server's. For example, if the server sent
        // 000000, 111111 is typed, and otherwise 000000.
        val wrong = if (api.server.smsCode("13500135000") == "000000") "111111" else "000000"
        phoneLogin.findViewById<EditText>(R.id.et_code).setText(wrong)
        phoneLogin.click(R.id.btn_login)

        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // A wrong code shows the toast, leaves the screen open and saves no login.
        assertFalse(phoneLogin.isFinishing)
        assertFalse(AccountHelper.isLogin())
    }

    @Test
    fun oneKeyPagesPhoneLoginOptionOpensSmsLogin() {
        simNumber("13800138000")
        val login = openLogin()
        login.click(R.id.tv_phone_login)
        val page = started(login, com.mob.secverify.AuthPageActivity::class.java)
        page.click(R.id.phone_login)

        assertTrue(page.isFinishing)
        assertEquals(PhoneLoginActivity.REQUEST_CODE, shadowOf(login).nextStartedActivityForResult.requestCode)
        // Switching to SMS login from the one-key page must finish that page and send no Auth/ or
        // Onekey request.
        assertTrue(api.server.requests.none { "Auth/" in it || "Onekey" in it })
    }

    @Test
    fun nothingStartsBeforeTheAgreementIsTicked() {
        simNumber("13800138000")
        // The activity is built without openLogin, so the agreement box stays unticked.
        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java)).setup().get()
        login.click(R.id.tv_phone_login)
        login.click(R.id.tv_wechat_login)

        assertEquals(app.getString(R.string.agree_protocol_and_check), latestMaterialDialog().messageText())
        // Both clicks must leave nothing queued, and the last dialog must ask for the agreement.
        assertNull(shadowOf(login).nextStartedActivity)
        assertTrue(api.server.requests.none { "Auth/" in it || "Onekey" in it })
    }

    @Test
    fun loginStateOutlivesTheProcessAndLogoutEndsIt() {
        logIn(api.server, "13800138000")
        // a new process: a new HTTP client with the cookies kept on disk
        HttpConfigurator.init(app)
        val vm = AppViewModelFactory.forRepo(RepositoryProvider.provideMineRepository()).create(MineViewModel::class.java)
        vm.getSettingIndex()
        waitUntil { vm.settingIndexResult.value?.isSuccess == true }
        @Suppress("UNCHECKED_CAST")
        assertEquals("13800138000", (vm.settingIndexResult.value!!.value as ResultEntity<MineSettingEntity>).data!!.userAccount)
        assertTrue(AccountHelper.isLogin())

        AccountHelper.clearLoginInfo()
        assertFalse(AccountHelper.isLogin())
        // The cast expects HttpConfigurator to have installed a PersistentCookieJar.
        val jar = RxHttpPlugins.getOkHttpClient().cookieJar as PersistentCookieJar
        // Logging out must also leave no cookies for the server's base URL.
        assertTrue(jar.loadForRequest(api.server.baseUrl.toHttpUrl()).isEmpty())
    }

    @Test
    fun loginGateOpensTheLoginScreenOnlyWhenLoggedOut() {
        // The host is a plain Activity, so any start queued on it can only come from checkLogin.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertFalse(AccountHelper.checkLogin(host))
        // When logged out, checkLogin returns false and starts LoginActivity.
        assertEquals(LoginActivity::class.java.name, shadowOf(host).nextStartedActivity.className())

        logIn(api.server, "13800138000")
        assertTrue(AccountHelper.checkLogin(host))
        assertTrue(AccountHelper.isLogin(host))
        // When logged in, both checks return true and nothing new is started.
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
