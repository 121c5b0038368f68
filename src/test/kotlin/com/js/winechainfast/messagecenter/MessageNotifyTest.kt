/*
 * Drives the message-notice screen under Robolectric against ApiServerRule's server and checks
 * which list each page type loads, what its rows show and which request it sent. Each test opens
 * the screen the way a caller does: MessageNotifyActivity.start runs on a plain activity, then the
 * intent it queued is built into the real screen. shownTitles waits until the adapter and the
 * layout manager agree on the row count, so no assertion reads a half-bound list. Logging in
 * before or after opening decides whether the screen loads its list or shows its retry page.
 */
package com.js.winechainfast.messagecenter

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.js.library.widget.titlebar.TitleBar
import com.js.winechainfast.ApiServerRule
import com.js.winechainfast.business.pay.PurchaseKit
import com.js.winechainfast.R
import com.js.winechainfast.business.messagecenter.MessageNotifyActivity
import com.js.winechainfast.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h900dp")
class MessageNotifyTest {
    @get:Rule
    val api = ApiServerRule()

    /** Logs in as the test user through the app's own repository. */
    private fun login() {
        PurchaseKit.logIn()
    }

    /** The notice page of [pageType], as its callers open it. */
    private fun open(pageType: Int): MessageNotifyActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // start only queues an intent on the caller; nextStartedActivity pops it, so the screen is
        // built with exactly the extras its callers pass.
        MessageNotifyActivity.start(caller, pageType)
        val intent = shadowOf(caller).nextStartedActivity
        return Robolectric.buildActivity(MessageNotifyActivity::class.java, intent).setup().get()
    }

    private fun title(page: Activity) = page.findViewById<TitleBar>(R.id.title_bar).titleView.text.toString()

    /** The titles of the shown messages, once [count] are laid out. */
    private fun shownTitles(page: Activity, count: Int): List<String> {
        val list = page.findViewById<RecyclerView>(R.id.list)
        // Rows are fetched in a lambda so each poll reads them again; mapNotNull drops positions
        // not laid out yet, so the size check below fails until all count rows exist.
        val rows = { (0 until count).mapNotNull { list.layoutManager!!.findViewByPosition(it) } }
        waitUntil { (list.adapter as BaseQuickAdapter<*, *>).data.size == count && rows().size == count }
        return rows().map { it.findViewById<TextView>(R.id.tv_title).text.toString() }
    }

    @Test
    fun orderNoticesAreTheUsersOwn() {
        login()
        val page = open(MessageNotifyActivity.PAGE_TYPE_ORDER)
        assertEquals("订单通知", title(page))
        assertEquals(listOf("订单已发货", "订单已签收"), shownTitles(page, 2))
        val row = page.findViewById<RecyclerView>(R.id.list).layoutManager!!.findViewByPosition(0)!!
        assertEquals("2026-12-13 18:05:00", row.findViewById<TextView>(R.id.tv_time).text.toString())
        // The first order notice has no picture, so its image view is gone.
        assertEquals(View.GONE, row.findViewById<View>(R.id.iv_picture).visibility)
        assertEquals("GET MessageCenter/OrderNotifyList", api.server.requests.last())
    }

    @Test
    fun withoutLoginTheErrorPageRetriesAfterLogin() {
        val page = open(MessageNotifyActivity.PAGE_TYPE_SYSTEM)
        // Without a login the list request fails and the status layout shows its retry view;
        // isShown also requires every parent to be visible.
        waitUntil { page.findViewById<View>(R.id.status_retry)?.isShown == true }
        assertEquals("GET MessageCenter/SysNotifyList", api.server.requests.last())

        login()
        // The retry sends the same request again, now as the logged-in user, so the three system
        // notices appear.
        page.findViewById<View>(R.id.status_retry).performClick()
        assertEquals(listOf("系统维护通知", "酒力到账", "用户协议更新"), shownTitles(page, 3))
    }

    @Test
    fun aRecreatedPageShowsOneList() {
        login()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        MessageNotifyActivity.start(caller, MessageNotifyActivity.PAGE_TYPE_ORDER)
        val screen = Robolectric.buildActivity(MessageNotifyActivity::class.java, shadowOf(caller).nextStartedActivity).setup()
        // as after a rotation
        screen.recreate()
        assertEquals(listOf("订单已发货", "订单已签收"), shownTitles(screen.get(), 2))
        // Pending transactions run first so that a fragment re-added by the recreation is counted;
        // exactly one in fl_container means the restored list was not stacked on a new one.
        assertEquals(1, screen.get().supportFragmentManager.run { executePendingTransactions(); fragments.count { it.id == R.id.fl_container } })
        screen.pause().stop().destroy()
    }
}
