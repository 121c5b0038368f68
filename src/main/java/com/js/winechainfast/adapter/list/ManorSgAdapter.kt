/*
 * Binds each product into a half-screen card showing a picture, label ribbon, exchange flag, price
 * pair and a status strip driven by specStatus. Pictures are fetched as bitmaps into
 * SgPictureTarget, which stamps the ImageView with the URL it displayed. On rebind, convert
 * compares that stamp with the new item's URL to choose between keeping the bitmap and showing the
 * placeholder. A second tag on the same ImageView holds the in-flight request, which convert
 * clears before issuing a new one. Each specStatus branch sets the strip, and branch 0 also
 * rebuilds the bubble container from the item's bubble list.
 */
package com.js.winechainfast.adapter.list

import android.graphics.Bitmap
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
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
import com.js.winechainfast.entity.ManorMenuProductEntity

class ManorSgAdapter(layoutRes: Int) : BaseQuickAdapter<ManorMenuProductEntity, BaseViewHolder>(layoutRes), LoadMoreModule {
    /**
     * Evaluated once when the adapter is built. With a 1440px screen and dp2px(30F) returning 120,
     * the column is (1440 - 120) / 2 = 660px.
     */
    private val columnWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30F)) / 2

    override fun convert(holder: BaseViewHolder, item: ManorMenuProductEntity) {
        val ll = holder.getView<LinearLayout>(R.id.ll)
        val ivPic = holder.getView<ImageView>(R.id.iv_pic)
        val ivExchangeFlag = holder.getView<ImageView>(R.id.iv_exchange_flag)
        val slantedView = holder.getView<SlantedView>(R.id.slanted_view)

        val resource = context.resources

        // Params are modified in place and then set back, which triggers a layout request; the
        // variable is reused for the picture below.
        var params = ll.layoutParams
        params.width = columnWidth
        ll.layoutParams = params

        params = ivPic.layoutParams
        params.width = columnWidth
        // Height follows a 345-wide by 360-high ratio; a 660px column gives 660 * 360 / 345 =
        // 688px after truncation.
        params.height = columnWidth * 360 / 345
        ivPic.layoutParams = params
        // The image_load_id tag names the URL of the bitmap now on screen and is written only by
        // SgPictureTarget. A different URL means the view shows another item's picture, so the
        // placeholder goes in until the new load finishes. The same URL keeps the bitmap and
        // avoids a flicker.
        val tag = ivPic.getTag(R.id.image_load_id) as String?
        if (!TextUtils.equals(item.pictureUrl, tag)) {
            ivPic.setImageResource(R.drawable.img_place_holder_345)
        }

        // A null or empty label hides the ribbon.
        if (TextUtils.isEmpty(item.productLabel)) {
            slantedView.visibility = View.GONE
        } else {
            slantedView.visibility = View.VISIBLE
            slantedView.setText(item.productLabel)
        }

        // Values other than 1 and 2 leave the flag's visibility unchanged from the view's previous
        // bind.
        if (item.exchStatus == 1) {
            ivExchangeFlag.visibility = View.GONE
        } else if (item.exchStatus == 2) {
            ivExchangeFlag.visibility = View.VISIBLE
        }

        // The load goes through a custom target rather than the ImageView, so the tag is written
        // together with the bitmap. SIZE_ORIGINAL decodes the picture at its source size.
        // The previous item's load is cancelled, so a late bitmap cannot land on this item.
        ImageLoader.with(context).clear(ivPic.getTag(R.id.image_target_id) as Target<*>?)
        // Storing the returned target lets the next bind of this ImageView clear it.
        ivPic.setTag(R.id.image_target_id, ImageLoader.with(context)
                .asBitmap()
                .load(item.pictureUrl)
                .placeholder(R.drawable.img_place_holder_345)
                .into(SgPictureTarget(ivPic, item, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)))

        // Both prices are set as given; no formatting happens here.
        holder.setText(R.id.tv_product_title, item.productName)
                .setText(R.id.tv_sub_title, item.productSpec)
                .setText(R.id.tv_product_wine, item.productPrice)
                .setText(R.id.tv_actual_price, item.referPrice)

        // The flags assignment overwrites the paint's existing flags rather than adding to them.
        val tvActualPrice = holder.getView<TextView>(R.id.tv_actual_price)
        // 设置删除线和抗锯齿
        tvActualPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        val tvSaleStatus = holder.getView<TextView>(R.id.tv_sale_status)
        // Null params are skipped, so the width applies only once the view has params.
        val saleStatusParams = tvSaleStatus.layoutParams
        saleStatusParams?.width = columnWidth
        if (saleStatusParams != null) {
            tvSaleStatus.layoutParams = saleStatusParams
        }

        val privilegeLayout = holder.getView<LinearLayout>(R.id.ll_privilege_container)
        when (item.specStatus) {
            0 -> {
                tvSaleStatus.text = item.exchTimeDesc
                tvSaleStatus.visibility = View.VISIBLE
                tvSaleStatus.setBackgroundResource(R.drawable.bg_limit_exchange)

                // Prevents bubbles from an earlier bind from accumulating. A null or empty
                // bubbleList leaves the container empty, with whatever visibility it had before.
                privilegeLayout.removeAllViews()
                if (item.bubbleList != null && item.bubbleList.isNotEmpty()) {
                    privilegeLayout.visibility = View.VISIBLE
                    item.bubbleList.forEach {
                        val promptView = View.inflate(
                                context,
                                R.layout.layout_pop_prompt,
                                null
                        ) as RelativeLayout
                        // Children 0 and 1 of layout_pop_prompt must be TextViews, name first and
                        // description second, or the casts throw.
                        val tvName = promptView.getChildAt(0) as TextView
                        val tvDesc = promptView.getChildAt(1) as TextView
                        tvName.text = it.name
                        tvDesc.text = it.desc
                        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        // A 5dp margin below each bubble separates stacked entries.
                        layoutParams.bottomMargin = DensityUtils.dp2px(5F)
                        privilegeLayout.addView(promptView, layoutParams)
                    }
                }
            }
            // Statuses 1 to 3 all hide the bubble container and differ only in strip colour and
            // text.
            1 -> {
                privilegeLayout.visibility = View.GONE
                tvSaleStatus.visibility = View.VISIBLE
                tvSaleStatus.setBackgroundColor(resource.getColor(R.color.common_color_f0575c))
                tvSaleStatus.text = resource.getString(R.string.hot_exchanging)
            }
            2 -> {
                privilegeLayout.visibility = View.GONE
                tvSaleStatus.setBackgroundColor(resource.getColor(R.color.common_color_9c9c9c))
                tvSaleStatus.visibility = View.VISIBLE
                tvSaleStatus.text = resource.getString(R.string.already_exchange_over)
            }
            3 -> {
                privilegeLayout.visibility = View.GONE
                tvSaleStatus.setBackgroundColor(resource.getColor(R.color.common_color_9c9c9c))
                tvSaleStatus.visibility = View.VISIBLE
                tvSaleStatus.text = resource.getString(R.string.already_sold_out)
            }
            else -> {
                // Any status outside 0 to 3 hides both the strip and the bubbles.
                privilegeLayout.visibility = View.GONE
                tvSaleStatus.visibility = View.GONE
            }
        }
    }

    /**
     * Bitmap target that stores the item's URL on the ImageView alongside the bitmap when the load
     * succeeds, keeping the tag in step with what is displayed. The width and height passed in go
     * to SimpleTarget as the requested size.
     */
    class SgPictureTarget(imageView: ImageView,
                          private val entity: ManorMenuProductEntity,
                          width: Int,
                          height: Int) : SimpleTarget<Bitmap>(width, height) {
        private val imageView = imageView

        /**
         * Only this callback is overridden, so neither the tag nor the image changes unless a
         * bitmap is delivered.
         */
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            imageView.setTag(R.id.image_load_id, entity.pictureUrl)
            imageView.setImageBitmap(resource)
        }
    }
}
