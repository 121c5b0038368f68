/*
 * Walks the purchase path under Robolectric against the server held by ApiServerRule. The
 * confirm-order screen places an order, the payment screen pays it from the wine balance, by
 * Alipay or by WeChat, and the pay result screen shows the outcome. Each next screen is read from
 * the Intent the previous one started and then built, so tests open and check one screen at a
 * time. Assertions read the server's Orders and user rows to confirm that paying changes Status
 * and the wine balance. The payment SDK answers are switched per test and reset to unpaid after
 * each one.
 */
package com.js.winechainfast.business.pay

import android.app.Activity
import android.view.View
import android.view.WindowManagerImpl
import android.webkit.WebView
import android.widget.RadioButton
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.js.winechainfast.ApiServerRule
import com.js.winechainfast.R
import com.js.winechainfast.business.pay.PurchaseKit.CASH_SPEC
import com.js.winechainfast.business.pay.PurchaseKit.WINE_SPEC
import com.js.winechainfast.business.pay.PurchaseKit.addresses
import com.js.winechainfast.business.pay.PurchaseKit.closePayments
import com.js.winechainfast.business.pay.PurchaseKit.logIn
import com.js.winechainfast.business.pay.PurchaseKit.openPayment
import com.js.winechainfast.business.pay.PurchaseKit.openSureOrder
import com.js.winechainfast.business.pay.PurchaseKit.order
import com.js.winechainfast.business.pay.PurchaseKit.postageAnswered
import com.js.winechainfast.business.pay.PurchaseKit.product
import com.js.winechainfast.business.pay.PurchaseKit.rows
import com.js.winechainfast.business.pay.PurchaseKit.user
import com.js.winechainfast.waitUntil
import com.js.winechainfast.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.junit.After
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadows.ShadowToast

/** Confirm order → payment → pay result, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PurchaseFlowTest {
    /**
     * Holds the server whose Orders and user rows the assertions read.
     */
    @get:Rule
    val api = ApiServerRule()

    /**
     * Signs in before each test, so addresses, orders and the wine balance belong to that user.
     */
    @Before
    fun signIn() {
        logIn()
    }

    /**
     * PayTask.answerPaid and WXAPIFactory.answerPaid are set on the classes, so a test that left
     * one on paid would change the tests after it.
     */
    @After
    fun unpaid() {
        closePayments()
        PayTask.answerPaid(false)
        WXAPIFactory.answerPaid(false)
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * first throws when no row has the code, which fails the test at once.
     */
    private fun order(code: Long) = api.rows("Orders").first { it["OrderCode"].asLong == code }

    /** The orders placed and not paid: the user's order history holds none. */
    private fun unpaidOrders() = api.rows("Orders").filter { it["Status"].asInt == 1 }

    /** The pay result screen that [from] started, opened; null when none was started. */
    private fun resultOf(from: Activity): PayResultActivity? {
        // Consumes the next started intent, so a second call sees the intent after it, or null.
        val intent = shadowOf(from).nextStartedActivity ?: return null
        assertEquals(PayResultActivity::class.java.name, intent.component?.className)
        val result = Robolectric.buildActivity(PayResultActivity::class.java, intent).setup().get()
        // The order code fills in only after the result screen has loaded the order.
        waitUntil { result.text(R.id.tv_order_code).isNotEmpty() }
        return result
    }

    @Test
    fun confirmOrderWithTheUsersAddressAndItsPostage() {
        // Asks for two of the cash item, delivered to the user's first address.
        val sure = openSureOrder(api.product(CASH_SPEC, 2, addresses()[0])).get()
        assertEquals("收货人：张三", sure.text(R.id.name))
        assertEquals("收货地址：广东省深圳市南山区科技园南区18号", sure.text(R.id.address))
        // Postage comes from a request, so the screen must receive its answer before the field is
        // read.
        waitUntil { sure.postageAnswered() }
        assertEquals("12", sure.text(R.id.postage))

        sure.findViewById<View>(R.id.put_order).performClick()
        waitUntil { shadowOf(sure).peekNextStartedActivity() != null }
        val payment = shadowOf(sure).nextStartedActivity
        assertEquals(PaymentActivity::class.java.name, payment.component?.className)
        // The payment intent's order_code finds the row the submit created.
        val placed = order(payment.getLongExtra("order_code", 0))
        assertEquals(2, placed["TransQty"].asInt)
        assertEquals(1L, placed["AddressCode"].asLong)
        // Two items at 1099 plus 12 postage give 2210.
        assertEquals(1099.0 * 2 + 12, placed["OrderAmount"].asDouble, 0.0)
    }

    @Test
    fun noAddressOrAnUndeliverableOneShowsItsMessage() {
        // With no address the delivery block is hidden, and submitting only shows a toast.
        val none = openSureOrder(api.product(CASH_SPEC)).get()
        assertEquals(View.GONE, none.findViewById<View>(R.id.haven_delivery).visibility)
        none.findViewById<View>(R.id.put_order).performClick()
        assertEquals("请先添加收货地址", ShadowToast.getTextOfLatestToast())

        // This province gets a no-delivery answer in the postage field, so submitting starts no
        // payment and creates no order.
        val xinjiang = addresses().first { it.province == "新疆维吾尔自治区" }
        val far = openSureOrder(api.product(CASH_SPEC, 1, xinjiang)).get()
        waitUntil { far.text(R.id.postage) == "该地区暂不支持配送" }
        far.findViewById<View>(R.id.put_order).performClick()
        assertEquals("该地区暂不支持配送", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(far).nextStartedActivity)
        assertTrue(unpaidOrders().isEmpty())
    }

    @Test
    fun payInWineBalanceToASuccessResult() {
        // Two of the wine item at 100 drops each cost 200 of the 1000 balance, leaving 800.
        val code = api.order(WINE_SPEC, 2)
        val payment = openPayment(code).get()
        waitUntil { payment.text(R.id.wine_balance) == "可用圣酒 1000 滴" }
        assertEquals("200滴", payment.text(R.id.tv_wine_price))

        payment.findViewById<View>(R.id.btn_submit).performClick()
        waitUntil { shadowOf(payment).peekNextStartedActivity() != null }
        val result = resultOf(payment)!!
        assertEquals("支付成功", result.text(R.id.tv_result))
        assertEquals(800.0, api.user()["Wine"].asDouble, 0.0)
        // Status 2 marks a paid order; 1 is unpaid.
        assertEquals(2, order(code)["Status"].asInt)
    }

    @Test
    fun alipayUnpaidGivesAFailureResultAndPaidASuccess() {
        val code = api.order(CASH_SPEC)
        val payment = openPayment(code).get()
        // 1111 is 1099 plus 12 postage; the submit waits for the total to load.
        waitUntil { payment.text(R.id.tv_total_price) == "1111" }
        payment.findViewById<View>(R.id.btn_submit).performClick()
        waitUntil { shadowOf(payment).peekNextStartedActivity() != null }
        assertEquals("支付失败", resultOf(payment)!!.text(R.id.tv_result))
        // A failed Alipay answer leaves the order unpaid.
        assertEquals(1, order(code)["Status"].asInt)

        PayTask.answerPaid(true)
        val again = openPayment(code).get()
        waitUntil { again.text(R.id.tv_total_price) == "1111" }
        again.findViewById<View>(R.id.btn_submit).performClick()
        waitUntil { shadowOf(again).peekNextStartedActivity() != null }
        assertEquals("支付成功", resultOf(again)!!.text(R.id.tv_result))
        // The server's Status can change after the result screen opens, so this waits.
        waitUntil { order(code)["Status"].asInt == 2 }
        // Paying in cash leaves the wine balance at 1000.
        assertEquals(1000.0, api.user()["Wine"].asDouble, 0.0)
    }

    /** WeChat hands the result to WXPayEntryActivity, which passes it to the payment screen. */
    private fun payByWeChat(code: Long): PaymentActivity {
        val payment = openPayment(code).get()
        waitUntil { payment.text(R.id.tv_total_price) == "1111" }
        // Chooses WeChat; without it the submit uses the payment screen's default method.
        payment.findViewById<RadioButton>(R.id.rb_wechat).isChecked = true
        payment.findViewById<View>(R.id.btn_submit).performClick()
        waitUntil { shadowOf(payment).peekNextStartedActivity() != null }
        val wechat = shadowOf(payment).nextStartedActivity
        assertEquals(WXPayEntryActivity::class.java.name, wechat.component?.className)
        // The entry activity finishes during setup, after handing the WeChat answer on.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity::class.java, wechat).setup().get().isFinishing)
        return payment
    }

    @Test
    fun weChatCancelledStaysUnpaidAndPaidGivesASuccessResult() {
        val code = api.order(CASH_SPEC)
        val cancelled = payByWeChat(code)
        // A cancelled WeChat payment opens no result screen and leaves Status at 1.
        assertNull(shadowOf(cancelled).nextStartedActivity)
        assertEquals(1, order(code)["Status"].asInt)
        // Closes the first payment screen before a second one is opened for the same order.
        closePayments()

        WXAPIFactory.answerPaid(true)
        val paid = payByWeChat(code)
        assertEquals("支付成功", resultOf(paid)!!.text(R.id.tv_result))
        waitUntil { order(code)["Status"].asInt == 2 }
    }

    @Test
    fun theResultPageShowsTheOrderFromTheServer() {
        val code = api.order(CASH_SPEC)
        // A bare host activity is enough to call the static start helper.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PayResultActivity.startPayFailure(host, code)
        val result = resultOf(host)!!
        assertEquals("五粮液 第八代 52度", result.text(R.id.tv_product_name))
        assertEquals("五粮液官方旗舰店", result.text(R.id.tv_org_name))
        assertEquals(code.toString(), result.text(R.id.tv_order_code))
        assertEquals("支付失败", result.text(R.id.tv_current_status))
        assertEquals("1111", result.text(R.id.tv_pay_amount))
        // A cash order hides the wine-amount row.
        assertEquals(View.GONE, result.findViewById<View>(R.id.pay_gold).visibility)
        assertEquals("支付结果", result.titleBar.titleView.text.toString())
    }

    @Test
    fun theExchangeResultHelperOpensTheExchangeResultPage() {
        val code = api.order(CASH_SPEC)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ExchangeToolSuccessActivity.launchFailure(host, code)
        // The helper starts the exchange result page for a result, so it is read from
        // nextStartedActivityForResult.
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(ExchangeToolSuccessActivity::class.java.name, intent.component?.className)
        val result = Robolectric.buildActivity(ExchangeToolSuccessActivity::class.java, intent).setup().get()
        waitUntil { result.text(R.id.tv_order_code) == code.toString() }
        assertEquals("支付失败", result.text(R.id.tv_current_status))
    }

    @Test
    fun eachSubmitTapOpensPaymentOnceForItsOwnOrder() {
        val sure = openSureOrder(api.product(CASH_SPEC, 1, addresses()[0])).get()
        waitUntil { sure.postageAnswered() }
        val codes = mutableListOf<Long>()
        repeat(2) {
            sure.findViewById<View>(R.id.put_order).performClick()
            waitUntil { unpaidOrders().size == it + 1 && shadowOf(sure).peekNextStartedActivity() != null }
            // Drains every intent started so far, so one tap that opened payment twice would add
            // an extra code and fail the check below. After two taps, codes must equal the two
            // unpaid orders' codes in server order.
            while (true) codes += (shadowOf(sure).nextStartedActivity ?: break).getLongExtra("order_code", 0)
        }
        assertEquals(unpaidOrders().map { it["OrderCode"].asLong }, codes)
    }

    @Test
    fun wineBeyondTheBalanceIsRefusedAndAPaidOrderCannotBePaidAgain() {
        // 11 at 100 drops is 1100, more than the 1000 balance, so the payment is refused with no
        // result screen.
        val dear = openPayment(api.order(WINE_SPEC, 11)).get()
        waitUntil { dear.text(R.id.tv_wine_price) == "1100滴" }
        dear.findViewById<View>(R.id.btn_submit).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "圣酒余额不足" }
        assertNull(shadowOf(dear).nextStartedActivity)

        val payment = openPayment(api.order(WINE_SPEC)).get()
        waitUntil { payment.text(R.id.tv_wine_price) == "100滴" }
        payment.findViewById<View>(R.id.btn_submit).performClick()
        // Consumes the result intent so that only the second tap's outcome follows.
        waitUntil { shadowOf(payment).nextStartedActivity != null }
        payment.findViewById<View>(R.id.btn_submit).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "订单已支付" }
        // Only one payment is charged: 1000 minus 100 leaves 900.
        assertEquals(900.0, api.user()["Wine"].asDouble, 0.0)
    }

    @Test
    fun finishingTheResultHandsOkBackThroughPaymentAndConfirmation() {
        // The controller is kept so the confirm screen can later receive the payment's result.
        val sureController = openSureOrder(api.product(WINE_SPEC, 1, addresses()[0]))
        val sure = sureController.get()
        waitUntil { sure.postageAnswered() }
        // The wine item ships free, so postage shows the free-shipping text.
        assertEquals("包邮", sure.text(R.id.postage))
        sure.findViewById<View>(R.id.put_order).performClick()
        waitUntil { shadowOf(sure).peekNextStartedActivity() != null }
        val toPayment = shadowOf(sure).nextStartedActivity
        val payment = openPayment(toPayment).get()
        waitUntil { payment.text(R.id.tv_wine_price) == "100滴" }
        payment.findViewById<View>(R.id.btn_submit).performClick()
        waitUntil { shadowOf(payment).peekNextStartedActivity() != null }
        // peek keeps this intent for receiveResult below, while resultOf consumes it.
        val toResult = shadowOf(payment).peekNextStartedActivity()
        val result = resultOf(payment)!!
        // A wine payment titles its result page as an exchange.
        assertEquals("兑换结果", result.titleBar.titleView.text.toString())

        // The title's right button finishes the result screen with RESULT_OK.
        result.titleBar.rightView.performClick()
        assertTrue(result.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(result).resultCode)
        // Passing the OK back makes payment finish with OK, and passing that to the confirm screen
        // makes it finish with OK too.
        shadowOf(payment).receiveResult(toResult, Activity.RESULT_OK, null)
        assertTrue(payment.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(payment).resultCode)
        shadowOf(sure).receiveResult(toPayment, Activity.RESULT_OK, null)
        assertTrue(sure.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(sure).resultCode)
        // No unpaid order is left, since the one placed was paid.
        assertFalse(api.rows("Orders").any { it["Status"].asInt == 1 })
    }

    @Test
    fun theConfirmTipOpensTheRulesInAPopUp() {
        val sure = openSureOrder(api.product(WINE_SPEC, 1, addresses()[0])).get()
        waitUntil { sure.text(R.id.tip) == "圣酒兑换商品一经兑换不退不换，点击查看兑换规则" }
        sure.findViewById<View>(R.id.tip_rl).performClick()
        // The shadow window manager lists views added as windows, which is where the popup lives.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(sure.windowManager as WindowManagerImpl)
        // The popup is the window holding R.id.desc, the WebView with the rules page.
        waitUntil { windows.views.any { it.findViewById<View>(R.id.desc) != null } }
        val popup = windows.views.first { it.findViewById<View>(R.id.desc) != null }
        assertEquals("https://h5.app.example/order/exchange-rules.html",
            shadowOf(popup.findViewById<WebView>(R.id.desc)).lastLoadedUrl)
        // complate closes the popup, after which no window holds the WebView.
        popup.findViewById<View>(R.id.complate).performClick()
        assertTrue(windows.views.none { it.findViewById<View>(R.id.desc) != null })
    }
}
