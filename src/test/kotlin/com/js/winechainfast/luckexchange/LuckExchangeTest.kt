/*
 * Robolectric tests that drive the lucky-exchange screens (activity list, detail, take-part,
 * result, entry records and the lucky-exchange orders) against the server ApiServerRule runs. Each
 * test checks both what the screens show and what the server's rows hold afterwards. The helpers
 * open each screen the way the app does and wait for its network data with waitUntil. They then
 * lay lists out at a fixed 1080×20000 size so the rows exist as child views to read. Tests change
 * server rows (a user's Wine, an activity's EndTime) before opening a screen, and time-dependent
 * checks advance the main looper by hand.
 */
package com.js.winechainfast.luckexchange

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.customview.getCustomView
import com.google.gson.JsonObject
import com.js.library.common.util.SPUtils
import com.js.library.widget.PayPasswordView
import com.js.winechainfast.ApiServerRule
import com.js.winechainfast.R
import com.js.winechainfast.account.app
import com.js.winechainfast.account.click
import com.js.winechainfast.account.latestMaterialDialog
import com.js.winechainfast.account.logIn
import com.js.winechainfast.account.messageText
import com.js.winechainfast.account.started
import com.js.winechainfast.account.userByPhone
import com.js.winechainfast.business.manor.luckexchange.ActivityListFragment
import com.js.winechainfast.business.manor.luckexchange.LuckExchangeDetailActivity
import com.js.winechainfast.business.manor.luckexchange.ParticipateLuckExchangeActivity
import com.js.winechainfast.business.manor.luckexchange.ReceiveRewardActivity
import com.js.winechainfast.business.manor.luckexchange.TakePartInResultActivity
import com.js.winechainfast.business.manor.luckexchange.UserRecordListActivity
import com.js.winechainfast.business.mine.PayPwdVerifyActivity
import com.js.winechainfast.business.order.OrderDetailActivity
import com.js.winechainfast.business.order.luckexchange.LuckExchangeOrderActivity
import com.js.winechainfast.entity.LuckReceivedEntity
import com.js.winechainfast.texts
import com.js.winechainfast.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import apiserver.SECOND
import java.time.Duration
import java.time.LocalDateTime

/** The lucky exchange as the app joins it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LuckExchangeTest {
    /**
     * JUnit builds a new test instance, and so a new rule, for each test method. Every helper
     * below reads and writes through this rule's server.
     */
    @get:Rule
    val api = ApiServerRule()

    /**
     * The account most tests log in as. user() looks it up on the server by this number.
     */
    private val phone = "13800000001"

    /**
     * Tests call addProperty on the returned object before a screen loads and read it again after
     * a take-part, to see the Wine charged.
     */
    private fun user(): JsonObject = api.server.userByPhone(phone)

    /** The item rows of [list] (not its load-more footer) as the user sees them, each row's texts joined by "|". */
    private fun rows(list: RecyclerView): List<String> {
        // The list has no window in a test, so it is measured and laid out by hand at a fixed
        // size. The 20000px height leaves room for the 22 rows the list test needs to exist as
        // children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        // Adapter positions at or past data.size belong to the load-more footer, so only children
        // below that count are kept as item rows.
        val items = (list.adapter as BaseQuickAdapter<*, *>).data.size
        return list.children.filter { list.getChildAdapterPosition(it) < items }.map(::texts).toList()
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The server's [key] time of activity [detailId] (its seeded time moved on to now). */
    private fun time(detailId: Int, key: String) = activity(detailId)[key].asString

    /**
     * single fails the test when no row, or more than one row, has this DetailId.
     */
    private fun activity(detailId: Int) = api.server.rows("Activities").single { it["DetailId"].asInt == detailId }

    /** Activity [detailId] ends [seconds] from now. */
    private fun endIn(detailId: Int, seconds: Long) =
        activity(detailId).addProperty("EndTime", LocalDateTime.now().plusSeconds(seconds).format(SECOND))

    /** The detail screen as the list, BannerRouter and the orders open it. */
    private fun openDetail(detailId: Int): LuckExchangeDetailActivity {
        // A bare Activity is enough as the caller. The detail screen is then obtained from what
        // start() launched on it.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LuckExchangeDetailActivity.start(host, detailId)
        val detail = started(host, LuckExchangeDetailActivity::class.java)
        // Waits until the term number shows this id's period, which happens once the detail
        // response is bound. For example, detailId 2 formats 20260002 with %08d, giving
        // 期号：LX20260002.
        waitUntil { text(detail, R.id.term_number) == "期号：LX%08d".format(20260000 + detailId) }
        // Runs whatever the bind posted to the main looper, so the views are settled before a test
        // reads them.
        shadowOf(Looper.getMainLooper()).idle()
        return detail
    }

    /** The take-part screen the detail's button opens. */
    private fun openParticipate(detail: LuckExchangeDetailActivity): ParticipateLuckExchangeActivity {
        detail.click(R.id.btn_take_part)
        val page = started(detail, ParticipateLuckExchangeActivity::class.java)
        // The available-Wine text is filled in only once the take-part screen's data has arrived.
        waitUntil { text(page, R.id.holy_wine).isNotEmpty() }
        return page
    }

    /** Types [password] on the pay-password sheet that "take part" opened. */
    private fun typePassword(password: String) {
        // The sheet is the custom view of the newest dialog, so this must be called only after the
        // click that opens it.
        val sheet = latestMaterialDialog().getCustomView() as PayPasswordView
        // Walks the sheet's view tree one level at a time. Each level is the children of the
        // previous level's ViewGroups, and the walk stops at an empty level. It takes the first
        // TextView whose text is the digit, which is the key to press.
        fun key(digit: Char): View = generateSequence(listOf<View>(sheet)) { level ->
            level.filterIsInstance<ViewGroup>().flatMap { it.children.toList() }.takeIf { it.isNotEmpty() }
        }.flatten().first { it is TextView && it.text.toString() == digit.toString() }
        // Clicks one key per character, in order. A character with no matching key makes first()
        // throw.
        password.forEach { key(it).performClick() }
    }

    /**
     * Returns the entries of one activity made by user id 1. That is the account the phone above
     * logs in as, since a take-part by it shows up here.
     */
    private fun ownEntries(detailId: Int) = api.server.rows("LuckEntries")
        .filter { it["DetailId"].asInt == detailId && it["UserId"].asInt == 1 }

    @Test
    fun activityListPagesAndOpensADetail() {
        // A plain AppCompatActivity hosts the fragment. commitNow adds it synchronously, so the
        // list can be found on the next line.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ActivityListFragment.newInstance(1)).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.recycler_view)
        // 20 items is the first page. Reaching the bottom of it then loads the second.
        waitUntil { (list.adapter?.itemCount ?: 0) >= 20 }
        // a running activity counts down from the time its page came in
        assertTrue(rows(list)[0], Regex("五粮液 52° 第1期\\|期号：LX20260001\\|1\\|已有12人次参与\\|距结束 (01:0\\d:\\d\\d|00:59:5\\d)").matches(rows(list)[0]))
        // the bottom of the first page asks for the next one: the two activities still to start
        waitUntil { rows(list).size == 22 }
        // Row 22 is the last one. It is read with time() because the seeded BeginTime is moved
        // relative to now.
        assertEquals("泸州老窖特曲 第22期|期号：LX20260022|22|已有32人次参与|${time(22, "BeginTime")} 开抢", rows(list)[21])

        // Adapter position 2 is the third activity, hence detail_id 3 below.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Only the intent is checked here; the detail screen itself is not built.
        val next = shadowOf(host).nextStartedActivity
        assertEquals(LuckExchangeDetailActivity::class.java.name, next.component!!.className)
        assertEquals(3, next.getIntExtra("detail_id", 0))
    }

    @Test
    fun detailCountsDownToItsEndTimeAndEndsThere() {
        // EndTime is set before opening, because the detail reads it only when it loads.
        endIn(2, 3600)
        val detail = openDetail(2)
        assertEquals("泸州老窖特曲 第2期", text(detail, R.id.product_name))
        assertEquals("您还未参与本期活动", text(detail, R.id.activity_tip))
        // Parses h:m:s into seconds. For example, 00:59:57 gives 0·3600 + 59·60 + 57 = 3597.
        fun left() = text(detail, R.id.activity_time).removePrefix("距结束 ").split(':').map { it.toInt() }.let { (h, m, s) -> h * 3600 + m * 60 + s }
        val before = left()
        // The range 3540..3600 allows for the time spent between setting EndTime and the first
        // reading.
        assertTrue("$before", before in 3540..3600)
        // Only the looper's clock moves here. A drop of exactly 3 shows the countdown ticks once
        // per second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(before - 3, left())
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.btn_take_part).visibility)

        // one whose end time has passed has ended
        endIn(3, -60)
        // Activity 3, ended a minute ago, opens with the ended tip and time, and without the
        // take-part button.
        val ended = openDetail(3)
        assertEquals(listOf("本期活动已结束", "已结束"), listOf(text(ended, R.id.activity_tip), text(ended, R.id.activity_time)))
        assertEquals(View.GONE, ended.findViewById<View>(R.id.btn_take_part).visibility)
    }

    @Test
    fun takingPartWithTheRightPayPasswordRecordsTheEntryAndShowsTheResult() {
        // Logs in first, so the detail and take-part screens load for this user with the 100 Wine
        // set below.
        logIn(api.server, phone)
        user().addProperty("Wine", 100.0)
        val detail = openDetail(2)
        val page = openParticipate(detail)
        // 2 needed out of 100 available, so the balance after taking part is 100 − 2 = 98.
        assertEquals("2", text(page, R.id.need_holy_wine))
        assertEquals("可用圣酒 100 滴", text(page, R.id.holy_wine))

        page.click(R.id.btn_partake)
        // Typing the whole password submits it. No confirm click follows.
        typePassword("123456")
        waitUntil { shadowOf(page).peekNextStartedActivity() != null }
        val result = started(page, TakePartInResultActivity::class.java)
        assertEquals("参与成功，您的幸运号码：10000013", text(result, R.id.tv_desc))
        assertEquals(listOf("10000013"), ownEntries(2).map { it["ExchNo"].asString })
        assertEquals(98.0, user()["Wine"].asDouble, 0.0)

        // "done" closes the result and the take-part screen; the detail reloads as joined
        result.click(R.id.btn_finish)
        // Results are not passed between these activities on their own. Each finished screen's
        // result code is therefore handed to its caller by hand: first result to page, then page
        // to detail.
        shadowOf(page).receiveResult(Intent(page, TakePartInResultActivity::class.java), shadowOf(result).resultCode, null)
        assertTrue(page.isFinishing)
        shadowOf(detail).receiveResult(Intent(detail, ParticipateLuckExchangeActivity::class.java), shadowOf(page).resultCode, null)
        waitUntil { text(detail, R.id.activity_tip) == "已参与" }
        // substringBeforeLast drops the row's last field, the entry time, which depends on when
        // the test ran.
        assertEquals(listOf("酒友|10000013"), rows(detail.findViewById(R.id.my_record_list)).map { it.substringBeforeLast('|') })
    }

    @Test
    fun aWrongPayPasswordShowsTheServersMessage() {
        logIn(api.server, phone)
        user().addProperty("Wine", 100.0)
        val page = openParticipate(openDetail(2))
        page.click(R.id.btn_partake)
        typePassword("654321")
        // The toast carries the server's message. No entry, no charge and no result screen follow,
        // as checked below.
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付密码错误" }
        assertTrue(ownEntries(2).isEmpty())
        assertEquals(100.0, user()["Wine"].asDouble, 0.0)
        assertEquals(null, shadowOf(page).peekNextStartedActivity())
    }

    @Test
    fun withoutAPayPasswordTakingPartLeadsToSettingOne() {
        // This account has no pay password. After login the stored is_pay_pwd flag is 0, so
        // partake shows a tip dialog instead of the sheet.
        logIn(api.server, "13800138000")
        assertEquals(0, SPUtils.getInstance().getInt("is_pay_pwd", 0))
        val page = openParticipate(openDetail(2))
        page.click(R.id.btn_partake)
        val tip = latestMaterialDialog()
        assertEquals("您暂未设置支付密码，无法完成参与！", tip.messageText())
        tip.click(WhichButton.POSITIVE)
        started(page, PayPwdVerifyActivity::class.java)

        // once it is set (PayPwdVerifyActivity stores the flag), the same screen asks for it
        SPUtils.getInstance().put("is_pay_pwd", 1)
        page.click(R.id.btn_partake)
        assertTrue(latestMaterialDialog().getCustomView() is PayPasswordView)
    }

    @Test
    fun userRecordsListShowsTheEntries() {
        logIn(api.server, phone)
        val detail = openDetail(1)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.see_more_record).visibility)
        detail.click(R.id.see_more_record)
        val all = started(detail, UserRecordListActivity::class.java)
        assertEquals("参与记录", all.titleBar.titleView.text)
        val list = all.findViewById<RecyclerView>(R.id.list)
        // Activity 1 has 12 entries, and the wait ends once all of them are bound.
        waitUntil { (list.adapter?.itemCount ?: 0) >= 12 }
        val rows = rows(list)
        assertEquals(12, rows.size)
        val entries = api.server.rows("LuckEntries").filter { it["DetailId"].asInt == 1 }.map { it["Time"].asString }
        // The list is newest first: rows[0] is entries[11] and rows[11] is entries[0].
        assertEquals("酒友|10000012|${entries[11]}", rows[0])
        assertEquals("张**|10000001|${entries[0]}", rows[11])

        // The arguments (1, 2) open the list for activity 1 with the title checked below. That
        // list holds only the logged-in user's entry.
        UserRecordListActivity.start(detail, 1, 2)
        val mine = started(detail, UserRecordListActivity::class.java)
        assertEquals("我的参与记录", mine.titleBar.titleView.text)
        val myList = mine.findViewById<RecyclerView>(R.id.list)
        waitUntil { (myList.adapter?.itemCount ?: 0) >= 1 }
        assertEquals(listOf("酒友|10000012|${entries[11]}"), rows(myList))
    }

    @Test
    fun luckOrdersByTabOpenDetailRewardOrOrder() {
        logIn(api.server, phone)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LuckExchangeOrderActivity.start(host)
        val orders = started(host, LuckExchangeOrderActivity::class.java)
        val pager = orders.findViewById<ViewPager>(R.id.vp_order)
        // Shows page index and finds its fragment by order_type = 3 + index. Tab 0 is type 3, tab
        // 1 is type 4 and tab 2 is type 5.
        fun tab(index: Int): RecyclerView {
            pager.currentItem = index
            // idle lets the pager create and attach the page's fragment before the fragment is
            // looked up.
            shadowOf(Looper.getMainLooper()).idle()
            val list = orders.supportFragmentManager.fragments.first { it.arguments?.getInt("order_type") == 3 + index }
                .requireView().findViewById<RecyclerView>(R.id.list)
            waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
            return list
        }

        val joined = tab(0)
        assertEquals(listOf("期号：LX20260001|已参与|五粮液 52° 第1期|参与人次 12"), rows(joined))
        // Only the row's detail view is clicked. It opens the activity detail with the row's
        // detail_id, 1.
        joined.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.detail).performClick()
        val detail = shadowOf(orders).nextStartedActivity
        assertEquals(LuckExchangeDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(1, detail.getIntExtra("detail_id", 0))

        // Ended activities show the server's EndTime, read back with time(), as their reveal time.
        assertEquals(listOf("期号：LX20260024|未中奖|剑南春 第24期|参与人次 36|揭晓时间：${time(24, "EndTime")}"), rows(tab(1)))

        val won = tab(2)
        assertEquals(listOf(
            "期号：LX20260025|已中奖|茅台王子酒 第25期|参与人次 36|揭晓时间：${time(25, "EndTime")}|幸运号码：10000036|已领取|查看订单",
            "期号：LX20260023|已中奖|汾酒青花20 第23期|参与人次 34|揭晓时间：${time(23, "EndTime")}|幸运号码：10000034|未领取|领取"), rows(won))
        // Row 1 is not yet received, so it opens the reward screen with its entity as a
        // Serializable extra. Row 0 is already received, so it opens the order detail with
        // order_code as a Long.
        won.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.button_state).performClick()
        val reward = started(orders, ReceiveRewardActivity::class.java)
        assertEquals("10000034", (reward.intent.getSerializableExtra("entity") as LuckReceivedEntity).luckyNo)
        assertEquals("幸运号码：10000034", text(reward, R.id.luck_number))
        won.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.button_state).performClick()
        val order = shadowOf(orders).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, order.component!!.className)
        assertEquals(202612260001L, order.getLongExtra("order_code", 0))
    }

    @Test
    fun countDownShowsWholeDaysFromADayOnAndHidesAtTheEnd() {
        // 90,000 s is 25 hours, which shows as whole days: 1.
        endIn(2, 90_000)
        assertEquals("距结束还有1天", text(openDetail(2), R.id.activity_time))
        // beyond 24.8 days the milliseconds no longer fit an Int
        endIn(3, 3_000_000)
        // 3,000,000 s is about 34.7 days and shows as 34, so the partial day is dropped.
        assertEquals("距结束还有34天", text(openDetail(3), R.id.activity_time))
        endIn(4, 6)
        val ending = openDetail(4)
        assertTrue(text(ending, R.id.activity_time).startsWith("距结束 00:00:0"))
        // Six seconds were left. After seven looper seconds the countdown has passed zero, and the
        // time view is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        assertEquals(View.GONE, ending.findViewById<View>(R.id.activity_time).visibility)
    }

    @Test
    fun detailShowsEachStateOfTheActivity() {
        logIn(api.server, phone)
        // Reads the tip, time, button and winner container as joined texts. Any hh:mm:ss countdown
        // is masked so the result doesn't depend on when the test runs.
        fun state(detail: Activity) = listOf(R.id.activity_tip, R.id.activity_time, R.id.btn_take_part, R.id.luck_number_container)
            .map { texts(detail.findViewById(it)).replace(Regex("\\d\\d:\\d\\d:\\d\\d"), "hh:mm:ss") }

        // The activities checked: 21 has not started, 1 is running and joined, 23 has ended and
        // was won by this user, and 24 has ended and was won by another user.
        assertEquals(listOf("活动即将开始", "${time(21, "BeginTime")} 开抢", "", ""), state(openDetail(21)))
        assertEquals(listOf("已参与", "距结束 hh:mm:ss", "立即参与", ""), state(openDetail(1)))
        assertEquals(listOf("您已参与，本期已结束", "已结束", "", "中奖信息|10000034|酒友|${time(23, "EndTime")}|第34位参与"), state(openDetail(23)))
        assertEquals(listOf("您已参与，本期已结束", "已结束", "", "中奖信息|10000017|杨**|${time(24, "EndTime")}|第17位参与"), state(openDetail(24)))

        logIn(api.server, "13800138000")
        // Under another account, the tip for activity 23 changes while its winner info stays the
        // same.
        assertEquals(listOf("本期活动已结束", "已结束", "", "中奖信息|10000034|酒友|${time(23, "EndTime")}|第34位参与"), state(openDetail(23)))
    }
}
