/*
 * Binds one product per row in a vlayout delegate list. Each bind loads the cover, fills the
 * title, description, wine price, struck-through original price and label, shows the sale-status
 * tag only when the item's flag is set, and opens the product detail screen on tap.
 */
package com.js.winechainfast.adapter.list.manorrecommend

import android.content.Context
import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.js.library.common.util.PriceFormatter
import com.js.winechainfast.R
import com.js.winechainfast.adapter.base.BaseDelegateAdapter
import com.js.winechainfast.adapter.base.BaseDelegateViewHolder
import com.js.winechainfast.application.ImageLoader
import com.js.winechainfast.business.manor.happyexchange.HpMallProductDetailActivity
import com.js.winechainfast.entity.ProductListEntity

class OneRowAdapter(context: Context?, layoutId: Int, layoutHelper: LayoutHelper, list: MutableList<ProductListEntity>?, private val viewType: Int) : BaseDelegateAdapter<ProductListEntity, BaseDelegateViewHolder>(context, layoutId, layoutHelper, list) {
    override fun convert(helper: BaseDelegateViewHolder, item: ProductListEntity?) {
        // With no context or no item, nothing is bound, and the recycled views keep the previous
        // item's content.
        if (context == null || item == null) return
        helper.itemView.setOnClickListener {
            HpMallProductDetailActivity.start(context, item.productId, item.productSpecId)
        }
        ImageLoader.with(context).load(item.pictureUrl).placeholder(R.drawable.img_place_holder_230).into(helper.getView<ImageView>(R.id.iv_product_cover))
        helper.setText(R.id.tv_title, item.productName)
                .setText(R.id.tv_desc, item.description)
                .setText(R.id.tv_need_wine, PriceFormatter.format(item.winePrice, 2, false))
                .setText(R.id.tv_orgin_price, PriceFormatter.formatPrice(item.originalPrice))
                .setText(R.id.tv_label, item.productLabel)
        // Assigning flags replaces every paint flag with just strike-through and anti-aliasing.
        helper.getView<TextView>(R.id.tv_orgin_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // Both branches are needed because holders are reused; setting only the visible case would
        // leave the tag showing on later items.
        if (item.saleStatus) helper.setVisible(R.id.tv_sale_status, true)
        else helper.setVisible(R.id.tv_sale_status, false)
    }

    /**
     * Every position reports the constructor's viewType, so all rows of this adapter share one
     * view type.
     */
    override fun getItemViewType(position: Int): Int {
        return viewType
    }
}
