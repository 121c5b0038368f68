/*
 * Shows banner entries in one vlayout section. Each row loads the entity's image into iv_banner
 * with Glide and attaches a click listener that hands the entity to BannerRouter. Every position
 * reports the view type passed in, so the section's holders stay apart from those of other
 * sections.
 */
package com.js.winechainfast.adapter.list.home

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.alibaba.android.vlayout.LayoutHelper
import com.bumptech.glide.Glide
import com.js.winechainfast.R
import com.js.winechainfast.adapter.base.BaseDelegateAdapter
import com.js.winechainfast.adapter.base.BaseDelegateViewHolder
import com.js.winechainfast.entity.BannerEntity
import com.js.winechainfast.util.BannerRouter

class ModuleBannerAdapter(context: Context?, layoutId: Int, layoutHelper: LayoutHelper, list: List<BannerEntity?>?, private val viewType: Int) :
    BaseDelegateAdapter<BannerEntity, BaseDelegateViewHolder>(context, layoutId, layoutHelper, list) {

    override fun convert(helper: BaseDelegateViewHolder, item: BannerEntity?) {
        val ivBanner = helper.getView<ImageView>(R.id.iv_banner)
        ivBanner.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A null item still gets a listener, but tapping it does nothing.
                if (item != null) {
                    BannerRouter.openBanner(mContext, item)
                }
            }
        })
        Glide.with(mContext).load(item?.image).into(ivBanner)
    }

    /**
     * The same constant is returned for every position, whatever it is.
     */
    override fun getItemViewType(position: Int): Int {
        return viewType
    }
}
