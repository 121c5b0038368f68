/*
 * Binds DiscoverHSQProductEntity items into fixed-width cards and adds load-more paging through
 * LoadMoreModule. Each convert call sizes the card, image, watermark and sale-status views from
 * one precomputed width. It then loads the product bitmap through a target kept in a view tag, so
 * a recycled view cancels its old load. The watermark is requested only after the bitmap arrives.
 * The image_load_id tag records which URL is on screen.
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
import com.js.library.common.util.PriceFormatter
import com.js.library.common.util.ScreenUtils
import com.js.winechainfast.R
import com.js.winechainfast.application.ImageLoader
import com.js.winechainfast.entity.DiscoverHSQProductEntity

class DiscoverHsqProductAdapter(layoutRes: Int) :
    BaseQuickAdapter<DiscoverHSQProductEntity, BaseViewHolder>(layoutRes, null),
    LoadMoreModule {

    /**
     * Two columns after 30dp of total spacing; on a 1080px screen at density 3 this is (1080 - 90)
     * / 2 = 495px.
     */
    private val itemWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30f)) / 2

    override fun convert(holder: BaseViewHolder, item: DiscoverHSQProductEntity) {
        val llRoot = holder.getView<LinearLayout>(R.id.ll_root)
        val ivProductImage: ImageView = holder.getView(R.id.iv_product_image)
        val ivMarker = holder.getView<ImageView>(R.id.iv_marker)
        val resources = context.resources
        var layoutParams = llRoot.layoutParams
        layoutParams.width = itemWidth
        llRoot.layoutParams = layoutParams
        layoutParams = ivProductImage.layoutParams
        layoutParams.width = itemWidth
        // Keeps a 345:360 width-to-height ratio; a width of 495 gives 495 * 360 / 345 = 516 after
        // integer division.
        layoutParams.height = itemWidth * 360 / 345
        ivProductImage.layoutParams = layoutParams
        // The marker shares the same params object, so it covers exactly the product image area.
        ivMarker.layoutParams = layoutParams
        // image_load_id is set only when a bitmap is ready, so a mismatch means the view shows
        // another item's picture or none. The view is then reset to the placeholder and the old
        // watermark is cleared.
        val mTag = ivProductImage.getTag(R.id.image_load_id) as String?
        if (!TextUtils.equals(item.pictureUrl, mTag)) {
            ivProductImage.setImageResource(R.drawable.img_place_holder_345)
            ImageLoader.with(context).clear(ivMarker)
        }
        if (TextUtils.isEmpty(item.watermark)) {
            ivMarker.visibility = View.GONE
        } else {
            ivMarker.visibility = View.VISIBLE
        }
        // The previous item's load is cancelled, so a late bitmap cannot land on this item.
        ImageLoader.with(context).clear(ivProductImage.getTag(R.id.image_target_id) as Target<*>?)
        ivProductImage.setTag(R.id.image_target_id, ImageLoader.with(context)
            .asBitmap()
            .load(item.pictureUrl)
            .placeholder(R.drawable.img_place_holder_345)
            .into(object : SimpleTarget<Bitmap?>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                    ivProductImage.setTag(R.id.image_load_id, item.pictureUrl)
                    ivProductImage.setImageBitmap(resource)
                    ImageLoader.with(context)
                        .load(item.watermark)
                        .into(ivMarker)
                }
            }))
        // The chain ends by setting tv_actual_price's paint flags to strike-through plus
        // anti-aliasing, which replaces any flags it had before.
        holder.setText(R.id.tv_product_name, item.productName)
            .setText(R.id.tv_product_desc, "规格：${item.productSpec}")
            .setText(
                R.id.tv_product_wine,
                PriceFormatter.format(item.winePrice, 2, false)
            )
            .setText(
                R.id.tv_product_cash,
                PriceFormatter.format(item.cashPrice, 2, false)
            )
            .setText(
                R.id.tv_actual_price,
                PriceFormatter.format(item.originalPrice)
            )
            .setText(
                R.id.tv_wine_ability, resources.getString(
                    R.string.send_wine_master,
                    item.wineAbility
                )
            )
            .getView<TextView>(R.id.tv_actual_price).paint.flags =
            Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // The sale-status label is stretched to the full card width.
        val saleStatusView = holder.getView<TextView>(R.id.tv_sale_status)
        layoutParams = saleStatusView.layoutParams
        layoutParams.width = itemWidth
        saleStatusView.layoutParams = layoutParams
    }


}
