/*
 * Drives the seal altar under Robolectric: the hub opens the seal screen, an amount is submitted
 * and confirmed by pay password or SMS code, and the result, record and holy-wine history screens
 * then show it, while renewals extend an entry's expiry. Tests steer the server by editing its
 * SealConfig, Users and SealEntries data before opening a screen, then check the same tables
 * afterwards. openSeal and hub set the shared hub field, and openSeal also sets sealIntent, so a
 * test that relaunches the seal screen or answers the hub must call one of them first. Screens
 * opened through launch are never destroyed by the test.
 */
package com.js.winechainfast.sealaltar

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.WhichButton
import apiserver.Fail
import com.google.gson.JsonObject
import com.js.library.widget.CustomBottomDialog
import com.js.winechainfast.ApiServerRule
import com.js.winechainfast.business.pay.PurchaseKit
import com.js.winechainfast.R
import com.js.winechainfast.account.click
import com.js.winechainfast.account.latestMaterialDialog
import com.js.winechainfast.account.messageText
import com.js.winechainfast.account.smsCode
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.business.mine.PayPwdVerifyActivity
import com.js.winechainfast.business.sealaltar.SealAltarActivity
import com.js.winechainfast.business.sealaltar.SealAltarMainActivity
import com.js.winechainfast.business.sealaltar.SealAltarRecordActivity
import com.js.winechainfast.business.sealaltar.SealAltarRecordFragment
import com.js.winechainfast.business.sealaltar.SealAltarResultActivity
import com.js.winechainfast.business.sealaltar.SealHolyWineListActivity
import com.js.winechainfast.business.collectwine.HolyWineHistoryActivity
import com.js.winechainfast.business.collectwine.HolyWineHistoryListActivity
import com.js.winechainfast.util.AccountHelper
import com.js.winechainfast.texts
import com.js.winechainfast.waitUntil
import com.js.winechainfast.widget.ConfirmDialog
import com.js.winechainfast.widget.SmsVerificationDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/** The seal altar as the app joins it, against the stand-in server, logged in as the test user. */
@RunWith(RobolectricTestRunner::class)
class SealAltarTest {
    @get:Rule
    val api = ApiServerRule()

    private val phone = "13800000001"
    /**
     * A new sealing expires one year from today, and the entry and record assertions compare
     * against this value.
     */
    private val nextYear = LocalDate.now().plusYears(1).toString()

    /** Logs in by password through the app's repository and keeps the user as the login screen does. */
    @Before
    fun login() {
        AccountHelper.saveUser(PurchaseKit.logIn().data!!)
    }

    private lateinit var hub: SealAltarActivity
    private lateinit var sealIntent: Intent

    /** The seal screen, opened from the seal altar's entry as a banner opens it, once its info shows. */
    private fun openSeal(): SealAltarMainActivity {
        hub = Robolectric.buildActivity(SealAltarActivity::class.java).setup().get()
        hub.findViewById<View>(R.id.tv_seal_altar_go).performClick()
        // The hub starts the seal screen for a result; its intent is kept for relaunching and for
        // answering the hub later.
        sealIntent = shadowOf(hub).nextStartedActivityForResult.intent
        val main = launch<SealAltarMainActivity>(sealIntent)
        // The available amount stays empty until GetSealInfo answers, so non-empty text marks the
        // info as loaded.
        waitUntil { main.findViewById<TextView>(R.id.seal_available).text.isNotEmpty() }
        return main
    }

    @Suppress("UNCHECKED_CAST")
    private fun <A : Activity> launch(intent: Intent): A =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).setup().get()

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun submit(main: Activity, amount: String) {
        main.findViewById<EditText>(R.id.seal_altar_num_edit).setText(amount)
        main.findViewById<View>(R.id.submit_make_bid).performClick()
    }

    private fun payPasswordSheet() = ShadowDialog.getShownDialogs().filterIsInstance<CustomBottomDialog>().last()

    /** Types [password] on the pay-password sheet's own number pad. */
    private fun typePassword(password: String) {
        val keypad = payPasswordSheet().findViewById<ViewGroup>(com.js.library.R.id.ll_pay_password_keypad)
        val keys = keypad.children.flatMap { (it as ViewGroup).children }.filterIsInstance<TextView>().toList()
        password.forEach { digit -> keys.single { it.text == digit.toString() }.performClick() }
    }

    /** The rows [list] shows, each row's texts joined by "|". */
    private fun rows(list: ViewGroup): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        // After the explicit measure and layout, children holds a view for each row that fits in
        // 6000 pixels.
        return list.children.map(::texts).toList()
    }

    /** The list of the record tab at [position], once it shows [count] rows. */
    private fun recordRows(records: SealAltarRecordActivity, position: Int, count: Int): List<String> {
        records.findViewById<ViewPager>(R.id.vp_order).currentItem = position
        val fragment = records.supportFragmentManager.fragments.filterIsInstance<SealAltarRecordFragment>()
            .single { it.requireArguments().getInt("type") == position + 1 }
        waitUntil { (fragment.view?.findViewById<RecyclerView>(R.id.list)?.adapter?.itemCount ?: 0) >= count }
        return rows(fragment.requireView().findViewById(R.id.list))
    }

    private fun holyWineRows(page: FragmentActivity, count: Int): List<String> {
        val list = page.findViewById<RecyclerView>(R.id.list)
        waitUntil { (list.adapter?.itemCount ?: 0) >= count }
        return rows(list)
    }

    /**
     * The balance is read directly from the first Users row, the test user.
     */
    private fun available() = api.server.table("Users")[0].asJsonObject["Wine"].asDouble
    private fun entry(id: Long): JsonObject = api.server.rows("SealEntries").single { it["Id"].asLong == id }
    /**
     * Edits to SealConfig change what the next GetSealInfo returns, so tests make them before
     * opening the screen.
     */
    private fun config() = api.server.data.getAsJsonObject("SealConfig")

    @Test
    fun theSealInfoShowsTheBalanceAndTheRate() {
        val main = openSeal()
        assertEquals("封坛", (main as BaseTitleBarActivity).titleBar.titleView.text)
        assertEquals("1000", text(main, R.id.seal_available))
        // The yuan value is balance times rate: 1000 × 2.50 = 2500.
        assertEquals("¥2500", text(main, R.id.seal_available_rmb))
        assertEquals("2.50", text(main, R.id.seal_rate))
    }

    @Test
    fun noStepOrNoSealInfoNeitherCrashesSubmitNorFillAll() {
        // With TimesNum 0, an amount of 120 goes straight to the pay sheet, while the amount test
        // below refuses 120 as not a multiple of 50.
        config().addProperty("TimesNum", 0)
        submit(openSeal(), "120")
        assertEquals("封坛神酒 120", payPasswordSheet().findViewById<TextView>(com.js.library.R.id.need_holy_wine).text.toString())
        payPasswordSheet().dismiss()

        // From here on every GetSealInfo fails with status 500, so the relaunched screen has no
        // seal info.
        api.server.route("WineSeal/GetSealInfo") { throw Fail(500, "服务繁忙") }
        val asked = api.server.requests.size
        val main = launch<SealAltarMainActivity>(sealIntent)
        // Only requests after asked count, so the wait ends once the relaunched screen has asked
        // and failed.
        waitUntil { api.server.requests.drop(asked).any { it.endsWith("WineSeal/GetSealInfo") } }
        main.findViewById<View>(R.id.all_seal_altar).performClick()
        submit(main, "120")
        // With no seal info, neither fill-all nor submit opens a dialog, and reaching this line
        // shows neither crashed.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun sealingWithThePayPasswordShowsTheResultAndTheRecord() {
        val main = openSeal()
        submit(main, "300")
        assertEquals("封坛神酒 300", payPasswordSheet().findViewById<TextView>(com.js.library.R.id.need_holy_wine).text.toString())
        typePassword("123456")
        waitUntil { shadowOf(main).peekNextStartedActivityForResult() != null }
        val started = shadowOf(main).nextStartedActivityForResult
        // The result screen is started with request code 9527 and the amount as a string extra.
        assertEquals(9527, started.requestCode)
        assertEquals("300", started.intent.getStringExtra(SealAltarMainActivity.AMOUNT_KEY))
        // 1000 − 300 = 700 is left, and the new entry gets id 3 after the two seeded ones.
        assertEquals(700.0, available(), 0.0)
        assertEquals(listOf(300, nextYear), entry(3).let { listOf(it["Num"].asInt, it["ExpireTime"].asString) })

        val result = launch<SealAltarResultActivity>(started.intent)
        assertEquals("已封坛神酒 300", text(result, R.id.tv_seal_result_amount))
        result.findViewById<View>(R.id.btn_seal_result_done).performClick()
        assertTrue(result.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(result).resultCode)
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null)
        // The result screen's RESULT_OK passes through the seal screen, which finishes with the
        // same result.
        assertTrue(main.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(main).resultCode)

        // Answering the hub's request makes it start the record screen, read from
        // nextStartedActivity below.
        shadowOf(hub).receiveResult(sealIntent, Activity.RESULT_OK, null)
        val records = launch<SealAltarRecordActivity>(shadowOf(hub).nextStartedActivity)
        val rows = recordRows(records, 0, 3)
        // The new entry comes first with the current time, matched by pattern; the seeded 500
        // entry is third.
        assertTrue(rows[0], rows[0].matches(Regex("封坛神酒 300\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\|到期时间 $nextYear")))
        assertEquals("封坛神酒 500|2025-06-01 10:30|到期时间 2026-06-01", rows[2])

        // collecting raises the holy wine that sealing lowered: its history shows the sealing
        val head = launch<HolyWineHistoryActivity>(Intent(hub, HolyWineHistoryActivity::class.java))
        val types = head.findViewById<ListView>(R.id.list_view)
        // Both the balance of 700 and all five history types must be loaded before the rows are
        // read.
        waitUntil { text(head, R.id.tv_balance) == "700" && types.adapter?.count == 5 }
        // this.rows calls the class's helper, not the local list named rows.
        assertEquals("封坛消耗", this.rows(types)[3])
        types.getChildAt(3).performClick()
        val sealed = launch<HolyWineHistoryListActivity>(shadowOf(head).nextStartedActivity)
        val list = sealed.findViewById<RecyclerView>(R.id.list)
        waitUntil { (list.adapter?.itemCount ?: 0) >= 2 }
        // The newest sealing-use entry is the −300 just sealed.
        assertTrue(this.rows(list)[0].matches(Regex("封坛消耗\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\|-300")))
    }

    @Test
    fun amountsAndPasswordsTheCodeRefuses() {
        val main = openSeal()
        submit(main, "")
        assertEquals("请输入封坛数量", ShadowToast.getTextOfLatestToast())
        // 50 is below the minimum of 100, and 120 is not a multiple of 50, so the tip dialog
        // refuses both on the screen.
        for (amount in listOf("50", "120")) {
            submit(main, amount)
            val tip = ShadowDialog.getLatestDialog() as ConfirmDialog
            assertEquals("封坛数量不少于100，且须为50的整数倍", tip.findViewById<TextView>(R.id.tv_confirm_dialog_message).text)
            tip.findViewById<View>(R.id.tv_confirm_dialog_positive).performClick()
            assertFalse(tip.isShowing)
        }
        // 1050 passes the screen's rule but exceeds the 1000 available, so the server refuses it
        // after the password.
        submit(main, "1050")
        typePassword("123456")
        waitUntil { ShadowToast.getTextOfLatestToast() == "可封坛神酒不足" }
        submit(main, "300")
        typePassword("654321")
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付密码错误" }

        assertNull(shadowOf(main).peekNextStartedActivityForResult())
        // Only the 1050 and 300 submits reached POST WineSeal/Seal; the empty, 50 and 120 amounts
        // were never sent.
        assertEquals(2, api.server.requests.count { it == "POST WineSeal/Seal" })
        assertEquals(1000.0, available(), 0.0)
        assertEquals(2, api.server.table("SealEntries").size())
    }

    @Test
    fun sealingBySmsCode() {
        // ConfirmType 2 makes the seal confirm by SMS code, in a dialog fragment tagged
        // sms_verification, instead of the pay sheet.
        config().addProperty("ConfirmType", 2)
        val main = openSeal()
        submit(main, "300")
        lateinit var dialog: SmsVerificationDialog
        waitUntil {
            (main.supportFragmentManager.findFragmentByTag("sms_verification") as SmsVerificationDialog?)?.also { dialog = it }?.view != null
        }
        val view = dialog.requireView()
        assertEquals("封坛神酒|300|验证码将发送至 $phone", listOf(R.id.tv_sms_title, R.id.tv_sms_amount, R.id.tv_sms_phone)
            .joinToString("|") { view.findViewById<TextView>(it).text })
        view.findViewById<View>(R.id.tv_get_code).performClick()
        waitUntil { api.server.table("SmsCodes").size() > 0 }
        // The code is read back from the server's SmsCodes for the user's phone.
        view.findViewById<EditText>(R.id.et_code).setText(api.server.smsCode(phone))
        view.findViewById<TextView>(R.id.tv_sms_confirm).apply { assertEquals("确认封坛", text) }.performClick()

        waitUntil { shadowOf(main).peekNextStartedActivityForResult() != null }
        assertEquals(SealAltarResultActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component!!.className)
        assertFalse(dialog.dialog?.isShowing ?: false)
        assertEquals(700.0, available(), 0.0)
        // A successful seal consumes the SMS code and leaves the table empty.
        assertEquals(0, api.server.table("SmsCodes").size())
    }

    @Test
    fun renewingASealedEntry() {
        val from = hub()
        SealAltarRecordActivity.start(activity = from)
        val records = launch<SealAltarRecordActivity>(shadowOf(from).nextStartedActivity)
        (records as BaseTitleBarActivity).titleBar.rightView.performClick()
        val page = launch<SealHolyWineListActivity>(shadowOf(records).nextStartedActivity)
        assertEquals(listOf("封坛神酒 200|到期时间 2026-12-12|续酒", "封坛神酒 500|到期时间 2026-06-01|续酒"), holyWineRows(page, 2).take(2))

        val list = page.findViewById<RecyclerView>(R.id.list)
        // Position 1 is the 500 entry, id 1, and its renewal goes through the pay sheet showing
        // that amount.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.renew_date).performClick()
        assertEquals("封坛神酒 500", payPasswordSheet().findViewById<TextView>(com.js.library.R.id.need_holy_wine).text.toString())
        typePassword("123456")
        waitUntil { ShadowToast.getTextOfLatestToast() == "续酒成功" }
        assertFalse(payPasswordSheet().isShowing)
        assertEquals("2027-06-01", entry(1)["ExpireTime"].asString)
        // The list refreshes after the renewal, so its row is polled until the new expiry shows.
        waitUntil { rows(list).getOrNull(1) == "封坛神酒 500|到期时间 2027-06-01|续酒" }

        // Tab 1 of the record screen lists renewals, so the renewed entry appears there.
        val renewals = recordRows(launch(Intent(page, SealAltarRecordActivity::class.java)), 1, 1)
        assertTrue(renewals[0], renewals[0].matches(Regex("封坛神酒 500\\|.+\\|到期时间 2027-06-01")))
    }

    /**
     * Sets the same hub field as openSeal.
     */
    private fun hub() = Robolectric.buildActivity(SealAltarActivity::class.java).setup().get().also { hub = it }

    // "All" fills the balance rounded to a whole number; only a rounding above it warns and locks the button.
    @Test
    fun allFillsTheBalanceAndWarnsOnlyWhenRoundedAboveIt() {
        val whole = openSeal()
        whole.findViewById<View>(R.id.all_seal_altar).performClick()
        assertEquals("1000", text(whole, R.id.seal_altar_num_edit))
        assertEquals(View.GONE, whole.findViewById<View>(R.id.more_balance).visibility)
        assertTrue(whole.findViewById<View>(R.id.submit_make_bid).isEnabled)

        api.server.table("Users")[0].asJsonObject.addProperty("Wine", 1000.5)
        val fraction = openSeal()
        fraction.findViewById<View>(R.id.all_seal_altar).performClick()
        // 1000.5 rounds up to 1001, more than the user holds.
        assertEquals("1001", text(fraction, R.id.seal_altar_num_edit))
        assertEquals(View.VISIBLE, fraction.findViewById<View>(R.id.more_balance).visibility)
        assertFalse(fraction.findViewById<View>(R.id.submit_make_bid).isEnabled)
    }

    @Test
    fun aRateOfZeroShowsDashes() {
        config().addProperty("Rate", "0.00")
        val main = openSeal()
        assertEquals("--", text(main, R.id.seal_rate))
        // A rate of 0 shows dashes, and the yuan value is 1000 × 0 = 0.
        assertEquals("¥0", text(main, R.id.seal_available_rmb))
    }

    @Test
    fun withoutAPayPasswordTheUserIsLedToSetOne() {
        api.server.table("Users")[0].asJsonObject.remove("PayPwd")
        // Logging in again saves the user without PayPwd, which the screen checks before it sends
        // any request.
        login()
        val main = openSeal()
        submit(main, "300")
        val dialog = latestMaterialDialog()
        assertEquals("您还未设置支付密码，请先设置", dialog.messageText())
        dialog.click(WhichButton.POSITIVE)
        assertEquals(PayPwdVerifyActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Not one seal request was sent.
        assertEquals(0, api.server.requests.count { it == "POST WineSeal/Seal" })
    }

    // A wrong SMS code seals nothing.
    @Test
    fun aWrongSmsCodeSealsNothing() {
        config().addProperty("ConfirmType", 2)
        val sms = openSeal()
        submit(sms, "300")
        waitUntil { sms.supportFragmentManager.findFragmentByTag("sms_verification")?.view != null }
        val view = sms.supportFragmentManager.findFragmentByTag("sms_verification")!!.requireView()
        view.findViewById<EditText>(R.id.et_code).setText("000000")
        view.findViewById<View>(R.id.tv_sms_confirm).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertEquals(1000.0, available(), 0.0)
        // The balance and the entry count keep their seeded values.
        assertEquals(2, api.server.table("SealEntries").size())
    }

    // After a wrong password the sheet stays open for another try and the entry is not extended.
    @Test
    fun aWrongPasswordDoesNotRenew() {
        val from = hub()
        SealHolyWineListActivity.start(activity = from)
        val page = launch<SealHolyWineListActivity>(shadowOf(from).nextStartedActivity)
        holyWineRows(page, 2)
        // Position 0 is the 200 entry, id 2, whose expiry is checked below.
        page.findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.renew_date).performClick()
        typePassword("111111")
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付密码错误" }
        assertTrue(payPasswordSheet().isShowing)
        assertEquals("2026-12-12", entry(2)["ExpireTime"].asString)
    }
}
