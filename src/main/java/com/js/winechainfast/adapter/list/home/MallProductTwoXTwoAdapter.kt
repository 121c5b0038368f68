/*
 * Binds products as half-width cards, with the same steps as the 1x2 adapter. The card is set to
 * itemWidth, and name and prices are filled in. The previous cover load held in the image view's
 * tag is cleared before a bitmap load into a custom target is started. That target resizes the
 * cover from itemWidth when the bitmap arrives. Every position reports the view type given at
 * construction.
 */
package com.js.winechainfast.adapter.list.home

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.alibaba.android.vlayout.LayoutHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.js.library.common.util.DensityUtils
import com.js.library.common.util.ScreenUtils
import com.js.library.widget.SlantedView
import com.js.winechainfast.R
import com.js.winechainfast.adapter.base.BaseDelegateAdapter
import com.js.winechainfast.adapter.base.BaseDelegateViewHolder
import com.js.winechainfast.entity.HomeProductListEntity
import com.js.winechainfast.util.BannerRouter

class MallProductTwoXTwoAdapter (context: Context?, resLayout: Int, layoutHelper: LayoutHelper, datas: MutableList<HomeProductListEntity>?, private val viewType: Int) :
    BaseDelegateAdapter<HomeProductListEntity, BaseDelegateViewHolder>(context, resLayout, layoutHelper, datas) {

    /**
     * Screen width minus 25dp, halved and fixed at construction. A 1080px screen at 3x density
     * gives (1080 - 75) / 2 = 502.
     */
    private val itemWidth: Int = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(25F)) / 2

    /**
     * Unlike the other two adapters, this bind runs without first checking mContext for null.
     */
    override fun convert(helper: BaseDelegateViewHolder, item: HomeProductListEntity?) {
        helper.itemView.setOnClickListener {
            BannerRouter.openProduct(mContext, item)
        }
        val cardView = helper.getView<CardView>(R.id.cv_container)
        val layoutParams = cardView.layoutParams
        // Reset on each bind, since a recycled card may hold an earlier width.
        layoutParams.width = itemWidth
        cardView.layoutParams = layoutParams

        val ivProduct = helper.getView<ImageView>(R.id.iv_product_cover)
        val tvOriginPrice = helper.getView<TextView>(R.id.tv_origin_price)

        helper.setText(R.id.tv_product_name, item?.productName)
            .setText(R.id.tv_origin_price, item?.referPrice)
            .setText(R.id.tv_sell_price, item?.productPrice)
        // The assignment leaves only strike-through and anti-aliasing set on the paint.
        tvOriginPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG


        // The previous item's load is cancelled, so a late bitmap cannot land on this item.
        Glide.with(mContext).clear(ivProduct.getTag(R.id.image_target_id) as Target<*>?)
        // Storing the returned Target lets the next bind of this holder find and clear it.
        ivProduct.setTag(R.id.image_target_id, Glide.with(mContext)
            .asBitmap()
            .load(item?.pictureUrl)
            .placeholder(R.drawable.img_place_holder_350)
            .into(object : SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                // The custom target does not touch the view, so the placeholder is shown here by
                // hand.
                override fun onLoadStarted(placeholder: Drawable?) = ivProduct.setImageDrawable(placeholder)
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Cover keeps a 350:176 aspect ratio at the item width
                    val coverParams = ivProduct.layoutParams
                    coverParams.width = itemWidth
                    // The multiplication runs first so integer division does not collapse the
                    // ratio to 0. An itemWidth of 502 gives 502 * 176 / 350 = 252.
                    coverParams.height = itemWidth * 176 / 350
                    ivProduct.layoutParams = coverParams
                    ivProduct.setImageBitmap(resource)
                }
            }))

        val slantedLabel = helper.getView<SlantedView>(R.id.sv_label)
        // Covers null and empty labels; setting visibility in both branches clears state left by a
        // recycled holder.
        if (TextUtils.isEmpty(item?.productLabel)) {
            slantedLabel.visibility = View.GONE
        } else {
            slantedLabel.visibility = View.VISIBLE
            slantedLabel.setText(item?.productLabel)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A constant for all positions, taken from the constructor.
        return viewType
    }
}
