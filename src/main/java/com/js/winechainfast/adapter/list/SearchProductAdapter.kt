/*
 * Binds a SearchProductEntity into a search-result row. It loads the picture, writes name, spec
 * and both prices unformatted, and strikes through the reference price. It then uses specStatus to
 * set the status text and background, the vipTip visibility and the bubble containers. Each view
 * is looked up once per bind and changed directly. The bubble containers are hidden first, so each
 * branch only has to show what it needs.
 */
package com.js.winechainfast.adapter.list

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.library.common.util.ResourceUtils
import com.js.winechainfast.R
import com.js.winechainfast.application.ImageLoader
import com.js.winechainfast.entity.SearchProductEntity
import com.js.winechainfast.util.ExchangeTimeUtils

/**
 *  ============================================================
 *  搜索结果
 *  ============================================================
 */
class SearchProductAdapter(resLayout: Int) : BaseQuickAdapter<SearchProductEntity, BaseViewHolder>(resLayout), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: SearchProductEntity) {
        val productImg = holder.getView<ImageView>(R.id.icon)
        ImageLoader.with(context).load(item.pictureUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.img_place_holder_230).into(productImg)
        holder.setText(R.id.product_name, item.productName)
                .setText(R.id.product_spec, item.productSpec)
                .setText(R.id.origin_price, item.referPrice)
                .setText(R.id.cash_price, item.productPrice)
        val originPrice = holder.getView<TextView>(R.id.origin_price)
        val saleStatus = holder.getView<TextView>(R.id.product_statue)
        val merchantDesc = holder.getView<TextView>(R.id.merchant_desc)
        val vendorDesc = holder.getView<TextView>(R.id.vendor_desc)
        val content1Tip = holder.getView<TextView>(R.id.content1_tip)
        val content2Tip = holder.getView<TextView>(R.id.content2_tip)
        val vipTip = holder.getView<TextView>(R.id.vip_tip)
        val rlDouble = holder.getView<RelativeLayout>(R.id.rl_double)
        val llSingle = holder.getView<RelativeLayout>(R.id.ll_single)

        val originPrice_paint = originPrice.paint
        // ORing keeps anti-aliasing along with strike-through; any other flags the paint had are
        // still replaced.
        originPrice_paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // Only status 0 shows bubbles, so a recycled row drops the previous item's.
        rlDouble.visibility = View.GONE
        llSingle.visibility = View.GONE
        // There is no else branch. A status outside 0 to 3 leaves saleStatus and vipTip as the
        // previous item left them, while the bubbles stay hidden from the reset above.
        when (item.specStatus) {
            0 -> {
                // The label joins three parts: getDayLabel's text, then the exchange time given
                // with the yyyy-MM-dd'T'HH:mm:ss input pattern and the HH:mm output pattern, then
                // 开始.
                saleStatus.text = ExchangeTimeUtils.getDayLabel(item.exchangeTime) + (ExchangeTimeUtils.formatTime(item.exchangeTime, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")) + "开始"
                saleStatus.setBackgroundResource(R.drawable.exchange_doing)
                // vipTip is made visible only in this branch.
                vipTip.visibility = View.VISIBLE

                if (item.bubbleList != null && item.bubbleList!!.size > 0) {
                    // With exactly one bubble, rl_double carries the first entry and ll_single
                    // stays hidden.
                    if (item.bubbleList!!.size == 1) {
                        rlDouble.visibility = View.VISIBLE
                        llSingle.visibility = View.GONE
                        // The ?. lets a null entry through; the TextView then receives null and
                        // shows empty text.
                        content1Tip.text = item.bubbleList!![0]?.name
                        merchantDesc.text = item.bubbleList!![0]?.desc
                    } else {
                        // Two or more entries show both containers filled from the first two;
                        // later entries are not displayed.
                        rlDouble.visibility = View.VISIBLE
                        llSingle.visibility = View.VISIBLE
                        content1Tip.text = item.bubbleList!![0]?.name
                        merchantDesc.text = item.bubbleList!![0]?.desc
                        content2Tip.text = item.bubbleList!![1]?.name
                        vendorDesc.text = item.bubbleList!![1]?.desc

                    }

                } else {
                    rlDouble.visibility = View.GONE
                    llSingle.visibility = View.GONE
                }
            }
            // Status 0 shows vipTip, statuses 1 to 3 hide it.
            1 -> {
                saleStatus.text = ResourceUtils.getString(R.string.hot_exchange)
                saleStatus.setBackgroundResource(R.drawable.hot_exchange)
                saleStatus.text = ResourceUtils.getString(R.string.hot_exchange)
                vipTip.visibility=View.GONE
            }
            2 -> {
                saleStatus.text = ResourceUtils.getString(R.string.already_exchange_over)
                saleStatus.setBackgroundResource(R.drawable.exchange_over)
                vipTip.visibility=View.GONE
            }
            3 -> {
                // Status 3 uses lower_shelf here, while SearchHSQProductAdapter uses
                // already_sold_out for the same value; it shares the exchange_over background with
                // status 2.
                saleStatus.text = ResourceUtils.getString(R.string.lower_shelf)
                saleStatus.setBackgroundResource(R.drawable.exchange_over)
                vipTip.visibility=View.GONE
            }

        }
    }
}
