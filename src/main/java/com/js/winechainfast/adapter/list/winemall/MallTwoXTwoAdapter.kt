/*
 * Binds mall product entries into cards sized for two columns, inside a vlayout delegate adapter.
 * Each bind uses one column width, computed once from the screen width, to size the card, the
 * cover and the sale-status label. It fills in the name, the wine ability text and the formatted
 * cash price, and a tap opens the product detail screen. The cover bitmap loads into a target that
 * is stored in the cover view's tag, so the next bind of the same view can clear it first.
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

class MallTwoXTwoAdapter(
    context: Context?,
    layoutId:Int,
    layoutHelper:LayoutHelper,
    data:List<MallProductListEntity>?,
    private val viewType:Int
)
    :BaseDelegateAdapter<MallProductListEntity,BaseDelegateViewHolder>(context,layoutId,layoutHelper,data)
{
    /**
     * Every position reports the single viewType passed to the constructor.
     */
    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    // two columns with 25dp of total spacing
    private val itemWidth=(ScreenUtils.getScreenWidth()- DensityUtils.dp2px(25f))/2

    override fun convert(helper: BaseDelegateViewHolder, item: MallProductListEntity?) {
        // With a null context or item, the holder keeps whatever it showed before.
        if(context==null||item==null) return
        helper.itemView.setOnClickListener {
            MallProductDetailActivity.start(context,item.productId,item.productSpecId)
        }
        val container=helper.getView<CardView>(R.id.cv_container)
        container.layoutParams=
            container.layoutParams.apply{
                width=itemWidth
            }
        val cover=helper.getView<ImageView>(R.id.iv_product_cover)
        helper.setText(R.id.tv_product_name,item.productName)
            .setText(R.id.tv_wine_ability,context.getString(R.string.add_wine_ability,item.wineAbility.toString()))
            .setText(R.id.tv_price, PriceFormatter.format(item.cashPrice))
        // SIZE_ORIGINAL loads the bitmap at its own size, and the cover is resized only once it
        // arrives.
        // The previous item's load is cancelled, so a late bitmap cannot land on this item.
        ImageLoader.with(context).clear(cover.getTag(R.id.image_target_id) as Target<*>?)
        // The returned target goes into the tag, which is what lets the next bind on this view
        // cancel the load.
        cover.setTag(R.id.image_target_id, ImageLoader.with(context).asBitmap().load(item.pictureUrl).placeholder(R.drawable.img_place_holder_350).into(object : SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            // SimpleTarget does not show the placeholder on its own, so it is set here by hand.
            override fun onLoadStarted(placeholder: Drawable?) = cover.setImageDrawable(placeholder)
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // keep the cover at a 350:176 ratio of the item width
                cover.layoutParams=
                    cover.layoutParams.apply {
                        width=itemWidth
                        // The multiplication comes first because 176 / 350 in Int arithmetic would
                        // be 0. With itemWidth 502 the height is 88352 / 350 = 252px.
                        height= 176 * this@MallTwoXTwoAdapter.itemWidth /350
                    }
                cover.setImageBitmap(resource)
            }
        }))
        val state= helper.getView<TextView>(R.id.tv_sale_status)
        state.layoutParams=
            state.layoutParams.apply{
                width=itemWidth
                // The label takes the column width and fills the height of its parent.
                height=ViewGroup.LayoutParams.MATCH_PARENT
            }
    }


}
