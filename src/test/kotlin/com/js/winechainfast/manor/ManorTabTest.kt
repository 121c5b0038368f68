/*
 * Robolectric tests of MainActivity's manor tab and the screens reached from it. They cover the
 * child tabs built from the server's menus and each child tab's list, the category pop-up, and
 * jumps that pick a child tab. They also cover the exchange-statistic screens, a failed index with
 * retry, and picture and status binding in recycled cards. open() turns the intent a static start
 * method leaves on a bare host into a real activity and records its controller in opened. The
 * helpers find the manor fragment by tag, take pages from the pager's adapter, and wait for
 * network data before reading rows laid out at a fixed size. After each test every recorded
 * controller still alive is destroyed and sticky EventBus events are cleared, so no screen or
 * event outlives its test.
 */
package com.js.winechainfast.manor

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import apiserver.Fail
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.js.library.widget.MultipleStatusView
import com.js.library.widget.tablayout.SlidingTabLayout
import com.js.winechainfast.ApiServerRule
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.ManorPrivilegeAdapter
import com.js.winechainfast.adapter.list.ManorSgAdapter
import com.js.winechainfast.adapter.list.ToolProductAdapter
import com.js.winechainfast.adapter.list.manorrecommend.MoreProductAdapter
import com.js.winechainfast.adapter.list.manorrecommend.OneXTwoAdapter
import com.js.winechainfast.adapter.list.manorrecommend.TwoXTwoAdapter
import com.js.winechainfast.adapter.page.CommonFragmentStateAdapter
import com.js.winechainfast.business.main.MainActivity
import com.js.winechainfast.business.manor.ExchangeStatisticDetailActivity
import com.js.winechainfast.business.manor.happyexchange.HpMallProductDetailActivity
import com.js.winechainfast.entity.ManorMenuProductEntity
import com.js.winechainfast.entity.ManorMoreProductEntity
import com.js.winechainfast.entity.ProductListEntity
import com.js.winechainfast.entity.ToolProductEntity
import com.js.winechainfast.item
import com.js.winechainfast.rebindWhileAPictureLoads
import com.js.winechainfast.texts
import com.js.winechainfast.waitUntil
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment

/** The manor tab (MainActivity tab 1) and its child tabs, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ManorTabTest {
    @get:Rule
    val api = ApiServerRule()

    /**
     * Holds the controllers of the activities a test builds. closeScreens destroys the ones still
     * alive.
     */
    private val opened = mutableListOf<ActivityController<out Activity>>()

    /** The screens opened here end with the test, and so do their EventBus subscriptions. */
    @After
    fun closeScreens() {
        // The isDestroyed check skips controllers already ended. Each live one goes through pause,
        // stop and destroy in order.
        opened.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        // The default bus is process-wide, so sticky events would otherwise stay for the next
        // test.
        EventBus.getDefault().removeAllStickyEvents()
    }

    /** The screen [start] starts from another one, made as the system would. */
    @Suppress("UNCHECKED_CAST")
    private fun <A : Activity> open(start: (Activity) -> Unit): ActivityController<A> {
        // The host only records the start. The intent it left names the class that is then built
        // with setup().
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        val intent: Intent = shadowOf(host).nextStartedActivity
        // The cast is unchecked. If the caller's type argument does not match the class the intent
        // names, the failure shows up later at get() as a ClassCastException.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).setup().also { opened += it }
    }

    /**
     * The manor tab is the fragment tagged tab1. The !! fails the test if that tab was never
     * shown.
     */
    private fun manor(main: Activity) = (main as MainActivity).supportFragmentManager.findFragmentByTag("tab1")!!.requireView()

    private fun pager(main: Activity) = manor(main).findViewById<ViewPager>(R.id.view_pager)

    /** The tab strip's titles, once the server's menus have come. */
    private fun tabs(main: Activity): List<String> {
        waitUntil { pager(main).adapter != null }
        // Child 0 of the SlidingTabLayout holds one TextView per tab.
        val strip = manor(main).findViewById<SlidingTabLayout>(R.id.stl_home).getChildAt(0) as ViewGroup
        return strip.children.map { (it as TextView).text.toString() }.toList()
    }

    private fun page(main: Activity, index: Int): Fragment = (pager(main).adapter as CommonFragmentStateAdapter).getItem(index)

    /** The rows [list] shows, each row's texts joined by "|" (a list's header and footer left out). */
    private fun rows(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        val adapter = list.adapter
        // For a BaseQuickAdapter, header rows come first and the footer after the data. Only
        // positions headerLayoutCount until headerLayoutCount + data.size are item rows; for
        // example, one header and 3 items gives positions 1..3. For other adapters every item
        // counts.
        val items = if (adapter is BaseQuickAdapter<*, *>) adapter.headerLayoutCount until adapter.headerLayoutCount + adapter.data.size else 0 until adapter!!.itemCount
        return list.children.filter { list.getChildAdapterPosition(it) in items }.map(::texts).toList()
    }

    /** The rows of child tab [index], once it is shown and its list has come. */
    private fun tabRows(main: Activity, index: Int, listId: Int, count: Int): List<String> {
        waitUntil { pager(main).adapter != null }
        // Setting currentItem makes the pager attach that page. The wait then repeats until the
        // page's view exists and its list shows at least count rows.
        pager(main).currentItem = index
        waitUntil { page(main, index).view?.findViewById<RecyclerView>(listId)?.let { rows(it).size >= count } == true }
        return rows(page(main, index).requireView().findViewById(listId))
    }

    @Test
    fun manorTabShowsTheServersMenusAsTabsAndEachTabsList() {
        val main = open<MainActivity> { MainActivity.start(it, 1, 0) }.get()
        assertEquals(listOf("推荐", "幸运兑", "白酒", "特权", "道具", "神酒"), tabs(main))

        // the modules one-row, 1+1, 1×2, 1×3 and 2×2, then the manor's other products
        val recommend = tabRows(main, 0, R.id.recycler_view, 18)
        assertEquals(18, recommend.size)
        assertEquals("庄园 赤霞珠干红葡萄酒|750ml×1瓶|会员|300|滴|699", recommend[0])
        assertEquals("庄园 霞多丽干白葡萄酒|750ml×1瓶|新品|260|滴|399", recommend[1])
        assertEquals("庄园 浓香型白酒 52度|480|滴|760", recommend[4])
        assertEquals("已兑完|茅台镇 老酱酒 53度|1200|滴|1980", recommend[6])
        assertEquals("庄园 赤霞珠干红葡萄酒|750ml×1瓶|300滴|¥699", recommend[12])
        assertEquals("酒庄新品上架，幸运兑每日开奖", page(main, 0).requireView().findViewById<TextView>(R.id.tv_bulletin).text.toString())
        // what each product has sold, most first
        assertTrue(page(main, 0).requireView().findViewById<TextView>(R.id.tv_exch_statistic).text.startsWith("酿酒加速卡 310张      双倍酒滴卡 205张"))

        assertTrue(tabRows(main, 1, R.id.recycler_view, 20)[0].startsWith("五粮液 52° 第1期|期号：LX20260001"))
        // Of the three rows, the first is dropped. The check covers the two left.
        assertEquals(listOf("已售罄|茅台镇 老酱酒 53度|500ml×6瓶|1200滴|¥1980|已兑12件", "每日10:00开兑|庄园 浓香型白酒 52度|500ml×2瓶|480滴|¥760|已兑27件"),
            tabRows(main, 2, R.id.list, 3).drop(1))
        val privilege = tabRows(main, 3, R.id.list, 3)
        assertEquals(listOf("热兑中|庄园 赤霞珠干红葡萄酒|750ml×1瓶|300滴|¥699|已兑36件",
            "会员价|开通会员更低兑换价|包邮|新疆西藏除外|每日10:00开兑|庄园 霞多丽干白葡萄酒|750ml×1瓶|260滴|¥399|已兑58件"), privilege.take(2))
        assertEquals("热兑中|酿酒加速卡|使用后酿酒时间缩短一小时，兑换后自动发放至账户。|20滴", tabRows(main, 4, R.id.list, 2)[0])
        assertEquals("热兑中|宜兴紫砂 分酒器|1只|300顺逛币|¥420", tabRows(main, 5, R.id.list, 2)[1])

        // a product opens the detail the server holds for it
        pager(main).currentItem = 3
        // The clicked product's detail is built from the intent MainActivity left. The wait ends
        // when the server's detail for it names that product.
        page(main, 3).requireView().findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val detail = Robolectric.buildActivity(HpMallProductDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().also { opened += it }.get()
        waitUntil { detail.findViewById<TextView>(R.id.tv_product_name).text.toString() == "庄园 霞多丽干白葡萄酒" }
    }

    @Test
    fun categoryPopUpSwitchesTab() {
        val main = open<MainActivity> { MainActivity.start(it, 1, 0) }.get()
        val titles = tabs(main)
        manor(main).findViewById<View>(R.id.iv_category).performClick()
        // The popup is taken from the application's shadow. The !! fails the test if no popup was
        // shown.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        assertTrue(popup.isShowing)
        assertEquals(View.VISIBLE, manor(main).findViewById<View>(R.id.ll_all).visibility)
        assertEquals(View.INVISIBLE, manor(main).findViewById<View>(R.id.stl_home).visibility)
        val grid = popup.contentView.findViewById<GridView>(R.id.gv_category)
        // The grid lists the same titles in the same order as the tab strip, so grid position n
        // selects page n.
        assertEquals(titles, (0 until grid.count).map { grid.adapter.getItem(it) })
        assertEquals(0, grid.checkedItemPosition)

        // Clicking position 4 goes to page 4, closes the popup and brings the tab strip back.
        grid.performItemClick(grid, 4, 4)
        assertEquals(4, pager(main).currentItem)
        assertTrue(!popup.isShowing)
        assertEquals(View.VISIBLE, manor(main).findViewById<View>(R.id.stl_home).visibility)
        assertEquals(View.INVISIBLE, manor(main).findViewById<View>(R.id.ll_all).visibility)
    }

    @Test
    fun aJumpAsBannerRouterSendsItSelectsTheChildTab() {
        // "ManorTool": MainActivity starts with the manor tab and child tab 5
        val main = open<MainActivity> { MainActivity.startWithChildTab(it, 1, 5, 0) }.get()
        waitUntil { pager(main).adapter != null }
        // Child tab 5 ends on page 4, so the child tab is matched to a menu rather than used as a
        // page index.
        assertEquals(4, pager(main).currentItem)
    }

    @Test
    fun aJumpMatchesTypes1256ByTypeAndOthersByMenuIdAndWaitsForTheMenus() {
        // Starts on tab 0, so the manor tab is first made by the newIntent below.
        val controller = open<MainActivity> { MainActivity.start(it, 0, 0) }
        val main = controller.get()
        // the manor tab made by the jump itself: the jump waits for the menus
        controller.newIntent(Intent(main, MainActivity::class.java).putExtra("tab", 1).putExtra("child_tab", 4).putExtra("menu_id", 4))
        waitUntil { pager(main).adapter != null }
        // Ends on page 3, the menu with id 4. With these menus, the id and the page differ by one.
        assertEquals(3, pager(main).currentItem)
        // a jump of type 4 with menu id 3: types other than 1, 2, 5, 6 and 7 go by menu id, here the 白酒 tab
        controller.newIntent(Intent(main, MainActivity::class.java).putExtra("tab", 1).putExtra("child_tab", 4).putExtra("menu_id", 3))
        assertEquals(2, pager(main).currentItem)
        // "SgMall": type 6 by its type, whatever the menu id
        controller.newIntent(Intent(main, MainActivity::class.java).putExtra("tab", 1).putExtra("child_tab", 6).putExtra("menu_id", 0))
        assertEquals(5, pager(main).currentItem)
        // "SgLuck": type 7, which no menu of the server has, leaves the tab as it is
        controller.newIntent(Intent(main, MainActivity::class.java).putExtra("tab", 1).putExtra("child_tab", 7).putExtra("menu_id", 0))
        assertEquals(5, pager(main).currentItem)
    }

    @Test
    fun theExchangeStatisticDetailListsItsRecords() {
        val main = open<MainActivity> { MainActivity.start(it, 1, 0) }.get()
        // Loads the recommend page first, since the statistic view is part of its view.
        tabRows(main, 0, R.id.recycler_view, 1)
        page(main, 0).requireView().findViewById<View>(R.id.tv_exch_statistic).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(ExchangeStatisticDetailActivity::class.java.name, started.component!!.className)
        val detail = Robolectric.buildActivity(ExchangeStatisticDetailActivity::class.java, started).setup().also { opened += it }.get()
        val list = detail.findViewById<RecyclerView>(R.id.recycler_view)
        // The wait ends once all 10 statistic records are laid out.
        waitUntil { rows(list).size == 10 }
        assertEquals(listOf("双倍酒滴卡|205|张", "庄园 浓香型白酒 52度|27|瓶"), rows(list).let { listOf(it[1], it[6]) })
        // the manor's statistic in red
        assertEquals(0xFFFFF0EE.toInt(), (list.getChildAt(0).background as ColorDrawable).color)
        assertEquals("兑换统计", detail.titleBar.titleView.text.toString())
        // recreated, as after a rotation: one list still
        opened.last().recreate()
        // executePendingTransactions settles the recreated activity's fragments. Counting those in
        // fragment_container_view catches a second list added on top of the restored one.
        assertEquals(1, (opened.last().get() as FragmentActivity).supportFragmentManager.run { executePendingTransactions(); fragments.count { it.id == R.id.fragment_container_view } })
    }

    @Test
    fun theLuckyTabsStatisticCountsEachActivitysEntries() {
        val main = open<MainActivity> { MainActivity.start(it, 1, 0) }.get()
        // Loads tab 1 so its statistic view exists. That view opens the same detail screen with
        // the lucky-exchange records.
        tabRows(main, 1, R.id.recycler_view, 1)
        page(main, 1).requireView().findViewById<View>(R.id.tv_exch_statistic).performClick()
        val detail = Robolectric.buildActivity(ExchangeStatisticDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().also { opened += it }.get()
        val list = detail.findViewById<RecyclerView>(R.id.recycler_view)
        // The wait ends once all 25 rows are laid out. Row 0 is activity 1 with its 12 entries.
        waitUntil { rows(list).size == 25 }
        assertEquals("五粮液 52° 第1期|12|人次", rows(list)[0])
        // the lucky exchange's in orange
        assertEquals(0xFFFFF9EA.toInt(), (list.getChildAt(0).background as ColorDrawable).color)
        assertEquals("幸运兑统计", detail.titleBar.titleView.text.toString())
    }

    @Test
    fun aCategoryListsOnlyItsProducts() {
        val main = open<MainActivity> { MainActivity.start(it, 1, 0) }.get()
        tabs(main)
        tabRows(main, 2, R.id.list, 3)
        val list = page(main, 2).requireView().findViewById<RecyclerView>(R.id.list)
        // The category chips sit in the adapter's header, not in a row, which is why rows() leaves
        // them out.
        val chips = (list.adapter as BaseQuickAdapter<*, *>).headerLayout!!.findViewById<ViewGroup>(R.id.ll_categories)
        assertEquals(listOf("全部", "酱香", "浓香"), chips.children.map { (it as TextView).text.toString() }.toList())
        // Chip 1 reloads the list with only that category's two products and moves the selected
        // state to itself.
        chips.getChildAt(1).performClick()
        waitUntil { rows(list).size == 2 }
        assertEquals(listOf("庄园 酱香型白酒 53度", "茅台镇 老酱酒 53度"), (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as com.js.winechainfast.entity.ManorMenuProductEntity).productName })
        assertTrue(chips.getChildAt(1).isSelected && !chips.getChildAt(0).isSelected)
        // Chip 0 brings back all three rows.
        chips.getChildAt(0).performClick()
        waitUntil { rows(list).size == 3 }
    }

    @Test
    fun aFailedIndexShowsTheErrorAndRetryLoadsTheMenus() {
        // The index endpoint is routed to throw Fail(500, …), so the manor tab's first load fails.
        api.server.route("WineManor/GetIndex") { throw Fail(500, "服务繁忙") }
        val main = open<MainActivity> { MainActivity.start(it, 1, 0) }.get()
        val status = manor(main).findViewById<MultipleStatusView>(R.id.status_view)
        // The retry view appears only in the error state, so its presence means the failure is
        // showing.
        waitUntil { status.findViewById<View>(R.id.status_retry) != null }
        assertEquals(View.GONE, status.getChildAt(0).visibility)
        // Routes the index back to the server's seeded Manor data before retrying.
        api.server.route("WineManor/GetIndex") { api.server.data.getAsJsonObject("Manor") }
        status.findViewById<View>(R.id.status_retry).performClick()
        // Six tabs again show that the retry reloaded the menus.
        assertEquals(6, tabs(main).size)
    }

    @Test
    fun aRecycledCardShowsOnlyItsOwnPictureAndStatus() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().also { opened += it }.get()
        // Every adapter goes through the same helper, given its picture view id and a block that
        // sets one item built from the string the helper passes in.
        api.rebindWhileAPictureLoads(host, ManorPrivilegeAdapter(R.layout.item_manor_menu_product), R.id.iv_pic) { setList(listOf(item<ManorMenuProductEntity>(it))) }
        api.rebindWhileAPictureLoads(host, ManorSgAdapter(R.layout.item_manor_menu_product), R.id.iv_pic) { setList(listOf(item<ManorMenuProductEntity>(it))) }
        api.rebindWhileAPictureLoads(host, OneXTwoAdapter(host, R.layout.item_recommend_grid, LinearLayoutHelper(), null, 3), R.id.iv_product_cover) { setData(listOf(item<ProductListEntity>(it))) }
        api.rebindWhileAPictureLoads(host, TwoXTwoAdapter(host, R.layout.item_recommend_two_x_two, LinearLayoutHelper(), null, 5), R.id.iv_product_cover) { setData(listOf(item<ProductListEntity>(it))) }
        api.rebindWhileAPictureLoads(host, MoreProductAdapter(host, R.layout.item_recommend_more, LinearLayoutHelper(), 7), R.id.iv_product_cover) { setData(listOf(item<ManorMoreProductEntity>(it))) }
        val tools = ToolProductAdapter(R.layout.item_tool_product)
        // The tools adapter's returned holder is kept, so the loop below rebinds that very card.
        val tool = api.rebindWhileAPictureLoads(host, tools, R.id.iv_product_img) { setList(listOf(item<ToolProductEntity>(it))) }
        // a hot tool, then one on sale as usual (status 0): no status label
        for (status in listOf(1, 0)) {
            // The second argument adds a specStatus field to the item's JSON.
            tools.setList(listOf(item<ToolProductEntity>("", ",\"specStatus\":$status")))
            // Binding status 1 and then 0 to the same holder checks that the label set by the
            // first bind does not survive the second.
            tools.bindViewHolder(tool, 0)
        }
        assertEquals(View.GONE, tool.getView<View>(R.id.tv_sale_status).visibility)
    }
}
