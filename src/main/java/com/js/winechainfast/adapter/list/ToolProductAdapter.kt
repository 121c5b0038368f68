/*
 * Binds ToolProductEntity items into fixed-width cards whose width is half the screen width after
 * 30dp is taken off. Each bind resizes the card and image, and it shows a placeholder only when
 * the image view is not already tagged with this item's URL. It then cancels the view's previous
 * Glide load, starts a new one through ProductImageTarget, and fills the texts and a status bar
 * chosen by specStatus. Two view tags carry state between binds of the same recycled view:
 * image_load_id holds the shown URL and image_target_id holds the pending target.
 */
package com.js.winechainfast.adapter.list

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.library.common.util.DensityUtils
import com.js.library.common.util.ScreenUtils
import com.js.library.widget.SlantedView
import com.js.winechainfast.R
import com.js.winechainfast.application.ImageLoader
import com.js.winechainfast.entity.ToolProductEntity

/**
 *  ============================================================
 *  工具品类推荐
 *  ============================================================
 */
class ToolProductAdapter(layoutRes: Int) : BaseQuickAdapter<ToolProductEntity, BaseViewHolder>(layoutRes), LoadMoreModule {

    //获取单个itemview 的宽
    private val itemWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(15f + 15f)) / 2

    override fun convert(holder: BaseViewHolder, item: ToolProductEntity) {
        val linLayout = holder.getView<LinearLayout>(R.id.line_image_bg)
        //获取item的资源
        val productImg = holder.getView<ImageView>(R.id.iv_product_img)
        val siv_leftTopTips = holder.getView<SlantedView>(R.id.siv_leftTopTips)
        val resources = context.resources
        val linLayoutParams = linLayout.layoutParams
        linLayoutParams.width = itemWidth
        linLayout.layoutParams = linLayoutParams
        val productImgParams = productImg.layoutParams
        productImgParams.width = itemWidth
        // The image keeps a 345:360 width-to-height ratio in integer math; for example, itemWidth
        // 495 gives 495*360/345 = 516 after truncation.
        productImgParams.height = itemWidth * 360 / 345
        productImg.layoutParams = productImgParams
        val tag=productImg.getTag(R.id.image_load_id) as String?
        if (!TextUtils.equals(item.pictureUrl,tag)) {
            productImg.setImageDrawable(resources.getDrawable(R.drawable.img_place_holder_345))
        }
        // A null or empty productLabel hides the slanted corner label.
        if (TextUtils.isEmpty(item.productLabel)) {
            siv_leftTopTips.visibility= View.GONE
        } else {
            siv_leftTopTips.visibility= View.VISIBLE
            siv_leftTopTips.setText(item.productLabel)
        }

        // SIZE_ORIGINAL decodes the bitmap at source size. The target sets the tag that the check
        // above reads.
        // The previous item's load is cancelled, so a late bitmap cannot land on this item.
        ImageLoader.with(context).clear(productImg.getTag(R.id.image_target_id) as Target<*>?)
        // into returns the target it was given. Storing it under image_target_id lets the next
        // bind's clear cancel this load.
        productImg.setTag(R.id.image_target_id, ImageLoader.with(context).asBitmap().load(item.pictureUrl).placeholder(R.drawable.img_place_holder_345).into(ProductImageTarget(productImg, item, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)))

        //名字
        holder.setText(R.id.tv_product_name, item.productName)
                //描述
                .setText(R.id.tv_product_spec, item.productDesc)
                //金额
                .setText(R.id.tv_product_wine, item.productPrice)

        val img_statue = holder.getView<TextView>(R.id.tv_sale_status)
        //设置宽度
        val layoutParams:ViewGroup.LayoutParams?=img_statue.layoutParams
        // The status bar is stretched to the card width only when the view already has layout
        // params.
        layoutParams?.width = itemWidth
        layoutParams?.let {
            img_statue.layoutParams = layoutParams
        }
        //设置状态
        when (item.specStatus) {
            //进行中
            1 -> {
                // Status 1 gets its own background color and text. Statuses 2 and 3 share the
                // 9c9c9c color and differ only in text.
                img_statue.visibility=View.VISIBLE
                //背景颜色
                img_statue.setBackgroundColor(resources.getColor(R.color.common_color_f0575c))
                //状态文字
                img_statue.text = resources.getString(R.string.hot_exchanging)
            }
            // Status 0 shows no status label.
            0-> img_statue.visibility=View.GONE
            //已结束
            2 -> {
                img_statue.setBackgroundColor(resources.getColor(R.color.common_color_9c9c9c))
                img_statue.visibility=View.VISIBLE
                img_statue.text = resources.getString(R.string.already_exchange_over)
            }
            //被下架
            3-> {
                // Status 3 shows already_sold_out. Any other value, including 0, hides the bar
                // entirely.
                img_statue.setBackgroundColor(resources.getColor(R.color.common_color_9c9c9c))
                img_statue.visibility=View.VISIBLE
                img_statue.text = resources.getString(R.string.already_sold_out)
            }
            else->  img_statue.visibility=View.GONE
        }


    }
}
