/*
 * Fills the shared ten-per-page category adapter with HSQCategoryListEntity, reading categoryName
 * and icon.
 */
package com.js.winechainfast.adapter.list

import android.content.Context
import com.js.winechainfast.entity.HSQCategoryListEntity

/** One page of the save-money mall's categories. */
class HsqSubCategoryAdapter(context: Context, categories: List<HSQCategoryListEntity>, pageIndex: Int) :
    CategoryPageAdapter<HSQCategoryListEntity>(context, categories, pageIndex, { it.categoryName }, { it.icon }) {

    // Adds no member; it is still accepted by setOnCategoryClickListener.
    interface OnCategoryClickListener : CategoryPageAdapter.OnCategoryClickListener
}
