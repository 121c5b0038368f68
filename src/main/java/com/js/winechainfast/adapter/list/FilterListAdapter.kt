package com.js.winechainfast.adapter.list

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.winechainfast.R
import com.js.winechainfast.entity.SearchTypeListEntity

/** The record types in the history screens' filter popup, one name a row. */
class FilterListAdapter(@LayoutRes layoutRes: Int) : BaseQuickAdapter<SearchTypeListEntity, BaseViewHolder>(layoutRes) {
    override fun convert(holder: BaseViewHolder, item: SearchTypeListEntity) {
        holder.setText(R.id.tv_filter_name, item.typeName)
    }
}
