/*
 * Binds products three to a row as square cells sized from the screen width. Each bind fills the
 * title, wine price and struck-through original price, resizes and loads the cover, gives the
 * sale-status tag the cell's width, and opens product detail on tap. The cell size is worked out
 * once per adapter and reused on every bind.
 */
package com.js.winechainfast.adapter.list.manorrecommend

import android.content.Context
import android.graphics.Paint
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
import com.js.winechainfast.business.manor.happyexchange.HpMallProductDetailActivity
import com.js.winechainfast.entity.ProductListEntity

/**
 * 1 X 3展示商品
 */
class OneXThreeAdapter(context: Context?, layoutId: Int, layoutHelper: LayoutHelper, list: MutableList<ProductListEntity>?, private val viewType: Int) : BaseDelegateAdapter<ProductListEntity, BaseDelegateViewHolder>(context, layoutId, layoutHelper, list) {

    /**
     * Computed once at construction: on a 1080 px screen where 30 dp is 90 px at density 3, (1080
     * - 90) / 3 gives 330 px, and integer division drops any remainder.
     */
    private val cellSize = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30F)) / 3

    override fun convert(helper: BaseDelegateViewHolder, item: ProductListEntity?) {
        if (context == null || item == null) return
        helper.itemView.setOnClickListener {
            HpMallProductDetailActivity.start(context, item.productId, item.productSpecId)
        }
        val coverImage = helper.getView<ImageView>(R.id.iv_product_cover)
        val tvOriginPrice = helper.getView<TextView>(R.id.tv_orgin_price)
        helper.setText(R.id.tv_title, item.productName)
                .setText(R.id.tv_need_wine, PriceFormatter.format(item.winePrice, 2, false))
                .setText(R.id.tv_orgin_price, PriceFormatter.formatPrice(item.originalPrice))
        tvOriginPrice?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG // 中划线

        coverImage?.run {
            // Width and height both take cellSize so the cover is square; a null layoutParams
            // leaves the size untouched.
            layoutParams = layoutParams?.apply {
                this.height = cellSize
                this.width = cellSize
            }
            ImageLoader.with(this@OneXThreeAdapter.context).asBitmap().load(item.pictureUrl).placeholder(R.drawable.img_place_holder_345).into(this)
        }
        val tvSaleStatus = helper.getView<TextView>(R.id.tv_sale_status)
        tvSaleStatus?.run {
            // The tag gets the same width as the cover, set again on every bind so recycled
            // holders match.
            layoutParams = layoutParams?.apply {
                this.width = cellSize
            }
        }
        // Set in both branches because recycled holders may still carry the previous item's
        // visibility.
        if (item.saleStatus) helper.setVisible(R.id.tv_sale_status, true)
        else helper.setVisible(R.id.tv_sale_status, false)
    }


    override fun getItemViewType(position: Int): Int {
        return viewType
    }
}
