/*
 * Fills one product cell of the discover list. Each cell is sized to half the screen width minus
 * 30dp. The product image is loaded as a full-size bitmap through a custom target, and a
 * sale-status banner is picked from the item's spec status. Two tags on the image view carry state
 * between binds of a recycled holder: the Glide target of the last request, so it can be cleared,
 * and the URL of the bitmap last shown, so the placeholder is only reset when the URL changes.
 * LoadMoreModule adds paging support.
 */
package com.js.winechainfast.adapter.list

import android.graphics.Bitmap
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.library.common.util.DensityUtils
import com.js.library.common.util.ScreenUtils
import com.js.library.widget.SlantedView
import com.js.winechainfast.R
import com.js.winechainfast.application.ImageLoader
import com.js.winechainfast.entity.DiscoverYYDProductEntity

class DiscoverYydProductAdapter(layoutRes: Int) :
    BaseQuickAdapter<DiscoverYYDProductEntity, BaseViewHolder>(layoutRes), LoadMoreModule {
    /**
     * Computed once when the adapter is built; integer division truncates. For example, a 1080px
     * screen at density 3 gives 30dp = 90px, so (1080 - 90) / 2 = 495px.
     */
    private val itemWidth: Int = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30f)) / 2

    override fun convert(holder: BaseViewHolder, item: DiscoverYYDProductEntity) {
        val llItemRoot = holder.getView<LinearLayout>(R.id.ll_item_root)
        val productImg = holder.getView<ImageView>(R.id.iv_product)
        val goodsLabelLayout = holder.getView<SlantedView>(R.id.goods_label_layout)
        val resources = context.resources
        // 设置图片宽高
        val layoutParamsRoot = llItemRoot.layoutParams
        layoutParamsRoot.width = itemWidth
        llItemRoot.layoutParams = layoutParamsRoot
        val layoutParamsProduct = productImg.layoutParams
        layoutParamsProduct.width = itemWidth
        // Keeps a 345:360 width-to-height ratio. Multiplying before dividing keeps integer
        // precision: 495 * 360 / 345 = 516.
        layoutParamsProduct.height = itemWidth * 360 / 345
        productImg.layoutParams = layoutParamsProduct
        // Only ProductImageTarget writes this tag, after a bitmap arrives, so it holds the URL now
        // displayed by this recycled view; it is null on first bind.
        val picTag = productImg.getTag(R.id.image_load_id) as String?
        if (!TextUtils.equals(item.pictureUrl, picTag)) {
            // Rebinding a view to the URL it already shows keeps the old bitmap instead of
            // flashing the placeholder.
            productImg.setImageResource(R.drawable.img_place_holder_345)
        }
        // Visibility is set in both branches because a recycled holder keeps the state from its
        // previous item; a null or empty label hides the badge.
        if (TextUtils.isEmpty(item.productLabel)) {
            goodsLabelLayout.visibility = View.GONE
        } else {
            goodsLabelLayout.visibility = View.VISIBLE
            goodsLabelLayout.setText(item.productLabel)
        }
        // The previous item's load is cancelled, so a late bitmap cannot land on this item.
        ImageLoader.with(context).clear(productImg.getTag(R.id.image_target_id) as Target<*>?)
        // The Target returned by into() is stored under its own tag so the next bind can clear it;
        // SIZE_ORIGINAL loads the bitmap at its source dimensions rather than the view size.
        productImg.setTag(R.id.image_target_id, ImageLoader.with(context).asBitmap().load(item.pictureUrl)
            .placeholder(R.drawable.img_place_holder_345).into(
                ProductImageTarget(
                    productImg, item, Target.SIZE_ORIGINAL,
                    Target.SIZE_ORIGINAL
                )
            ))
        holder.setText(R.id.tv_product_name, item.productName)
            .setText(R.id.tv_discount_price, item.productPrice)
            .setText(R.id.tv_actual_price, item.referPrice)
        val tvActualPrice = holder.getView<TextView>(R.id.tv_actual_price)
        // Assigning flags replaces any earlier paint flags, so the reference price is drawn
        // antialiased and struck through.
        tvActualPrice.paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
        // 设置销售状态
        val tvSaleStatus = holder.getView<TextView>(R.id.tv_sale_status)
        val layoutParamsSaleStatus = tvSaleStatus.layoutParams
        // The status banner spans the full cell width, matching the image above it.
        layoutParamsSaleStatus.width = itemWidth
        tvSaleStatus.layoutParams = layoutParamsSaleStatus
        // Statuses 0 to 3 each show the banner: 0 uses the item's exchange-time text over a
        // drawable, and 1 to 3 use fixed strings on solid colors. Any other value hides it.
        when (item.specStatus) {
            0 -> { // 即将兑换
                tvSaleStatus.text = item.exchTimeDesc
                tvSaleStatus.visibility = View.VISIBLE
                tvSaleStatus.setBackgroundResource(R.drawable.bg_limit_exchange)
            }
            1 -> { // 热兑中
                tvSaleStatus.visibility = View.VISIBLE
                tvSaleStatus.setBackgroundColor(resources.getColor(R.color.common_color_f0575c))
                tvSaleStatus.text = resources.getString(R.string.hot_exchanging)
            }
            2 -> { // 已兑完
                tvSaleStatus.setBackgroundColor(resources.getColor(R.color.common_color_9c9c9c))
                tvSaleStatus.visibility = View.VISIBLE
                tvSaleStatus.text = resources.getString(R.string.already_exchange_over)
            }
            3 -> { // 已售罄
                tvSaleStatus.setBackgroundColor(resources.getColor(R.color.common_color_9c9c9c))
                tvSaleStatus.visibility = View.VISIBLE
                tvSaleStatus.text = resources.getString(R.string.already_sold_out)
            }
            else -> tvSaleStatus.visibility = View.GONE
        }
    }

    /**
     * Writes the URL tag before showing the bitmap, so a later bind of the same URL skips the
     * placeholder reset.
     */
    private class ProductImageTarget(
        private val imageView: ImageView,
        private val item: DiscoverYYDProductEntity,
        width: Int,
        height: Int
    ) : SimpleTarget<Bitmap?>(width, height) {
        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap?>?
        ) {
            imageView.setTag(R.id.image_load_id, item.pictureUrl)
            imageView.setImageBitmap(resource)
        }
    }
}
