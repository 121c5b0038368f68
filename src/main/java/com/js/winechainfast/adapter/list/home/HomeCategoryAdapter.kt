/*
 * Shows the home menu as one vlayout row that holds a sideways RecyclerView of banner items. Their
 * width is fixed once, at construction.
 */
package com.js.winechainfast.adapter.list.home

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.js.library.common.util.DensityUtils
import com.js.library.common.util.ScreenUtils
import com.js.winechainfast.R
import com.js.winechainfast.adapter.base.BaseDelegateAdapter
import com.js.winechainfast.adapter.base.BaseDelegateViewHolder
import com.js.winechainfast.entity.BannerEntity

/** The home page's menu: its icons in one sideways row, five to a screen width. */
class HomeCategoryAdapter(context: Context?, resLayout: Int, layoutHelper: LayoutHelper) :
    BaseDelegateAdapter<List<BannerEntity>?, BaseDelegateViewHolder>(context, resLayout, layoutHelper) {

    /**
     * For example, a 1080 px screen where 40 dp is 120 px gives (1080 − 120) / 5 = 192 px per
     * item.
     */
    private val itemWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(40f)) / 5

    /**
     * Each element of this adapter's data is a whole list of banners for one row. Every bind
     * builds a new layout manager and item adapter from it.
     */
    override fun convert(helper: BaseDelegateViewHolder, item: List<BannerEntity>?) {
        helper.getView<RecyclerView>(R.id.rv_category).run {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            adapter = HomeCategoryItemAdapter(mContext, item, itemWidth)
        }
    }

    /**
     * Every row of this adapter reports view type 3.
     */
    override fun getItemViewType(position: Int): Int = 3
}
