/*
 * Opens each kind of product detail screen under Robolectric the way product cards start it,
 * follows it into the confirm-order screen and, in some tests, on to an order row on the server.
 * Screens are built from the intents their starters queue and tracked in opened, so closeScreens
 * can destroy them after each test. The server tables ProductSpecs, UserAddresses and Orders are
 * both the source of what a detail shows and the place a test edits before opening a screen or
 * checks after ordering. Most assertions wait first, because detail and order requests complete
 * asynchronously.
 */
package com.js.winechainfast.product

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.js.library.widget.CustomBottomDialog
import com.js.winechainfast.ApiServerRule
import com.js.winechainfast.R
import com.js.winechainfast.account.confirmAuthPage
import com.js.winechainfast.account.simNumber
import com.js.winechainfast.business.account.LoginActivity
import com.js.winechainfast.business.discover.savemoney.SaveMoneyProductActivity
import com.js.winechainfast.business.discover.winechainmall.MallProductDetailActivity
import com.js.winechainfast.business.discover.yyd.YydProductDetailActivity
import com.js.winechainfast.business.manor.happyexchange.HpMallProductDetailActivity
import com.js.winechainfast.business.manor.sgmall.SgMallProductActivity
import com.js.winechainfast.business.pay.PurchaseKit
import com.js.winechainfast.business.pay.PurchaseKit.postageAnswered
import com.js.winechainfast.business.pay.PurchaseKit.rows
import com.js.winechainfast.business.pay.PurchaseKit.startedBy
import com.js.winechainfast.business.pay.SureOrderActivity
import com.js.winechainfast.entity.HpMallProductDetailEntity
import com.js.winechainfast.util.AccountHelper
import com.js.winechainfast.util.event.LoginEvent
import com.js.winechainfast.waitUntil
import com.js.winechainfast.widget.ConfirmDialog
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The product detail screens as the product cards and banners open them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ProductDetailTest {
    @get:Rule
    val api = ApiServerRule()

    /** The test user, logged in through the app's repository and kept as the login screen keeps it. */
    private fun logIn() = AccountHelper.saveUser(PurchaseKit.logIn().data!!)

    private val opened = mutableListOf<ActivityController<out Activity>>()

    /** The screens opened here end with the test, and so do their EventBus subscriptions. */
    @After
    fun closeScreens() = opened.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }

    @Suppress("UNCHECKED_CAST")
    private fun <A : Activity> open(intent: Intent): A =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<A>, intent).setup().also { opened += it }.get()

    /** The confirm-order screen [from] started, if any. */
    private fun orderStarted(from: Activity): ShadowActivity.IntentForResult? = generateSequence { shadowOf(from).nextStartedActivityForResult }
        .firstOrNull { it.intent.component?.className == SureOrderActivity::class.java.name }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Edits to the returned row change what the next detail request answers; tests here use this
     * to switch a status, the stock or the name.
     */
    private fun spec(id: Long): JsonObject = api.rows("ProductSpecs").first { it["ProductSpecId"].asLong == id }

    /** The YYD detail as a YYD product card opens it, once the server's detail shows. */
    private fun openYyd(productId: Long, specId: Long): YydProductDetailActivity {
        val yyd = open<YydProductDetailActivity>(startedBy { YydProductDetailActivity.start(it, productId, specId) })
        // The pager gets its adapter only after the detail response is bound, so waiting for it
        // means the info and detail pages can be built.
        waitUntil { yyd.findViewById<ViewPager>(R.id.vp_content).adapter != null }
        return yyd
    }

    /** A mall or manor detail as [start] opens it, once the server's detail shows. */
    private fun openDetail(start: (Activity) -> Unit): MallProductDetailActivity {
        val detail = open<MallProductDetailActivity>(startedBy(start))
        // A non-empty product name marks the detail response as shown.
        waitUntil { detail.text(R.id.tv_product_name).isNotEmpty() }
        return detail
    }

    /**
     * Only a sheet still showing counts, so a dismissed spec or address sheet reads as null.
     */
    private fun specSheet() = ShadowDialog.getShownDialogs().filterIsInstance<CustomBottomDialog>().lastOrNull { it.isShowing }

    /** The product the detail handed on to SureOrderActivity. */
    private fun handedOn(from: Activity): HpMallProductDetailEntity =
        orderStarted(from)!!.intent.getSerializableExtra("hp_mall_entity") as HpMallProductDetailEntity

    @Test
    fun yydProductShowsItsDetailAndGoesOnToAPlacedOrder() {
        logIn()
        val yyd = openYyd(9350, 93501)
        val pager = yyd.findViewById<ViewPager>(R.id.vp_content)
        // The info page is the first fragment with a view, which the pager builds once its adapter
        // is set.
        waitUntil { yyd.supportFragmentManager.fragments.any { it.view != null } }
        val info = yyd.supportFragmentManager.fragments.first { it.view != null }.requireView()
        assertEquals("剑南春 水晶剑 52度", info.findViewById<TextView>(R.id.tv_product_name).text.toString())
        // The YYD price joins drops and yuan, here 10 drops plus ¥1.
        assertEquals("10滴+￥1", info.findViewById<TextView>(R.id.tv_product_price).text.toString())
        assertEquals("库存：20瓶", info.findViewById<TextView>(R.id.tv_product_stock).text.toString())
        assertEquals("立即兑换", yyd.text(R.id.botton_tip))
        pager.currentItem = 1
        // Moving the pager to page 1 checks the detail tab, so tab and pager stay in step.
        assertTrue(yyd.findViewById<CheckedTextView>(R.id.tv_product_detail).isChecked)

        yyd.findViewById<View>(R.id.buy_product).performClick()
        val sheet = specSheet()!!
        assertEquals("规格：500ml×1瓶", sheet.findViewById<TextView>(R.id.tv_spec).text.toString())
        val stepper = sheet.findViewById<ViewGroup>(R.id.plus_reduce_edit)
        // From 1, six taps on the plus key would reach 7, yet the count ends at 5, so the stepper
        // stops at 5 for this product although 20 bottles are in stock.
        repeat(6) { stepper.getChildAt(2).performClick() }
        assertEquals("5", (stepper.getChildAt(1) as EditText).text.toString())
        sheet.findViewById<View>(R.id.tv_sure).performClick()
        val started = orderStarted(yyd)!!
        // The YYD detail starts the confirm screen with request code 1007 and come_from 7, and the
        // chosen quantity travels inside the entity.
        assertEquals(1007, started.requestCode)
        assertEquals(7, started.intent.getIntExtra("come_from", 0))
        assertEquals(5, (started.intent.getSerializableExtra("hp_mall_entity") as HpMallProductDetailEntity).buyNum)

        val sure = open<SureOrderActivity>(started.intent)
        waitUntil { sure.postageAnswered() }
        sure.findViewById<View>(R.id.put_order).performClick()
        waitUntil { api.rows("Orders").any { it["Status"].asInt == 1 } }
        val order = api.rows("Orders").single { it["Status"].asInt == 1 }
        // The placed order keeps the spec, the quantity 5 from the sheet and address code 1, the
        // address the detail started with.
        assertEquals(listOf(93501L, 5L, 1L), listOf(order["ProductSpecId"].asLong, order["TransQty"].asLong, order["AddressCode"].asLong))

        // The order paid, the confirm screen closes with RESULT_OK, and so does the detail.
        shadowOf(yyd).receiveResult(started.intent, Activity.RESULT_OK, null)
        // The detail passes the confirm screen's RESULT_OK on and finishes with it.
        assertTrue(yyd.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(yyd).resultCode)
    }

    @Test
    fun eachMallsProductShowsItsServersDetailAndGoesOnToConfirm() {
        logIn()
        // Each case pairs a starter, the Mall column its spec row must carry, and the name and
        // price its detail must show; the price format differs by mall, as drops plus yuan or as a
        // coin amount.
        val cases = listOf<Triple<(Activity) -> Unit, String, List<String>>>(
            Triple({ MallProductDetailActivity.start(it, 9021, 90202) }, "WineMall", listOf("洋河 梦之蓝 M6 52度", "0滴+￥599")),
            Triple({ SaveMoneyProductActivity.start(it, 9200, 92001) }, "FindMall", listOf("泸州老窖 特曲 52度", "20滴+￥199")),
            Triple({ HpMallProductDetailActivity.start(it, 9040, 90401) }, "WineManor", listOf("庄园 赤霞珠干红葡萄酒", "300滴+￥0")),
            Triple({ SgMallProductActivity.start(it, 9060, 90601) }, "SgMall", listOf("景德镇 青花瓷酒具套装", "500顺逛币")))
        var saveMoneyOrder: Intent? = null
        for ((start, mall, shown) in cases) {
            val detail = openDetail(start)
            assertTrue(mall, "GET $mall/GetProductDetail" in api.server.requests)
            assertEquals(shown, listOf(detail.text(R.id.tv_product_name), detail.text(R.id.tv_product_price)))
            detail.findViewById<View>(R.id.tv_buy).performClick()
            val started = orderStarted(detail)!!
            // All four details start the confirm screen with request code 31, quantity 1 and
            // address code 1.
            assertEquals(31, started.requestCode)
            val product = started.intent.getSerializableExtra("hp_mall_entity") as HpMallProductDetailEntity
            assertEquals(mall, spec(product.productSpecId)["Mall"].asString)
            assertEquals(1, product.buyNum)
            assertEquals(1L, product.userAddress?.addressCode)
            // Only the save-money intent is kept, so one order can be placed after the loop.
            if (mall == "FindMall") saveMoneyOrder = started.intent
        }
        // The confirm screen takes the save-money product on to a placed order.
        val sure = open<SureOrderActivity>(saveMoneyOrder!!)
        waitUntil { sure.postageAnswered() }
        sure.findViewById<View>(R.id.put_order).performClick()
        waitUntil { api.rows("Orders").any { it["Status"].asInt == 1 } }
        // single holds only if exactly one order has status 1, and that order is for the
        // save-money spec 92001.
        assertEquals(92001L, api.rows("Orders").single { it["Status"].asInt == 1 }["ProductSpecId"].asLong)
    }

    @Test
    fun happyExchangeProductTakesTheAddressPickedAndItsPrivilegeLeadsToMembership() {
        logIn()
        val detail = openDetail { HpMallProductDetailActivity.start(it, 9040, 90401) }
        assertEquals("广东省深圳市南山区科技园南区18号", detail.text(R.id.tv_address))
        detail.findViewById<View>(R.id.ll_address).performClick()
        waitUntil { specSheet() != null }
        val addresses = specSheet()!!.findViewById<ListView>(R.id.lv_address)
        assertEquals(3, addresses.count)
        // performItemClick at position 1 picks the second of the three addresses; the detail shows
        // it at once and hands on its address code 2.
        addresses.performItemClick(null, 1, 1)
        assertEquals("浙江省杭州市西湖区文三路90号", detail.text(R.id.tv_address))
        detail.findViewById<View>(R.id.tv_buy).performClick()
        assertEquals(2L, handedOn(detail).userAddress?.addressCode)

        val privilege = detail.findViewById<ViewGroup>(R.id.lv_feature).getChildAt(0)
        assertEquals("会员专享价", privilege.findViewById<TextView>(R.id.privilege_name).text.toString())
        assertEquals("开通会员可享", privilege.findViewById<TextView>(R.id.is_show_flag_tip).text.toString())
        privilege.findViewById<View>(R.id.privilege_ly).performClick()
        // The privilege row starts a page whose webTypeKey extra equals the one the YYD
        // members-only dialog starts below.
        assertEquals("8100d567bf7d4970af40d61b94f5a92d", shadowOf(detail).nextStartedActivity.getStringExtra("webTypeKey"))
    }

    @Test
    fun aHappyExchangeDetailReloadedByALoginListsItsPrivilegeOnce() {
        logIn()
        val detail = openDetail { HpMallProductDetailActivity.start(it, 9040, 90401) }
        assertEquals(1, detail.findViewById<ViewGroup>(R.id.lv_feature).childCount)
        // The spec row is edited so that the reload the event triggers can be seen in the product
        // name.
        spec(90401).addProperty("ProductName", "庄园 赤霞珠干红葡萄酒 新酿")
        // A LoginEvent makes the detail reload; the new name shows that the reload happened, and a
        // child count of one shows the privilege list was replaced, not appended to.
        EventBus.getDefault().post(LoginEvent(true))
        waitUntil { detail.text(R.id.tv_product_name) == "庄园 赤霞珠干红葡萄酒 新酿" }
        assertEquals(1, detail.findViewById<ViewGroup>(R.id.lv_feature).childCount)
    }

    @Test
    fun soldOutOffTheShelfOrOutOfStockCannotBeBought() {
        logIn()
        // Both YYD products are refused from their server status: the bottom label changes, the
        // button is disabled and a click opens no spec sheet.
        for ((ids, label) in listOf((9351L to 93502L) to "已抢光", (9352L to 93503L) to "已下架")) {
            val yyd = openYyd(ids.first, ids.second)
            assertEquals(label, yyd.text(R.id.botton_tip))
            assertFalse(yyd.findViewById<View>(R.id.botton_tip).isEnabled)
            yyd.findViewById<View>(R.id.buy_product).performClick()
            assertNull(specSheet())
        }
        // Per the assertions below, SpecStatus 3 makes the mall detail show 已下架, and StoreQty 0
        // makes the save-money detail show 已售罄.
        spec(90202).addProperty("SpecStatus", 3)
        spec(92001).addProperty("StoreQty", 0)
        for ((start, label) in listOf<Pair<(Activity) -> Unit, String>>({ a: Activity -> MallProductDetailActivity.start(a, 9021, 90202) } to "已下架",
                { a: Activity -> SaveMoneyProductActivity.start(a, 9200, 92001) } to "已售罄")) {
            val detail = openDetail(start)
            assertEquals(label, detail.text(R.id.tv_buy))
            assertFalse(detail.findViewById<View>(R.id.tv_buy).isEnabled)
            detail.findViewById<View>(R.id.tv_buy).performClick()
            // The click on the disabled buy button starts no confirm screen.
            assertNull(orderStarted(detail))
        }
    }

    @Test
    fun yydRefusesWithoutAnAddressWhereItIsNotDeliveredAndForNonMembers() {
        logIn()
        // Product 9353 is for members only, so buying opens a ConfirmDialog instead of the spec
        // sheet.
        val members = openYyd(9353, 93504)
        members.findViewById<View>(R.id.buy_product).performClick()
        val dialog = ShadowDialog.getLatestDialog() as ConfirmDialog
        assertEquals("该商品仅限会员兑换，开通会员后即可参与", dialog.findViewById<TextView>(R.id.tv_confirm_dialog_message).text.toString())
        dialog.findViewById<View>(R.id.tv_confirm_dialog_positive).performClick()
        assertEquals("8100d567bf7d4970af40d61b94f5a92d", shadowOf(members).nextStartedActivity.getStringExtra("webTypeKey"))

        // Only the Xinjiang addresses become default, so the YYD check meets a default address it
        // does not deliver to.
        api.rows("UserAddresses").forEach { it.addProperty("IsDefault", it["Province"].asString == "新疆维吾尔自治区") }
        openYyd(9350, 93501).findViewById<View>(R.id.buy_product).performClick()
        assertEquals("该地区暂不支持配送", ShadowToast.getTextOfLatestToast())
        // JsonArray.remove(0) repeats until the table is empty, leaving the user no address.
        api.server.table("UserAddresses").let { table -> while (table.size() > 0) table.remove(0) }
        openYyd(9350, 93501).findViewById<View>(R.id.buy_product).performClick()
        assertEquals("请先添加收货地址", ShadowToast.getTextOfLatestToast())
        // Neither refusal opened a spec sheet.
        assertNull(specSheet())
    }

    @Test
    fun yydBuyingLoggedOutOpensLoginAndTheLoginReloadsTheDetail() {
        val yyd = openYyd(9350, 93501)
        yyd.findViewById<View>(R.id.buy_product).performClick()
        // Logged out, the buy button starts LoginActivity and opens no sheet.
        val loginIntent = shadowOf(yyd).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, loginIntent.component?.className)
        assertNull(specSheet())

        simNumber("13800000001")
        val login = open<LoginActivity>(loginIntent)
        login.findViewById<android.widget.CheckBox>(R.id.cb_agree).isChecked = true
        login.findViewById<View>(R.id.tv_phone_login).performClick()
        confirmAuthPage(login)
        // The login screen finishing marks a completed phone login.
        waitUntil { login.isFinishing }
        // A second GetProductDetail request shows that the detail reloaded after the login.
        waitUntil { api.server.requests.count { it == "GET YydMall/GetProductDetail" } == 2 }
        waitUntil {
            // The click repeats inside the wait, so it succeeds once the reloaded, logged-in
            // detail opens the spec sheet instead of the login screen.
            yyd.findViewById<View>(R.id.buy_product).performClick()
            specSheet() != null
        }
    }
}
