/*
 * Walks the cash screens logged in through PurchaseKit.logIn: balance and records, account-type
 * choice, the withdrawal form, its progress list, the withdrawal-account manager and the
 * red-packet records. Each screen is launched either from the intent the previous one recorded, by
 * the class name in its component, or by a reified type. Lists are read as rows of joined texts
 * after a forced measure and layout. Those rows and the toasts are compared with what the server's
 * CashAccounts, MoneyApplies and WithdrawAccounts tables hold after each action. addAccount writes
 * rows straight into the server table, so a test can set up several withdrawal accounts before a
 * screen loads them.
 */
package com.js.winechainfast.business.cash

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.js.winechainfast.ApiServerRule
import com.js.winechainfast.business.pay.PurchaseKit
import com.js.winechainfast.R
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.texts
import com.js.winechainfast.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The cash screens as the app joins them, against the stand-in server, logged in as the test user. */
@RunWith(RobolectricTestRunner::class)
class CashScreensTest {
    @get:Rule
    val api = ApiServerRule()

    @Before
    fun login() {
        PurchaseKit.logIn()
    }

    /**
     * Builds whichever activity the intent names, so a test can follow nextStartedActivity without
     * naming the class. Because the cast is unchecked, a wrong A shows up as a ClassCastException
     * where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <A : Activity> launch(intent: Intent): A =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).setup().get()

    /**
     * Builds a fresh intent for A and applies extras to it before launching.
     */
    private inline fun <reified A : Activity> launch(extras: Intent.() -> Unit = {}): A =
        launch(Intent(RuntimeEnvironment.getApplication(), A::class.java).apply(extras))

    /** The rows of [list] as the user sees them, each row's texts joined by "|". */
    private fun rows(list: RecyclerView): List<String> {
        // A 6000-pixel-tall pass lays out rows past the first screen too; children holds only rows
        // that are laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        return list.children.map(::texts).toList()
    }

    /** The rows of the list a screen shows, once its first answer has been bound. */
    private fun listRows(activity: Activity, id: Int, count: Int): List<String> {
        val list = activity.findViewById<RecyclerView>(id)
        // The list is looked up again on each check and after the wait, and the first lookup is
        // used only if that later one returns null.
        waitUntil { (activity.findViewById<RecyclerView>(id)?.adapter?.itemCount ?: 0) >= count }
        return rows(activity.findViewById(id) ?: list)
    }

    /**
     * single fails unless exactly one CashAccounts row has the type; the withdrawal tests read
     * type 1.
     */
    private fun cash(type: Int) = api.server.rows("CashAccounts").single { it["Type"].asInt == type }["Money"].asDouble

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    /**
     * The !! fails if the position has no view holder, so call rows or listRows first.
     */
    private fun rowChild(list: RecyclerView, position: Int, id: Int) =
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id)

    @Test
    fun myCashShowsBalanceAndRecords() {
        val page = launch<MyCashActivity>()
        val rows = listRows(page, R.id.list, 4)
        assertEquals("我的现金", (page as BaseTitleBarActivity).titleBar.titleView.text)
        // Row 0 is the balance header, so the three records start at index 1.
        assertEquals("可提现余额(元)|268.50|提现", rows[0])
        assertEquals(listOf("幸运兑返现|2026-05-06 12:00|+18.50", "提现|2026-05-01 10:20|-50.00", "酒庄分红|2026-04-28 09:00|+300.00"), rows.subList(1, 4))

        click(page, R.id.btn_put_forward)
        val next = shadowOf(page).nextStartedActivity
        assertEquals(SelectCashTypeActivity::class.java.name, next.component!!.className)
        // The cash page sends come_from 0, and the red-packet page sends 1.
        assertEquals(0, next.getIntExtra("come_from", -1))
    }

    @Test
    fun choosingAnAccountTypeShowsItsRulesAndLeadsToTheForm() {
        val page = launch<SelectCashTypeActivity> { putExtra("come_from", 0) }
        val rows = listRows(page, R.id.cash_type_list, 2)
        assertEquals(listOf("现金账户|可提现 ¥268.50", "红包账户|可提现 ¥36.80"), rows)
        val list = page.findViewById<RecyclerView>(R.id.cash_type_list)
        // Row 0 starts selected, and the explain text and the rules in the web view belong to it.
        assertTrue(rowChild(list, 0, R.id.item_root).isSelected)
        assertEquals("现金提现收取1%手续费，1-3个工作日到账", page.findViewById<TextView>(R.id.explain).text)
        val web = shadowOf(page.findViewById<WebView>(R.id.web))
        waitUntil { web.lastLoadDataWithBaseURL != null || web.lastLoadData != null }
        assertTrue(web.lastLoadData.data.contains("现金提现规则"))

        // After the click, rows lays the list out again, so the view holders reflect the new
        // selection before isSelected is read.
        rowChild(list, 1, R.id.item_root).performClick()
        rows(list)
        assertTrue(rowChild(list, 1, R.id.item_root).isSelected)
        assertFalse(rowChild(list, 0, R.id.item_root).isSelected)
        assertEquals("红包提现免手续费，1-3个工作日到账", page.findViewById<TextView>(R.id.explain).text)
        waitUntil { web.lastLoadData.data.contains("红包提现规则") }

        click(page, R.id.next_step)
        val form = shadowOf(page).nextStartedActivity
        assertEquals(PutForwardMainActivity::class.java.name, form.component!!.className)
        val formPage = launch<PutForwardMainActivity>(form)
        // The form opened from the red-packet choice shows the red-packet balance, 36.80, not the
        // cash balance of 268.50.
        waitUntil { formPage.findViewById<TextView>(R.id.tv_balance).text == "36.80" }

        (page as BaseTitleBarActivity).titleBar.rightView.performClick()
        assertEquals(PutForwardProgressActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    /** The intent that [start] gives, started from a plain activity. */
    private fun startedBy(start: (Activity) -> Unit): Intent {
        // A bare host activity, so the only intent on its queue is the one start produced.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        return shadowOf(host).nextStartedActivity
    }

    /**
     * Waits for a non-empty balance, so callers can read it or submit straight away.
     */
    private fun form(accountType: Int): PutForwardMainActivity =
        launch<PutForwardMainActivity>(startedBy { PutForwardMainActivity.start(it, accountType) }).also { form ->
            waitUntil { form.findViewById<TextView>(R.id.tv_balance).text.isNotEmpty() }
        }

    private fun submit(form: Activity, money: String, payPwd: String) {
        form.findViewById<EditText>(R.id.et_money).setText(money)
        form.findViewById<EditText>(R.id.et_pay_pwd).setText(payPwd)
        click(form, R.id.btn_submit)
    }

    /**
     * InfoCode is the row count plus one, so with the single seeded account the first added row
     * gets 2.
     */
    private fun addAccount(bankName: String, accountNo: String, isDefault: Boolean) =
        api.server.table("WithdrawAccounts").add(com.google.gson.JsonParser.parseString(
            """{"InfoCode":${api.server.table("WithdrawAccounts").size() + 1},"UserId":1,"BankCode":2,"BankName":"$bankName",
               "AccountName":"酒友","AccountNo":"$accountNo","IsDefault":$isDefault}"""))

    /**
     * The AccountNo of every row flagged IsDefault, in table order; after a default switch this
     * must be a single-element list.
     */
    private fun defaults() = api.server.rows("WithdrawAccounts").filter { it["IsDefault"].asBoolean }.map { it["AccountNo"].asString }

    @Test
    fun aWithdrawalWithinTheBalanceIsAcceptedAndShowsInProgress() {
        val form = form(1)
        assertEquals("268.50", form.findViewById<TextView>(R.id.tv_balance).text)
        assertEquals("支付宝  13800000001", form.findViewById<TextView>(R.id.tv_account).text)
        // Withdrawing 100 from 268.50 leaves 168.50 on the server, and the cash page must show
        // that same balance afterwards.
        submit(form, "100", "123456")
        waitUntil { form.isFinishing }
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast())
        assertEquals(168.5, cash(1), 0.0)

        val progress = launch<PutForwardProgressActivity>(shadowOf(form).nextStartedActivity)
        assertEquals("提现进度", (progress as BaseTitleBarActivity).titleBar.titleView.text)
        val rows = listRows(progress, R.id.list, 2)
        // The new application carries the current time, so only its format is matched; the older
        // row is seeded data.
        assertTrue(rows[0], rows[0].matches(Regex("100.00\\|支付宝 13800000001\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\|审核中")))
        assertEquals("50.00|支付宝 13800000001|2026-05-01 10:20|已到账", rows[1])

        val myCash = listRows(launch<MyCashActivity>(), R.id.list, 5)
        assertEquals("可提现余额(元)|168.50|提现", myCash[0])
        assertTrue(myCash[1], myCash[1].startsWith("提现|") && myCash[1].endsWith("|-100.00"))
    }

    @Test
    fun aWithdrawalAboveTheBalanceIsRefusedWithTheServersMessage() {
        val form = form(1)
        // 268.51 is one cent over the 268.50 balance. The server's message is toasted, the balance
        // is unchanged, and MoneyApplies keeps its one existing row.
        submit(form, "268.51", "123456")
        waitUntil { ShadowToast.getTextOfLatestToast() == "可提现余额不足" }
        assertFalse(form.isFinishing)
        assertEquals(268.5, cash(1), 0.0)
        assertEquals(1, api.server.table("MoneyApplies").size())
    }

    @Test
    fun addingAWithdrawalAccount() {
        val manager = launch<PutFowardManagerActivity>()
        // The seeded account is the only row, and it is the default.
        assertEquals(listOf("支付宝|酒友  13800000001|默认账户|删除"), listRows(manager, R.id.account_list, 1))
        (manager as BaseTitleBarActivity).titleBar.rightView.performClick()
        val started = shadowOf(manager).nextStartedActivityForResult
        assertEquals(PutFowardManagerActivity.REQUEST_CODE, started.requestCode)

        val add = launch<NewAddPtAccountActivity>(started.intent)
        val types = add.findViewById<RadioGroup>(R.id.rg_account_type)
        waitUntil { types.childCount == 3 }
        assertEquals(listOf("支付宝", "中国工商银行", "中国建设银行"), types.children.map { (it as RadioButton).text }.toList())
        // The second radio button is the first bank. The saved row at index 1 must carry the
        // branch typed into et_bank_deposit.
        types.check(types.getChildAt(1).id)
        add.findViewById<EditText>(R.id.et_account_name).setText("酒友")
        add.findViewById<EditText>(R.id.et_account_no).setText("6222020000000001")
        add.findViewById<EditText>(R.id.et_bank_deposit).setText("杭州西湖支行")
        click(add, R.id.btn_save)
        waitUntil { add.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        assertEquals("杭州西湖支行", api.server.table("WithdrawAccounts")[1].asJsonObject["BankDeposit"].asString)

        // After RESULT_OK for the manager's request, the list shows the new account as a second
        // row that is not the default.
        shadowOf(manager).receiveResult(started.intent, Activity.RESULT_OK, null)
        assertEquals("中国工商银行|酒友  6222020000000001|设为默认|删除", listRows(manager, R.id.account_list, 2)[1])
    }

    @Test
    fun settingTheDefaultAndDeletingWithdrawalAccounts() {
        addAccount("中国工商银行", "6222020000000001", false)
        val manager = launch<PutFowardManagerActivity>()
        val list = manager.findViewById<RecyclerView>(R.id.account_list)
        listRows(manager, R.id.account_list, 2)
        // Making row 1 the default must leave it as the server's only default and switch row 0's
        // label to 设为默认.
        rowChild(list, 1, R.id.is_default_ly).performClick()
        waitUntil { defaults() == listOf("6222020000000001") && rows(list).getOrNull(1)?.contains("默认账户") == true }
        assertEquals("支付宝|酒友  13800000001|设为默认|删除", rows(list)[0])

        // Deleting both rows leaves only the empty-state row and an empty server table; leaving
        // through the title bar's left view then answers RESULT_OK.
        rowChild(list, 1, R.id.tv_delete_ly).performClick()
        waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("支付宝|酒友  13800000001|默认账户|删除"), rows(list))
        rowChild(list, 0, R.id.tv_delete_ly).performClick()
        waitUntil { rows(list) == listOf("暂无数据") }
        assertEquals(0, api.server.table("WithdrawAccounts").size())

        (manager as BaseTitleBarActivity).titleBar.leftView.performClick()
        assertTrue(manager.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(manager).resultCode)
    }

    @Test
    fun redPacketRecordsList() {
        val page = launch<RedPacketRecordActivity>(startedBy { RedPacketRecordActivity.launch(it) })
        val rows = listRows(page, R.id.list, 3)
        assertEquals("可提现余额(元)|36.80|提现", rows[0])
        assertEquals(listOf("邀请好友红包|2026-05-03 18:40|+16.80", "新人红包|2026-04-28 09:05|+20.00"), rows.subList(1, 3))
        click(page, R.id.btn_put_forward)
        assertEquals(1, shadowOf(page).nextStartedActivity.getIntExtra("come_from", -1))
        // iv_left is the page's own back view, and tapping it finishes the page.
        click(page, R.id.iv_left)
        assertTrue(page.isFinishing)
    }

    // come_from 1 (the red-packet page's button) selects the red-packet account and shows its rules.
    @Test
    fun comingFromRedPacketsPreselectsTheRedPacketAccount() {
        // Launched with no extras; only the intent its button starts carries come_from.
        val records = launch<RedPacketRecordActivity>()
        listRows(records, R.id.list, 3)
        click(records, R.id.btn_put_forward)
        val page = launch<SelectCashTypeActivity>(shadowOf(records).nextStartedActivity)
        val list = page.findViewById<RecyclerView>(R.id.cash_type_list)
        listRows(page, R.id.cash_type_list, 2)
        assertTrue(rowChild(list, 1, R.id.item_root).isSelected)
        assertFalse(rowChild(list, 0, R.id.item_root).isSelected)
        assertEquals("红包提现免手续费，1-3个工作日到账", page.findViewById<TextView>(R.id.explain).text)
        val web = shadowOf(page.findViewById<WebView>(R.id.web))
        waitUntil { web.lastLoadData?.data?.contains("红包提现规则") == true }
        click(page, R.id.next_step)
        val form = launch<PutForwardMainActivity>(shadowOf(page).nextStartedActivity)
        waitUntil { form.findViewById<TextView>(R.id.tv_balance).text == "36.80" }
    }

    // The account row opens the account list; on return the form shows the default chosen there and withdraws to it.
    @Test
    fun theFormWithdrawsToTheDefaultChosenInTheAccountList() {
        val form = form(1)
        click(form, R.id.tv_account)
        val started = shadowOf(form).nextStartedActivityForResult
        assertEquals(PutFowardManagerActivity::class.java.name, started.intent.component!!.className)
        // While the form waits on the account list, the server's default is moved to a new bank
        // row. Even a RESULT_CANCELED return makes the form pick up that new default.
        api.server.table("WithdrawAccounts")[0].asJsonObject.addProperty("IsDefault", false)
        addAccount("中国工商银行", "6222020000000001", true)
        shadowOf(form).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        waitUntil { form.findViewById<TextView>(R.id.tv_account).text == "中国工商银行  6222020000000001" }
        submit(form, "20", "123456")
        waitUntil { form.isFinishing }
        // The second MoneyApplies row is this withdrawal, and its InfoCode 2 is the account that
        // addAccount added.
        assertEquals(2, api.server.table("MoneyApplies")[1].asJsonObject["InfoCode"].asInt)
    }

    // Only emptying the list answers RESULT_OK; back after a delete that leaves an account answers nothing.
    @Test
    fun backAfterADeleteThatLeavesAnAccountGivesNoResult() {
        addAccount("中国工商银行", "6222020000000001", false)
        val manager = launch<PutFowardManagerActivity>()
        val list = manager.findViewById<RecyclerView>(R.id.account_list)
        listRows(manager, R.id.account_list, 2)
        // Deleting the default at row 0 leaves the bank row, which must then show as the default.
        rowChild(list, 0, R.id.tv_delete_ly).performClick()
        waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("中国工商银行|酒友  6222020000000001|默认账户|删除"), rows(list))
        manager.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(manager.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(manager).resultCode)
    }
}
