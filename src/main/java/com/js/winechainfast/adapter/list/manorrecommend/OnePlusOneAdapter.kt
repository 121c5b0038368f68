/*
 * Binds exchange-product cards for one vlayout section. Each card opens the product detail screen
 * on tap, loads its cover with a placeholder, and fills in name, description, wine price,
 * struck-through original price and label. A sale-status label is toggled from a boolean.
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

/**
 *@description 幸福兑换商品列表
 */
class OnePlusOneAdapter(
    context: Context?,
    layoutId: Int,
    layoutHelper: LayoutHelper,
    list: MutableList<ProductListEntity>?,
    private val viewType: Int
) : BaseDelegateAdapter<ProductListEntity, BaseDelegateViewHolder>(context, layoutId, layoutHelper, list) {
    override fun convert(helper: BaseDelegateViewHolder, item: ProductListEntity?) {
        // Binding stops when either the context or the item is null.
        if (mContext == null || item == null) {
            return
        }

        helper.itemView.setOnClickListener {
            HpMallProductDetailActivity.start(mContext, item.productId, item.productSpecId)
        }

        val productCover = helper.getView<ImageView>(R.id.iv_product_cover)
        // The cover uses a plain load with a placeholder, with no URL tag tracking.
        ImageLoader.with(mContext).load(item.pictureUrl).placeholder(R.drawable.img_place_holder_230).into(productCover)

        helper.setText(R.id.tv_product_name, item.productName)
            .setText(R.id.tv_product_spec, item.description)
            .setText(R.id.tv_need_wine, PriceFormatter.formatDecimal(item.winePrice, 2, false))
            .setText(R.id.tv_orgin_price, PriceFormatter.formatPrice(item.originalPrice))
            .setText(R.id.tv_label,item.productLabel)

        val tvOrginPrice = helper.getView<TextView>(R.id.tv_orgin_price)
        // This assignment overwrites all paint flags with only strike-through and anti-alias.
        tvOrginPrice.paint.apply {
            flags = (Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
        }

        // Both branches set visibility explicitly so recycled rows are reset.
        if (item.saleStatus) {
            helper.setVisible(R.id.tv_sale_status, true)
        } else {
            helper.setVisible(R.id.tv_sale_status, false)
        }

    }

    /**
     * Every position returns the constructor's viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return viewType
    }
}
