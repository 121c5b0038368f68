/*
 * Binds one participation record: name, exchange number and time, shown as they come, with a
 * load-more footer.
 */
package com.js.winechainfast.adapter.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.winechainfast.R
import com.js.winechainfast.entity.UserListEntity

/** Participation records of a lucky exchange: who, their exchange number, when. */
class UserRecordAdapter : BaseQuickAdapter<UserListEntity, BaseViewHolder>(R.layout.item_user_record), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: UserListEntity) {
        // No field is formatted or checked for null here.
        holder.setText(R.id.user_name, item.userName)
            .setText(R.id.exch_no, item.exchNo)
            .setText(R.id.time, item.time)
    }
}
