/*
 * Fills statistic rows with each entry's name, amount and unit, tinted by one dataType fixed at
 * construction. Type 1 and type 2 each set their own background for the row and a shared color for
 * its three texts, while any other type leaves the layout's colors.
 */
package com.js.winechainfast.adapter.list

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.winechainfast.R
import com.js.winechainfast.entity.DataItemEntity

class ExchangeStatisticAdapter(
    private val dataType: Int,
    @LayoutRes val layoutRes: Int
) :
    BaseQuickAdapter<DataItemEntity, BaseViewHolder>(layoutRes) {
    override fun convert(holder: BaseViewHolder, item: DataItemEntity) {
        holder.setText(R.id.tv_title, item.name)
            .setText(R.id.tv_value, item.amount)
            .setText(R.id.tv_unit, item.unit)
        val resources = context.resources
        // All rows of an adapter share one dataType and so one palette; for values other than 1 or
        // 2 nothing is set, so the colors defined in the layout remain.
        when (dataType) {
            1 -> {
                holder
                    .setBackgroundColor(R.id.ll_item_root, resources.getColor(R.color.common_color_fff0ee))
                    .setTextColor(R.id.tv_title, resources.getColor(R.color.common_color_f95050))
                    .setTextColor(R.id.tv_value, resources.getColor(R.color.common_color_f95050))
                    .setTextColor(R.id.tv_unit, resources.getColor(R.color.common_color_f95050))
            }
            2 -> {
                holder
                    .setBackgroundColor(R.id.ll_item_root, resources.getColor(R.color.common_color_fff9ea))
                    .setTextColor(R.id.tv_title, resources.getColor(R.color.common_color_ff861b))
                    .setTextColor(R.id.tv_value, resources.getColor(R.color.common_color_ff861b))
                    .setTextColor(R.id.tv_unit, resources.getColor(R.color.common_color_ff861b))
            }
            else -> {}
        }
    }
}
