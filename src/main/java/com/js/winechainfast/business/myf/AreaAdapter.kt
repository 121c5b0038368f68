/*
 * Binds each AreaEntity's name into tv_area_name of the row layout the caller passes; nothing else
 * of the entity is shown.
 */
package com.js.winechainfast.business.myf

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.winechainfast.R
import com.js.winechainfast.entity.AreaEntity

/** The areas of the area picker, by name. */
class AreaAdapter(layoutRes: Int) : BaseQuickAdapter<AreaEntity, BaseViewHolder>(layoutRes) {

    override fun convert(holder: BaseViewHolder, item: AreaEntity) {
        holder.setText(R.id.tv_area_name, item.name)
    }
}
