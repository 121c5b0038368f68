/*
 * Binds one history line whose amount is formatted with the scale given at construction.
 */
package com.js.winechainfast.adapter.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.library.common.util.PriceFormatter
import com.js.winechainfast.R
import com.js.winechainfast.entity.WineRecordListEntity

/** History lines: title, time and the signed amount with [scale] places. */
class WineRecordAdapter(private val scale: Int) :
    BaseQuickAdapter<WineRecordListEntity, BaseViewHolder>(R.layout.item_wine_record), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: WineRecordListEntity) {
        // The amount is formatted once and reused below, with a plus sign added only when it is
        // positive.
        val amount = PriceFormatter.format(item.amount, scale)
        // For example, 5 shows "+" before the formatted text, while 0 or a negative amount shows
        // the formatted text alone.
        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_time, item.createTime)
            .setText(R.id.tv_amount, if (item.amount > 0) "+$amount" else amount)
    }
}
