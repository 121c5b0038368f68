/*
 * Binds home product entries into cards with a cover, a name, a description, a struck-through
 * reference price, a current price and an optional slanted label. All binding happens only while
 * mContext is non-null. A tap passes the item, which may be null, to BannerRouter.openProduct. The
 * label view is hidden whenever productLabel is null or empty, so recycled cards do not show stale
 * labels. Every position reports the view type given to the constructor.
 */
package com.js.winechainfast.adapter.list.home

import android.content.Context
import android.text.TextPaint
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

class MallProductOnePlusOneAdapter constructor(
        context: Context?, resLayout: Int, layoutHelper: LayoutHelper, datas: MutableList<HomeProductListEntity>?,
        private val viewType: Int
) : BaseDelegateAdapter<HomeProductListEntity, BaseDelegateViewHolder>(context, resLayout, layoutHelper, datas) {

    override fun convert(helper: BaseDelegateViewHolder, item: HomeProductListEntity?) {
        // When mContext is null, nothing is bound, and the recycled view keeps whatever it showed
        // before.
        mContext?.let {
            helper.itemView.setOnClickListener {
                BannerRouter.openProduct(mContext, item)
            }
            helper.getView<ImageView>(R.id.iv_product_cover).run {
                Glide.with(mContext).load(item?.pictureUrl).placeholder(R.drawable.img_place_holder_230).into(this)
            }
            // The run block targets the original-price view, and the four texts are set through
            // the helper inside it.
            helper.getView<TextView>(R.id.tv_origin_price).run {
                helper.setText(R.id.tv_product_name, item?.productName)
                        .setText(R.id.tv_spec, item?.productDesc)
                        .setText(R.id.tv_origin_price, item?.referPrice)
                        .setText(R.id.tv_current_price, item?.productPrice)

                // Replaces all of the paint's flags with strike-through and anti-alias, on every
                // bind.
                this.paint.flags = TextPaint.STRIKE_THRU_TEXT_FLAG or TextPaint.ANTI_ALIAS_FLAG
            }

            helper.getView<SlantedView>(R.id.sv_label).run {
                // TextUtils.isEmpty treats both null and "" as empty, so either one hides the
                // label.
                if (TextUtils.isEmpty(item?.productLabel)) {
                    this.visibility = View.GONE
                } else {
                    this.visibility = View.VISIBLE
                    item?.productLabel?.let { setText(it) }
                }
            }

        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every item returns the caller-supplied type, regardless of position.
        return this.viewType
    }

}
