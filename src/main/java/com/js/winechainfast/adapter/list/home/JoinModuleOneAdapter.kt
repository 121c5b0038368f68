/*
 * Shows banner images in rounded image views loaded with Glide. A tap passes the banner to
 * BannerRouter, and a null item ignores the tap. Every position reports view type 6.
 */
package com.js.winechainfast.adapter.list.home

import android.content.Context

import com.alibaba.android.vlayout.LayoutHelper
import com.bumptech.glide.Glide
import com.js.library.widget.roundimageview.RoundedImageView
import com.js.winechainfast.R
import com.js.winechainfast.adapter.base.BaseDelegateAdapter
import com.js.winechainfast.adapter.base.BaseDelegateViewHolder
import com.js.winechainfast.entity.BannerEntity
import com.js.winechainfast.util.BannerRouter

class JoinModuleOneAdapter constructor(
        context: Context?,
        resLayout: Int,
        layoutHelper: LayoutHelper,
        datas: MutableList<BannerEntity>?
) : BaseDelegateAdapter<BannerEntity, BaseDelegateViewHolder>(context, resLayout, layoutHelper, datas) {

    override fun convert(helper: BaseDelegateViewHolder, item: BannerEntity?) {
        helper.itemView.setOnClickListener {
            // The run block only executes for a non-null item, so a tap on an empty slot opens
            // nothing.
            item?.run {
                BannerRouter.openBanner(mContext, this)
            }
        }

        val image = helper.getView<RoundedImageView>(R.id.pic)
        Glide.with(mContext).load(item?.image).into(image)
    }

    override fun getItemViewType(position: Int): Int {
        // A fixed type that does not depend on the position, so all of this adapter's items share
        // one holder pool.
        return 6
    }

}
