/*
 * Binds mall product entities into list cells and opens the mall product detail screen when a cell
 * is tapped. The cover loads directly into its ImageView with a placeholder. Name, description,
 * wine ability, price and label text are then filled in. The sale-status label is hidden on every
 * bind.
 */
package com.js.winechainfast.adapter.list.winemall

import android.content.Context
import android.widget.ImageView

import com.alibaba.android.vlayout.LayoutHelper
import com.js.library.common.util.PriceFormatter
import com.js.winechainfast.R
import com.js.winechainfast.adapter.base.BaseDelegateAdapter
import com.js.winechainfast.adapter.base.BaseDelegateViewHolder
import com.js.winechainfast.application.ImageLoader
import com.js.winechainfast.business.discover.winechainmall.MallProductDetailActivity
import com.js.winechainfast.entity.MallProductListEntity

/**
 * des:商城-商品列表
 */

class MallOnePlusOneAdapter (
    context: Context?,
    layoutResId: Int,
    layoutHelper: LayoutHelper,
    data: MutableList<MallProductListEntity>?,
    private val viewType: Int
) : BaseDelegateAdapter<MallProductListEntity, BaseDelegateViewHolder>(
    context, layoutResId, layoutHelper, data
) {

    override fun convert(helper: BaseDelegateViewHolder, item: MallProductListEntity?) {
        context?.also {
            // Returning inside the inline also leaves convert, so a null item keeps the previous
            // content.
            if (item == null) return
            helper.itemView.setOnClickListener {
                MallProductDetailActivity.start(context, item.productId, item.productSpecId)
            }
            helper.getView<ImageView>(R.id.iv_product_cover).run logo@{
                // Loading straight into the ImageView lets Glide tie the request to the view, so a
                // rebind replaces the earlier request without manual tag bookkeeping.
                ImageLoader.with(this@MallOnePlusOneAdapter.context).load(item.pictureUrl).placeholder(R.drawable.img_place_holder_230).into(this)
            }
            helper.setText(R.id.tv_name, item.productName)
                .setText(R.id.tv_specs, item.description)
                .setText(R.id.tv_wine_ability, context.getString(R.string.add_wine_ability, item.wineAbility.toString()))
                .setText(R.id.tv_price, PriceFormatter.formatPrice(item.cashPrice))
                .setText(R.id.tv_label, item.productLabel)
            // The label is hidden on every bind whatever the item holds, because this adapter
            // shows no sale status.
            helper.setVisible(R.id.tv_sale_status, false)
        }
    }
    /**
     * Every position reports the constructor's view type.
     */
    override fun getItemViewType(position: Int) = viewType

}
