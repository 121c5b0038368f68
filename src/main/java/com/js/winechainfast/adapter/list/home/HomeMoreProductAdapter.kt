/*
 * Binds product entries into two-column cards whose tap opens a detail screen picked by the
 * entry's product type. The cover picture loads through ImageLoader into a CoverImageTarget, which
 * tags the cover view with the picture URL once the drawable is ready. The reference price is
 * struck through, and a status badge appears only for spec status 2 or 3. The view holder fixes
 * card and cover sizes once, at creation, from the screen width. Every position reports the view
 * type passed to the constructor.
 */
package com.js.winechainfast.adapter.list.home

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.alibaba.android.vlayout.LayoutHelper
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.js.library.common.util.DensityUtils
import com.js.library.common.util.ScreenUtils
import com.js.winechainfast.R
import com.js.winechainfast.adapter.base.BaseDelegateAdapter
import com.js.winechainfast.adapter.base.BaseDelegateViewHolder
import com.js.winechainfast.application.ImageLoader
import com.js.winechainfast.business.discover.savemoney.SaveMoneyProductActivity
import com.js.winechainfast.business.discover.winechainmall.MallProductDetailActivity
import com.js.winechainfast.business.discover.yyd.YydProductDetailActivity
import com.js.winechainfast.business.manor.happyexchange.HpMallProductDetailActivity
import com.js.winechainfast.entity.WineTicketProductEntity

class HomeMoreProductAdapter constructor(
        context: Context?, resLayout: Int, layoutHelper: LayoutHelper,
        private val viewType: Int
) : BaseDelegateAdapter<WineTicketProductEntity, HomeMoreProductAdapter.MoreProductViewHolder>(context, resLayout, layoutHelper) {

    override fun convert(helper: MoreProductViewHolder, item: WineTicketProductEntity?) {
        // A null item, or any product type other than 2, 4, 15, 20 or 35, matches no branch, so
        // the tap does nothing.
        helper.itemView.setOnClickListener {
            when (item?.productType) {
                2 -> MallProductDetailActivity.start(mContext, item.productId, item.productSpecId)
                4, 15 -> HpMallProductDetailActivity.start(mContext, item.productId, item.productSpecId)
                20 -> SaveMoneyProductActivity.start(mContext, item.productId, item.productSpecId)
                35 -> YydProductDetailActivity.start(mContext, item.productId, item.productSpecId)
            }
        }

        // The same ImageView is passed both as the view to tag and as the target that shows the
        // drawable.
        helper.getView<ImageView>(R.id.iv_product_cover).run {
            ImageLoader.with(mContext).load(item?.pictureUrl).placeholder(R.drawable.img_place_holder_345)
                    .into(CoverImageTarget(this, item, this))
        }
        helper.setText(R.id.tv_product_name, item?.productName)
                .setText(R.id.tv_spec, item?.productSpec)
                .setText(R.id.tv_ticket_price, item?.productPrice)
                .setText(R.id.tv_actual_price, item?.referPrice)

        // Assigning the flags replaces every other paint flag with just these two; doing it on
        // each bind keeps recycled views struck through.
        helper.getView<TextView>(R.id.tv_actual_price).paint.flags = TextPaint.STRIKE_THRU_TEXT_FLAG or TextPaint.ANTI_ALIAS_FLAG

        // The else branch hides the badge, so a recycled view never keeps a status from an earlier
        // item.
        helper.getView<TextView>(R.id.tv_sale_status).run {
            when (item?.specStatus) {
                2 -> {
                    text = mContext.resources.getString(R.string.already_exchange_over)
                    this.visibility = View.VISIBLE
                }
                3 -> {
                    text = mContext.resources.getString(R.string.already_sold_out)
                    this.visibility = View.VISIBLE
                }
                else -> {
                    this.visibility = View.GONE
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // All positions share the one caller-supplied type, so this adapter's holders are recycled
        // only among themselves.
        return this.viewType
    }

    // Tags the cover view with the URL of the picture once it is loaded.
    class CoverImageTarget(private val view: ImageView, private val entity: WineTicketProductEntity?, target: ImageView) : DrawableImageViewTarget(target) {
        /**
         * The tag is written before super shows the drawable, so the view already carries the URL
         * when the picture appears.
         */
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            view.setTag(R.id.image_load_id, entity?.pictureUrl)
            super.onResourceReady(resource, transition)
        }

    }

    class MoreProductViewHolder constructor(itemView: View) : BaseDelegateViewHolder(itemView) {

        /**
         * Half of the screen width left after 26dp, with integer division: a 1080px screen at
         * density 3 gives (1080 - 78) / 2 = 501px.
         */
        private val width = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(26F)) / 2

        /**
         * Runs once per holder rather than on each bind, because the sizes depend only on the
         * screen.
         */
        init {
            itemView.findViewById<CardView>(R.id.cv_cardview_container).run {
                val lps = this.layoutParams
                lps.width = width
                this.layoutParams = lps
            }

            itemView.findViewById<ImageView>(R.id.iv_product_cover).run {
                val lps = this.layoutParams
                lps.width = width
                // Keeps a 345:360 width to height ratio: a width of 501 gives 501 * 360 / 345 =
                // 522 after truncation.
                lps.height = width * 360 / 345
                this.layoutParams = lps
            }
        }
    }

}
