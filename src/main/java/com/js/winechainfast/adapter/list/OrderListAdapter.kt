/*
 * Binds each order entity to a list row: it shows the first product, the organization name and
 * logo, a wine-ability line, a total-price line and the status-specific action views. The
 * total-price template is picked first by whether postage is positive and then by order type. Only
 * status 101 runs a payment countdown on the payment button. Running timers live in timerList,
 * keyed by the button's hashCode. convert cancels a recycled button's old timer before it rebinds
 * the row, and cancelAllTimers is the only method here that stops and forgets every stored timer
 * at once.
 */
package com.js.winechainfast.adapter.list

import android.text.Html
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.library.common.util.PriceFormatter
import com.js.library.common.util.ResourceUtils
import com.js.winechainfast.R
import com.js.winechainfast.application.ImageLoader
import com.js.winechainfast.business.order.PaymentCountDownTimer
import com.js.winechainfast.entity.OrderListEntity

import java.math.BigInteger

class OrderListAdapter(layoutRes: Int) : BaseQuickAdapter<OrderListEntity, BaseViewHolder>(layoutRes), LoadMoreModule {

    /**
     * Maps a button's hashCode to its running countdown. SparseArray.put replaces the old entry,
     * so each key holds at most one timer, though a replaced timer is only stopped if something
     * cancelled it first.
     */
    private var timerList = SparseArray<PaymentCountDownTimer>()

    /**
     * Treats time as an absolute end time in epoch milliseconds, because it subtracts
     * System.currentTimeMillis(). For example, an end time 90000 ms ahead gives between = 90000,
     * and a PaymentCountDownTimer is built with 90000 as a BigInteger and a 1000 ms interval.
     */
    private fun startCountdown(time: Long, view: TextView) {
        // Zero or negative means no end time. The stored timer is dropped and the button is
        // changed to the end_over text in white with no click listener.
        if (time > 0) {
            val now = System.currentTimeMillis()
            val between = time.minus(now)
            if (between > 0) {
                val timer = PaymentCountDownTimer(BigInteger(between.toString()), 1000L, view)
                // The key must match the one convert uses to cancel this button's timer on the
                // next bind, so a recycled button never ends up with two timers ticking into it.
                timerList.put(view.hashCode(), timer)
                timer.start()
            } else {
                // The end time is already past: any stored timer for this button is cancelled and
                // removed, and the button's current text is left as it is.
                timerList.get(view.hashCode())?.apply {
                    cancel()
                    timerList.remove(view.hashCode())
                }
            }
        } else {
            timerList.get(view.hashCode())?.apply {
                cancel()
                timerList.remove(view.hashCode())
            }
            view.text = ResourceUtils.getString(R.string.end_over)
            view.setOnClickListener(null)
            view.setTextColor(ResourceUtils.getColor(R.color.white))
        }
    }

    /**
     * Cancels every stored timer by walking the keys with keyAt, then clears the map. With an
     * empty map it does nothing.
     */
    fun cancelAllTimers() {
        if (timerList.size() > 0) {
            for (i in 0 until timerList.size()) {
                timerList.get(timerList.keyAt(i))?.cancel()
            }
            timerList.clear()
        }
    }

    /**
     * Runs on every bind of a possibly recycled row. Views are set from scratch for each entity,
     * and timer state is carried across binds only through timerList.
     */
    override fun convert(holder: BaseViewHolder, item: OrderListEntity) {
        val ivCommodityCover = holder.getView<ImageView>(R.id.iv_commodity_cover)
        val ivShopLogo = holder.getView<ImageView>(R.id.ivShopLogo)
        val tvTopTag = holder.getView<TextView>(R.id.tvTopTag)
        val tvBottomTag = holder.getView<TextView>(R.id.tvBottomTag)
        val tvPaymentOrder = holder.getView<TextView>(R.id.tv_payment_order)
        val tvBuyAgain = holder.getView<TextView>(R.id.tvBuyAgain)
        val tvExchange = holder.getView<TextView>(R.id.tvExchange)
        val tvReceiveOrder = holder.getView<TextView>(R.id.tv_receive_order)
        val tvStatus = holder.getView<TextView>(R.id.tvStatus)
        val tvReturnMessage = holder.getView<TextView>(R.id.tv_return_message)
        val llOperationContainer = holder.getView<LinearLayout>(R.id.ll_operation_container)
        val rlReturnContainer = holder.getView<RelativeLayout>(R.id.rl_return_container)
        // Only the first product is shown. With a null or empty product list, the product texts,
        // cover image and buy-again button keep what the recycled row last showed.
        item.products?.takeIf { it.isNotEmpty() }?.let {
            val productInfo = it[0]
            holder.setText(R.id.tvProductName, productInfo.productName)
                .setText(R.id.tvProductSpec, productInfo.productSpec)
                .setText(R.id.tvProductQty, context.getString(R.string.number, productInfo.transQty.toString()))
            ImageLoader.with(context).load(productInfo.pictureUrl)
                .placeholder(R.drawable.img_place_holder_230)
                .into(ivCommodityCover)
            // Order type 3 labels the rebuy button exchange_again, and every other type uses
            // buy_again.
            if (productInfo.isRebuy) {
                tvBuyAgain.text = if (item.orderType == 3) context.getString(R.string.exchange_again)
                else context.getString(R.string.buy_again)
                tvBuyAgain.visibility = View.VISIBLE
            } else {
                tvBuyAgain.visibility = View.GONE
            }
        }

        holder.setText(R.id.tvOrganizationName, item.orgName)
        ImageLoader.with(context).load(item.orgLogo)
            .error(R.drawable.icon_org_logo)
            .into(ivShopLogo)

        val resources = context.getResources()
        // The wine-ability line appears only for order types 1 and 9. A positive value uses
        // stuffed_force, and zero or a negative value uses stuffed_force_one. setGone(id, false)
        // makes it visible.
        when (item.orderType) {
            1, 9 -> {
                if (item.wineAbility > 0) {
                    holder.setText(R.id.tv_wine_ability, resources.getString(R.string.stuffed_force, item.wineAbility))
                } else {
                    holder.setText(R.id.tv_wine_ability, resources.getString(R.string.stuffed_force_one, item.wineAbility))
                }
                holder.setGone(R.id.tv_wine_ability, false)
            }
            else -> {
                holder.setGone(R.id.tv_wine_ability, true)
            }
        }

        // Positive postage fills the freight text and picks a template that includes postage where
        // the type needs one. Types 1, 9 and 21 share order_total_price_one. Types 38 and 39 pass
        // sgAmount with 0 instead of 2 as the second format argument. Any unlisted type gets an
        // empty total.
        if (item.postAmount > 0.00) {
            holder.setText(R.id.tv_commodity_postage, Html.fromHtml(context.getString(R.string.freight, PriceFormatter.formatPrice(item.postAmount))))
            when (item.orderType) {
                1 -> {
                    holder.setText(R.id.tv_total_price, Html.fromHtml(resources.getString(R.string.order_total_price_one, PriceFormatter.formatPrice(item.orderAmount), PriceFormatter.formatPrice(item.postAmount))))
                }
                2, 3, 13, 15, 34 -> {
                    holder.setText(R.id.tv_total_price,
                        Html.fromHtml(resources.getString(R.string.order_total_price_two, PriceFormatter.format(item.orderAmount, 2, false), PriceFormatter.format(item.wineAmount, 2, false))))
                }
                9 -> {
                    holder.setText(R.id.tv_total_price,
                        Html.fromHtml(resources.getString(R.string.order_total_price_one, PriceFormatter.formatPrice(item.orderAmount), PriceFormatter.formatPrice(item.postAmount))))
                }
                21 -> {
                    holder.setText(R.id.tv_total_price,
                        Html.fromHtml(resources.getString(R.string.order_total_price_one, PriceFormatter.formatPrice(item.orderAmount), PriceFormatter.formatPrice(item.postAmount))))
                }
                32 -> {
                    holder.setText(R.id.tv_total_price,
                        Html.fromHtml(resources.getString(R.string.order_total_price_three, PriceFormatter.format(item.orderAmount, 2, false), PriceFormatter.format(item.ticketAmount, 2, false))))
                }
                33 -> {
                    holder.setText(R.id.tv_total_price,
                        Html.fromHtml(resources.getString(R.string.order_total_price_four, PriceFormatter.format(item.orderAmount, 2, false))))
                }
                38, 39 -> {
                    holder.setText(R.id.tv_total_price,
                        Html.fromHtml(resources.getString(R.string.order_total_price_five, PriceFormatter.format(item.orderAmount, 2, false), PriceFormatter.format(item.sgAmount, 0, false))))
                }
                20, 35 -> {
                    holder.setText(R.id.tv_total_price,
                        Html.fromHtml(resources.getString(R.string.order_total_price_six, PriceFormatter.format(item.wineAmount, 2, false), PriceFormatter.format(item.orderAmount, 2, false), PriceFormatter.format(item.postAmount, 2, false))))
                }
                else -> {
                    holder.setText(R.id.tv_total_price, "")
                }
            }
        } else {
            // With no postage, the freight text is cleared and the free templates are used. Types
            // 38 and 39 still use order_total_price_five, and type 33 shows sgAmount instead of
            // orderAmount.
            holder.setText(R.id.tv_commodity_postage, "")
            when (item.orderType) {
                9 -> {
                    holder.setText(R.id.tv_total_price,
                        Html.fromHtml(resources.getString(R.string.order_total_price_free_two, PriceFormatter.formatPrice(item.orderAmount))))
                }
                2, 3, 13, 15 -> {
                    // With no cash amount, the template with the wine amount alone is used.
                    if (item.orderAmount > 0.00) {
                        holder.setText(R.id.tv_total_price,
                            Html.fromHtml(resources.getString(R.string.order_total_price_free_three, PriceFormatter.format(item.orderAmount, 2, false), PriceFormatter.format(item.wineAmount, 2, false))))
                    } else {
                        holder.setText(R.id.tv_total_price,
                            Html.fromHtml(resources.getString(R.string.order_total_price_free_four, PriceFormatter.format(item.wineAmount, 2, false))))

                    }
                }
                1 -> {
                    holder.setText(R.id.tv_total_price,
                        Html.fromHtml(resources.getString(R.string.order_total_price_free_one, PriceFormatter.formatPrice(item.orderAmount))))
                }
                21 -> {
                    holder.setText(R.id.tv_total_price,
                        Html.fromHtml(resources.getString(R.string.order_total_price_free_one, PriceFormatter.formatPrice(item.orderAmount))))
                }
                32 -> {
                    holder.setText(R.id.tv_total_price,
                        Html.fromHtml(resources.getString(R.string.order_total_price_free_six, PriceFormatter.format(item.orderAmount, 2, false), PriceFormatter.format(item.ticketAmount, 2, false))))
                }
                20, 35 -> {
                    holder.setText(R.id.tv_total_price,
                        Html.fromHtml(resources.getString(R.string.order_total_price_free_five, PriceFormatter.format(item.wineAmount, 2, false), PriceFormatter.format(item.orderAmount, 2, false))))
                }
                33 -> {
                    holder.setText(R.id.tv_total_price,
                        Html.fromHtml(resources.getString(R.string.order_total_price_free_eight, PriceFormatter.format(item.sgAmount, 2, false))))
                }
                38, 39 -> {
                    holder.setText(R.id.tv_total_price,
                        Html.fromHtml(resources.getString(R.string.order_total_price_five, PriceFormatter.format(item.orderAmount, 2, false), PriceFormatter.format(item.sgAmount, 0, false))))
                }
                else -> {
                    holder.setText(R.id.tv_total_price, "")
                }
            }
        }
        // 取出并取消相关view设置过的计时器
        timerList.get(tvPaymentOrder.hashCode())?.cancel()
        // The timer lookup just above has already cancelled any countdown left on this payment
        // button from an earlier bind, so only a status 101 row starts a new one.
        when (item.orderStatus) {
            101 -> {
                tvStatus.setText(R.string.order_await_pay)
                tvTopTag.visibility = View.VISIBLE
                tvPaymentOrder.visibility = View.VISIBLE
                // Called after the button is made visible. For a past or missing end time,
                // startCountdown leaves no timer running for this button.
                startCountdown(item.endSeconds, tvPaymentOrder)
                tvBottomTag.visibility = View.GONE
                tvReceiveOrder.visibility = View.GONE
                tvTopTag.visibility = View.VISIBLE
                tvExchange.visibility = View.GONE
                llOperationContainer.visibility = View.VISIBLE
                rlReturnContainer.visibility = View.GONE
            }
            // Statuses 301 and 302 show the receive and exchange actions and hide the payment
            // button and both tags.
            301, 302 -> {
                tvStatus.setText(R.string.order_await_receive)
                tvReceiveOrder.visibility = View.VISIBLE
                tvTopTag.visibility = View.GONE
                tvBottomTag.visibility = View.GONE
                tvPaymentOrder.visibility = View.GONE
                tvExchange.visibility = View.VISIBLE
                llOperationContainer.visibility = View.VISIBLE
                rlReturnContainer.visibility = View.GONE
            }
            102 -> {
                tvStatus.setText(R.string.in_payment_text)
                tvTopTag.visibility = View.GONE
                tvPaymentOrder.visibility = View.GONE
                tvBottomTag.visibility = View.GONE
                tvReceiveOrder.visibility = View.GONE
                tvExchange.visibility = View.GONE
                llOperationContainer.visibility = View.GONE
                rlReturnContainer.visibility = View.GONE
            }
            // Statuses 501 and 502 show the bottom tag and the exchange action inside the
            // operation container.
            501,
            502 -> {
                tvStatus.setText(R.string.order_end)
                tvReceiveOrder.visibility = View.GONE
                tvTopTag.visibility = View.GONE
                tvBottomTag.visibility = View.VISIBLE
                tvPaymentOrder.visibility = View.GONE
                tvExchange.visibility = View.VISIBLE
                llOperationContainer.visibility = View.VISIBLE
                rlReturnContainer.visibility = View.GONE
            }
            // Statuses 503 to 505 differ from 501/502 only in the cancel status text and a hidden
            // exchange action.
            503,
            504,
            505 -> {
                tvStatus.setText(R.string.order_cancel)
                tvReceiveOrder.visibility = View.GONE
                tvTopTag.visibility = View.GONE
                tvBottomTag.visibility = View.VISIBLE
                tvPaymentOrder.visibility = View.GONE
                tvExchange.visibility = View.GONE
                llOperationContainer.visibility = View.VISIBLE
                rlReturnContainer.visibility = View.GONE
            }
            507 -> {
                tvStatus.setText(R.string.return_end)
                tvReceiveOrder.visibility = View.GONE
                tvTopTag.visibility = View.GONE
                tvBottomTag.visibility = View.VISIBLE
                tvPaymentOrder.visibility = View.GONE
                tvExchange.visibility = View.GONE
                llOperationContainer.visibility = View.VISIBLE
                rlReturnContainer.visibility = View.GONE
            }
            // Status 401 is the only case that shows the return container. It hides the operation
            // container and fills the return message from processMsg.
            401 -> {
                tvStatus.setText(R.string.in_return)
                tvReceiveOrder.visibility = View.GONE
                tvTopTag.visibility = View.GONE
                tvBottomTag.visibility = View.GONE
                tvPaymentOrder.visibility = View.GONE
                tvExchange.visibility = View.GONE
                llOperationContainer.visibility = View.GONE
                rlReturnContainer.visibility = View.VISIBLE
                tvReturnMessage.text = item.processMsg
            }
            506 -> {
                tvStatus.setText(R.string.refund_success)
                tvReceiveOrder.visibility = View.GONE
                tvTopTag.visibility = View.GONE
                tvBottomTag.visibility = View.VISIBLE
                tvPaymentOrder.visibility = View.GONE
                tvExchange.visibility = View.GONE
                llOperationContainer.visibility = View.VISIBLE
                rlReturnContainer.visibility = View.GONE
            }
            // Statuses 201 and 202 hide the operation container and every action and tag view they
            // touch, but they do not set the exchange view's visibility.
            201, 202 -> {
                tvStatus.setText(R.string.order_await_send)
                tvReceiveOrder.visibility = View.GONE
                tvTopTag.visibility = View.GONE
                tvPaymentOrder.visibility = View.GONE
                tvBottomTag.visibility = View.GONE
                llOperationContainer.visibility = View.GONE
                rlReturnContainer.visibility = View.GONE
            }
            // Statuses 203 to 205 hide both the operation and return containers, so the row shows
            // only the refunding status text.
            203, 204, 205 -> {
                tvStatus.setText(R.string.refunding)
                tvReceiveOrder.visibility = View.GONE
                tvTopTag.visibility = View.GONE
                tvBottomTag.visibility = View.GONE
                tvPaymentOrder.visibility = View.GONE
                tvExchange.visibility = View.GONE
                llOperationContainer.visibility = View.GONE
                rlReturnContainer.visibility = View.GONE
            }
        }
    }
}
