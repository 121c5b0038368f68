/*
 * Binds one product per row in a vlayout delegate adapter. For each item, convert loads the cover,
 * fills in the name, description, wine ability, formatted cash price and label, and sets a click
 * that opens the product detail screen. getItemViewType returns the view type given to the
 * constructor for every position, so all rows of this adapter share one type.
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
 * @Description 每行一个商品的适配器
 */
class MallOneRowAdapter(
    context: Context?,
    resLayout: Int,
    layoutHelper: LayoutHelper,
    data: MutableList<MallProductListEntity>?,
    private val viewType: Int
) : BaseDelegateAdapter<MallProductListEntity, BaseDelegateViewHolder>(context, resLayout, layoutHelper, data) {

    override fun convert(helper: BaseDelegateViewHolder, item: MallProductListEntity?) {
        // Without a context or an item, nothing is bound and no click listener is set.
        if (context == null || null == item) {
            return
        }

        // The listener is set again on each bind, so a recycled row opens the product it now
        // shows.
        helper.itemView.setOnClickListener {
            MallProductDetailActivity.start(context, item.productId, item.productSpecId)
        }

        val cover: ImageView = helper.getView(R.id.iv_product_cover)
        ImageLoader.with(context)
            .load(item.pictureUrl)
            .placeholder(R.drawable.img_place_holder_230)
            .into(cover)


        with(helper) {
            setText(R.id.tv_name, item.productName)
                .setText(R.id.tv_description, item.description)
                .setText(
                    R.id.tv_wine_ability,
                    context.getString(R.string.add_wine_ability, item.wineAbility.toString())
                )
                .setText(R.id.tv_price, PriceFormatter.format(item.cashPrice))
                .setText(R.id.tv_label, item.productLabel)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return viewType
    }
}
