/*
 * Binds two products per row. For each item, convert widens the card container to half the usable
 * width and fills in the name, wine ability and price. It loads the cover through a custom bitmap
 * target that sizes the image view only when the bitmap arrives. The target returned by the load
 * is stored as a tag on the cover, so the next bind of the same view can clear it first. The
 * sale-status view gets the item width and full parent height, and every position reports the view
 * type passed in.
 */
package com.js.winechainfast.adapter.list.winemall

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.ViewGroup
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
import com.js.winechainfast.business.discover.winechainmall.MallProductDetailActivity
import com.js.winechainfast.entity.MallProductListEntity

/**
 * @Description 每行两个个商品的适配器
 */
class MallOneXTwoAdapter(
    context: Context?,
    resLayout: Int,
    layoutHelper: LayoutHelper,
    data: MutableList<MallProductListEntity>?,
    private val viewType: Int
) : BaseDelegateAdapter<MallProductListEntity, BaseDelegateViewHolder>(context, resLayout, layoutHelper, data) {

    /**
     * Screen width minus 25 dp, halved with integer division. At 1080 px and 3x density this gives
     * (1080 - 75) / 2 = 502 px.
     */
    private val itemWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(25f)) / 2;

    override fun convert(helper: BaseDelegateViewHolder, item: MallProductListEntity?) {
        if (context == null || null == item) {
            return
        }

        helper.itemView.setOnClickListener {
            MallProductDetailActivity.start(context, item.productId, item.productSpecId)
        }

        // Only the container's width is set here; its height is left as the layout defines it.
        val container: CardView = helper.getView(R.id.cv_container)
        val containerLp = container.layoutParams
        containerLp.width = itemWidth
        container.layoutParams = containerLp

        val cover = helper.getView<ImageView>(R.id.iv_product_cover)
        with(helper) {
            setText(R.id.tv_name, item.productName)
                .setText(
                    R.id.tv_wine_ability,
                    context.getString(R.string.add_wine_ability, item.wineAbility.toString())
                )
                .setText(R.id.tv_price, PriceFormatter.format(item.cashPrice))
        }
        // The previous item's load is cancelled, so a late bitmap cannot land on this item.
        ImageLoader.with(context).clear(cover.getTag(R.id.image_target_id) as Target<*>?)
        // SIZE_ORIGINAL asks for the full-size bitmap. The view's layout params, set in
        // onResourceReady, decide the size on screen.
        cover.setTag(R.id.image_target_id, ImageLoader.with(context)
            .asBitmap()
            .load(item.pictureUrl)
            .placeholder(R.drawable.img_place_holder_350)
            .into(object : SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                // A custom target draws nothing by itself, so the placeholder is put on the cover
                // here.
                override fun onLoadStarted(placeholder: Drawable?) = cover.setImageDrawable(placeholder)
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The cover becomes itemWidth wide and itemWidth * 176 / 350 tall. Multiplying
                    // first keeps precision: 502 * 176 / 350 = 252 px, while 176 / 350 alone is 0
                    // in integer math.
                    var lp = cover.layoutParams
                    lp.width = this@MallOneXTwoAdapter.itemWidth

                    //按350:176的宽高比设置高度
                    lp.height = this@MallOneXTwoAdapter.itemWidth * 176 / 350

                    cover.layoutParams = lp;
                    cover.setImageBitmap(resource)
                }
            }))

        var stateTv = helper.getView<TextView>(R.id.tv_sale_status)
        var stateLayoutParams = stateTv.layoutParams
        stateLayoutParams.width = itemWidth
        // The height is MATCH_PARENT instead of itemWidth because the cover here is not square.
        stateLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        if (null != stateLayoutParams) {
            stateTv.layoutParams = stateLayoutParams
        }
    }

    override fun getItemViewType(position: Int): Int {
        return viewType
    }
}
