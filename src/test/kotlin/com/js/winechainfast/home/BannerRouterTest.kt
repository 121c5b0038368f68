/*
 * Checks where BannerRouter's two entry points, openBanner and openProduct, send a tap. Each test
 * builds a banner or a product entity, hands it to the router with one plain host activity, and
 * reads the next started intent from Robolectric's shadow of that host. Web targets are followed
 * one step further: the intent starts WebViewActivity, and the test waits for the URL its WebView
 * loads. The routes tied to the user are tried while logged out and then again after logIn against
 * the rule's server.
 */
package com.js.winechainfast.home

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager
import com.js.winechainfast.ApiServerRule
import com.js.winechainfast.R
import com.js.winechainfast.account.logIn
import com.js.winechainfast.base.activity.WebViewActivity
import com.js.winechainfast.business.account.LoginActivity
import com.js.winechainfast.business.collectwine.BrewForceHistoryActivity
import com.js.winechainfast.business.discover.winechainmall.MallProductDetailActivity
import com.js.winechainfast.business.discover.yyd.YydProductDetailActivity
import com.js.winechainfast.business.main.MainActivity
import com.js.winechainfast.business.manor.happyexchange.HpMallProductDetailActivity
import com.js.winechainfast.business.myf.MyfIndexActivity
import com.js.winechainfast.business.order.MyOrderActivity
import com.js.winechainfast.business.taste.TasteWineActivity
import com.js.winechainfast.entity.BannerEntity
import com.js.winechainfast.entity.HomeProductListEntity
import com.js.winechainfast.entity.ParamsEntity
import com.js.winechainfast.util.BannerRouter
import com.js.winechainfast.waitUntil
import com.js.winechainfast.widget.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Where BannerRouter sends a banner or a product card. */
@RunWith(RobolectricTestRunner::class)
class BannerRouterTest {
    /**
     * Each test gets its own server; logIn and the pages opened below read their data from it.
     */
    @get:Rule
    val api = ApiServerRule()

    /**
     * One host serves every tap in a test. nextStartedActivity pops the oldest unread intent, so
     * each tap's intent has to be read straight after that tap, or a later read would return it
     * instead.
     */
    private val host: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Only type, data and params matter to the router, and the image address is never routed. The
     * params block configures a fresh ParamsEntity, for example by setting menuId or productId.
     */
    private fun banner(type: Int, data: String?, params: ParamsEntity.() -> Unit = {}) =
        BannerEntity("https://img.example/b.jpg").apply { this.type = type; this.data = data; this.params = ParamsEntity().apply(params) }

    /** The intent a tap on [banner] starts, or null. */
    private fun open(banner: BannerEntity): Intent? {
        BannerRouter.openBanner(host, banner)
        // Null means the router started nothing, which the tests read as the tap being ignored.
        return shadowOf(host).nextStartedActivity
    }

    /**
     * Gives the fully qualified class name, and null for a missing intent, so an ignored tap
     * compares as null.
     */
    private fun Intent?.screen() = this?.component?.className

    private fun loadedUrl(intent: Intent): String? {
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val web = shadowOf(page.findViewById<WebView>(R.id.web_view))
        // The URL may be set after setup returns, so it is polled rather than read once.
        waitUntil { web.lastLoadedUrl != null }
        return web.lastLoadedUrl
    }

    @Test
    fun webBannersOpenTheirAddressOrTheServersContent() {
        // A type 1 banner carries an id rather than an address, and its page is only known from
        // what the WebView loads. A type 3 banner passes its data straight through as the urlKey
        // extra.
        val content = open(banner(1, "270483a90388463d8fcf0a836605aab7"))!!
        assertEquals("https://h5.app.example/order/exchange-rules.html", loadedUrl(content))
        val page = open(banner(3, "https://h5.app.example/activity/spring.html"))!!
        assertEquals("https://h5.app.example/activity/spring.html", page.getStringExtra("urlKey"))
        // nothing without data, nor for an unknown type
        assertNull(open(banner(1, "")))
        assertNull(open(banner(4, "WineMall")))
    }

    @Test
    fun nativeRoutesOpenTheirTabOrScreenAndTheUsersOnesAskForLoginFirst() {
        // FindMall goes to tab 2 with child_tab -1 and passes the banner's menuId on (8 here).
        // SgMall goes to tab 1, child tab 6, and its menu_id reads 0 because no params are set.
        val findMall = open(banner(2, "FindMall") { menuId = 8 })!!
        assertEquals(MainActivity::class.java.name, findMall.screen())
        assertEquals(listOf(2, -1, 8), listOf("tab", "child_tab", "menu_id").map { findMall.getIntExtra(it, 0) })
        val sgMall = open(banner(2, "SgMall"))!!
        assertEquals(listOf(1, 6, 0), listOf("tab", "child_tab", "menu_id").map { sgMall.getIntExtra(it, 0) })
        val product = open(banner(2, "HappyProductInfo") { productId = 9040; productSpecId = 90401 })!!
        assertEquals(HpMallProductDetailActivity::class.java.name, product.screen())
        assertEquals(90401L, product.getLongExtra("product_spec_id", 0))

        // While logged out, each of these three routes starts LoginActivity instead of its own
        // screen.
        for (data in listOf("UserOrder", "WineTaste", "AbilityRecord")) assertEquals(LoginActivity::class.java.name, open(banner(2, data)).screen())
        // these three only check the login, without asking for it
        assertNull(open(banner(2, "ShandwGame")))
        // After login the same data strings reach their own screens; MyfPartner is only checked
        // here.
        logIn(api.server, "13800000001")
        assertEquals(MyOrderActivity::class.java.name, open(banner(2, "UserOrder")).screen())
        assertEquals(TasteWineActivity::class.java.name, open(banner(2, "WineTaste")).screen())
        assertEquals(BrewForceHistoryActivity::class.java.name, open(banner(2, "AbilityRecord")).screen())
        assertEquals(MyfIndexActivity::class.java.name, open(banner(2, "MyfPartner")).screen())
    }

    @Test
    fun theGameBannerOpensTheGameAtTheAddressTheServerGivesTheUser() {
        logIn(api.server, "13800000001")
        val game = open(banner(2, "ShandwGame"))!!
        // The game route sets load_game, and the page it loads carries the user's id and nickname
        // as query parameters.
        assertTrue(game.getBooleanExtra("load_game", false))
        assertEquals("https://game.example/auth/?openid=1&nick=酒友", loadedUrl(game))
    }

    @Test
    fun productCardsOpenTheDetailOfTheirMall() {
        // openProduct switches on productType. Types 2 and 20 open the mall detail, and only 20
        // sets find_mall. Types 4 and 15 open the exchange detail, 35 opens the one-yuan detail,
        // and type 6 or a null product starts nothing.
        fun product(type: Int): Intent? {
            BannerRouter.openProduct(host, HomeProductListEntity().apply { productType = type; productId = 9; productSpecId = 99 })
            return shadowOf(host).nextStartedActivity
        }
        val mall = product(2)!!
        assertEquals(MallProductDetailActivity::class.java.name, mall.screen())
        assertFalse(mall.getBooleanExtra("find_mall", false))
        assertEquals(HpMallProductDetailActivity::class.java.name, product(4).screen())
        assertEquals(HpMallProductDetailActivity::class.java.name, product(15).screen())
        val saveMoney = product(20)!!
        assertEquals(MallProductDetailActivity::class.java.name, saveMoney.screen())
        assertTrue(saveMoney.getBooleanExtra("find_mall", false))
        assertEquals(99L, saveMoney.getLongExtra("product_spec_id", 0))
        assertEquals(YydProductDetailActivity::class.java.name, product(35).screen())
        assertNull(product(6))
        BannerRouter.openProduct(host, null)
        assertNull(shadowOf(host).nextStartedActivity)
    }

    @Test
    fun thePartnerPagesBannerRoutesThroughTheRouter() {
        logIn(api.server, "13800000001")
        // The partner page loads its own banners, so this test reaches the router only through a
        // real click on the first banner page.
        val partner = Robolectric.buildActivity(MyfIndexActivity::class.java).setup().get()
        // The Banner widget's first child is its ViewPager; the wait holds until the server's
        // single banner is in that pager's adapter.
        val pager = partner.findViewById<Banner>(R.id.banner).getChildAt(0) as ViewPager
        waitUntil { pager.adapter?.count == 1 }
        pager.children.first().performClick()
        val page = shadowOf(partner).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.screen())
        // The click must open WebViewActivity with the banner's data passed as webTypeKey.
        assertEquals("f9a6510f22ad46b2b57ef14dca6b1855", page.getStringExtra("webTypeKey"))
    }
}
