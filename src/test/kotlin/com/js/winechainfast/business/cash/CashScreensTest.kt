package com.js.winechainfast.business.cash

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.js.winechainfast.ApiServerRule
import com.js.winechainfast.R
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseTitleBarActivity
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
        var done = false
        RepositoryProvider.provideAccountRepository().loginByPassword("13800000001", "123456")
            .subscribe({ done = true }, { throw it })
        waitUntil { done }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <A : Activity> launch(intent: Intent): A =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).setup().get()

    private inline fun <reified A : Activity> launch(extras: Intent.() -> Unit = {}): A =
        launch(Intent(RuntimeEnvironment.getApplication(), A::class.java).apply(extras))

    private fun texts(v: View): String = when (v) {
        is TextView -> v.text.toString()
        is ViewGroup -> v.children.filter { it.visibility == View.VISIBLE }.map(::texts).filter { it.isNotEmpty() }.joinToString("|")
        else -> ""
    }

    /** The rows of [list] as the user sees them, each row's texts joined by "|". */
    private fun rows(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        return list.children.map(::texts).toList()
    }

    /** The rows of the list a screen shows, once its first answer has been bound. */
    private fun listRows(activity: Activity, id: Int, count: Int): List<String> {
        val list = activity.findViewById<RecyclerView>(id)
        waitUntil { (activity.findViewById<RecyclerView>(id)?.adapter?.itemCount ?: 0) >= count }
        return rows(activity.findViewById(id) ?: list)
    }

    private fun cash(type: Int) = api.server.table("CashAccounts").map { it.asJsonObject }.single { it["Type"].asInt == type }["Money"].asDouble

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    private fun rowChild(list: RecyclerView, position: Int, id: Int) =
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id)

    @Test
    fun myCashShowsBalanceAndRecords() {
        val page = launch<MyCashActivity>()
        val rows = listRows(page, R.id.list, 4)
        assertEquals("我的现金", (page as BaseTitleBarActivity).titleBar.titleView.text)
        assertEquals("可提现余额(元)|268.50|提现", rows[0])
        assertEquals(listOf("幸运兑返现|2026-05-06 12:00|+18.50", "提现|2026-05-01 10:20|-50.00", "酒庄分红|2026-04-28 09:00|+300.00"), rows.subList(1, 4))

        click(page, R.id.btn_put_forward)
        val next = shadowOf(page).nextStartedActivity
        assertEquals(SelectCashTypeActivity::class.java.name, next.component!!.className)
        assertEquals(0, next.getIntExtra("come_from", -1))
    }

    @Test
    fun choosingAnAccountTypeShowsItsRulesAndLeadsToTheForm() {
        val page = launch<SelectCashTypeActivity> { putExtra("come_from", 0) }
        val rows = listRows(page, R.id.cash_type_list, 2)
        assertEquals(listOf("现金账户|可提现 ¥268.50", "红包账户|可提现 ¥36.80"), rows)
        val list = page.findViewById<RecyclerView>(R.id.cash_type_list)
        assertTrue(rowChild(list, 0, R.id.item_root).isSelected)
        assertEquals("现金提现收取1%手续费，1-3个工作日到账", page.findViewById<TextView>(R.id.explain).text)
        val web = shadowOf(page.findViewById<WebView>(R.id.web))
        waitUntil { web.lastLoadDataWithBaseURL != null || web.lastLoadData != null }
        assertTrue(web.lastLoadData.data.contains("现金提现规则"))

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
        waitUntil { formPage.findViewById<TextView>(R.id.tv_balance).text == "36.80" }

        (page as BaseTitleBarActivity).titleBar.rightView.performClick()
        assertEquals(PutForwardProgressActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}
