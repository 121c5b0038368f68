/*
 * Binds one search result with a load-more footer: the picture through the app's image loader,
 * then name, spec, wine ability and cash price as text.
 */
package com.js.winechainfast.adapter.list

import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.library.common.util.PriceFormatter
import com.js.winechainfast.R
import com.js.winechainfast.application.ImageLoader
import com.js.winechainfast.entity.SearchWineMallProductEntity

/** One wine-mall product of the search results: picture, name, spec, wine ability and price. */
class SearchWineMallProductAdapter(resLayout: Int) :
    BaseQuickAdapter<SearchWineMallProductEntity, BaseViewHolder>(resLayout), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: SearchWineMallProductEntity) {
        // Glide's RESOURCE strategy keeps the decoded, transformed image on disk rather than the
        // original download. The placeholder fills the view until the picture arrives.
        ImageLoader.with(context).load(item.pictureUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(R.drawable.img_place_holder_230).into(holder.getView<ImageView>(R.id.iv_product_img))
        // Name and spec are shown as they come. Wine ability goes through its format string, and
        // the price is formatted and prefixed with the yuan sign.
        holder.setText(R.id.tv_product_name, item.productName)
            .setText(R.id.tv_product_spec, item.productSpec)
            .setText(R.id.tv_wine_ability, context.getString(R.string.search_wine_ability, item.wineAbility.toString()))
            .setText(R.id.tv_cash_price, "¥" + PriceFormatter.format(item.cashPrice))
    }
}
