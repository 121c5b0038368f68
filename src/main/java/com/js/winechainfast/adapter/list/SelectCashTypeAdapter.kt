/*
 * Shows money accounts with balances and marks one row as selected. The mark is derived from a
 * stored position, so changing it means rebinding the rows.
 */
package com.js.winechainfast.adapter.list

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.library.common.util.PriceFormatter
import com.js.winechainfast.R
import com.js.winechainfast.entity.MoneyAccountEntity

/**
 * 选择提现账户：each money account with its balance; the row at [selectedPos] is marked.
 */
class SelectCashTypeAdapter(@LayoutRes layoutRes: Int, private var selectedPos: Int) :
    BaseQuickAdapter<MoneyAccountEntity, BaseViewHolder>(layoutRes) {

    override fun convert(holder: BaseViewHolder, item: MoneyAccountEntity) {
        // keepZeros is passed so the balance keeps its trailing zeros.
        holder.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_money, context.getString(R.string.cash_type_money, PriceFormatter.format(item.money, keepZeros = true)))
        // The row is found by its index in data. An index out of range marks no row.
        holder.getView<android.view.View>(R.id.item_root).isSelected = getItemPosition(item) == selectedPos
    }

    /**
     * Every row is rebound so the previously marked row loses its mark.
     */
    fun setSelected(pos: Int) {
        selectedPos = pos
        notifyDataSetChanged()
    }
}
