/*
 * Binds one ranking row with no sorting of its own, so places follow the order of the data.
 */
package com.js.winechainfast.adapter.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.library.common.util.PriceFormatter
import com.js.winechainfast.R
import com.js.winechainfast.entity.MyfCityRankListEntity

/** The partner ranking: place, city and its figure, in the server's order. */
class RankListAdapter(layoutRes: Int) : BaseQuickAdapter<MyfCityRankListEntity, BaseViewHolder>(layoutRes) {

    override fun convert(holder: BaseViewHolder, item: MyfCityRankListEntity) {
        // The place is the item's index in data plus one, so the first row shows 1. The amount is
        // formatted with 2 places.
        holder.setText(R.id.tv_rank, (getItemPosition(item) + 1).toString())
            .setText(R.id.tv_city_name, item.name)
            .setText(R.id.tv_amount, PriceFormatter.format(item.amount, 2))
    }
}
