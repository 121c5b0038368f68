/*
 * Binds the amount and expiry of one sealed wine into its two strings. Other views in the row keep
 * what the layout inflates, and a load-more footer can follow the list.
 */
package com.js.winechainfast.adapter.list

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.winechainfast.R
import com.js.winechainfast.entity.SealAgainListEntity

/** 续酒: each sealed wine with its amount and expiry, and its renew button (`renew_date`). */
class SealHolyWineAdapter(@LayoutRes layoutRes: Int) :
    BaseQuickAdapter<SealAgainListEntity, BaseViewHolder>(layoutRes), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: SealAgainListEntity) {
        // num is converted with toString before formatting, while expireTime goes into its string
        // as it is.
        holder.setText(R.id.tv_seal_num, context.getString(R.string.seal_altar_record_num, item.num.toString()))
            .setText(R.id.tv_seal_expire_time, context.getString(R.string.seal_altar_expire_time, item.expireTime))
    }
}
