/*
 * Drives MainActivity's home tab, discover tab and user page, and checks the figures and routes
 * they show against the server rule's data. Screens are opened through open, which records each
 * controller so that closeScreens can destroy them after the test. Tests wait with waitUntil for
 * answers to reach adapters and views. Lists are read through rows, which lays a RecyclerView out
 * tall enough to bind every item, and through texts. Other tests check recycled rows, the error
 * and retry paths, sorting, and when the loading dialog is dismissed.
 */
package com.js.winechainfast.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import apiserver.Fail
import apiserver.homeRoutes
import apiserver.listed
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.js.winechainfast.ApiServerRule
import com.js.winechainfast.R
import com.js.winechainfast.account.logIn
import com.js.winechainfast.adapter.list.DiscoverHsqProductAdapter
import com.js.winechainfast.adapter.list.DiscoverYydProductAdapter
import com.js.winechainfast.adapter.list.home.HomeMallModuleAdapter
import com.js.winechainfast.adapter.list.home.MallProductOneXTwoAdapter
import com.js.winechainfast.adapter.list.home.MallProductTwoXTwoAdapter
import com.js.winechainfast.adapter.list.winemall.MallMoreProductAdapter
import com.js.winechainfast.adapter.list.winemall.MallOneXTwoAdapter
import com.js.winechainfast.adapter.list.winemall.MallTwoXTwoAdapter
import com.js.winechainfast.business.account.LoginActivity
import com.js.winechainfast.business.discover.DiscoverFragment
import com.js.winechainfast.business.discover.SaveMoneyFragment
import com.js.winechainfast.business.discover.WineMallFragment
import com.js.winechainfast.business.discover.YydMallFragment
import com.js.winechainfast.business.discover.winechainmall.MallProductDetailActivity
import com.js.winechainfast.business.discover.yyd.YydProductDetailActivity
import com.js.winechainfast.business.home.HomeFragment
import com.js.winechainfast.business.main.MainActivity
import com.js.winechainfast.business.order.MyOrderActivity
import com.js.winechainfast.business.pay.PurchaseKit.startedBy
import com.js.winechainfast.entity.DiscoverHSQProductEntity
import com.js.winechainfast.entity.DiscoverYYDProductEntity
import com.js.winechainfast.entity.HomeProductListEntity
import com.js.winechainfast.entity.HpMallProductDetailEntity
import com.js.winechainfast.entity.MallModuleListEntity
import com.js.winechainfast.entity.MallProductListEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.WineMallMoreProductEntity
import com.js.winechainfast.item
import com.js.winechainfast.mvvm.viewmodel.DiscoverViewModel
import com.js.winechainfast.rebindWhileAPictureLoads
import com.js.winechainfast.texts
import com.js.winechainfast.waitUntil
import com.js.winechainfast.widget.LoadingDialog
import com.js.winechainfast.widget.banner.Banner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** MainActivity's home and discover tabs and the user's page, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class MainTabsTest {
    /**
     * The tests count this server's requests and replace its routes to force failures.
     */
    @get:Rule
    val api = ApiServerRule()

    /**
     * Every controller opened here, in opening order; opened.first() is the MainActivity whenever
     * main() is the first call in a test.
     */
    private val opened = mutableListOf<ActivityController<out Activity>>()

    /** The screens opened here end with the test, and so do their EventBus subscriptions. */
    @After
    fun closeScreens() = opened.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }

    /**
     * Builds whatever activity the intent names, so an intent a screen started can be opened the
     * way the app would open it. The cast is unchecked, so the caller's type argument has to match
     * the intent's component.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <A : Activity> open(intent: Intent): A =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).setup().also { opened += it }.get()

    /** MainActivity as BannerRouter starts it. */
    private fun main(tab: Int = 0, menuId: Int = 0): MainActivity = open(startedBy { MainActivity.start(it, tab, menuId) })

    /** The rows of [list] from adapter position [from] on, laid out tall enough to bind them all. */
    private fun rows(list: RecyclerView, from: Int = 0): List<View> {
        // The width is fixed at 720 px, which is 360dp at xhdpi (2 px per dp) as the config sets.
        // The 60000 px height is tall enough for the layout manager to bind every row, not only
        // the first screenful.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 60000)
        // Children come in layout order, so they are sorted by adapter position. Rows before from
        // are dropped, for example the modules above the paged products.
        return list.children.filter { list.getChildAdapterPosition(it) >= from }.sortedBy { list.getChildAdapterPosition(it) }.toList()
    }

    /**
     * Splits each row's joined text on | and matches one whole field, so a row that merely
     * contains the text in a longer field does not match.
     */
    private fun rowWith(list: RecyclerView, text: String) = rows(list).first { text in texts(it).split("|") }

    private fun home(main: MainActivity) = main.supportFragmentManager.findFragmentByTag("tab0") as HomeFragment

    /** The home tab once its modules and first products show, its pop-up closed. */
    private fun homeList(main: MainActivity): RecyclerView {
        // The dialog has to be showing before it is dismissed, because getLatestDialog returns
        // whichever dialog showed last. Waiting for products as well means the list is filled when
        // it is returned.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true && home(main).productAdapter.itemCount > 0 }
        ShadowDialog.getLatestDialog().dismiss()
        return home(main).requireView().findViewById(R.id.list)
    }

    /** The product detail [from] started, once it shows the server's product. */
    private fun detailStartedBy(from: Activity, type: Class<*>): HpMallProductDetailEntity {
        // Reading the intent also pops it, so each click's detail is checked on its own.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        val detail = open<FragmentActivity>(intent)
        // ViewModelProvider scoped to the detail activity returns the same DiscoverViewModel the
        // screen fills, so the test can wait on the screen's own product request.
        val result = ViewModelProvider(detail)[DiscoverViewModel::class.java].getProductDetailResult()
        waitUntil { result.value?.isSuccess == true }
        @Suppress("UNCHECKED_CAST")
        return (result.value!!.value as ResultEntity<HpMallProductDetailEntity>).data!!
    }

    @Test
    fun homeShowsTheServersModulesAndPagesMoreProductsOnScroll() {
        val main = main()
        val list = homeList(main)
        val products = home(main).productAdapter
        // The first page holds 20 products and comes from a single GetMoreProductList request.
        assertEquals(20, products.itemCount)
        assertEquals(1, api.server.requests.count { it == "GET WineWorld/GetMoreProductList" })

        // the next pages come each time the list is scrolled to its end
        val all = listOf("YydMall", "WineMall", "FindMall", "WineManor").flatMap { api.server.listed(it) }
        // Each pass scrolls to the last row, which asks for the next page, until the adapter holds
        // every product listed by the four malls.
        waitUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); products.itemCount == all.size }
        val shown = rows(list).map(::texts)
        assertTrue(shown.any { it.startsWith("酒链商城|惠省钱|一元抢|品酒|封坛") })
        assertTrue("一元抢|名酒一元起|04:59:5" in shown.joinToString("\n"))
        assertTrue(shown.containsAll(listOf("酒友专区", "今日推荐", "洋河 梦之蓝 M6 52度|500ml×1瓶|¥599|¥699", "一元抢购",
            "庄园 赤霞珠干红葡萄酒|300滴|¥398", "为你推荐")))
        // The products are the last all.size adapter positions. Their names are compared as a set,
        // so the order of the pages is not checked.
        val names = rows(list, list.adapter!!.itemCount - all.size).map { it.findViewById<TextView>(R.id.tv_product_name).text.toString() }
        assertEquals(all.map { it["ProductName"].asString }.toSet(), names.toSet())
    }

    @Test
    fun aProductCardAndABannerOpenTheirProduct() {
        val main = main()
        val list = homeList(main)
        rowWith(list, "洋河 梦之蓝 M6 52度").performClick()
        assertEquals("洋河 梦之蓝 M6 52度", detailStartedBy(main, MallProductDetailActivity::class.java).productName)

        rowWith(list, "水井坊 臻酿八号 52度").performClick()
        // a save-money product: the mall's detail screen on FindMall's detail
        assertEquals(92011L, detailStartedBy(main, MallProductDetailActivity::class.java).productSpecId)

        // the first banner: 剑南春一元抢 (YydProduct)
        val pager = rows(list).firstNotNullOf { it as? Banner }.getChildAt(0) as ViewPager
        // The current banner page is the child whose left edge, less the padding, equals the
        // pager's scroll offset; any other child would open a different banner.
        pager.children.first { it.left - pager.paddingLeft == pager.scrollX }.performClick()
        assertEquals("剑南春 水晶剑 52度", detailStartedBy(main, YydProductDetailActivity::class.java).productName)
    }

    private fun discover(main: MainActivity) = main.supportFragmentManager.findFragmentByTag("tab2") as DiscoverFragment

    /**
     * single throws unless exactly one child fragment of type F exists.
     */
    private inline fun <reified F> MainActivity.page(): F = discover(this).childFragmentManager.fragments.filterIsInstance<F>().single()

    /** The item rows of a save-money or YYD list, the header and footer left out. */
    private fun items(list: RecyclerView): List<String> {
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // Only rows with a view type below 0x10000000 are kept, and the result is capped at the
        // size of the adapter's data.
        return rows(list).filter { list.getChildViewHolder(it).itemViewType < 0x10000000 }.map(::texts).take(adapter.data.size)
    }

    /**
     * A category of 0 keeps all of FindMall; any other value keeps only the products with that
     * CategoryId.
     */
    private fun findMall(category: Int = 0) = api.server.listed("FindMall").filter { category == 0 || it["CategoryId"].asInt == category }

    @Test
    fun discoverTabShowsTheMallsAndTheSaveMoneyListByCategoryAndPage() {
        // as the FindMall banner opens it: tab 2, menu 8
        val main = main(2, 8)
        // Opened at tab 2 with menu 8, the discover pager must start on page 1, the second title.
        val pager = discover(main).requireView().findViewById<ViewPager>(R.id.vp_order)
        waitUntil { pager.adapter != null }
        assertEquals(listOf("酒链商城", "惠省钱", "一元抢"), (0 until 3).map { pager.adapter!!.getPageTitle(it).toString() })
        assertEquals(1, pager.currentItem)
        val saveMoney = main.page<SaveMoneyFragment>()
        val list = saveMoney.getRecyclerView()
        // The first page holds 20 items.
        waitUntil { saveMoney.quickAdapter.data.size == 20 }
        assertEquals("泸州老窖 特曲 52度|规格：500ml×1瓶|199|元+|20|滴|268|送20酒力", items(list).first())
        // the 21st comes when the list reaches its end
        waitUntil { items(list).size == findMall().size }

        // a category shows its products only
        val categories = saveMoney.requireView().findViewById<ViewPager>(R.id.vp).getChildAt(0) as RecyclerView
        assertEquals(listOf("白酒", "葡萄酒", "黄酒啤酒"), categories.children.map(::texts).toList())
        // The second category chip loads only CategoryId 2 products, shown in the server's order.
        categories.getChildAt(1).performClick()
        waitUntil { saveMoney.quickAdapter.data.size == findMall(2).size }
        assertEquals(findMall(2).map { it["ProductName"].asString }, items(list).map { it.split("|")[0] })

        // the one-yuan mall, as its banner opens it on the tab shown: tab 2, menu 9
        opened.first().newIntent(startedBy { MainActivity.start(it, 2, 9) })
        // newIntent reaches the running MainActivity, so pager is still the live view when page 2
        // is selected.
        waitUntil { pager.currentItem == 2 }
        // the one-yuan mall has no search
        assertEquals(View.GONE, discover(main).requireView().findViewById<View>(R.id.ll_search_container).visibility)
        val yyd = main.page<YydMallFragment>()
        // isResumed is part of the wait, so the rows are read only after the page has become the
        // one shown.
        waitUntil { yyd.isResumed && yyd.quickAdapter.data.size == api.server.listed("YydMall").size }
        // Each row begins with its status text; the first three rows each show a different status.
        assertEquals(listOf("热兑中|剑南春 水晶剑 52度|¥1+10滴|¥399", "已兑完|郎酒 红花郎10 53度|¥1+10滴|¥459", "已售罄|汾酒 青花20 53度|¥1+10滴|¥498"),
            items(yyd.getRecyclerView()).take(3))

        // the wine mall: its modules, then its more products
        pager.currentItem = 0
        val mall = main.page<WineMallFragment>()
        // The wine mall has loaded once its more-products adapter holds every WineMall product;
        // the modules are checked among the same rows.
        waitUntil { mall.productAdapter.itemCount == api.server.listed("WineMall").size }
        val shown = rows(mall.requireView().findViewById(R.id.list)).map(::texts)
        assertTrue(shown.containsAll(listOf("精选好酒", "洋河 梦之蓝 M6 52度|绵柔型白酒，江苏宿迁洋河镇酿造。|热卖|599|+60酒力", "品牌馆", "为你推荐",
            "国窖1573 经典装 52度|规格：500ml×1瓶|1089|+110酒力")))
    }

    @Test
    fun theUsersPageShowsTheirFiguresAfterLogin() {
        // Logging in before MainActivity opens lets the page load the user's figures while it
        // starts.
        logIn(api.server, "13800000001")
        val main = main(3)
        waitUntil { main.findViewById<TextView>(R.id.tv_mine_name).text == "酒友" }
        assertEquals("13800000001", main.findViewById<TextView>(R.id.tv_mine_phone).text.toString())
        val orders = main.findViewById<ViewGroup>(R.id.ll_mine_order_counts)
        // from Orders: one sent, one to receive, three in after-sale; lucky exchanges joined: one running, one lost, two won
        assertEquals(listOf("0|待付款", "1|待发货", "1|待收货", "3|退换/售后"), orders.children.map(::texts).toList())
        assertEquals(listOf("1|已参与", "1|未中奖", "2|已中奖"), main.findViewById<ViewGroup>(R.id.ll_mine_lucky_counts).children.map(::texts).toList())
        // The notice counts get their own wait, because reaching the name does not ensure they
        // have arrived.
        waitUntil { main.findViewById<TextView>(R.id.tv_mine_system_notice).text == "系统通知 (3)" }
        assertEquals("订单通知 (2)", main.findViewById<TextView>(R.id.tv_mine_order_notice).text.toString())

        // a count opens its list at its tab
        orders.getChildAt(3).performClick()
        val myOrders = open<MyOrderActivity>(shadowOf(main).nextStartedActivity)
        // The after-sale count is the fourth entry (index 3), and it opens MyOrderActivity on
        // pager page 4.
        assertEquals(4, myOrders.findViewById<ViewPager>(R.id.vp_order).currentItem)
    }

    @Test
    fun theUsersPageAsksALoggedOutUserToLogIn() {
        val main = main(3)
        assertEquals("登录 / 注册", main.findViewById<TextView>(R.id.tv_mine_name).text.toString())
        // Each click's LoginActivity intent is popped before the next click, so every entry is
        // checked on its own.
        for (entry in listOf(R.id.tv_mine_cash, R.id.tv_mine_seal_altar, R.id.ll_mine_user)) {
            main.findViewById<View>(entry).performClick()
            assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        }
        waitUntil { true }
        // While logged out, no UserWine or MessageCenter request may appear in the log.
        assertTrue(api.server.requests.none { it.startsWith("GET UserWine") || it.startsWith("GET MessageCenter") })
    }

    @Test
    fun aHomeThatFailsShowsTheErrorPageAndItsRetryReloads() {
        // Every GetIndex call answers 500 until homeRoutes puts the normal routes back, so the
        // first load shows the retry button.
        api.server.route("WineWorld/GetIndex") { throw Fail(500, "服务器繁忙") }
        val main = main()
        val status = home(main).requireView().findViewById<ViewGroup>(R.id.status_view)
        waitUntil { status.findViewById<View>(R.id.status_retry) != null }
        api.server.homeRoutes()
        status.findViewById<View>(R.id.status_retry).performClick()
        // After the retry the error view must be gone, and the list must hold more than the 20
        // items of the first page, so the content above the products has loaded as well.
        waitUntil { status.findViewById<View>(R.id.status_retry) == null && home(main).requireView().findViewById<RecyclerView>(R.id.list).adapter!!.itemCount > 20 }
    }

    @Test
    fun saveMoneySortsByThePriceColumnBothWays() {
        val main = main(2, 8)
        waitUntil { discover(main).childFragmentManager.fragments.any { it is SaveMoneyFragment && it.quickAdapter.data.size > 0 } }
        val saveMoney = main.page<SaveMoneyFragment>()
        val list = saveMoney.getRecyclerView()
        // Lays the list out once before the sort header is used.
        rows(list)
        // The third child of the sort bar is the price column. The first tap must bring the lowest
        // cashPrice to the top and the second tap the highest, both taken from the server's
        // FindMall list.
        val price = (saveMoney.requireView().findViewById<ViewGroup>(R.id.sv)).getChildAt(2)
        val prices = findMall().map { it["CashPrice"].asDouble }
        price.performClick()
        waitUntil { saveMoney.quickAdapter.data.first().cashPrice == prices.min() }
        price.performClick()
        waitUntil { saveMoney.quickAdapter.data.first().cashPrice == prices.max() }
    }

    @Test
    fun aRecycledCardShowsOnlyItsOwnPicture() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().also { opened += it }.get()
        // Each call passes an adapter, the id of the image view it checks, and a block that fills
        // the adapter with one item built by item from the block's argument.
        api.rebindWhileAPictureLoads(host, MallProductOneXTwoAdapter(host, R.layout.item_mall_product_two_column, LinearLayoutHelper(), null, 10), R.id.iv_product_cover) { setData(listOf(item<HomeProductListEntity>(it))) }
        api.rebindWhileAPictureLoads(host, MallProductTwoXTwoAdapter(host, R.layout.item_mall_product_two_column, LinearLayoutHelper(), null, 11), R.id.iv_product_cover) { setData(listOf(item<HomeProductListEntity>(it))) }
        api.rebindWhileAPictureLoads(host, DiscoverHsqProductAdapter(R.layout.item_hsq_product), R.id.iv_product_image) { setList(listOf(item<DiscoverHSQProductEntity>(it))) }
        api.rebindWhileAPictureLoads(host, DiscoverYydProductAdapter(R.layout.item_yyd_product), R.id.iv_product) { setList(listOf(item<DiscoverYYDProductEntity>(it))) }
        api.rebindWhileAPictureLoads(host, MallMoreProductAdapter(host, R.layout.item_mall_more_product, LinearLayoutHelper(), 26), R.id.iv_product_cover) { setData(listOf(item<WineMallMoreProductEntity>(it))) }
        api.rebindWhileAPictureLoads(host, MallOneXTwoAdapter(host, R.layout.item_mall_one_x_two, LinearLayoutHelper(), null, 23), R.id.iv_product_cover) { setData(listOf(item<MallProductListEntity>(it))) }
        api.rebindWhileAPictureLoads(host, MallTwoXTwoAdapter(host, R.layout.item_mall_two_x_two, LinearLayoutHelper(), null, 25), R.id.iv_product_cover) { setData(listOf(item<MallProductListEntity>(it))) }
    }

    @Test
    fun aRecycledModuleRowCountsDownOnlyItsOwnEnd() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().also { opened += it }.get()
        val modules = HomeMallModuleAdapter(host, R.layout.item_home_mall_module, LinearLayoutHelper())
        // ends in five hours, none, in one hour, none, none
        modules.setData(listOf(5, null, 1, null, null).map { hours -> item<MallModuleListEntity>("", hours?.let { ",\"endSeconds\":${System.currentTimeMillis() + it * 3_600_000L}" } ?: "") })
        // a list one row high that keeps no rows aside: the row scrolled away is the next one shown
        val list = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host); adapter = modules; setItemViewCacheSize(0) }
        // Scrolls, lays the list out, and returns the holder now bound at position; the !! fails
        // the test if that row was not bound.
        fun show(position: Int) = list.run {
            scrollToPosition(position)
            measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY))
            layout(0, 0, 720, 10)
            findViewHolderForAdapterPosition(position)!!
        }
        val row = show(0)
        val countDown = row.itemView.findViewById<TextView>(R.id.tv_count_down_time)
        // Row 0 (five hours) is scrolled away, and after 500 ms the same holder shows row 2 (one
        // hour). For the next two seconds its text must stay at 00:59:5x, never a five-hour value
        // left over from the earlier binding.
        show(1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertSame(row, show(2))
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            assertTrue(countDown.text.toString(), countDown.text.matches(Regex("00:59:5\\d")))
        }
        show(3)
        // Bound again, now to row 4 with no end, the holder must hide the second countdown view
        // within two seconds.
        assertSame(row, show(4))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(View.GONE, row.itemView.findViewById<View>(R.id.tv_count_down_time_yl).visibility)
    }

    @Test
    fun saveMoneysLoadingDialogGoesAfterTwoQuickCategoryTapsAndAfterAFailure() {
        val main = main(2, 8)
        waitUntil { discover(main).childFragmentManager.fragments.any { it is SaveMoneyFragment && it.quickAdapter.data.size > 0 } }
        val saveMoney = main.page<SaveMoneyFragment>()
        rows(saveMoney.getRecyclerView())
        val categories = saveMoney.requireView().findViewById<ViewPager>(R.id.vp).getChildAt(0) as RecyclerView
        fun tapsEndWithoutLoading(vararg taps: Int) {
            // The request count once every tap has sent its own request; the wait needs those
            // requests logged and no LoadingDialog still showing.
            val sent = api.server.requests.size + taps.size
            taps.forEach { categories.getChildAt(it).performClick() }
            waitUntil { api.server.requests.size >= sent && ShadowDialog.getShownDialogs().none { it is LoadingDialog && it.isShowing } }
        }
        // Two quick taps: the dialog from the first tap must not outlive the second tap's answer.
        tapsEndWithoutLoading(1, 2)
        // From here on every category load fails, and the loading dialog must still close.
        api.server.route("FindMall/GetProductList") { throw Fail(500, "服务器繁忙") }
        tapsEndWithoutLoading(0)
    }
}

