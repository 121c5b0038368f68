/*
 * Fills lottery order rows with the image, term number, product name and an HTML-formatted
 * participant count. The state text, reveal time, prize row, lucky number and action button are
 * then set from activityStatus. Statuses 3, 4 and 5 each set the visibility of every state view.
 * Status 5 further branches on winnerStatus to style the claim label and the button. Other
 * activity statuses change none of these views.
 */
package com.js.winechainfast.adapter.list

import android.graphics.Paint
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.winechainfast.R
import com.js.winechainfast.application.ImageLoader
import com.js.winechainfast.entity.LuckOrderEntity

/**
 * 抽奖
 */
class LuckExchangeOrderAdapter :
        BaseQuickAdapter<LuckOrderEntity, BaseViewHolder>(R.layout.item_luck_order), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: LuckOrderEntity) {
        val productImage = holder.getView<ImageView>(R.id.product_img)
        ImageLoader.with(context).load(item.pictureUrl).into(productImage)
        // The term string takes detailNo as its format argument. The participant string is
        // formatted with userCount and then parsed as HTML, so markup inside the resource styles
        // the count.
        holder.setText(R.id.term_number, context.getString(R.string.term_number, item.detailNo))
                .setText(R.id.product_name, item.productName)
                .setText(R.id.participate_in_number, Html.fromHtml(context.getString(R.string.participate_in_number, item.userCount)))
        val luckState = holder.getView<TextView>(R.id.luck_state)
        val endTime = holder.getView<TextView>(R.id.end_time)
        val buttonState = holder.getView<TextView>(R.id.button_state)
        val winningThePrizeRl = holder.getView<LinearLayout>(R.id.winning_the_prize_rl)
        val luckNumber = holder.getView<TextView>(R.id.luck_number)
        val isReceived = holder.getView<TextView>(R.id.is_received)

        when (item.activityStatus) {
            // Joined but not yet drawn: only the blue state text shows; the reveal time, button,
            // prize row and lucky number are hidden.
            3 -> {
                luckState.text = context.getString(R.string.already_partake)
                luckState.setTextColor(context.resources.getColor(R.color.common_color_128aff))
                endTime.visibility = View.GONE
                buttonState.visibility = View.GONE
                winningThePrizeRl.visibility = View.GONE
                luckNumber.visibility = View.GONE
            }
            // Drawn without a win: the reveal time built from endTime is shown, while the prize
            // views stay hidden.
            4 -> {
                luckState.text = context.getString(R.string.luck_not_winning_the_prize)
                luckState.setTextColor(context.resources.getColor(R.color.common_color_636363))
                endTime.visibility = View.VISIBLE
                endTime.text = context.getString(R.string.unveiled_time, item.endTime)
                buttonState.visibility = View.GONE
                winningThePrizeRl.visibility = View.GONE
                luckNumber.visibility = View.GONE
            }
            // Won: all prize views are shown, and the lucky number string is formatted with
            // luckyNo and rendered as HTML.
            5 -> {
                luckState.text = context.getString(R.string.luck_already_winning_the_prize)
                luckState.setTextColor(context.resources.getColor(R.color.common_color_f12929))
                endTime.visibility = View.VISIBLE
                endTime.text = context.getString(R.string.unveiled_time, item.endTime)
                buttonState.visibility = View.VISIBLE
                winningThePrizeRl.visibility = View.VISIBLE
                luckNumber.visibility = View.VISIBLE
                luckNumber.text = Html.fromHtml(context.getString(R.string.luck_number, item.luckyNo))
                // Assigning flags replaces earlier paint flags, giving the claim label an
                // underline with antialiasing.
                isReceived.paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.UNDERLINE_TEXT_FLAG
                // 1 means unclaimed: a filled yellow button with white text prompts receiving. 2
                // means claimed: an outlined button in the accent color. Other values leave the
                // label and button as they were.
                when (item.winnerStatus) {
                    1 -> {
                        isReceived.text = context.getString(R.string.unclaimed)
                        buttonState.text = context.getString(R.string.receive_text)
                        buttonState.setBackgroundResource(R.drawable.shape_luck_btn_yellow)
                        buttonState.setTextColor(context.resources.getColor(R.color.white))
                        isReceived.setTextColor(context.resources.getColor(R.color.common_color_ffa128))
                    }
                    2 -> {
                        isReceived.text = context.getString(R.string.already_received)
                        // Product type 47 gets the see-result label; every other type gets
                        // see-order.
                        if (item.productType == 47) {
                            buttonState.text = context.getString(R.string.see_result)
                        } else {
                            buttonState.text = context.getString(R.string.see_order)
                        }
                        buttonState.setBackgroundResource(R.drawable.shape_luck_btn_stroke)
                        buttonState.setTextColor(context.resources.getColor(R.color.common_color_ffa128))
                        isReceived.setTextColor(context.resources.getColor(R.color.common_color_636363))
                    }
                    else -> {
                    }
                }
            }
            else -> {
            }
        }
    }
}
