/*
 * Binds "more products" entities into two-column cards and opens the mall product detail screen
 * when a card is tapped. Each bind sizes the container, the cover and the watermark marker to one
 * column width. It then loads the cover as a bitmap and requests the watermark only after the
 * cover arrives, and fills in the title, spec, wine ability and price. Two view tags carry state
 * across rebinds of a recycled view. image_load_id holds the URL last shown, so the placeholder is
 * reset only when the URL changes. image_target_id holds the pending cover target, which is
 * cleared before a new load starts.
 */
package com.js.winechainfast.adapter.list.winemall

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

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
import com.js.winechainfast.business.discover.winechainmall.MallProductDetailActivity
import com.js.winechainfast.entity.WineMallMoreProductEntity

/**
 * des: 商城-更多商品adapter
 */
class MallMoreProductAdapter(
    context:Context?,
    layoutResId: Int,
    layoutHelper: LayoutHelper,
    private val viewType: Int
) : BaseDelegateAdapter<WineMallMoreProductEntity,BaseDelegateViewHolder>(
    context, layoutResId, layoutHelper
){
    /**
     * Column width is the screen width minus 30dp of gutters, halved; on a 1080px screen where
     * 30dp is 90px this gives (1080 - 90) / 2 = 495px.
     */
    private val itemWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30F))/2
    override fun convert(helper: BaseDelegateViewHolder, item: WineMallMoreProductEntity?) {
        if (context == null || item ==null) return
        helper.itemView.setOnClickListener { MallProductDetailActivity.start(context, item.productId, item.productSpecId) }
        helper.getView<LinearLayout>(R.id.ll_container).run {
            val linearParams = layoutParams
            linearParams.width = itemWidth
            layoutParams = linearParams
        }
        helper.getView<ImageView>(R.id.iv_product_cover).run logo@{
            helper.getView<ImageView>(R.id.iv_marker).run marker@{
                val linearParams = this@logo.layoutParams
                linearParams.width = itemWidth
                // Height keeps a 345:360 ratio to the width; with a 495px width, 495 * 360 / 345 =
                // 516 after integer division.
                linearParams.height = itemWidth * 360 / 345
                this@logo.layoutParams = linearParams
                // One params object is given to both views, so the marker exactly overlays the
                // cover, and any later change to either view's params affects both.
                this@marker.layoutParams = linearParams
                // The tag is set only when a cover succeeds, so it is null on a fresh view and
                // never matches, which forces the placeholder.
                val imageId = this@logo.getTag(R.id.image_load_id) as String?
                if (!item.pictureUrl.equals(imageId)) {
                    //图片地址与上次加载的不同时先显示占位图
                    this@logo.setImageResource(R.drawable.img_place_holder_345)
                    ImageLoader.with(this@MallMoreProductAdapter.context).clear(this@marker)
                }
                // TextUtils.isEmpty treats null as empty, so items without a watermark URL hide
                // the marker.
                if (TextUtils.isEmpty(item.watermark)){
                    this@marker.visibility = View.GONE
                }else{
                    this@marker.visibility = View.VISIBLE
                }
                //使用glide 加载一个simpleTarget，加载完用回调，然后用setImageBitmap 设置给ImageView
                // The previous item's load is cancelled, so a late bitmap cannot land on this item.
                ImageLoader.with(this@MallMoreProductAdapter.context).clear(this@logo.getTag(R.id.image_target_id) as Target<*>?)
                this@logo.setTag(R.id.image_target_id, ImageLoader.with(this@MallMoreProductAdapter.context).asBitmap().load(item.pictureUrl)
                    .into(object : SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // The URL is recorded only on success, so a rebind with the same URL
                            // keeps the shown bitmap instead of flashing the placeholder.
                            this@logo.setTag(R.id.image_load_id, item.pictureUrl)
                            this@logo.setImageBitmap(resource)
                            // The watermark is requested only after the cover arrives. If the
                            // cover fails, the marker stays empty.
                            ImageLoader.with(this@MallMoreProductAdapter.context).load(item.watermark)
                                .into(this@marker)
                        }
                    }))
            }
        }
        // The spec and wine-ability values are inserted into format strings from resources; wine
        // ability is converted to text first.
        helper.setText(R.id.tv_name, item.productTitle)
            .setText(R.id.tv_specs, context.getString(R.string.product_spec_text, item.productSpec))
            .setText(R.id.tv_wine_ability, context.getString(R.string.add_wine_ability, item.wineAbility.toString()))
            .setText(R.id.tv_price, PriceFormatter.formatPrice(item.cashPrice))
    }

    /**
     * Every position reports the constructor's view type.
     */
    override fun getItemViewType(position: Int) = viewType
}
