/*
 * Fills the shared ten-per-page category adapter with YYDCategoryEntity, reading name and icon.
 */
package com.js.winechainfast.adapter.list

import android.content.Context
import com.js.winechainfast.entity.YYDCategoryEntity

/** One page of the one-yuan (YYD) mall's categories. */
class YydSubCategoryAdapter(context: Context, categories: List<YYDCategoryEntity>, pageIndex: Int) :
    CategoryPageAdapter<YYDCategoryEntity>(context, categories, pageIndex, { it.name }, { it.icon }) {

    // Adds no member; it is still accepted by setOnCategoryClickListener.
    interface OnCategoryClickListener : CategoryPageAdapter.OnCategoryClickListener
}
