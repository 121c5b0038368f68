/*
 * Exercises the settings screen and the screens it opens, with every test logging the fixed phone
 * in against the ApiServerRule server. openSettings builds SettingActivity and waits until the
 * WeChat-bind row has a click listener, which serves as the sign that loading is done. Tests then
 * tap rows and check the intents Robolectric recorded, the local preferences, and the server's
 * user row and tables. bindWechat edits that server row before the screen opens, so the bind state
 * and the remaining unbind count arrive with the load. The other tests cover cache clearing,
 * logout, WeChat unbinding, password change and feedback.
 */
package com.js.winechainfast.account

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.afollestad.materialdialogs.WhichButton
import com.js.library.common.util.SPUtils
import com.js.winechainfast.ApiServerRule
import com.js.winechainfast.R
import com.js.winechainfast.business.account.LoginActivity
import com.js.winechainfast.business.account.ModifyPasswordActivity
import com.js.winechainfast.business.mine.FeedBackActivity
import com.js.winechainfast.business.mine.PayPwdVerifyActivity
import com.js.winechainfast.business.mine.SettingActivity
import com.js.winechainfast.business.mine.WechatBindActivity
import com.js.winechainfast.util.AccountHelper
import com.js.winechainfast.waitUntil
import com.js.winechainfast.widget.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingTest {
    @get:Rule
    val api = ApiServerRule()

    private val phone = "13800138000"

    /** Settings as the user's page opens them, once they have loaded. */
    private fun openSettings(): SettingActivity {
        val setting = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup().get()
        // The bind row's listener is the signal that loading is done; a click before it exists
        // would start nothing, and nextStartedActivity would then be null.
        waitUntil { setting.findViewById<android.view.View>(R.id.rl_wechat_bind).hasOnClickListeners() }
        return setting
    }

    /**
     * Edits the JsonObject the server holds for the user, so it must run before openSettings for
     * the screen to load it; apply returns that same object.
     */
    private fun bindWechat(unbindsLeft: Int) = api.server.userByPhone(phone).apply {
        addProperty("IsBindWx", true)
        addProperty("UnionId", "u-test")
        addProperty("WxUnbindCount", unbindsLeft)
    }

    @Test
    fun settingsLoadAndEachEntryOpensItsScreen() {
        logIn(api.server, phone)
        val setting = openSettings()

        setting.click(R.id.rl_pay_password)
        // Each read of nextStartedActivity takes the intent off Robolectric's queue, so every
        // click must be followed by its own read, in the same order.
        assertEquals(PayPwdVerifyActivity::class.java.name, shadowOf(setting).nextStartedActivity.className())
        setting.click(R.id.rl_modify_password)
        val modify = shadowOf(setting).nextStartedActivity
        assertEquals(ModifyPasswordActivity::class.java.name, modify.className())
        // Settings passes type 0; the password test below starts ModifyPasswordActivity with the
        // same extra.
        assertEquals(0, modify.getIntExtra("type", -1))
        setting.click(R.id.tv_feedback)
        assertEquals(FeedBackActivity::class.java.name, shadowOf(setting).nextStartedActivity.className())
        setting.click(R.id.rl_wechat_bind)
        // The bind row starts for a result. Because bindWechat is not called here, the extras say
        // not bound with 3 unbinds left, and the account is the logged-in phone.
        val bind = shadowOf(setting).nextStartedActivityForResult
        assertEquals(WechatBindActivity.REQUEST_CODE, bind.requestCode)
        assertFalse(bind.intent.getBooleanExtra("is_bind_wechat", true))
        assertEquals(3, bind.intent.getIntExtra("wechat_unbind_count", 0))
        assertEquals(phone, bind.intent.getStringExtra("user_account"))

        val sound = setting.findViewById<SwitchCompat>(R.id.sound_settings)
        // The switch is on with a fresh preference store, and one click must write false to
        // sound_checked_status.
        assertTrue(sound.isChecked)
        sound.performClick()
        assertFalse(SPUtils.getInstance().getBoolean("sound_checked_status", true))
    }

    @Test
    fun clearCacheEmptiesTheCacheAndShowsItsSize() {
        logIn(api.server, phone)
        // 2048 bytes formats as 2.00KB. After clearing, the label must read 0.00B and the cache
        // directory must hold no files.
        File(app.cacheDir, "img.cache").writeBytes(ByteArray(2048))
        val setting = openSettings()
        val size = setting.findViewById<TextView>(R.id.cache_size)
        assertEquals("2.00KB", size.text.toString())

        setting.click(R.id.rl_clear_cache)
        waitUntil { size.text.toString() == "0.00B" }
        assertEquals("清理缓存成功!", ShadowToast.getTextOfLatestToast())
        assertTrue(app.cacheDir.listFiles()!!.isEmpty())
    }

    @Test
    fun twoQuickTapsOnClearCacheLeaveNoLoadingDialog() {
        logIn(api.server, phone)
        val setting = openSettings()
        // Two quick clears must not leave a LoadingDialog showing; the check runs only after four
        // toasts have been shown in total.
        setting.click(R.id.rl_clear_cache)
        setting.click(R.id.rl_clear_cache)
        waitUntil { ShadowToast.shownToastCount() == 4 }
        assertTrue(ShadowDialog.getShownDialogs().none { it is LoadingDialog && it.isShowing })
    }

    @Test
    fun logoutClearsTheLogin() {
        // The same push token is stored both locally and on the server user, so the test can check
        // that logout removes DeviceToken from the server.
        SPUtils.getInstance().put("device_token", "push-token-1")
        logIn(api.server, phone)
        api.server.userByPhone(phone).addProperty("DeviceToken", "push-token-1")
        val setting = openSettings()
        val listener = LoginEventListener()
        // Exactly one event, false, must be recorded while the logout click runs.
        listener.listen { setting.click(R.id.btn_login_out) }
        assertEquals(listOf(false), listener.events)

        assertFalse(AccountHelper.isLogin())
        assertEquals("", SPUtils.getInstance().getString("user_phone"))
        assertEquals(LoginActivity::class.java.name, shadowOf(setting).nextStartedActivity.className())
        assertTrue(setting.isFinishing)
        // Removal on the server is awaited separately; the local logout and the switch to
        // LoginActivity are checked straight after the click.
        waitUntil { !api.server.userByPhone(phone).has("DeviceToken") }
    }

    @Test
    fun wechatUnbindLogsOut() {
        logIn(api.server, phone)
        // With 2 unbinds left, the confirm message names two, and after the unbind the server
        // count must be 1.
        bindWechat(unbindsLeft = 2)
        val setting = openSettings()
        setting.click(R.id.rl_wechat_bind)
        val intent = shadowOf(setting).nextStartedActivityForResult.intent
        // WechatBindActivity is built from the intent Settings sent, so it receives the bind
        // state, count and account that Settings read from the server.
        val bind = Robolectric.buildActivity(WechatBindActivity::class.java, intent).setup().get()
        assertEquals(app.getString(R.string.already_bind), bind.findViewById<TextView>(R.id.tv_bind_status).text)
        bind.click(R.id.rl_unbind_wx)
        val dialog = latestMaterialDialog()
        assertEquals("解绑后将退出登录，您还可以解绑2次，确定解绑吗？", dialog.messageText())
        dialog.click(WhichButton.POSITIVE)

        waitUntil { bind.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(bind).resultCode)
        assertFalse(AccountHelper.isLogin())
        assertEquals(LoginActivity::class.java.name, shadowOf(bind).nextStartedActivity.className())
        val user = api.server.userByPhone(phone)
        assertFalse(user["IsBindWx"].asBoolean)
        assertEquals(1, user["WxUnbindCount"].asInt)
        // Settings receives RESULT_OK under the bind intent and must then finish as well.
        shadowOf(setting).receiveResult(intent, Activity.RESULT_OK, null)
        assertTrue(setting.isFinishing)
    }

    @Test
    fun unbindWithNoUnbindsLeftOffersCustomerService() {
        logIn(api.server, phone)
        // With 0 unbinds left, the positive button dials customer service through the application
        // instead of unbinding. The login is kept, and no UnbindWx request reaches the server.
        bindWechat(unbindsLeft = 0)
        val setting = openSettings()
        setting.click(R.id.rl_wechat_bind)
        val bind = Robolectric.buildActivity(WechatBindActivity::class.java, shadowOf(setting).nextStartedActivityForResult.intent).setup().get()
        bind.click(R.id.rl_unbind_wx)
        val dialog = latestMaterialDialog()
        assertEquals(app.getString(R.string.unbind_over), dialog.messageText())
        dialog.click(WhichButton.POSITIVE)

        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:400-000-0000", dial.dataString)
        assertTrue(AccountHelper.isLogin())
        assertFalse(api.server.requests.contains("POST UserSetting/UnbindWx"))
    }

    @Test
    fun modifyPasswordWithTheServersCodeSetsIt() {
        logIn(api.server, phone)
        val modify = Robolectric.buildActivity(ModifyPasswordActivity::class.java,
            Intent(app, ModifyPasswordActivity::class.java).putExtra("type", 0)).setup().get()
        assertEquals(phone, modify.findViewById<TextView>(R.id.tv_phone).text)
        modify.click(R.id.tv_get_code)
        waitUntil { api.server.table("SmsCodes").size() > 0 }
        // The code the server stored for the phone is typed in, and after submit the server's
        // Password field must equal the new text.
        modify.findViewById<EditText>(R.id.et_code).setText(api.server.smsCode(phone))
        modify.findViewById<EditText>(R.id.et_password).setText("wine2024")
        modify.click(R.id.btn_submit)

        waitUntil { modify.isFinishing }
        assertEquals("wine2024", api.server.userByPhone(phone)["Password"].asString)
    }

    @Test
    fun feedbackReachesTheServerAndAnEmptyOneIsRefused() {
        logIn(api.server, phone)
        val feedback = Robolectric.buildActivity(FeedBackActivity::class.java, Intent(app, FeedBackActivity::class.java)).setup().get()
        // An empty submit is refused with a toast, and the screen stays open.
        feedback.click(R.id.btn_submit)
        waitUntil { ShadowToast.getTextOfLatestToast() == "请填写反馈内容" }
        assertFalse(feedback.isFinishing)

        // Choosing rb_problem is what makes the saved server row read Type 2.
        feedback.click(R.id.rb_problem)
        feedback.findViewById<EditText>(R.id.et_content).setText("订单页偶尔加载很慢")
        feedback.click(R.id.btn_submit)
        waitUntil { feedback.isFinishing }
        val row = api.server.table("Feedbacks").single().asJsonObject
        assertEquals("订单页偶尔加载很慢", row["Content"].asString)
        assertEquals(2, row["Type"].asInt)
    }
}
