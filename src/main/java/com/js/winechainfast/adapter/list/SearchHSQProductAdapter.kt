/*
 * Binds one DiscoverHSQProductEntity into a list row. It loads the product picture and watermark
 * through ImageLoader, fills name, spec and both prices through PriceFormatter, and strikes
 * through the original price. It then picks the sale-status text and background by specStatus.
 * Only status 0 shows a start time and up to two bubbles. LoadMoreModule lets the list page in
 * further items.
 */
package com.js.winechainfast.adapter.list

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.library.common.util.DateTimeUtils
import com.js.library.common.util.PriceFormatter
import com.js.winechainfast.R
import com.js.winechainfast.application.ImageLoader
import com.js.winechainfast.entity.DiscoverHSQProductEntity

class SearchHSQProductAdapter(resLayout: Int) : BaseQuickAdapter<DiscoverHSQProductEntity, BaseViewHolder>(resLayout), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: DiscoverHSQProductEntity) {
        val productImg = holder.getView<ImageView>(R.id.iv_product_img)
        val iv_watermark = holder.getView<ImageView>(R.id.iv_watermark)
        // DiskCacheStrategy.RESOURCE keeps the decoded, transformed image on disk rather than the
        // source data, and the placeholder stays until each load finishes.
        ImageLoader.with(context).load(item.pictureUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.img_place_holder_230).into(productImg)
        ImageLoader.with(context).load(item.watermark).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.img_place_holder_230).into(iv_watermark)
        holder.setText(R.id.tv_product_name, item.productName)
                .setText(R.id.tv_product_spec, item.productSpec)
                .setText(R.id.tv_origin_price, PriceFormatter.format(item.originalPrice))
                .setText(R.id.tv_cash_price, PriceFormatter.format(item.cashPrice))
        val originPrice = holder.getView<TextView>(R.id.tv_origin_price)
        val originPrice_paint = originPrice.paint
        // Assigning replaces every flag on this TextView's paint with strike-through alone, so
        // flags such as anti-aliasing are cleared; SearchProductAdapter ORs them instead.
        originPrice_paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        val saleStatus = holder.getView<TextView>(R.id.tv_sale_status)
        // Only status 0 shows bubbles, so a recycled row drops the previous item's.
        holder.setGone(R.id.rl_double, true).setGone(R.id.ll_single, true)
        when (item.specStatus) {
            0 -> {
                // A null exchange time is treated like an empty one: no start time, an empty text.
                val exchangeTime = item.exchangeTime ?: ""
                saleStatus.text = ""
                // the start time is only shown when an exchange time is present
                if (exchangeTime.isNotEmpty()) {
                    // Splitting on T and rejoining with a space turns a value shaped
                    // yyyy-MM-ddTHH:mm:ss into yyyy-MM-dd HH:mm:ss before it is parsed.
                    val time = exchangeTime.split("T").joinToString(" ")
                    // The output pattern prints month, day, hour and minute followed by 开始, so
                    // year and seconds never appear in the label.
                    saleStatus.text = DateTimeUtils.formatMillis(DateTimeUtils.parseMillis(time), "MM月dd日 HH:mm开始")
                }
                // The pre-exchange background is applied even when the time text stays empty.
                saleStatus.setBackgroundResource(R.drawable.img_pre_exchange)

                if (item.bubbleList != null && item.bubbleList!!.size > 0) {
                    // With exactly one bubble only rl_double is shown, carrying the first entry's
                    // name and desc.
                    if (item.bubbleList!!.size == 1) {
                        holder.setGone(R.id.rl_double, false).setGone(R.id.ll_single, true)
                                .setText(R.id.content1_tip, item.bubbleList!![0].name)
                                .setText(R.id.merchant_desc, item.bubbleList!![0].desc)
                    } else {
                        // Two or more bubbles show both containers; only the first two entries are
                        // read, and later ones are not displayed.
                        holder.setGone(R.id.rl_double, false).setGone(R.id.ll_single, false)
                                .setText(R.id.content1_tip, item.bubbleList!![0].name)
                                .setText(R.id.merchant_desc, item.bubbleList!![0].desc)
                                .setText(R.id.content2_tip, item.bubbleList!![1].name)
                                .setText(R.id.vendor_desc, item.bubbleList!![1].desc)

                    }
                } else {
                    // A null or empty list keeps both containers hidden, the same state the reset
                    // before the when already set.
                    holder.setGone(R.id.rl_double, true).setGone(R.id.ll_single, true)
                }
            }
            1 -> {
                saleStatus.text = context.resources.getString(R.string.hot_exchange)
                saleStatus.setBackgroundResource(R.drawable.img_hot_exchange)
            }
            2 -> {
                saleStatus.text = context.resources.getString(R.string.already_exchange_over)
                saleStatus.setBackgroundResource(R.drawable.img_exchange_over)
            }
            // Statuses 2 and 3 share the exchange-over background and differ only in text. A
            // specStatus outside 0 to 3 matches no branch, so saleStatus keeps the text and
            // background this recycled row had before.
            3 -> {
                saleStatus.text = context.resources.getString(R.string.already_sold_out)
                saleStatus.setBackgroundResource(R.drawable.img_exchange_over)
            }

        }
    }
}
