/*
 * Drives the taste-wine screen under Robolectric against a local API server, checking both what
 * the user sees and what the server records. Before each test a user is logged in and saved.
 * open() then builds the activity and waits until both lists hold three rows. From there the tests
 * tap views and move the main looper's clock forward to run the countdowns. The helpers read a
 * list by measuring and laying it out on every call, and flatten each row's texts into one
 * "|"-joined string. Server tables and the request log are read, and sometimes edited mid-test,
 * through api.server, so the screen's next request sees the change.
 */
package com.js.winechainfast.taste

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.bravonor.adsdk.Interface.SkipVideoADListener
import com.bravonor.adsdk.Tools.KjVideoAD
import com.bravonor.adsdk.bean.SwitchData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.js.winechainfast.ApiServerRule
import com.js.winechainfast.business.pay.PurchaseKit
import com.js.winechainfast.R
import com.js.winechainfast.business.taste.TasteWineActivity
import com.js.winechainfast.util.AccountHelper
import com.js.winechainfast.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Taste wine as BannerRouter opens it ("WineTaste"), against the stand-in server, logged in as the test user. */
@RunWith(RobolectricTestRunner::class)
class TasteWineTest {
    /**
     * The rule supplies api.server, whose tables, data and request log the tests read and edit to
     * set up each case.
     */
    @get:Rule
    val api = ApiServerRule()

    @Before
    fun login() {
        // Runs before every test, so the screen opens with a saved user. The !! makes a login that
        // returns no data fail here rather than in a later assertion.
        AccountHelper.saveUser(PurchaseKit.logIn().data!!)
    }

    /** The screen as `TasteWineActivity.start(ctx)` opens it, once both lists show. */
    private fun open(): TasteWineActivity {
        // setup() takes the activity through create, start and resume, as a real launch would.
        val screen = Robolectric.buildActivity(TasteWineActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), TasteWineActivity::class.java)).setup().get()
        // The condition needs three rows in each list, so the tests that index rows 0 to 2 find
        // them bound.
        waitUntil { rows(screen, 1).size == 3 && rows(screen, 2).size == 3 }
        return screen
    }

    /**
     * Measures and lays the list out on every call, because RecyclerView adds and rebinds its
     * child views only during a layout pass. The 3000 px height leaves room for the rows the tests
     * read.
     */
    private fun list(screen: TasteWineActivity, type: Int): RecyclerView =
        screen.findViewById<RecyclerView>(if (type == 1) R.id.rv_taste_wine1 else R.id.rv_taste_wine2).apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 3000)
        }

    /**
     * Flattens a view tree into text, depth first. For example, a row holding the TextViews
     * "长城干红葡萄酒", "+5滴" and "品尝" gives "长城干红葡萄酒|+5滴|品尝". Empty texts and views that are neither
     * TextView nor ViewGroup are dropped, so an icon adds no empty segment.
     */
    private fun texts(v: View): String = when (v) {
        is TextView -> v.text.toString()
        is ViewGroup -> v.children.map(::texts).filter { it.isNotEmpty() }.joinToString("|")
        else -> ""
    }

    /** The rows of list [type] as the user sees them, each row's texts joined by "|". */
    private fun rows(screen: TasteWineActivity, type: Int) = list(screen, type).children.map(::texts).toList()

    /**
     * The row index is the child index, which matches the item position only because nothing is
     * scrolled and list() lays out from the top.
     */
    private fun tapTaste(screen: TasteWineActivity, type: Int, row: Int) =
        list(screen, type).getChildAt(row).findViewById<View>(R.id.tv_taste).performClick()

    /**
     * Each list has its own countdown view. It shows the seconds left, and once they run out it
     * becomes the "刷新" control that refetches the list.
     */
    private fun countDown(screen: TasteWineActivity, type: Int): TextView =
        screen.findViewById(if (type == 1) R.id.tv_count_down1 else R.id.tv_count_down2)

    private fun text(screen: TasteWineActivity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /**
     * Rows of a server table, not of the screen; Kotlin picks this overload by its single String
     * argument.
     */
    private fun rows(name: String): List<JsonObject> = api.server.rows(name)

    /**
     * Counts list fetches in the server's log of "METHOD Path" entries, so tests can check whether
     * a tap fetched again.
     */
    private fun listRequests() = api.server.requests.count { it == "GET UserChateau/GetTasteWineList" }

    /** The server's clock passes the refresh time of the user's batch of list [type]. */
    private fun serverRefreshDue(type: Int) =
        rows("TasteBatches").single { it["Type"].asInt == type }.addProperty("RefreshAt", System.currentTimeMillis() - 1)

    /**
     * 61 seconds is one past the 60-second countdowns the lists open with, so both reach their
     * finished state.
     */
    private fun finishCountDowns() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))

    @Test
    fun theTasteListsShow() {
        val screen = open()
        // The title bar reads "品酒", the screen's own title.
        assertEquals("品酒", screen.titleBar.titleView.text)
        assertEquals("我的美酒：1000滴", text(screen, R.id.tv_taste_wine_mine))
        assertEquals("今日剩余品酒次数：5", text(screen, R.id.tv_taste_times))
        // Each list shows three wines in server order, each with its drops and an untasted "品尝"
        // action.
        assertEquals(listOf("长城干红葡萄酒|+5滴|品尝", "张裕解百纳干红|+6滴|品尝", "茅台迎宾酒|+8滴|品尝"), rows(screen, 1))
        assertEquals(listOf("拉菲传奇波尔多红葡萄酒|+12滴|品尝", "奔富Bin389|+15滴|品尝", "西夏王赤霞珠干红|+9滴|品尝"), rows(screen, 2))
        // The server's 60 seconds, in whole seconds left: 59 once a moment has passed.
        assertTrue(Regex("(59|60) s").matches(countDown(screen, 1).text))
        assertTrue(Regex("(59|60) s").matches(countDown(screen, 2).text))
    }

    @Test
    fun afterItsCountdownAListRefreshesOnTap() {
        val screen = open()
        // Both countdowns finish, but only batch 1 is then made due on the server, so only list 1
        // should come back with new wines.
        finishCountDowns()
        serverRefreshDue(1)
        // The finished countdown view now acts as a refresh button.
        countDown(screen, 1).performClick()
        waitUntil { rows(screen, 1).firstOrNull() == "五粮液普五|+10滴|品尝" }
        assertEquals(listOf("五粮液普五|+10滴|品尝", "汾酒青花20|+7滴|品尝", "泸州老窖特曲|+6.5滴|品尝"), rows(screen, 1))
        // List 2 keeps its wines because it was never tapped.
        assertEquals("拉菲传奇波尔多红葡萄酒|+12滴|品尝", rows(screen, 2).first())
        // List 1 restarts its countdown from the server's fresh minute.
        assertTrue(Regex("(59|60) s").matches(countDown(screen, 1).text))
        // List 2's countdown has already finished, so it still shows the refresh label.
        assertEquals("刷新", countDown(screen, 2).text.toString())
    }

    @Test
    fun tastingAWineReachesTheServerAndTheListShowsItTasted() {
        val screen = open()
        // Row 0 of list 1 is a wine tasted without a video prompt, as the empty AdNotifies table
        // below shows.
        tapTaste(screen, 1, 0)
        waitUntil { rows(screen, 1).first() == "长城干红葡萄酒|+5滴|已品尝" }
        assertEquals("品酒成功，获得5滴美酒", ShadowToast.getTextOfLatestToast())
        val taste = rows("Tastes").single()
        // User 1, wine 1, taste type 1 (the list it came from) and the wine's slogan are what the
        // server stored.
        assertEquals(listOf(1, 1L, 1, "长城葡萄酒，天赋好年份"),
            listOf(taste["UserId"].asInt, taste["WineId"].asLong, taste["TasteType"].asInt, taste["Slogan"].asString))
        assertTrue(rows("AdNotifies").isEmpty())
        // The balance goes from 1000 to 1000 + 5 = 1005, the row's "+5滴".
        waitUntil { text(screen, R.id.tv_taste_wine_mine) == "我的美酒：1005滴" }
        // One taste uses one of the five daily tastes: 5 becomes 4.
        assertEquals("今日剩余品酒次数：4", text(screen, R.id.tv_taste_times))
        // The tasted row's button is disabled, so the same wine cannot be tapped again.
        assertFalse(list(screen, 1).getChildAt(0).findViewById<View>(R.id.tv_taste).isEnabled)
    }

    @Test
    fun aWineWhoseAdvertAsksForItIsTastedAfterTheRewardVideo() {
        val screen = open()
        // Row 2 of list 1 is the wine whose advert asks for a video first, so a confirm dialog
        // appears instead of a direct taste.
        tapTaste(screen, 1, 2)
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // The positive button accepts watching the video.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { rows(screen, 1)[2] == "茅台迎宾酒|+8滴|已品尝" }
        val notify = rows("AdNotifies").single()
        // The server's notify row names wine 3 and the ad slot that was played.
        assertEquals(listOf(3L, 2L, 1L, 1L, "945612378"),
            listOf(notify["WineId"].asLong, notify["AdCate"].asLong, notify["AdType"].asLong, notify["SlotType"].asLong, notify["SlotId"].asString))
        assertTrue(rows("AdCodes").isEmpty())
        assertEquals("国酒茅台，喝出健康来", rows("Tastes").single()["Slogan"].asString)
        // && binds tighter than ||, so the filter keeps every Advert path and TasteWine only when
        // the path lacks "List". The expected order is: fetch the advert, fetch the ad info,
        // report the play, then taste.
        assertEquals(listOf("GET Advert/GetWineDropAdvert", "GET Advert/GetAdInfo", "POST Advert/ClientNotify", "POST UserChateau/TasteWine"),
            api.server.requests.filter { it.contains("Advert/") || it.contains("TasteWine") && !it.contains("List") })
    }

    @Test
    fun theCountdownIsGreyAndDeadWhileCountingThenBlueRefreshWithItsIcon() {
        val screen = open()
        val view = countDown(screen, 1)
        // This colour is the one the countdown uses while counting.
        val grey = ContextCompat.getColor(screen, R.color.common_color_afadac)
        // After 4.5 s of the 60, the text shows 55 or 56 depending on how the screen rounds the
        // seconds left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500))
        assertTrue(Regex("5[56] s").matches(view.text))
        assertEquals(grey, view.currentTextColor)
        // No left drawable while counting; the refresh icon appears only once the countdown ends.
        assertNull(view.compoundDrawables[0])
        val before = listRequests()
        // A tap while counting must not fetch the list.
        view.performClick()
        // Idling first runs any work the tap posted, so a request it started would be counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before, listRequests())

        finishCountDowns()
        assertEquals("刷新", view.text.toString())
        // Once finished, the view switches to this second colour and gains its icon.
        assertEquals(ContextCompat.getColor(screen, R.color.common_color_007aff), view.currentTextColor)
        assertNotNull(view.compoundDrawables[0])
    }

    @Test
    fun aTapOnRefreshIsThrottledAndABatchNotDueComesBackWithItsTimeLeft() {
        val screen = open()
        finishCountDowns()
        val before = listRequests()
        // Two taps in a row must yield one fetch; the second is throttled.
        countDown(screen, 2).performClick()
        countDown(screen, 2).performClick()
        // The text ends with " s" again once the answer arrives and a countdown restarts.
        waitUntil { countDown(screen, 2).text.endsWith(" s") }
        assertEquals(before + 1, listRequests())
        // The server's own minute has not passed: the same wines, counting down what is left.
        assertEquals("拉菲传奇波尔多红葡萄酒|+12滴|品尝", rows(screen, 2).first())
    }

    @Test
    fun withinTheAdFreeTimeAWineIsTastedWithoutAVideo() {
        val screen = open()
        // The first video is watched as in the advert test; this starts the ad-free time.
        tapTaste(screen, 1, 2)
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { rows("Tastes").size == 1 && rows(screen, 1)[2].endsWith("已品尝") }
        // Clearing the recorded dialogs lets the check below see only dialogs shown after this
        // point.
        ShadowAlertDialog.reset()

        tapTaste(screen, 2, 0)
        waitUntil { rows(screen, 2)[0] == "拉菲传奇波尔多红葡萄酒|+12滴|已品尝" }
        // No dialog at all: the second taste needed no video prompt.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // Still the single notify from the first video.
        assertEquals(1, rows("AdNotifies").size)
        // Wine 3 from list 1, then wine 7 from list 2.
        assertEquals(listOf(3L, 7L), rows("Tastes").map { it["WineId"].asLong })
        // Taste type 2 records that the second taste came from list 2.
        assertEquals(2, rows("Tastes").last()["TasteType"].asInt)
    }

    @Test
    fun declinedVideoOrRefusedTasteLeavesTheWineUntasted() {
        val screen = open()
        tapTaste(screen, 1, 2)
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // The negative button declines the video.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A declined video sends neither an ad notify nor a taste.
        assertTrue(rows("AdNotifies").isEmpty() && rows("Tastes").isEmpty())
        assertEquals("茅台迎宾酒|+8滴|品尝", rows(screen, 1)[2])

        // Setting the server's daily allowance to 0 makes the next taste fail on the server.
        api.server.data.getAsJsonObject("TasteConfig").addProperty("DailyTimes", 0)
        tapTaste(screen, 1, 0)
        // The toast "今日品酒次数已用完" reports that today's tastes are used up.
        waitUntil { ShadowToast.getTextOfLatestToast() == "今日品酒次数已用完" }
        // The refused taste leaves the row untasted.
        assertEquals("长城干红葡萄酒|+5滴|品尝", rows(screen, 1)[0])
    }

    @Test
    fun anExpiredVideoGivesWayToTheSpareNetworkWithNoFailure() {
        // A plain Activity hosts the ad; it is destroyed at the end.
        val host = Robolectric.buildActivity(Activity::class.java).setup()
        val heard = mutableListOf<String>()
        // The listener records "cached", "show" and any failure message in order, ignoring the
        // other callbacks.
        val ad = KjVideoAD(host.get(), "945612378", object : SkipVideoADListener {
            override fun videoCached() { heard += "cached" }
            override fun videoADShow() { heard += "show" }
            override fun videoAdFailed(msg: String) { heard += msg }
            override fun videoADClick() {}
            override fun videoRewardVerify(noAdMinutes: Int) {}
            override fun videoPlayComplete() {}
            override fun videoLoadSuccess() {}
            override fun videoAdClose() {}
            override fun videoSureClick(sure: Boolean) {}
        }, true)
        // The ad server's switch: GDT serves the position, Kuaishou is its spare.
        ad.onReqSuccess(1, Gson().toJson(SwitchData("200", "", "", "tx", "tx-app", "945612378", "ks", "ks-app", "945612378")))
        // The main looper's clock moves 31 minutes on before the first show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31))
        ad.show()
        shadowOf(Looper.getMainLooper()).idle()
        // The first show played nothing: a second "cached" was heard and no failure message, so
        // the spare network loaded in its place.
        assertEquals(listOf("cached", "cached"), heard)
        ad.show()
        shadowOf(Looper.getMainLooper()).idle()
        // The next show plays the newly cached video.
        assertEquals(listOf("cached", "cached", "show"), heard)
        host.pause().stop().destroy()
    }
}
