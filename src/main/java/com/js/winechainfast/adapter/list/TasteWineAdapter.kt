/*
 * Binds one wine row. The taste button's enabled state, label and colour all follow isTasted.
 */
package com.js.winechainfast.adapter.list

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.library.common.util.PriceFormatter
import com.js.winechainfast.R
import com.js.winechainfast.entity.TasteWineItemEntity

/** 品酒: each wine with its reward and its taste button (`tv_taste`), greyed once tasted. */
class TasteWineAdapter : BaseQuickAdapter<TasteWineItemEntity, BaseViewHolder>(R.layout.item_taste_wine) {

    override fun convert(holder: BaseViewHolder, item: TasteWineItemEntity) {
        // A tasted wine's button is disabled. This is set on every bind, so a recycled row never
        // keeps its earlier state.
        holder.setText(R.id.tv_taste_wine_name, item.name)
            .setText(R.id.tv_taste_wine_reward, context.getString(R.string.taste_reward, PriceFormatter.format(item.reward)))
            .setEnabled(R.id.tv_taste, !item.isTasted)
        // The label and the colour below are chosen by the same flag as the enabled state, so the
        // three always agree.
        holder.setText(R.id.tv_taste, if (item.isTasted) R.string.tasted else R.string.taste)
        holder.setTextColor(R.id.tv_taste, ContextCompat.getColor(context, if (item.isTasted) R.color.common_color_999999 else R.color.white))
    }
}
