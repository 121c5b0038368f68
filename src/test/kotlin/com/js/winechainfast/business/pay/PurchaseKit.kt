package com.js.winechainfast.business.pay

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import apiserver.ApiServer
import com.google.gson.JsonObject
import com.js.winechainfast.ApiServerRule
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.entity.HpMallProductDetailEntity
import com.js.winechainfast.entity.UserAddressEntity
import com.js.winechainfast.mvvm.viewmodel.PayViewModel
import com.js.winechainfast.waitUntil
import io.reactivex.Observable
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** What the purchase tests share: the test user, the server's data, screens opened as their callers open them. */
object PurchaseKit {
    const val WINE_SPEC = 90101L
    const val CASH_SPEC = 90201L

    /** Waits on the main looper for [source]'s first value. */
    fun <T> await(source: Observable<T>): T {
        var value: T? = null
        var error: Throwable? = null
        source.subscribe({ value = it }, { error = it })
        waitUntil { value != null || error != null }
        error?.let { throw it }
        return value!!
    }

    /** The test user signs in through the app's own repository call. */
    fun logIn() = await(RepositoryProvider.provideAccountRepository().loginByPassword("13800000001", "123456"))

    /** The user's addresses as the app reads them, default first. */
    fun addresses(): List<UserAddressEntity> = await(RepositoryProvider.provideAddressRepository().getAddressList()).data!!

    fun ApiServerRule.rows(table: String): List<JsonObject> = server.rows(table)

    fun ApiServerRule.user(): JsonObject = rows("Users").first { it["Id"].asInt == 1 }

    /** A product as its detail screen hands it on, from the server's data. */
    fun ApiServerRule.product(specId: Long, buyNum: Int = 1, address: UserAddressEntity? = null): HpMallProductDetailEntity =
        ApiServer.gson.fromJson(rows("ProductSpecs").first { it["ProductSpecId"].asLong == specId }, HpMallProductDetailEntity::class.java)
            .apply { this.buyNum = buyNum; userAddress = address }

    /** The intent [start] gives for the screen it starts from a plain host activity. */
    fun startedBy(start: (Activity) -> Unit): Intent {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        return shadowOf(host).nextStartedActivity
    }

    /** SureOrderActivity as the product screens open it (its launch: user_address, hp_mall_entity). */
    fun openSureOrder(product: HpMallProductDetailEntity): ActivityController<SureOrderActivity> =
        Robolectric.buildActivity(SureOrderActivity::class.java, startedBy { SureOrderActivity.launch(it, null, product) }).setup()

    /** Whether the server's postage for the address shown has reached the screen. */
    fun SureOrderActivity.postageAnswered() = ViewModelProvider(this)[PayViewModel::class.java].postageResult().value?.isSuccess == true

    private val payments = mutableListOf<ActivityController<PaymentActivity>>()

    /** PaymentActivity opened with [intent]; [closePayments] ends it, and so its EventBus subscription. */
    fun openPayment(intent: Intent): ActivityController<PaymentActivity> =
        Robolectric.buildActivity(PaymentActivity::class.java, intent).setup().also { payments += it }

    /** PaymentActivity as SureOrderActivity opens it for [orderCode]. */
    fun openPayment(orderCode: Long) = openPayment(startedBy { PaymentActivity.start(it, null, orderCode, 0) })

    fun closePayments() {
        payments.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        payments.clear()
    }

    /** An order the user placed for [specId], through the app's order call; its code. */
    fun ApiServerRule.order(specId: Long, buyNum: Int = 1): Long {
        val p = product(specId, buyNum)
        return await(RepositoryProvider.providePayRepository().createOrder(p.productType, addresses()[0].addressCode,
            p.orgCode, p.productId, p.productSpecId, buyNum, 0.0, "", null)).data!!.orderCode
    }
}
