/*
 * Loads one order through OrderViewModel.getOrderDetail and redraws it in fillData each time a
 * result arrives. The order's status code decides the status label, which action buttons show and
 * which countdown runs. Cancel, delete and confirm receipt go through a confirmation dialog to the
 * view model, and afterAction observes their results; paying, logistics and after-sale open other
 * screens. orderCode is shared by every click handler and reload; the handlers read it when
 * clicked, so they see the value initData stores. One CountDownTimer at a time is kept in timer.
 */
package com.js.winechainfast.business.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.js.library.common.ktx.Result
import com.js.library.common.util.PriceFormatter
import com.js.library.common.util.ToastUtil
import com.js.library.widget.MultipleStatusView
import com.js.winechainfast.R
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.ImageLoader
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.business.order.aftersale.ApplyReturnsDetailActivity
import com.js.winechainfast.business.order.aftersale.ReturnsDetailActivity
import com.js.winechainfast.business.pay.PaymentActivity
import com.js.winechainfast.entity.OrderDetailEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.viewmodel.OrderViewModel
import java.math.BigInteger

/**
 * 订单详情: one order from UserOrder/GetOrderDetail and the actions its status allows (pay,
 * cancel, delete, confirm receipt, logistics, after-sale). A change answers RESULT_OK, so the
 * order list it came from reloads.
 */
class OrderDetailActivity : BaseTitleBarActivity() {

    private val viewModel: OrderViewModel by viewModels {
        AppViewModelFactory.createWithRepo(RepositoryProvider.provideOrderRepository())
    }
    /**
     * Set from the intent in initData and 0 when the extra is absent. The lambdas in initView read
     * this field at click time, not when they are set up.
     */
    private var orderCode = 0L
    /**
     * The countdown now running, if any. fillData cancels it before choosing another and onDestroy
     * cancels it, so at most one writes into tv_count_down.
     */
    private var timer: CountDownTimer? = null

    override fun getLayoutId() = R.layout.activity_order_detail

    override fun initView() {
        setTitleText(R.string.order_detail)
        // Retry passes true, as the first load does; reloads after an action pass false.
        view<MultipleStatusView>(R.id.msv_state).setOnRetryClickListener { viewModel.getOrderDetail(true, orderCode) }
        view<View>(R.id.tv_pay_order).setOnClickListener { PaymentActivity.start(activity = this, orderCode = orderCode, source = 0) }
        view<View>(R.id.tv_cancel_order).setOnClickListener { confirm(R.string.cancel_order_tip) { viewModel.cancelOrder(orderCode) } }
        view<View>(R.id.tv_delete_order).setOnClickListener { confirm(R.string.delete_order_tip) { viewModel.deleteOrder(orderCode) } }
        view<View>(R.id.tv_confirm_receive).setOnClickListener { confirm(R.string.confirm_receive_tip) { viewModel.confirmReceipt(orderCode) } }
        // Return code 0 asks for the order's own parcel rather than a return's.
        view<View>(R.id.tv_check_logistics).setOnClickListener { LogisticsDetailsActivity.start(this, orderCode, 0L) }
        view<View>(R.id.tv_apply_after_sale).setOnClickListener { ApplyReturnsDetailActivity.launch(this, orderCode) }
        view<View>(R.id.tv_see_after_sale).setOnClickListener { ReturnsDetailActivity.start(this, orderCode) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        orderCode = intent.getLongExtra(KEY_ORDER_CODE, 0L)
        viewModel.orderDetailResult.observe(this) { result ->
            val state = view<MultipleStatusView>(R.id.msv_state)
            when {
                result.isSuccess -> {
                    state.showContent()
                    (result.value as ResultEntity<*>).data?.let { fillData(it as OrderDetailEntity) }
                }
                result.isFailure -> state.showError()
                else -> state.showLoading()
            }
        }
        // Each action result gets its own observer. Only delete closes the screen; cancel and
        // confirm receipt reload the order in place.
        afterAction(viewModel.cancelOrderResult, finish = false)
        afterAction(viewModel.confirmReceiptResult, finish = false)
        afterAction(viewModel.deleteOrderResult, finish = true)
        viewModel.getOrderDetail(true, orderCode)
    }

    private fun fillData(detail: OrderDetailEntity) {
        // statusText turns the numeric status into a label; see its cases below.
        text(R.id.tv_order_status, getString(statusText(detail.orderStatus)))
        text(R.id.tv_process_msg, detail.processMsg)
        detail.userAddress?.let {
            text(R.id.tv_contact, "${it.contactName}  ${it.contactTel}")
            text(R.id.tv_address, "${it.province}${it.city}${it.district}${it.address}")
        }
        text(R.id.tv_org_name, detail.orgName)
        // Only the first product is shown. A null or empty product list leaves those fields as the
        // layout has them.
        detail.products?.firstOrNull()?.let {
            text(R.id.tv_product_name, it.productName)
            text(R.id.tv_product_spec, it.productSpec)
            text(R.id.tv_product_qty, getString(R.string.number, it.transQty.toString()))
            ImageLoader.with(this).load(it.pictureUrl).placeholder(R.drawable.img_place_holder_230).into(view<ImageView>(R.id.iv_product_cover))
        }
        text(R.id.tv_amount, getString(R.string.order_amount_text, PriceFormatter.formatPrice(detail.orderAmount), PriceFormatter.format(detail.wineAmount)))
        text(R.id.tv_postage, getString(R.string.freight_format, PriceFormatter.formatPrice(detail.postAmount)))
        text(R.id.tv_order_code, getString(R.string.order_code_text, detail.orderCode.toString()))
        text(R.id.tv_create_time, getString(R.string.create_time_text, detail.createTime))

        // Worked cases: with status 301, confirm receipt, logistics and apply after-sale show,
        // while pay, cancel, delete and see after-sale hide. With status 502, logistics, apply
        // after-sale and delete show.
        val status = detail.orderStatus
        show(R.id.tv_pay_order, status == 101)
        show(R.id.tv_cancel_order, status == 101)
        show(R.id.tv_confirm_receive, status == 301 || status == 302)
        show(R.id.tv_check_logistics, status in 301..302 || status in 501..502)
        show(R.id.tv_apply_after_sale, status in 301..302 || status in 501..502)
        show(R.id.tv_delete_order, status in 501..507)
        show(R.id.tv_see_after_sale, status == 401 || status in 203..205)

        // fillData runs again after every reload, so the old timer is cancelled first; otherwise
        // two timers would write to the same view.
        timer?.cancel()
        val countDown = view<TextView>(R.id.tv_count_down)
        // Hidden first; it stays hidden when no timer is chosen below.
        countDown.visibility = View.GONE
        val left = BigInteger.valueOf(detail.endSeconds - System.currentTimeMillis())
        // There is no timer when endSeconds is 0 or less, or when left is not positive. Otherwise
        // status 101 gets the payment countdown and 301 or 302 the delivery countdown, both
        // ticking every 1000 ms; any other status gets none.
        timer = when {
            detail.endSeconds <= 0 || left.signum() <= 0 -> null
            status == 101 -> PaymentCountDownTimer(left, 1000L, countDown)
            status == 301 || status == 302 -> DeliveryCountDownTimer(left, 1000L, countDown)
            else -> null
        }?.start()
    }

    /**
     * Several codes share one label, for example 203, 204 and 205 all read as refunding. Any code
     * not listed, 0 included, reads as cancelled.
     */
    @StringRes
    private fun statusText(status: Int) = when (status) {
        101 -> R.string.order_await_pay
        102 -> R.string.in_payment_text
        201, 202 -> R.string.order_await_send
        203, 204, 205 -> R.string.refunding
        301, 302 -> R.string.order_await_receive
        401 -> R.string.in_return
        501, 502 -> R.string.order_end
        506 -> R.string.refund_success
        507 -> R.string.return_end
        else -> R.string.order_cancel
    }

    /**
     * The action runs only on the positive button. The dialog is bound to this activity's
     * lifecycle, so it goes away with the activity.
     */
    private fun confirm(@StringRes message: Int, action: () -> Unit) {
        MaterialDialog(this).show {
            message(message)
            positiveButton(R.string.confirm) { action() }
            negativeButton(R.string.cancel)
            lifecycleOwner(this@OrderDetailActivity)
        }
    }

    /** A done action tells the server's word, answers RESULT_OK, and reloads the order or, deleted, closes. */
    private fun afterAction(result: LiveData<Result<ResultEntity<Unit>>>, finish: Boolean) {
        // A state that is neither a success nor a failure shows the blocking loading. A failure
        // shows the exception's message, or the generic retry text when there is none.
        result.observe(this) {
            when {
                it.isSuccess -> {
                    hideLoading()
                    ToastUtil.show((it.value as ResultEntity<*>).desc)
                    // RESULT_OK is set before finishing or reloading, so the caller learns of the
                    // change even if the user backs out later.
                    setResult(Activity.RESULT_OK)
                    if (finish) finish() else viewModel.getOrderDetail(false, orderCode)
                }
                it.isFailure -> {
                    hideLoading()
                    ToastUtil.show(it.exceptionOrNull()?.message ?: getString(R.string.load_failed_retry))
                }
                else -> showLoading(true)
            }
        }
    }

    /** Back from paying or from applying for a return: the order has changed. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code counts, so paying and applying for a return both land here. Only
        // RESULT_OK reloads the order, and it is passed on to this screen's own caller.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            viewModel.getOrderDetail(false, orderCode)
        }
    }

    override fun onDestroy() {
        // The timer is cancelled before super so no tick reaches a destroyed view.
        timer?.cancel()
        super.onDestroy()
    }

    /**
     * view is an unchecked generic findViewById; a wrong type fails only where the value is used
     * as that type.
     */
    private fun <V : View> view(id: Int): V = findViewById(id)
    private fun text(id: Int, value: CharSequence?) { view<TextView>(id).text = value }
    private fun show(id: Int, shown: Boolean) { view<View>(id).visibility = if (shown) View.VISIBLE else View.GONE }

    companion object {
        /**
         * 41 is the request code the caller sees in its own onActivityResult.
         */
        const val REQUEST_CODE = 41
        private const val KEY_ORDER_CODE = "order_code"

        @JvmStatic
        fun launch(activity: Activity? = null, fragment: Fragment? = null, orderCode: Long) {
            // With neither an activity nor a fragment, launch returns without starting anything.
            // When both are given, the activity is used.
            val context = activity ?: fragment?.requireContext() ?: return
            val intent = Intent(context, OrderDetailActivity::class.java).putExtra(KEY_ORDER_CODE, orderCode)
            // The result goes back to whichever of the two started the screen, so a fragment
            // caller gets its own onActivityResult.
            if (activity != null) activity.startActivityForResult(intent, REQUEST_CODE)
            else fragment?.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
