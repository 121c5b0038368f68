/*
 * Binds three products per row. For each item, convert sets the name, wine ability and price, and
 * makes the cover and sale-status views square at one third of the usable width. It then loads the
 * cover as a bitmap. The width is worked out once per adapter instance and reused on every bind.
 * Every position reports the single view type passed in.
 */
package com.js.winechainfast.adapter.list.winemall

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.vlayout.LayoutHelper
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
 * @Description 每行三个个商品的适配器
 */
class MallOneXThreeAdapter(
    context: Context?,
    resLayout: Int,
    layoutHelper: LayoutHelper,
    data: MutableList<MallProductListEntity>?,
    private val viewType: Int
) : BaseDelegateAdapter<MallProductListEntity, BaseDelegateViewHolder>(context, resLayout, layoutHelper, data) {

    /**
     * Screen width minus 30 dp, split three ways with integer division. For example, 1080 px at 3x
     * density gives (1080 - 90) / 3 = 330 px.
     */
    private val itemWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30f)) / 3;

    override fun convert(helper: BaseDelegateViewHolder, item: MallProductListEntity?) {
        if (context == null || null == item) {
            return
        }

        helper.itemView.setOnClickListener {
            MallProductDetailActivity.start(context, item.productId, item.productSpecId)
        }

        val cover = helper.getView<ImageView>(R.id.iv_product_cover)
        with(helper) {
            setText(R.id.tv_name, item.productName)
                .setText(
                    R.id.tv_wine_ability,
                    context.getString(R.string.add_wine_ability, item.wineAbility.toString())
                )
                .setText(R.id.tv_price, PriceFormatter.format(item.cashPrice))

            // Setting the width and height both to itemWidth makes the cover square. The params
            // are assigned back so the view lays out at the new size.
            val layoutParams = cover.layoutParams
            layoutParams.width = itemWidth
            layoutParams.height = itemWidth
            cover.layoutParams = layoutParams
        }
        ImageLoader.with(context)
            .asBitmap()
            .load(item.pictureUrl)
            .placeholder(R.drawable.img_place_holder_345)
            .into(cover)

        var stateTv = helper.getView<TextView>(R.id.tv_sale_status)
        var stateLayoutParams = stateTv.layoutParams
        // The sale-status view gets the same square size, so it matches the cover exactly.
        stateLayoutParams.width = itemWidth
        stateLayoutParams.height = itemWidth
        if (null != stateLayoutParams) {
            stateTv.layoutParams = stateLayoutParams
        }
    }

    override fun getItemViewType(position: Int): Int {
        return viewType
    }
}
