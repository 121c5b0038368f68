/*
 * Binds each city into a row with its name and quota, today's and cumulative amounts, the
 * exchanged count, an exchange button enabled by isBuyable, and the user's own count shown only
 * when positive.
 */
package com.js.winechainfast.adapter.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.library.common.util.PriceFormatter
import com.js.winechainfast.R
import com.js.winechainfast.entity.MyfCityEntity

class MyfIndexAdapter(layoutRes: Int) :
    BaseQuickAdapter<MyfCityEntity, BaseViewHolder>(layoutRes) {

    override fun convert(holder: BaseViewHolder, item: MyfCityEntity) {
        // totalLimit is turned into text and placed in parentheses after the name, followed by a
        // fixed unit suffix.
        val cityName = String.format("%s(%s份)", item.name, item.totalLimit.toString())
        holder.setText(R.id.tv_city_name, cityName)
            .setText(R.id.tv_today_release, PriceFormatter.format(item.todayAmount, 2))
            .setText(R.id.tv_sum_release, PriceFormatter.format(item.totalAmount, 2))
            .setText(R.id.tv_part_exchange, context.getString(R.string.have_exchange_part,item.totalCount))

        // The button text and its enabled state change together, so in this adapter a disabled
        // button always reads redeemed.
        if (item.isBuyable) {
            holder.setText(R.id.tv_join_exchange, context.getString(R.string.exchange_right_now))
            holder.setEnabled(R.id.tv_join_exchange, true)
        } else {
            holder.setText(R.id.tv_join_exchange, context.getString(R.string.redeemed))
            holder.setEnabled(R.id.tv_join_exchange, false)
        }

        // A zero or negative count hides the line through setGone(id, true). A positive count sets
        // the text first and then makes the line visible.
        if (item.buyCount > 0) {
            holder.setText(R.id.tv_my_exchange,
                context.getString(R.string.my_exchange_part,item.buyCount))
            holder.setGone(R.id.tv_my_exchange, false)
        } else {
            holder.setGone(R.id.tv_my_exchange, true)
        }
    }
}
