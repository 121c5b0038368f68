/*
 * Renders a section title row for one vlayout section: the module name goes into tv_title_name and
 * the optional icon into iv_title_icon. Every position reports the view type given at
 * construction.
 */
package com.js.winechainfast.adapter.list.home

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.alibaba.android.vlayout.LayoutHelper
import com.bumptech.glide.Glide
import com.js.winechainfast.R
import com.js.winechainfast.adapter.base.BaseDelegateAdapter
import com.js.winechainfast.adapter.base.BaseDelegateViewHolder
import com.js.winechainfast.entity.JoinModuleListEntity

class ModuleTitleAdapter(
    context: Context?,
    layoutId: Int,
    layoutHelper: LayoutHelper,
    list: List<JoinModuleListEntity>?,
    private val viewType: Int
) :
    BaseDelegateAdapter<JoinModuleListEntity, BaseDelegateViewHolder>(context, layoutId, layoutHelper, list) {
    override fun convert(helper: BaseDelegateViewHolder, entity: JoinModuleListEntity?) {
        // A null entity passes a null name to setText.
        helper.setText(R.id.tv_title_name, entity?.moduleName)
        val imageView = helper.getView<ImageView>(R.id.iv_title_icon)
        // Both null and empty icon strings hide the image. Visibility is set in both branches
        // because a recycled holder may still carry the state left by an earlier row.
        if (TextUtils.isEmpty(entity?.moduleIcon)) {
            imageView.visibility = View.GONE
        } else {
            imageView.visibility = View.VISIBLE
            Glide.with(mContext).load(entity?.moduleIcon).into(imageView)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return viewType
    }
}
