/*
 * Runs the collect-wine page and the holy-wine and wine-master histories under Robolectric,
 * against the ApiServerRule server, after logging in before each test. Lists are laid out at a
 * fixed size and each child is read through texts, so rows are compared as "|"-joined strings.
 * takeDrop pauses frames, taps a drop and waits a millisecond at a time for PickUpWineDialog to
 * resume. It hands the dialog to the caller to move the clock, then clears the dialog's animations
 * and dismisses it before frames run again. After each action the tests check the server's request
 * log and tables, which they may also change first.
 */
package com.js.winechainfast.business.collectwine

import android.app.Activity
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.children
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.js.library.common.util.SPUtils
import com.js.winechainfast.ApiServerRule
import com.js.winechainfast.business.pay.PurchaseKit
import com.js.winechainfast.R
import com.js.winechainfast.adapter.page.CommonFragmentStateAdapter
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.texts
import com.js.winechainfast.util.SoundPlayer
import com.js.winechainfast.waitUntil
import com.js.winechainfast.widget.SpinAnimation
import com.js.winechainfast.widget.view.WaterView
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Collecting wine and its histories as the app joins them, against the stand-in server, logged in
 * as the test user. While PickUpWineDialog is up, frames (so its animations) run only as a test
 * moves the clock (see [takeDrop]). The media player takes any sound as a short clip.
 */
@RunWith(RobolectricTestRunner::class)
class CollectWineTest {
    /**
     * The rule's server holds the tables and the request log that tests read and change; JUnit
     * builds a new test instance, and so a new rule, for each test.
     */
    @get:Rule
    val api = ApiServerRule()

    /**
     * A getter, so each read takes the application's AudioManager shadow afresh; a non-null
     * lastAudioFocusRequest is what the tests take as the drop sound having started.
     */
    private val audio get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AudioManager::class.java))

    @Before
    fun login() {
        // Every MediaPlayer source reports a 300 ms duration and no preparation delay, so
        // preparing and finishing resolve within a few looper turns.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
        // Runs before any page is launched, so every request is made as the logged-in user.
        PurchaseKit.logIn()
    }

    @After
    fun framesFree() {
        // Runs after a failing takeDrop as well, so a paused Choreographer is never carried into
        // the next test.
        ShadowChoreographer.setPaused(false)
    }

    /**
     * Takes the class from the intent's explicit component, so intents caught with
     * nextStartedActivity can be launched; an implicit intent fails on the !!. setup() drives the
     * activity through create, start and resume.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <A : Activity> launch(intent: Intent): A =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).setup().get()

    private inline fun <reified A : Activity> launch(): A =
        launch(Intent(RuntimeEnvironment.getApplication(), A::class.java))

    /**
     * ListView and RecyclerView create their child rows only on layout, so the list is measured
     * and laid out first; 6000 px of height lets every row these tests expect exist at once.
     */
    private fun rows(list: ViewGroup): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        return list.children.map(::texts).toList()
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun title(activity: Activity) = (activity as BaseTitleBarActivity).titleBar.titleView.text.toString()

    private fun waterView(page: Activity) = page.findViewById<WaterView>(R.id.water_view)

    /** The collect-wine page once its drops are shown. */
    private fun collectPage() = launch<CollectWineActivity>().also { page -> waitUntil { waterView(page).dropCount == 3 } }

    /**
     * Children come in WaterView order, so an index here is the same index that takeDrop passes to
     * getChildAt.
     */
    private fun drops(page: Activity) = waterView(page).children.map(::texts).toList()

    /**
     * Taps drop [index]; what PickUpWineDialog shows once it is up. Frames run only as the clock is
     * moved, a millisecond a turn while waiting, and [whileShown] may move it further; then the
     * dialog's animations are stopped and it is closed before its last animation ends (a device
     * posts that animation's end callback, the host runs it at once, which the dialog's code can't
     * take), and frames run freely again.
     */
    private fun takeDrop(page: Activity, index: Int, whileShown: (PickUpWineDialog) -> Unit = {}): String {
        // Paused before the tap, so none of the dialog's animations can advance between the tap
        // and the reading of its texts.
        ShadowChoreographer.setPaused(true)
        // Set only from the resume callback below; waitFrames polls it, so it stays null until the
        // dialog is up.
        var shown: String? = null
        var dialog: PickUpWineDialog? = null
        (page as FragmentActivity).supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // The callback is registered non-recursively, so only fragments of this activity's own
            // manager are seen; the info texts are read once, at resume.
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                if (f is PickUpWineDialog) shown = texts(f.requireDialog().findViewById(R.id.ll_info)).also { dialog = f }
            }
        }, false)
        // The dialog appears only after the take request succeeds; when the server refuses, no
        // dialog is added (see the refused-drop test).
        waterView(page).getChildAt(index).performClick()
        waitFrames { shown != null }
        // Runs while frames are still paused, so the caller alone decides how far the animations
        // get; the default lambda leaves them at their start.
        whileShown(dialog!!)
        // The three views in the dialog that carry animations; each must be cleared before
        // dismissing.
        val views = listOf(R.id.iv_anim_water, R.id.iv_dial, R.id.ll_info).map { dialog!!.requireDialog().findViewById<View>(it) }
        // clearing a running animation ends it, which may start the next: clear until none is left
        while (views.any { it.animation != null }) views.forEach { it.clearAnimation() }
        // Dismissed while frames are still paused, so no animation end callback can run against a
        // dialog that is going away.
        dialog!!.dismissAllowingStateLoss()
        ShadowChoreographer.setPaused(false)
        // After unpausing, 20 ms of idling lets the dismissal and any posted work finish before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // Non-null here, because waitFrames above returned only once the resume callback had set
        // it.
        return shown!!
    }

    /** Waits with frames paused, moving the clock a millisecond a turn. */
    private fun waitFrames(condition: () -> Boolean) = waitUntil {
        // One millisecond a turn moves the clock, and so the paused frames, no further than the
        // condition needs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        condition()
    }

    /** Runs PickUpWineDialog's first animation, the falling drop, to its end: the sound, then the jar spins. */
    private fun dropFalls(dialog: PickUpWineDialog) = waitUntil {
        // Each 16 ms turn is about one frame; the loop ends once iv_dial holds a SpinAnimation,
        // which starts only after the falling drop ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        dialog.requireDialog().findViewById<View>(R.id.iv_dial).animation is SpinAnimation
    }

    /** The search types a history head page lists; tapping [pick] opens its list, launched here. */
    private fun openType(head: Activity, pick: String, types: List<String>): Activity {
        // The adapter is null until the page sets it; waiting for the full count keeps the row
        // reading below from seeing a partial list.
        waitUntil { head.findViewById<ListView>(R.id.list_view).adapter?.count == types.size }
        val list = head.findViewById<ListView>(R.id.list_view)
        assertEquals(types, rows(list))
        // The assertion above proves that pick is among the rows, so indexOf cannot return -1
        // here.
        list.getChildAt(types.indexOf(pick)).performClick()
        val next = shadowOf(head).nextStartedActivity
        // Both history heads pass the picked type under the same extra key, which the list page
        // then shows as its title.
        assertEquals(pick, next.getStringExtra("holy_wine_history_title"))
        return launch(next)
    }

    /** The rows of page [index]'s list (or the only list), once [count] rows are bound. */
    private fun listRows(page: Activity, count: Int, index: Int = -1, expected: List<String>? = null): List<String> {
        // With a negative index the page's own list is used, otherwise the list inside the
        // ViewPager fragment at that position; it is null until that fragment has a view.
        fun list(): RecyclerView? = if (index < 0) page.findViewById(R.id.list) else
            ((page.findViewById<ViewPager>(R.id.vp_order).adapter as CommonFragmentStateAdapter).getItem(index).view?.findViewById(R.id.list))
        // Keeps the last rows read, even when they did not match.
        var shown: List<String>? = null
        // If waitUntil gives up after rows were read, those rows are returned instead of the
        // timeout, so assertRows fails with an expected-versus-actual diff; for example, expecting
        // one row but seeing a different one returns that row. The timeout is rethrown only when
        // the count was never reached.
        runCatching {
            waitUntil {
                (list()?.adapter as? BaseQuickAdapter<*, *>)?.data?.size == count &&
                    rows(list()!!).take(count).also { shown = it }.let { expected == null || it == expected }
            }
        }.onFailure { if (shown == null) throw it }
        return shown!!
    }

    /** Waits for page [index]'s list (or the only list) to show [expected]. */
    private fun assertRows(page: Activity, expected: List<String>, index: Int = -1) =
        assertEquals(expected, listRows(page, expected.size, index, expected))

    private fun clickText(root: View, text: String) {
        // A depth-first search that checks a view before its children and clicks the first
        // TextView whose whole text matches; with no match, the !! throws.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v else (v as? ViewGroup)?.children?.firstNotNullOfOrNull(::find)
        find(root)!!.performClick()
    }

    /** Opens the title bar's filter and picks [type]. */
    private fun filter(page: Activity, type: String, types: List<String>) {
        (page as BaseTitleBarActivity).titleBar.rightView.performClick()
        // The filter opens a PopupWindow, which the application shadow records as its latest one.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        val list = popup.contentView.findViewById<RecyclerView>(R.id.rv_item)
        assertEquals(types, rows(list))
        list.getChildAt(types.indexOf(type)).performClick()
    }

    /**
     * The holy-wine types in the order the head page and the filter popup list them; the first
     * entry is the unfiltered choice.
     */
    private val holyTypes = listOf("全部", "收取酒滴", "品酒奖励", "封坛消耗", "好友贡献")
    private val masterTypes = listOf("全部", "收取酒滴", "品酒", "邀请好友")

    @Test
    fun takingADropShowsTheServersAmountsWithItsSound() {
        // collectPage returns only once WaterView holds three drops, so the amounts below are read
        // from a fully loaded page.
        val page = collectPage()
        assertEquals("1000", text(page, R.id.tv_wine))
        assertEquals("126", text(page, R.id.tv_ability))
        assertEquals(listOf("0.0125", "0.00836", "0.021"), drops(page))

        // Drop 0's info row as the dialog first shows it; inside the lambda, no audio focus is
        // requested before the fall ends, and one is requested after it.
        assertEquals("+0.0125|+2|+0.46", takeDrop(page, 0) {
            assertNull(audio.lastAudioFocusRequest)
            dropFalls(it)
            waitFrames { audio.lastAudioFocusRequest != null }
        })
        // The tap reached the server's take endpoint as a POST.
        assertTrue(api.server.requests.contains("POST WineWorld/TakeWineDrop"))
    }

    @Test
    fun theTakenDropIsGoneAndTheHistoryShowsIt() {
        val page = collectPage()
        // Taking the middle drop adds its amount to the balance: 1000 + 0.00836 = 1000.00836.
        takeDrop(page, 1)
        waitUntil { text(page, R.id.tv_wine) == "1000.00836" }
        assertEquals(listOf("0.0125", "0.021"), drops(page))
        // Only drops 1 and 3 remain for user 1 on the server, matching the two drops still shown.
        assertEquals(listOf(1L, 3L), api.server.rows("WineDrops").filter { it["UserId"].asInt == 1 }.map { it["Id"].asLong })

        val head = launch<HolyWineHistoryActivity>()
        waitUntil { text(head, R.id.tv_balance) == "1000.00836" }
        val history = openType(head, "收取酒滴", holyTypes)
        // The newest row is first; it carries the current time, so it is matched by pattern and
        // the older seeded row is matched exactly.
        val rows = listRows(history, 2)
        assertTrue(rows[0], Regex("收取酒滴\\|\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\|\\+0.00836").matches(rows[0]))
        assertEquals("收取酒滴|2026-05-01 08:30|+0.0152", rows[1])
    }

    @Test
    fun holyWineHistoryByTypeAndFromTheFilter() {
        val history = openType(launch<HolyWineHistoryActivity>(), "品酒奖励", holyTypes)
        assertEquals("品酒奖励", title(history))
        assertRows(history, listOf("品酒奖励|2026-05-02 19:12|+0.5"))

        // The filter changes the same page's title and rows without starting another activity.
        filter(history, "封坛消耗", holyTypes)
        assertEquals("封坛消耗", title(history))
        assertRows(history, listOf("封坛消耗|2026-05-03 10:00|-2"))
    }

    @Test
    fun wineMasterHistoryByTypeAndTabAndFromTheFilter() {
        val head = launch<BrewForceHistoryActivity>()
        // The head shows the same 126 that the collect page shows as its ability.
        waitUntil { text(head, R.id.tv_balance) == "126" }
        val history = openType(head, "品酒", masterTypes)
        assertEquals("品酒", title(history))
        assertRows(history, listOf("品酒|2026-05-02 19:12|+5"), 0)
        // The second tab's list lives in the ViewPager's fragment at index 1, so the rows below
        // read that page.
        clickText(history.findViewById(R.id.sliding_tab_layout), "消耗")
        assertRows(history, listOf("品酒加速|2026-05-06 11:03|-10"), 1)

        // Picking the first type drops the filter; the earn tab then lists every type, newest
        // first.
        filter(history, "全部", masterTypes)
        assertEquals("全部", title(history))
        clickText(history.findViewById(R.id.sliding_tab_layout), "获得")
        assertRows(history, listOf("邀请好友|2026-05-04 16:25|+20", "品酒|2026-05-02 19:12|+5", "收取酒滴|2026-05-01 08:30|+2"), 0)
    }

    @Test
    fun inviteRecordsByTab() {
        val page = collectPage()
        page.findViewById<View>(R.id.tv_invite_record).performClick()
        // The target class is taken from the started intent, so it is launched as a plain
        // Activity.
        val records = launch<Activity>(shadowOf(page).nextStartedActivity)
        assertEquals("邀请记录", title(records))
        assertRows(records, listOf("李建国 137****0098|2026-04-22 09:47|+0.0315", "张晓梅 139****5621|2026-04-20 14:02|+0.0821"), 0)
        clickText(records.findViewById(R.id.sliding_tab_layout), "间接邀请")
        assertRows(records, listOf("王芳 186****3312|2026-04-25 20:15|+0.0107"), 1)
    }

    @Test
    fun theDropSoundIsOffWhenTheSettingIsOff() {
        // Stored before launch, so the page reads the setting as off when it starts.
        SPUtils.getInstance().put("sound_checked_status", false)
        val page = collectPage()
        assertEquals("+0.021|+3|+0.77", takeDrop(page, 2) {
            dropFalls(it)
            // Five more 16 ms frames after the fall give the sound the time it would need to
            // request focus; none is requested.
            repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        })
        assertNull(audio.lastAudioFocusRequest)
    }

    @Test
    fun aDropTakenElsewhereIsRefusedAndTheOthersStayTakeable() {
        val page = collectPage()
        // The first drop is removed on the server while the page still shows it.
        api.server.table("WineDrops").remove(api.server.table("WineDrops").first())
        // Tapped directly rather than through takeDrop, because no dialog appears for a refused
        // drop.
        waterView(page).getChildAt(0).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "酒滴已被收取" }
        assertNull((page as FragmentActivity).supportFragmentManager.findFragmentByTag("pick_up_wine"))
        // A refused take leaves the balance unchanged.
        assertEquals("1000.0", api.server.table("Users")[0].asJsonObject["Wine"].asString)

        // Index 1 still yields the second drop's amount, so the refusal left the other drops where
        // they were.
        assertEquals("+0.00836|+1|+0.31", takeDrop(page, 1))
        assertEquals("1000.00836", api.server.table("Users")[0].asJsonObject["Wine"].asString)
    }

    @Test
    fun theWaveRunsOneChainAfterStoppingAndStartingAgain() {
        val waves = waterView(collectPage())
        ShadowChoreographer.setPaused(true)
        val drop = waves.getChildAt(0)
        // The drop's per-step distance, stored as a view tag; dividing the distance moved by it
        // counts steps.
        val speed = drop.getTag(R.string.spd) as Float
        /** Steps the drop takes in ten frame delays from the middle of its swing. */
        fun steps(): Float {
            // Resetting to the drop's original y starts each measurement from the same place in
            // its swing.
            drop.y = drop.getTag(R.string.original_y) as Float
            val y = drop.y
            repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WaterView.FRAME_DELAY_MS.toLong())) }
            return Math.abs(drop.y - y) / speed
        }
        val running = steps()
        waves.stopWave()
        waves.startWave()
        // If stopping and starting left two frame chains running, the drop would move about twice
        // as far per frame, for example 10 steps becoming about 20; the 1.01 tolerance allows one
        // step of difference.
        assertEquals(running, steps(), 1.01f)
    }

    @Test
    fun aSecondPlayWhileTheSoundPreparesLetsItPlay() {
        var player: ShadowMediaPlayer? = null
        // As on a device, a call the player's state does not take puts it into its error state.
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow.apply { invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.EMULATE } }
        val host = Robolectric.buildActivity(Activity::class.java).setup()
        val sound = SoundPlayer(host.get(), R.raw.water_pull, false)
        sound.play()
        // The second play comes while the first is still preparing, since the looper has not been
        // idled yet.
        sound.play()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ShadowMediaPlayer.State.STARTED, player!!.state)
        // Releasing the player and destroying the host stop the sound from reaching later tests.
        sound.release()
        host.pause().stop().destroy()
    }

    @Test
    fun aJarPictureThatFailsToLoadStillStartsTheAnimations() {
        // The take reply names a jar picture that cannot load; the test passes only if the fall
        // still ends in the jar spin and the dialog closes.
        api.server.route("WineWorld/TakeWineDrop") { JsonObject().apply { addProperty("WineJars", "http://127.0.0.1:1/jar.png"); addProperty("Water", 0.01) } }
        takeDrop(collectPage(), 0) { dropFalls(it) }
    }
}
