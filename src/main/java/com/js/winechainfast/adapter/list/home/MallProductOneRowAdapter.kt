/*
 * Binds one product per view holder for a home list section. Each bind wires a click that opens
 * the product, loads the cover with Glide and fills in the name, description and both prices. It
 * then strikes through the reference price and shows the slanted label only when the item has one.
 * Every position reports the single view type passed in at construction.
 */
package com.js.winechainfast.adapter.list.home

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.bumptech.glide.Glide
import com.js.library.widget.SlantedView
import com.js.winechainfast.R
import com.js.winechainfast.adapter.base.BaseDelegateAdapter
import com.js.winechainfast.adapter.base.BaseDelegateViewHolder
import com.js.winechainfast.entity.HomeProductListEntity
import com.js.winechainfast.util.BannerRouter

class MallProductOneRowAdapter(context: Context?, resLayout: Int, layoutHelper: LayoutHelper, datas: MutableList<HomeProductListEntity>?, private val viewType: Int) :
    BaseDelegateAdapter<HomeProductListEntity, BaseDelegateViewHolder>(context, resLayout, layoutHelper, datas) {
    override fun convert(helper: BaseDelegateViewHolder, item: HomeProductListEntity?) {
        // When mContext is null, nothing in the holder is bound or changed.
        mContext?.run {
            helper.itemView.setOnClickListener {
                BannerRouter.openProduct(mContext, item)
            }
            val ivProduct = helper.getView<ImageView>(R.id.iv_product_cover)
            Glide.with(mContext)
                .load(item?.pictureUrl)
                .placeholder(R.drawable.img_place_holder_230)
                .into(ivProduct)
            helper.setText(R.id.tv_product_name, item?.productName)
                .setText(R.id.tv_product_desc, item?.productDesc)
                .setText(R.id.tv_origin_price, item?.referPrice)
                .setText(R.id.tv_sell_price, item?.productPrice)

            val tvOriginPrice = helper.getView<TextView>(R.id.tv_origin_price)
            // Assigning flags replaces every other paint flag, leaving only strike-through and
            // anti-aliasing.
            tvOriginPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

            val slantedLabel = helper.getView<SlantedView>(R.id.sv_label)
            // isEmpty is true for both a null and an empty label. Both branches set visibility
            // because a recycled holder keeps whatever the previous item left.
            if (TextUtils.isEmpty(item?.productLabel)) {
                slantedLabel.visibility = View.GONE
            } else {
                slantedLabel.visibility = View.VISIBLE
                slantedLabel.setText(item?.productLabel)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The same value is returned for every position, whatever the item.
        return viewType
    }
}
