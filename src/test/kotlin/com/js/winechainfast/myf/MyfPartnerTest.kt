/*
 * Exercises the partner pages end to end under Robolectric: the city index, the ranking tabs, the
 * user's cities with their income detail, and the part exchange with its area picker and
 * pay-password sheet. Every screen is opened from the intent the previous one started, so extras
 * and request codes are the ones the app passes. Each controller is kept in opened so closeScreens
 * can tear it down after the test. Rows are read as "|"-joined texts through laidOut and rows, and
 * the server's tables are checked afterwards, so both what a screen shows and what an exchange
 * changed are covered.
 */
package com.js.winechainfast.myf

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.js.library.widget.CustomBottomDialog
import com.js.winechainfast.ApiServerRule
import com.js.winechainfast.R
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.business.myf.AddressDialogFragment
import com.js.winechainfast.business.myf.ExchangePartnerProvinceActivity
import com.js.winechainfast.business.myf.IncomeDetailActivity
import com.js.winechainfast.business.myf.LeaderBoardActivity
import com.js.winechainfast.business.myf.LeaderBoardFragment
import com.js.winechainfast.business.myf.MyPartnerProvinceActivity
import com.js.winechainfast.business.myf.MyfIndexActivity
import com.js.winechainfast.business.pay.PurchaseKit
import com.js.winechainfast.business.pay.PurchaseKit.rows
import com.js.winechainfast.business.pay.PurchaseKit.startedBy
import com.js.winechainfast.business.pay.PurchaseKit.user
import com.js.winechainfast.util.AccountHelper
import com.js.winechainfast.texts
import com.js.winechainfast.waitUntil
import org.junit.After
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The partner (MYF) pages as the app joins them, against the stand-in server, logged in as the test user. */
@RunWith(RobolectricTestRunner::class)
class MyfPartnerTest {
    @get:Rule
    val api = ApiServerRule()

    @Before
    fun logIn() = AccountHelper.saveUser(PurchaseKit.logIn().data!!)

    private val opened = mutableListOf<ActivityController<out Activity>>()

    /**
     * The isDestroyed check skips any activity a test already destroyed, so destroy is not driven
     * twice.
     */
    @After
    fun closeScreens() = opened.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }

    @Suppress("UNCHECKED_CAST")
    private fun <A : Activity> open(intent: Intent): A =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).setup().also { opened += it }.get()

    /** [list] once it holds [count] rows (and a load-more footer where it pages), laid out. */
    private fun laidOut(list: RecyclerView, count: Int): RecyclerView {
        waitUntil { (list.adapter?.itemCount ?: 0) >= count }
        // An exact measure and layout of 1080 by 6000 pixels makes the RecyclerView bind its rows
        // now, so children holds views for the first count positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        return list
    }

    /**
     * take(count) leaves out a load-more footer that laidOut may also have bound.
     */
    private fun rows(list: RecyclerView, count: Int) = laidOut(list, count).children.take(count).map(::texts).toList()

    private fun RecyclerView.tap(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    private fun openIndex(): MyfIndexActivity = open(startedBy { MyfIndexActivity.launch(it) })

    /**
     * single fails the test if the MyfCities table holds no row, or more than one, for the area
     * code.
     */
    private fun city(code: Int): JsonObject = api.rows("MyfCities").single { it["AreaCode"].asInt == code }

    /** Types [password] on the pay-password sheet's own number pad. */
    private fun typePassword(password: String) {
        // The last shown bottom sheet is taken, which is the pay-password sheet the exchange
        // button just opened.
        val sheet = ShadowDialog.getShownDialogs().filterIsInstance<CustomBottomDialog>().last()
        val keypad = sheet.findViewById<ViewGroup>(com.js.library.R.id.ll_pay_password_keypad)
        // The keypad is a group of row groups; flattening two levels gives its key TextViews, and
        // single below fails if a digit has no key or two.
        val keys = keypad.children.flatMap { (it as ViewGroup).children }.filterIsInstance<TextView>().toList()
        password.forEach { digit -> keys.single { it.text == digit.toString() }.performClick() }
    }

    @Test
    fun theIndexListsTheCitiesWithTheUsersParts() {
        val index = openIndex()
        assertEquals("民优坊合伙人", (index as BaseTitleBarActivity).titleBar.titleView.text)
        // Only Zhejiang's row adds the user's two parts, and Beijing, with 80 of its 80 parts
        // exchanged, shows a different button label.
        assertEquals(listOf(
            "浙江省(100份)|今日释放|1280.5|累计释放|86520|已兑换36份|我的2份|立即兑换",
            "广东省(200份)|今日释放|2350|累计释放|65300|已兑换120份|立即兑换",
            "北京市(80份)|今日释放|960|累计释放|120400|已兑换80份|已兑完"), rows(index.findViewById(R.id.rv_city), 3))
    }

    @Test
    fun theRankingShowsEachTabsOrder() {
        val index = openIndex()
        index.findViewById<View>(R.id.tv_myf_rank).performClick()
        val board = open<LeaderBoardActivity>(shadowOf(index).nextStartedActivity)
        val pager = board.findViewById<ViewPager>(R.id.view_pager)
        val expected = listOf(
            listOf("1|广东省|2350", "2|浙江省|1280.5", "3|北京市|960"),
            listOf("1|北京市|120400", "2|浙江省|86520", "3|广东省|65300"),
            listOf("1|广东省|120", "2|北京市|80", "3|浙江省|36"))
        // Tab index 0 to 2 maps to the rank_type argument 1 to 3; each tab orders the same three
        // cities by a different column of the index: today's release, cumulative release and parts
        // exchanged.
        for (tab in 0..2) {
            pager.currentItem = tab
            val page = board.supportFragmentManager.fragments.filterIsInstance<LeaderBoardFragment>()
                .single { it.requireArguments().getInt("rank_type") == tab + 1 }
            // A fragment the pager has just built may still lack its view, so the test waits for
            // it before reading the list.
            waitUntil { page.view != null }
            assertEquals(expected[tab], rows(page.requireView().findViewById(R.id.list), 3))
        }
        // Three identical entries: each tab sends its own GetRankList request, and only once.
        assertEquals(listOf(1, 2, 3).map { "GET MyfPartner/GetRankList" }, api.server.requests.filter { it.endsWith("GetRankList") })
    }

    @Test
    fun myPartnerCitiesLeadToTheirIncomeDetail() {
        val index = openIndex()
        index.findViewById<View>(R.id.tv_partner_city).performClick()
        val mine = open<MyPartnerProvinceActivity>(shadowOf(index).nextStartedActivity)
        val cities = mine.findViewById<RecyclerView>(R.id.rv_partner_city)
        assertEquals(listOf("浙江省|我的2份|56.8"), rows(cities, 1))
        // The total income is the sum of the detail's two entries, 31.2 + 25.6 = 56.8.
        assertEquals("56.8", mine.findViewById<TextView>(R.id.tv_total_income).text.toString())

        cities.tap(0)
        val income = open<IncomeDetailActivity>(shadowOf(mine).nextStartedActivity)
        assertEquals("收益明细", income.titleBar.titleView.text)
        assertEquals(listOf("合伙人分红|2026-05-01 08:00|+31.2", "合伙人分红|2026-04-30 08:00|+25.6"),
            rows(income.findViewById(R.id.list), 2))
        // recreated, as after a rotation: one list still
        opened.last().recreate()
        // Pending transactions run first so that a fragment re-added by the recreation is counted;
        // one in fl_container means the list was not doubled.
        assertEquals(1, (opened.last().get() as FragmentActivity).supportFragmentManager.run { executePendingTransactions(); fragments.count { it.id == R.id.fl_container } })
    }

    @Test
    fun exchangingTheAreaPickedTakesTheHolyWineAndShowsOnTheIndex() {
        val index = openIndex()
        laidOut(index.findViewById(R.id.rv_city), 3).tap(0)
        // The queue of for-result starts is drained until the one with request code 12, which the
        // tapped city row started; first fails if none is queued.
        val started = generateSequence { shadowOf(index).nextStartedActivityForResult }.first { it.requestCode == 12 }
        val exchange = open<ExchangePartnerProvinceActivity>(started.intent)
        // The exchange screen starts on the area of the tapped row.
        waitUntil { exchange.findViewById<TextView>(R.id.tv_area).text == "浙江省" }

        exchange.findViewById<View>(R.id.ll_area).performClick()
        waitUntil { exchange.supportFragmentManager.findFragmentByTag("AddressDialogFragment")?.view != null }
        val picker = exchange.supportFragmentManager.findFragmentByTag("AddressDialogFragment") as AddressDialogFragment
        val areas = picker.requireView().findViewById<RecyclerView>(R.id.rv_address_list)
        assertEquals(listOf("北京市", "浙江省", "广东省"), rows(areas, 3))
        areas.tap(2)
        waitUntil { exchange.findViewById<TextView>(R.id.tv_area).text == "广东省" }
        // Picking an area closes the picker, so its fragment is no longer added.
        assertFalse(picker.isAdded)
        waitUntil { exchange.findViewById<TextView>(R.id.tv_part_price).text.toString() == "每份所需圣酒 60 滴" }
        // Guangdong's remaining parts are its 200 total minus the 120 exchanged, 80, and the user
        // holds 1000 drops.
        assertEquals(listOf("每份所需圣酒 60 滴", "剩余 80 份", "我的圣酒 1000 滴"),
            listOf(R.id.tv_part_price, R.id.tv_remain_count, R.id.tv_my_wine).map { exchange.findViewById<TextView>(it).text.toString() })

        // Child 2 of the stepper is its plus key; one tap raises the count from 1 to 2 parts.
        exchange.findViewById<ViewGroup>(R.id.plus_reduce_edit).getChildAt(2).performClick()
        exchange.findViewById<View>(R.id.btn_exchange).performClick()
        typePassword("123456")
        waitUntil { exchange.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(exchange).resultCode)
        // Two parts at 60 drops each take 120 drops: 1000 − 120 = 880, and Guangdong's exchanged
        // count goes from 120 to 122.
        assertEquals(880.0, api.user()["Wine"].asDouble, 0.0)
        assertEquals(122, city(440000)["TotalCount"].asInt)

        // Handing RESULT_OK back to the index makes it reload its list, which brings the new
        // holding into row 1.
        shadowOf(index).receiveResult(started.intent, Activity.RESULT_OK, null)
        waitUntil { texts(laidOut(index.findViewById(R.id.rv_city), 3).getChildAt(1)).contains("我的2份") }
        assertEquals("广东省(200份)|今日释放|2350|累计释放|65300|已兑换122份|我的2份|立即兑换", texts(index.findViewById<RecyclerView>(R.id.rv_city).getChildAt(1)))
    }

    @Test
    fun aFullOrUnopenedAreaOrAWrongPasswordExchangesNothing() {
        val index = openIndex()
        laidOut(index.findViewById(R.id.rv_city), 3).tap(2)
        // Row 2 is Beijing, fully exchanged, so tapping it starts no exchange screen; firstOrNull
        // over the drained queue gives null.
        assertNull(generateSequence { shadowOf(index).nextStartedActivityForResult }.firstOrNull { it.requestCode == 12 })

        val full = open<ExchangePartnerProvinceActivity>(startedBy { ExchangePartnerProvinceActivity.launch(it, 110000) })
        waitUntil { full.findViewById<TextView>(R.id.tv_remain_count).text == "剩余 0 份" }
        assertFalse(full.findViewById<View>(R.id.btn_exchange).isEnabled)

        // For area 650000 the screen toasts that the area has no partner opening and keeps its
        // button disabled.
        val closed = open<ExchangePartnerProvinceActivity>(startedBy { ExchangePartnerProvinceActivity.launch(it, 650000) })
        waitUntil { ShadowToast.getTextOfLatestToast() == "该地区暂未开放合伙人" }
        assertFalse(closed.findViewById<View>(R.id.btn_exchange).isEnabled)

        val zhejiang = open<ExchangePartnerProvinceActivity>(startedBy { ExchangePartnerProvinceActivity.launch(it, 330000) })
        waitUntil { zhejiang.findViewById<View>(R.id.btn_exchange).isEnabled }
        zhejiang.findViewById<View>(R.id.btn_exchange).performClick()
        typePassword("654321")
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付密码错误" }
        assertFalse(zhejiang.isFinishing)
        // A wrong password leaves everything as it was: the wine stays at 1000, Zhejiang's count
        // at 36 and the user's single holding at two parts.
        assertEquals(1000.0, api.user()["Wine"].asDouble, 0.0)
        assertEquals(36, city(330000)["TotalCount"].asInt)
        assertTrue(api.rows("MyfHoldings").single()["BuyCount"].asInt == 2)
    }
}
