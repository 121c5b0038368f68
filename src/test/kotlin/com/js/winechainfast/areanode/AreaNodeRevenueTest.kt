/*
 * Checks the area-node revenue list as a logged-in user reaches it from the user's page.
 * MainActivity is built from the intent its own start method produces. Tapping the area-node entry
 * records the next intent, and that intent then builds MyAreaNodeRevenueActivity. The list is
 * forced through measure and layout at 1080 by 3000 so its first three rows exist as child views.
 * Each row's texts are joined, and the rows are compared with the expected node, month and amount,
 * newest first.
 */
package com.js.winechainfast.areanode

import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.js.winechainfast.ApiServerRule
import com.js.winechainfast.R
import com.js.winechainfast.account.logIn
import com.js.winechainfast.business.discover.areanode.MyAreaNodeRevenueActivity
import com.js.winechainfast.business.main.MainActivity
import com.js.winechainfast.business.pay.PurchaseKit.startedBy
import com.js.winechainfast.texts
import com.js.winechainfast.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AreaNodeRevenueTest {
    @get:Rule
    val api = ApiServerRule()

    @Test
    fun theRevenueListShowsTheUsersNodeProfitsNewestFirst() {
        logIn(api.server, "13800000001")
        // the user's page, as MainActivity shows it
        val screen = Robolectric.buildActivity(MainActivity::class.java, startedBy { MainActivity.start(it, 3, 0) }).setup()
        screen.get().findViewById<View>(R.id.tv_mine_area_node).performClick()
        val intent = shadowOf(screen.get()).nextStartedActivity
        // closed, so that its EventBus subscriptions end here
        screen.pause().stop().destroy()
        assertEquals(MyAreaNodeRevenueActivity::class.java.name, intent.component?.className)
        val revenue = Robolectric.buildActivity(MyAreaNodeRevenueActivity::class.java, intent).setup().get()
        assertEquals("我的区域节点收益", revenue.titleBar.titleView.text)

        val list = revenue.findViewById<RecyclerView>(R.id.list)
        // At least three items must be bound before the layout pass; otherwise take(3) could
        // return fewer rows and the comparison would fail.
        waitUntil { (list.adapter?.itemCount ?: 0) >= 3 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 3000)
        val rows = list.children.take(3).map(::texts).toList()
        assertEquals(listOf("深圳市南山区节点|2026-04|+96.8", "杭州市西湖区节点|2026-04|+142", "杭州市西湖区节点|2026-03|+128.5"), rows)
    }
}
