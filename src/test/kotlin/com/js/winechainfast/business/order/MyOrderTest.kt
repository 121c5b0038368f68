/*
 * Drives the my-orders screens under Robolectric against the server held by ApiServerRule. Each
 * test signs in, places orders through the rule and opens MyOrderActivity on a tab. It reads rows
 * through OrderKit.rows, taps row or detail buttons, and then checks both the rendered text and
 * the server's stored rows and request log. Every read of a tab's list goes through the private
 * tab helper, which switches the ViewPager and finds that tab's OrderListFragment by its
 * order_type argument. Checks on loaded data go through waitUntil, since lists and details fill in
 * after requests to the server.
 */
package com.js.winechainfast.business.order

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.js.winechainfast.ApiServerRule
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.OrderListAdapter
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.business.order.OrderKit.confirmDialog
import com.js.winechainfast.business.order.OrderKit.open
import com.js.winechainfast.business.order.OrderKit.serverOrder
import com.js.winechainfast.business.order.OrderKit.rows
import com.js.winechainfast.business.order.OrderKit.shown
import com.js.winechainfast.business.order.OrderKit.text
import com.js.winechainfast.entity.OrderListEntity
import com.js.winechainfast.holder
import com.js.winechainfast.item
import com.js.winechainfast.texts
import com.js.winechainfast.business.pay.PaymentActivity
import com.js.winechainfast.business.pay.PurchaseKit.CASH_SPEC
import com.js.winechainfast.business.pay.PurchaseKit.WINE_SPEC
import com.js.winechainfast.business.pay.PurchaseKit.await
import com.js.winechainfast.business.pay.PurchaseKit.logIn
import com.js.winechainfast.business.pay.PurchaseKit.order
import com.js.winechainfast.business.pay.PurchaseKit.startedBy
import com.js.winechainfast.waitUntil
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
import org.robolectric.shadows.ShadowToast

/** My orders by tab, their buttons, the order detail and its logistics, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MyOrderTest {
    /**
     * Holds the server whose Orders rows and request log the assertions read.
     */
    @get:Rule
    val api = ApiServerRule()

    /**
     * Runs before each test, so the order screens load the signed-in user's orders.
     */
    @Before
    fun signIn() {
        logIn()
    }

    /** My orders as the mine page and the banners open them, on tab [position]. */
    private fun myOrders(position: Int) = open(MyOrderActivity::class.java, startedBy { MyOrderActivity.start(it, position) })

    /** The list of tab [position], once it shows [count] rows. */
    private fun MyOrderActivity.tab(position: Int, count: Int): RecyclerView {
        // Setting the current page lets the pager create that tab's fragment before the lookup
        // below searches for it.
        findViewById<ViewPager>(R.id.vp_order).currentItem = position
        // Fragments are matched by order_type through TYPES, not by pager position. Tab 4 carries
        // type 5. single fails if no fragment, or more than one, has the type.
        val fragment = supportFragmentManager.fragments.filterIsInstance<OrderListFragment>()
            .single { it.requireArguments().getInt("order_type") == TYPES[position] }
        // The fragment can exist before its view is created, and requireView would throw until
        // then.
        waitUntil { fragment.view != null }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.list)
        // rows lays the list out on every call, so this waits until the loaded data binds exactly
        // count rows; any other count keeps it waiting.
        waitUntil { rows(list).size == count }
        return list
    }

    /**
     * Maps each child view back to its adapter position and item, so the row is found wherever the
     * list places the order. Fails if the code shows in no rows or in several.
     */
    private fun rowOf(list: RecyclerView, orderCode: Long) =
        rows(list).single { (list.adapter as OrderListAdapter).getItem(list.getChildAdapterPosition(it)).orderCode == orderCode }

    @Test
    fun theTabsShowTheUsersOrdersByStatusAndPage() {
        // api.order returns the new order's code, which is later the only unpaid order expected in
        // tab 1.
        val placed = api.order(WINE_SPEC)
        val orders = myOrders(0)
        // Page titles come from the pager adapter in tab order, one for each of the five TYPES.
        assertEquals(listOf("全部", "待付款", "待发货", "待收货", "退换/售后"),
            (0 until 5).map { orders.findViewById<ViewPager>(R.id.vp_order).adapter!!.getPageTitle(it).toString() })

        // Tab 0 lists every status: 8 rows once the new order joins the others.
        val list = orders.tab(0, 8)
        // The countdown seconds vary with timing, so the first row, the new unpaid order, is
        // matched by pattern while the other rows compare as fixed text.
        val toPay = Regex("茅台官方旗舰店\\|待付款\\|贵州茅台酒 飞天 53度\\|500ml×1瓶\\|x1\\|合计：100滴（免运费）\\|取消订单\\|去支付 29分钟\\d+秒")
        waitUntil { texts(rows(list)[0]).matches(toPay) }
        val all = rows(list).map(::texts)
        // Rows 1 to 4 show how status picks the buttons: the to-ship row has none, and the
        // returning row has only a note.
        assertEquals(listOf(
            "五粮液官方旗舰店|待收货|五粮液 第八代 52度|500ml×2瓶|x1|酿酒力0|运费：¥12|合计：¥1111（含运费¥12）|申请售后|确认收货",
            "茅台官方旗舰店|待发货|贵州茅台酒 飞天 53度|500ml×1瓶|x2|合计：200滴（免运费）",
            "茅台官方旗舰店|已完成|贵州茅台酒 飞天 53度|500ml×1瓶|x1|合计：100滴（免运费）|删除订单|申请售后",
            "五粮液官方旗舰店|退换货中|五粮液 第八代 52度|500ml×2瓶|x2|酿酒力0|运费：¥12|合计：¥2210（含运费¥12）|退换货申请中，等待商家处理",
        ), all.subList(1, 5))
        assertEquals("五粮液官方旗舰店|已取消|五粮液 第八代 52度|500ml×2瓶|x1|酿酒力0|运费：¥12|合计：¥1111（含运费¥12）|删除订单", all[7])

        // Tab 1 is checked through the adapter's data, so it proves which order is listed and not
        // just how many.
        assertEquals(listOf(placed), (orders.tab(1, 1).adapter as OrderListAdapter).data.map { it.orderCode })
        assertEquals(3, rows(orders.tab(4, 3)).size)

        // 21 orders: the second page comes when the list reaches its end
        repeat(13) { api.order(CASH_SPEC) }
        // With 8 + 13 = 21 orders the first page binds 20 rows. The 40000-pixel layout in rows
        // reaches the list's end, and that asks for page two and its 21st row.
        val paged = myOrders(0).tab(0, 20)
        waitUntil { rows(paged).size == 21 }
        assertEquals(2026040306L, (paged.adapter as OrderListAdapter).data.last().orderCode)
        // At least two list requests show that the second page came from the server; both myOrders
        // screens load lists, so there can be more.
        assertTrue(api.server.requests.count { it == "GET UserOrder/GetOrderList" } >= 2)
    }

    @Test
    fun cancelDeleteAndConfirmReceiptChangeTheOrder() {
        val placed = api.order(WINE_SPEC)
        val orders = myOrders(1)
        val toPay = orders.tab(1, 1)
        // On an unpaid row, tvTopTag cancels after the dialog below is confirmed.
        rows(toPay)[0].findViewById<View>(R.id.tvTopTag).performClick()
        confirmDialog()
        // The ?. keeps the wait going while the server row has no OrderStatus yet; the cancel
        // writes 503.
        waitUntil { api.serverOrder(placed)!!["OrderStatus"]?.asInt == 503 }
        assertTrue("POST UserOrder/Cancel" in api.server.requests)
        // The to-pay tab reloads after the cancel and is left with no rows.
        waitUntil { rows(toPay).isEmpty() }

        // A cancelled order stays in tab 0, so it still shows 8 rows.
        val all = orders.tab(0, 8)
        // On a cancelled row, tvBottomTag deletes the order. After that, serverOrder returns null
        // because the row has left Orders.
        rowOf(all, placed).findViewById<View>(R.id.tvBottomTag).performClick()
        confirmDialog()
        waitUntil { api.serverOrder(placed) == null }
        assertTrue("POST UserOrder/Delete" in api.server.requests)
        // Deleting drops tab 0 from 8 rows to 7.
        waitUntil { rows(all).size == 7 }

        val toReceive = orders.tab(3, 1)
        rows(toReceive)[0].findViewById<View>(R.id.tv_receive_order).performClick()
        confirmDialog()
        // Confirming receipt writes OrderStatus 501 on the one order in tab 3.
        waitUntil { api.serverOrder(2026041501)!!["OrderStatus"].asInt == 501 }
        waitUntil { rows(toReceive).isEmpty() }
    }

    @Test
    fun anOrderCancelledInToPayShowsCancelledInAll() {
        val placed = api.order(WINE_SPEC)
        val orders = myOrders(0)
        val all = orders.tab(0, 8)
        // Waiting for the unpaid state in tab 0 first means the later change is seen against a
        // known starting row.
        waitUntil { texts(rowOf(all, placed)).startsWith("茅台官方旗舰店|待付款|") }
        val toPay = orders.tab(1, 1)
        rows(toPay)[0].findViewById<View>(R.id.tvTopTag).performClick()
        confirmDialog()
        waitUntil { api.serverOrder(placed)!!["OrderStatus"]?.asInt == 503 }
        // the app has the server's answer once the tab it acted in reloads
        waitUntil { rows(toPay).isEmpty() }
        // Switching back leaves all as the same list. The wait below holds until it shows the
        // cancelled status with only the delete button.
        orders.tab(0, 8)
        waitUntil { texts(rowOf(all, placed)) == "茅台官方旗舰店|已取消|贵州茅台酒 飞天 53度|500ml×1瓶|x1|合计：100滴（免运费）|删除订单" }
    }

    @Test
    fun theDetailShowsTheOrderAndItsLogistics() {
        val orders = myOrders(3)
        rows(orders.tab(3, 1))[0].performClick()
        // The row tap starts the detail for a result, and that intent is built into a live
        // OrderDetailActivity.
        val detail = open(OrderDetailActivity::class.java, shadowOf(orders).nextStartedActivityForResult.intent)
        waitUntil { detail.text(R.id.tv_order_status) == "待收货" }
        assertEquals("张三  13800000001", detail.text(R.id.tv_contact))
        assertEquals("广东省深圳市南山区科技园南区18号", detail.text(R.id.tv_address))
        assertEquals("五粮液 第八代 52度", detail.text(R.id.tv_product_name))
        assertEquals("订单编号：2026041501", detail.text(R.id.tv_order_code))
        assertEquals("下单时间：2026-04-15 09:12:33", detail.text(R.id.tv_create_time))
        waitUntil { detail.shown(R.id.tv_count_down) }
        // The pattern allows any minute in the fifties and any seconds, leaving room for time that
        // passes while the test runs.
        assertTrue(detail.text(R.id.tv_count_down), detail.text(R.id.tv_count_down).matches(Regex("7天11小时5\\d分钟\\d+秒后自动确认收货")))
        // filter keeps the candidates' order, so this proves that exactly these three of the seven
        // action buttons are visible for an order awaiting receipt.
        assertEquals(listOf(R.id.tv_check_logistics, R.id.tv_apply_after_sale, R.id.tv_confirm_receive),
            listOf(R.id.tv_delete_order, R.id.tv_cancel_order, R.id.tv_check_logistics, R.id.tv_apply_after_sale,
                R.id.tv_see_after_sale, R.id.tv_confirm_receive, R.id.tv_pay_order).filter { detail.shown(it) })

        detail.findViewById<View>(R.id.tv_check_logistics).performClick()
        // Logistics is started plainly, not for a result, so it is read from nextStartedActivity.
        val logistics = open(LogisticsDetailsActivity::class.java, shadowOf(detail).nextStartedActivity)
        waitUntil { logistics.text(R.id.tv_post_name) == "物流公司：顺丰速运" }
        assertEquals("运单号：SF1402875561230", logistics.text(R.id.tv_post_no))
        assertEquals("运输中", logistics.text(R.id.tv_post_state))
        // The first logistics row is the newest event, with its place and time joined.
        assertEquals("快件已到达【深圳南山科技园营业点】|2026-04-16 21:40:12",
            texts(rows(logistics.findViewById(R.id.rv_post_list))[0]))
        assertEquals(3, rows(logistics.findViewById(R.id.rv_post_list)).size)

        // receipt confirmed in the detail: the order changes, and the list it came from hears so
        detail.findViewById<View>(R.id.tv_confirm_receive).performClick()
        confirmDialog()
        waitUntil { detail.text(R.id.tv_order_status) == "已完成" }
        // A completed order hides the countdown and offers delete.
        assertFalse(detail.shown(R.id.tv_count_down))
        assertTrue(detail.shown(R.id.tv_delete_order))
        // RESULT_OK is what lets the list screen that started the detail refresh.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
    }

    @Test
    fun anUnpaidOrderPaysFromItsRowAndItsDetail() {
        val placed = api.order(CASH_SPEC)
        val orders = myOrders(1)
        // The pay button on an unpaid row starts PaymentActivity for a result, carrying the order
        // code.
        rows(orders.tab(1, 1))[0].findViewById<View>(R.id.tv_payment_order).performClick()
        val toPay = shadowOf(orders).nextStartedActivityForResult
        assertEquals(PaymentActivity::class.java.name, toPay.intent.component!!.className)
        // getLongExtra falls back to 0 when the extra is absent, so a missing code fails here.
        assertEquals(placed, toPay.intent.getLongExtra("order_code", 0))

        // The detail can also be opened directly through launch with just the order code.
        val detail = open(OrderDetailActivity::class.java, startedBy { OrderDetailActivity.launch(activity = it, orderCode = placed) })
        waitUntil { detail.text(R.id.tv_order_status) == "待付款" }
        assertTrue(detail.text(R.id.tv_count_down).matches(Regex("去支付 29分钟\\d+秒")))
        assertEquals("订单金额：¥1111　圣酒：0滴", detail.text(R.id.tv_amount))
        assertEquals("运费：¥12", detail.text(R.id.tv_postage))
        detail.findViewById<View>(R.id.tv_pay_order).performClick()
        // The detail's pay button passes the same order code as the row's button.
        assertEquals(placed, shadowOf(detail).nextStartedActivityForResult.intent.getLongExtra("order_code", 0))
    }

    @Test
    fun anActionTheServerRefusesTellsWhyAndLeavesTheOrder() {
        val placed = api.order(WINE_SPEC)
        val detail = open(OrderDetailActivity::class.java, startedBy { OrderDetailActivity.launch(activity = it, orderCode = placed) })
        waitUntil { detail.text(R.id.tv_order_status) == "待付款" }
        // paid meanwhile, elsewhere
        await(RepositoryProvider.providePayRepository().getGoPaymentInfo(placed, 100.0, null, 0.0, "", 2, 0.0))
        detail.findViewById<View>(R.id.tv_cancel_order).performClick()
        confirmDialog()
        // The server's refusal message reaches the user as a toast.
        waitUntil { ShadowToast.getTextOfLatestToast() == "订单已支付，无法取消" }
        assertFalse(detail.isFinishing)
        assertEquals("待付款", detail.text(R.id.tv_order_status))
        // OrderStatus is still absent on the server row, so the refused cancel wrote nothing.
        assertNull(api.serverOrder(placed)!!["OrderStatus"])

        // No order has code 1, so the detail shows its retry state instead of content.
        val missing = open(OrderDetailActivity::class.java, startedBy { OrderDetailActivity.launch(activity = it, orderCode = 1L) })
        waitUntil { missing.findViewById<View>(R.id.status_retry) != null }
        assertFalse(missing.findViewById<View>(R.id.tv_order_status).isShown)
    }

    companion object {
        /**
         * order_type of each tab's fragment, indexed by pager position; position 4 carries 5.
         */
        val TYPES = listOf(0, 1, 2, 3, 5)
    }

    @Test
    fun aRecycledRowShowsItsOwnOrdersTotal() {
        // A bare host activity supplies the context for creating the view holder.
        val host = Robolectric.buildActivity(Activity::class.java).setup()
        val adapter = OrderListAdapter(R.layout.item_order_list)
        // an order with postage, then a holy-wine order (type 38) with none
        adapter.setList(listOf(",\"orderType\":1,\"postAmount\":12,\"orderAmount\":1111", ",\"orderType\":38,\"orderAmount\":50,\"sgAmount\":3").map { item<OrderListEntity>("", it) })
        val row = adapter.holder(host.get())
        // Binding both items into one holder mimics recycling. The total must come from the second
        // item alone, with nothing left over from the first.
        adapter.bindViewHolder(row, 0)
        adapter.bindViewHolder(row, 1)
        assertEquals("合计：¥50 + 3神酒", row.getView<TextView>(R.id.tv_total_price).text.toString())
        // Tears the host down so it does not outlive the test.
        host.pause().stop().destroy()
    }
}
