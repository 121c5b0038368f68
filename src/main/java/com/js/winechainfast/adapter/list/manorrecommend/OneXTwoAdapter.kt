/*
 * Binds products two to a row in card cells sized from the screen width, fills the title, wine
 * price and struck-through original price, and opens product detail on tap. The cover is loaded as
 * a bitmap into a custom target whose handle is kept in the view's tag. Each bind first clears the
 * stored target and then starts a new load, and the cover gets its final width and height only
 * once the bitmap arrives. The cell width is computed once per adapter and applied to the card and
 * the sale-status tag.
 */
package com.js.winechainfast.adapter.list.manorrecommend

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.alibaba.android.vlayout.LayoutHelper
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.js.library.common.util.DensityUtils
import com.js.library.common.util.PriceFormatter
import com.js.library.common.util.ScreenUtils
import com.js.winechainfast.R
import com.js.winechainfast.adapter.base.BaseDelegateAdapter
import com.js.winechainfast.adapter.base.BaseDelegateViewHolder
import com.js.winechainfast.application.ImageLoader
import com.js.winechainfast.business.manor.happyexchange.HpMallProductDetailActivity
import com.js.winechainfast.entity.ProductListEntity

/**
 * 1x2的展示样式
 */
class OneXTwoAdapter(context: Context?, layoutId: Int, layoutHelper: LayoutHelper, list: MutableList<ProductListEntity>?, private val viewType: Int) : BaseDelegateAdapter<ProductListEntity, BaseDelegateViewHolder>(context, layoutId, layoutHelper, list) {

    /**
     * On a 1080 px screen where 25 dp is 75 px at density 3, (1080 - 75) / 2 gives 502 px after
     * integer division.
     */
    private val cellSize = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(25F)) / 2

    override fun convert(helper: BaseDelegateViewHolder, item: ProductListEntity?) {
        if (context == null || item == null) return
        helper.itemView.setOnClickListener {
            HpMallProductDetailActivity.start(context, item.productId, item.productSpecId)
        }
        val container = helper.getView<CardView>(R.id.cv_container)
        // The card width is reset on each bind so reused holders always match cellSize.
        container?.run {
            layoutParams = layoutParams?.apply {
                this.width = cellSize
            }
        }
        val coverImage = helper.getView<ImageView>(R.id.iv_product_cover)
        val tvOriginPrice = helper.getView<TextView>(R.id.tv_orgin_price)
        helper.setText(R.id.tv_title, item.productName)
                .setText(R.id.tv_need_wine, PriceFormatter.format(item.winePrice, 2, false))
                .setText(R.id.tv_orgin_price, PriceFormatter.formatPrice(item.originalPrice))
        tvOriginPrice?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG // 中划线

        coverImage?.run {
            // The previous item's load is cancelled, so a late bitmap cannot land on this item.
            ImageLoader.with(this@OneXTwoAdapter.context).clear(coverImage.getTag(R.id.image_target_id) as Target<*>?)
            // The returned target is stored under image_target_id, which the clear call above
            // reads on the next bind of this view.
            coverImage.setTag(R.id.image_target_id, ImageLoader.with(this@OneXTwoAdapter.context).asBitmap().load(item.pictureUrl).placeholder(R.drawable.img_place_holder_350).into(
                object : SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    // A custom target draws nothing by itself, so the placeholder is put on the
                    // ImageView here.
                    override fun onLoadStarted(placeholder: Drawable?) = coverImage.setImageDrawable(placeholder)
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        coverImage.layoutParams = coverImage.layoutParams.apply {
                            this.width = cellSize
                            // Height keeps a 350:176 ratio to width, so a 502 px cell gives 502 *
                            // 176 / 350 = 252 px.
                            this.height = (this.width * 176) / 350
                        }
                        coverImage.setImageBitmap(resource)
                    }
                }
            ))
        }
        val tvSaleStatus = helper.getView<TextView>(R.id.tv_sale_status)
        tvSaleStatus?.run {
            layoutParams = layoutParams?.apply {
                this.width = cellSize
            }
        }
        if (item.saleStatus) helper.setVisible(R.id.tv_sale_status, true)
        else helper.setVisible(R.id.tv_sale_status, false)
    }


    override fun getItemViewType(position: Int): Int {
        return viewType
    }

}
