/*
 * Binds product cards laid out two per row. Each card is sized from a width computed once per
 * adapter, and its cover bitmap is loaded through a custom target. Two view tags keep images in
 * step with rows: image_load_id holds the URL of the bitmap actually shown, and image_target_id
 * holds the pending load so it can be cleared on the next bind. A status banner appears only for
 * certain specStatus values.
 */
package com.js.winechainfast.adapter.list.manorrecommend

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.js.library.common.util.DensityUtils
import com.js.library.common.util.ScreenUtils
import com.js.winechainfast.R
import com.js.winechainfast.adapter.base.BaseDelegateAdapter
import com.js.winechainfast.adapter.base.BaseDelegateViewHolder
import com.js.winechainfast.application.ImageLoader
import com.js.winechainfast.business.manor.happyexchange.HpMallProductDetailActivity
import com.js.winechainfast.entity.ManorMoreProductEntity

class MoreProductAdapter(
    context: Context?,
    layoutId: Int,
    layoutHelper: LayoutHelper,
    private val viewType: Int
) : BaseDelegateAdapter<ManorMoreProductEntity, BaseDelegateViewHolder>(context, layoutId, layoutHelper) {

    /**
     * Half of the screen width minus 30dp, using integer division. For example, a 1080px screen at
     * density 3 gives (1080 - 90) / 2 = 495.
     */
    private val itemWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30f)) / 2

    override fun convert(helper: BaseDelegateViewHolder, item: ManorMoreProductEntity?) {
        // Binding is skipped entirely when either the context or the item is null.
        if (mContext == null || item == null) {
            return
        }

        helper.itemView.setOnClickListener {
            HpMallProductDetailActivity.start(mContext, item.productId, item.productSpecId)
        }

        val productCover = helper.getView<ImageView>(R.id.iv_product_cover)
        val llContainer = helper.getView<LinearLayout>(R.id.ll_container)
        val containerParams = llContainer.layoutParams
        containerParams.width = itemWidth
        llContainer.layoutParams = containerParams

        val coverParams = productCover.layoutParams
        coverParams.width = itemWidth
        // The cover keeps a 345:360 shape using integer math. For example, 495 * 360 / 345 = 516.
        coverParams.height = itemWidth * 360 / 345
        productCover.layoutParams = coverParams

        // The placeholder is shown only when the last bitmap displayed came from a different URL,
        // so rebinding the same product does not flash it.
        if (!TextUtils.equals(productCover.getTag(R.id.image_load_id) as String?, item.pictureUrl)) {
            productCover.setImageResource(R.drawable.img_place_holder_345)
        }
        // The bitmap is loaded at its original size into a custom target. The tag is written only
        // when the bitmap arrives, so it always matches what is displayed.
        // The previous item's load is cancelled, so a late bitmap cannot land on this item.
        ImageLoader.with(mContext).clear(productCover.getTag(R.id.image_target_id) as Target<*>?)
        productCover.setTag(R.id.image_target_id, ImageLoader.with(mContext).asBitmap().load(item.pictureUrl).into(
            ProductImageTarget(
                productCover,
                item,
                Target.SIZE_ORIGINAL,
                Target.SIZE_ORIGINAL
            )
        ))

        // The tv_product_wine field receives productPrice, and tv_actual_price receives
        // referPrice.
        helper.setText(R.id.tv_product_name, item.productName)
            .setText(R.id.tv_product_spec, item.productSpec)
            .setText(R.id.tv_product_wine, item.productPrice)
            .setText(R.id.tv_actual_price, item.referPrice)

        val tvActualPrice = helper.getView<TextView>(R.id.tv_actual_price)
        // Assigning flags replaces every existing paint flag with just strike-through and
        // anti-alias.
        tvActualPrice.paint.apply {
            flags = (Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
        }

        val tvSaleStatus = helper.getView<TextView>(R.id.tv_sale_status)
        val llPrivilege = helper.getView<LinearLayout>(R.id.ll_privilege_container)
        val layoutParams = tvSaleStatus.layoutParams
        // The status banner is stretched to the full card width.
        layoutParams.width = itemWidth
        if (layoutParams != null) {
            tvSaleStatus.layoutParams = layoutParams
        }
        // The privilege container is hidden for every item.
        llPrivilege.visibility = View.GONE
        // Statuses 2 and 3 show a grey banner with different strings. Any other value hides the
        // banner so a recycled holder does not keep it.
        when (item.specStatus) {
            2 -> {
                tvSaleStatus.setBackgroundColor(mContext.getResources().getColor(R.color.common_color_9c9c9c))
                tvSaleStatus.text = mContext.getResources().getString(R.string.already_exchange_over)
                tvSaleStatus.visibility = View.VISIBLE
            }
            3 -> {
                tvSaleStatus.setBackgroundColor(mContext.getResources().getColor(R.color.common_color_9c9c9c))
                tvSaleStatus.text = mContext.getResources().getString(R.string.already_sold_out)
                tvSaleStatus.visibility = View.VISIBLE
            }
            else -> {
                tvSaleStatus.visibility = View.GONE
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    /**
     * The target keeps the view and the entity so that, when the bitmap arrives, it can record
     * which URL produced it.
     */
    class ProductImageTarget(
        private val view: ImageView,
        private val entity: ManorMoreProductEntity,
        width: Int,
        height: Int
    ) :
        SimpleTarget<Bitmap>(width, height) {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            view.setTag(R.id.image_load_id, entity.pictureUrl)
            view.setImageBitmap(resource)
        }
    }
}
