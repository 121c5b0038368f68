/*
 * Binds product entities into fixed-width cards for a two-column grid in a vlayout delegate
 * adapter, and opens the product detail screen when a card is tapped. One column width is computed
 * when the adapter is created. Each bind applies that width to the card and the sale-status label,
 * and to the cover once its bitmap arrives. The cover loads through a bitmap target kept in the
 * view's tag, so the next bind of the same view can cancel it first.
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
 * 庄园臻选，一行两个，
 */
class TwoXTwoAdapter(
    context: Context?,
    layoutResId: Int,
    layoutHelper: LayoutHelper,
    data: MutableList<ProductListEntity>?,
    private val viewType: Int
) : BaseDelegateAdapter<ProductListEntity, BaseDelegateViewHolder>(
    context, layoutResId, layoutHelper, data
) {

    /**
     * Column width is the screen width minus 25dp of gutters, halved; on a 1080px screen where
     * 25dp is 75px this gives (1080 - 75) / 2 = 502px.
     */
    private val itemWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(25F)) / 2

    override fun convert(helper: BaseDelegateViewHolder, item: ProductListEntity?) {
        context?.also {
            // The return leaves convert itself because also is inline, so a null item leaves the
            // holder showing whatever was bound before.
            if (item == null) return
            // The listener is replaced on every bind, so a recycled view always opens the item it
            // currently shows.
            helper.itemView.setOnClickListener {
                HpMallProductDetailActivity.start(context, item.productId, item.productSpecId)
            }
            (helper.getView<CardView>(R.id.cv_container).run {
                // Writing the params back through the setter makes the card lay out again at the
                // new width.
                val l = this.layoutParams
                l.width = itemWidth
                this.layoutParams = l
            })

            (helper.getView<ImageView>(R.id.iv_product_cover).run {
                val tvOriginPrice = helper.getView<TextView>(R.id.tv_orgin_price)
                helper.setText(R.id.tv_name, item.productName)
                    .setText(R.id.tv_need_wine, PriceFormatter.format(item.winePrice, 2, false))
                    .setText(R.id.tv_orgin_price, PriceFormatter.formatPrice(item.originalPrice))

                // The flags are assigned rather than added, so any other paint flags on this view
                // are dropped and only strike-through and anti-aliasing remain.
                tvOriginPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                // SIZE_ORIGINAL fetches the full bitmap, and the view is only resized once it
                // arrives, so the placeholder shows at the view's current size until then.
                // The previous item's load is cancelled, so a late bitmap cannot land on this item.
                ImageLoader.with(this@TwoXTwoAdapter.context).clear(this@run.getTag(R.id.image_target_id) as Target<*>?)
                this@run.setTag(R.id.image_target_id, ImageLoader.with(this@TwoXTwoAdapter.context).asBitmap().load(item.pictureUrl)
                    .placeholder(R.drawable.img_place_holder_350).into(object :
                        SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        override fun onLoadStarted(placeholder: Drawable?) = this@run.setImageDrawable(placeholder)
                        override fun onResourceReady(
                            resource: Bitmap, transition: Transition<in Bitmap>?
                        ) {
                            val lp = this@run.layoutParams
                            lp.width = itemWidth
                            // Height keeps a 350:176 ratio to the width, multiplying before
                            // dividing so integer division loses little; with a 502px width, 176 *
                            // 502 / 350 = 252.
                            lp.height = 176 * itemWidth / 350
                            this@run.layoutParams = lp
                            this@run.setImageBitmap(resource)
                        }
                    }))
            })
            helper.getView<TextView>(R.id.tv_sale_status).run {
                //使销售状态tv和容器保持一致
                val lp = layoutParams
                lp.width = itemWidth
                lp?.run {
                    layoutParams = lp
                }
            }
            // A true saleStatus shows the label and false hides it, so a recycled view never keeps
            // the previous item's state.
            if (item.saleStatus) {
                helper.setVisible(R.id.tv_sale_status, true)
            } else {
                helper.setVisible(R.id.tv_sale_status, false)
            }
        }
    }

    /**
     * The same type is returned for every position, so all items of this adapter share one holder
     * layout.
     */
    override fun getItemViewType(position: Int) = viewType
}
