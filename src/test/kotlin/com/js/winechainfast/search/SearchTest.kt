/*
 * Robolectric tests drive the search flow against the fake API server that ApiServerRule holds. An
 * entry intent opens SearchActivity, and the typed words plus the keyboard's search action start
 * SearchResultActivity. Each test checks the list the server's answer fills and the request log;
 * several filter the log or assert it whole as if it holds only this test's calls. `search` must
 * run first, because `shownNames`, `openHit` and `names` all read the results activity it returns.
 * The adapter tests bind one holder to several rows, so any view state a row fails to reset would
 * show up on the next row.
 */
package com.js.winechainfast.search

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.js.winechainfast.ApiServerRule
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.SearchHSQProductAdapter
import com.js.winechainfast.business.discover.winechainmall.MallProductDetailActivity
import com.js.winechainfast.business.main.MainActivity
import com.js.winechainfast.business.pay.PurchaseKit.startedBy
import com.js.winechainfast.business.search.SearchActivity
import com.js.winechainfast.business.search.SearchResultActivity
import com.js.winechainfast.entity.DiscoverHSQProductEntity
import com.js.winechainfast.holder
import com.js.winechainfast.item
import com.js.winechainfast.widget.SortView
import com.js.winechainfast.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The screen is fixed at 360 by 900 dp so the list has a known height, and the few result rows are
 * laid out and can be found by position.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h900dp")
class SearchTest {
    /**
     * JUnit reads rules from public fields or methods, so the annotation goes on the property's
     * getter.
     */
    @get:Rule
    val api = ApiServerRule()

    /** The search screen as an entry (a screen of the app) opens it with [source]. */
    private fun entry(source: Int) = startedBy { SearchActivity.start(it, source) }

    /** The search screen as the discover tab's search bar opens it on the page of [menuId]. */
    private fun discoverEntry(menuId: Int, pageIndex: Int): Intent {
        // Main is started on tab index 2 with `menuId`, and its fragment is then looked up by the
        // tag "tab2"; `setup()` takes the activity to resumed.
        val screen = Robolectric.buildActivity(MainActivity::class.java, startedBy { MainActivity.start(it, 2, menuId) }).setup()
        val main = screen.get()
        val discover = main.supportFragmentManager.findFragmentByTag("tab2")!!.requireView()
        val bar = discover.findViewById<View>(R.id.ll_search_container)
        // Clicking before the pager reaches `pageIndex` and the bar shows would start search from
        // another page, so the click waits for both.
        waitUntil { discover.findViewById<ViewPager>(R.id.vp_order).currentItem == pageIndex && bar.visibility == View.VISIBLE }
        bar.performClick()
        // closed, so that its EventBus subscriptions end here
        return shadowOf(main).nextStartedActivity.also { screen.pause().stop().destroy() }
    }

    /** Types [words] into the search screen of [entry], presses the keyboard's search key, and opens the results screen it starts. */
    private fun search(entry: Intent, words: String): Activity {
        // `setup()` runs create, start and resume, so the input and its editor listener exist
        // before the text is set.
        val search = Robolectric.buildActivity(SearchActivity::class.java, entry).setup().get()
        val input = search.findViewById<EditText>(R.id.et_search_product)
        input.setText(words)
        // This calls the field's editor action directly, acting as the keyboard's search key
        // without any keyboard.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // `nextStartedActivity` takes the intent off the shadow's queue; if no search was started
        // it is null and the class-name check fails.
        val intent = shadowOf(search).nextStartedActivity
        assertEquals(SearchResultActivity::class.java.name, intent.component?.className)
        // The results screen is built from the exact intent search started, so it gets the source
        // and words as extras.
        return Robolectric.buildActivity(SearchResultActivity::class.java, intent).setup().get()
    }

    /**
     * The star projections let the test read `data` whatever the item type is; any other adapter
     * type throws ClassCastException here.
     */
    private fun RecyclerView.quick() = adapter as BaseQuickAdapter<*, *>

    /** The product names the list shows, once its rows are laid out. */
    private fun shownNames(result: Activity, nameId: Int, count: Int): List<String> {
        val list = result.findViewById<RecyclerView>(R.id.list)
        // This is a lambda so it looks up the rows again on each poll. `mapNotNull` drops
        // positions that have no view yet, so for count 2 its size is 2 only once positions 0 and
        // 1 are both laid out.
        val rows = { (0 until count).mapNotNull { list.layoutManager!!.findViewByPosition(it) } }
        // Data alone can reach the count before layout, and then the rows would be missing, so the
        // wait needs both conditions.
        waitUntil { list.quick().data.size == count && rows().size == count }
        return rows().map { it.findViewById<TextView>(nameId).text.toString() }
    }

    /** The name that the product detail shows, opened by a tap on hit [position] through the detail path of [mall]. */
    private fun openHit(result: Activity, position: Int, mall: String): String {
        // The `!!` fails if the row isn't laid out, so this relies on `shownNames` having waited
        // for it.
        result.findViewById<RecyclerView>(R.id.list).layoutManager!!.findViewByPosition(position)!!.performClick()
        val intent = shadowOf(result).nextStartedActivity
        assertEquals(MallProductDetailActivity::class.java.name, intent.component?.className)
        val name = Robolectric.buildActivity(MallProductDetailActivity::class.java, intent).setup().get().findViewById<TextView>(R.id.tv_product_name)
        waitUntil { name.text.isNotEmpty() }
        // This checks that the detail was fetched through the mall's own path, for example "GET
        // FindMall/GetProductDetail".
        assertTrue("GET $mall/GetProductDetail" in api.server.requests)
        return name.text.toString()
    }

    /**
     * Unlike `shownNames`, this reads the adapter's data, so no rows need to be laid out. Because
     * the entity type differs between adapters, the name comes from a reflective `getProductName`
     * call.
     */
    private fun names(result: Activity) = result.findViewById<RecyclerView>(R.id.list).quick().data.map {
        it!!.javaClass.getMethod("getProductName").invoke(it) as String
    }

    @Test
    fun manorEntrySearchesTheManorProducts() {
        // Source 0 searches the WineManor catalogue, as the request log below shows.
        val result = search(entry(0), "白酒")
        assertEquals("白酒", result.findViewById<TextView>(R.id.tv_search_content).text.toString())
        assertEquals(listOf("庄园 酱香型白酒 53度", "庄园 浓香型白酒 52度"), shownNames(result, R.id.product_name, 2))
        // One search makes exactly one request.
        assertEquals(listOf("GET WineManor/SearchProduct"), api.server.requests)
    }

    @Test
    fun discoverEntrySearchesTheDiscoverMall() {
        // Menu 8 on page 1 leads to the FindMall search.
        val result = search(discoverEntry(8, 1), "干红")
        assertEquals(listOf("长城 五星赤霞珠干红", "张裕 解百纳干红"), shownNames(result, R.id.tv_product_name, 2))
        // The discover tab makes its own requests, so only those containing "Search" are compared.
        assertEquals(listOf("GET FindMall/SearchProduct"), api.server.requests.filter { "Search" in it })
        assertEquals("张裕 解百纳干红", openHit(result, 1, "FindMall"))
    }

    @Test
    fun wineMallEntrySearchesTheWineMall() {
        // Menu 7 on page 0 leads to the WineMall search.
        val result = search(discoverEntry(7, 0), "洋河")
        assertEquals(listOf("洋河 梦之蓝 M6 52度", "洋河 天之蓝 52度"), shownNames(result, R.id.tv_product_name, 2))
        val row = result.findViewById<RecyclerView>(R.id.list).layoutManager!!.findViewByPosition(0)!!
        // The row shows its cash price with a ¥ prefix.
        assertEquals("¥599", row.findViewById<TextView>(R.id.tv_cash_price).text.toString())
        assertEquals(listOf("GET WineMall/SearchProduct"), api.server.requests.filter { "Search" in it })
        assertEquals("洋河 梦之蓝 M6 52度", openHit(result, 0, "WineMall"))
    }

    @Test
    fun emptyInputIsRefused() {
        // Text of spaces only counts as empty: the tip stays hidden, and the search key shows a
        // toast and starts nothing.
        val search = Robolectric.buildActivity(SearchActivity::class.java, entry(0)).setup().get()
        val input = search.findViewById<EditText>(R.id.et_search_product)
        val tip = search.findViewById<TextView>(R.id.tv_tip)
        input.setText("   ")
        assertEquals(View.GONE, tip.visibility)
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(search).nextStartedActivity)

        input.setText("茅台")
        // Real words show the tip, and tapping it searches just as the keyboard key does.
        assertEquals(View.VISIBLE, tip.visibility)
        assertEquals("搜索“茅台”", tip.text.toString())
        tip.performClick()
        val intent = shadowOf(search).nextStartedActivity
        // The -1 default makes a missing extra fail, and 0 is the source of this entry.
        assertEquals(0, intent.getIntExtra("search_source", -1))
        assertEquals("茅台", intent.getStringExtra("search_content"))
    }

    @Test
    fun sortViewReordersTheResultsOnTheServer() {
        val result = search(entry(1), "葡萄酒")
        val stored = listOf("王朝 干白葡萄酒", "拉菲传奇 波尔多红葡萄酒", "黄尾袋鼠 西拉红葡萄酒")
        // Before any sort is chosen, the list shows the server's stored order.
        waitUntil { names(result) == stored }
        val columns = result.findViewById<SortView>(R.id.sort_view)
        // Each tap clicks one child column of the SortView and then waits for the list to reach
        // `expected`.
        fun tap(column: Int, expected: List<String>) {
            columns.getChildAt(column).performClick()
            waitUntil { names(result) == expected }
        }
        // price: ascending first, then descending
        tap(2, listOf("王朝 干白葡萄酒", "黄尾袋鼠 西拉红葡萄酒", "拉菲传奇 波尔多红葡萄酒"))
        // A second tap on the same column flips its direction.
        tap(2, listOf("拉菲传奇 波尔多红葡萄酒", "黄尾袋鼠 西拉红葡萄酒", "王朝 干白葡萄酒"))
        // sales: descending first
        tap(1, listOf("黄尾袋鼠 西拉红葡萄酒", "拉菲传奇 波尔多红葡萄酒", "王朝 干白葡萄酒"))
        // 综合 sends no sort keys: the stored order again
        tap(0, stored)
        // The initial search plus the four taps give five requests, so each tap is one request to
        // the server.
        assertEquals(5, api.server.requests.size)
    }

    @Test
    fun noMatchShowsTheEmptyPage() {
        // The search with source 2 finds no product.
        val result = search(entry(2), "拉菲")
        val list = result.findViewById<RecyclerView>(R.id.list)
        // BRVAH wraps the empty view in a FrameLayout
        waitUntil { ((list.getChildAt(0) as? ViewGroup)?.getChildAt(0) as? TextView)?.text?.toString() == "暂无数据" }
        // The empty view is not a data item, so the adapter holds no rows.
        assertEquals(0, list.quick().data.size)
    }

    @Test
    fun vipTipComesBackOnARecycledRow() {
        val result = search(entry(0), "庄园")
        val list = result.findViewById<RecyclerView>(R.id.list)
        // Both the five items and at least one laid-out child are needed before holders are made.
        waitUntil { list.quick().data.size == 5 && list.childCount > 0 }
        @Suppress("UNCHECKED_CAST")
        val adapter = list.quick() as BaseQuickAdapter<Any, com.chad.library.adapter.base.viewholder.BaseViewHolder>
        // A holder of view type 0 is made outside the list, so it can be bound to several
        // positions in turn, the way a recycled row is.
        val holder = adapter.createViewHolder(list, 0)
        // row 0 is hot (status 1), row 1 opens at its next start (status 0)
        adapter.bindViewHolder(holder, 0)
        assertEquals(View.GONE, holder.getView<View>(R.id.vip_tip).visibility)
        assertEquals("火热兑换中", holder.getView<TextView>(R.id.product_statue).text.toString())
        adapter.bindViewHolder(holder, 1)
        assertEquals(View.VISIBLE, holder.getView<View>(R.id.vip_tip).visibility)
        // Only the end of the status text is checked.
        assertTrue(holder.getView<TextView>(R.id.product_statue).text.endsWith("10:00开始"))
        assertEquals("会员价", holder.getView<TextView>(R.id.content1_tip).text.toString())
        // and back to the hot row: no bubbles
        adapter.bindViewHolder(holder, 0)
        // Bound back to the hot row, the holder hides the bubble container that row 1 had shown.
        assertEquals(View.GONE, holder.getView<View>(R.id.rl_double).visibility)
    }

    @Test
    fun aRecycledSaveMoneyHitShowsOnlyItsOwnStatusAndBubbles() {
        // A plain activity only supplies the context for the holder and is destroyed at the end.
        val host = Robolectric.buildActivity(Activity::class.java).setup()
        val adapter = SearchHSQProductAdapter(R.layout.item_search_hsq_product)
        // about to open with two bubbles, then sold out, then about to open with no time set
        adapter.setList(listOf(",\"specStatus\":0,\"exchangeTime\":\"2030-01-02T10:00:00\",\"bubbleList\":[{\"name\":\"会员价\"},{\"name\":\"包邮\"}]",
            ",\"specStatus\":3", ",\"specStatus\":0").map { item<DiscoverHSQProductEntity>("", it) })
        val row = adapter.holder(host.get())
        adapter.bindViewHolder(row, 0)
        // With two bubbles, the second one's name goes into `content2_tip`.
        assertEquals("包邮", row.getView<TextView>(R.id.content2_tip).text.toString())
        adapter.bindViewHolder(row, 1)
        assertEquals("已售罄", row.getView<TextView>(R.id.tv_sale_status).text.toString())
        // The sold-out row hides both the double and single bubble containers that row 0 filled.
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.rl_double, R.id.ll_single).map { row.getView<View>(it).visibility })
        adapter.bindViewHolder(row, 2)
        // A row with no exchange time shows empty sale status text, not the sold-out text left by
        // row 1.
        assertEquals("", row.getView<TextView>(R.id.tv_sale_status).text.toString())
        host.pause().stop().destroy()
    }
}
