/*
 * Binds one row of the friends ranking list: it loads the avatar with a default placeholder, shows
 * ranks 1 to 3 as medal images and every other rank as plain text, then fills in the name, the
 * level and the value inserted into the watch_master_data string. LoadMoreModule gives the adapter
 * paging support.
 */
package com.js.winechainfast.adapter.list

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.library.common.util.PriceFormatter
import com.js.library.widget.roundimageview.RoundedImageView
import com.js.winechainfast.R
import com.js.winechainfast.application.ImageLoader
import com.js.winechainfast.entity.WineFriendRankListEntity

class WineFriendsListAdapter(layoutRes:Int) : BaseQuickAdapter<WineFriendRankListEntity, BaseViewHolder>(layoutRes),
        LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: WineFriendRankListEntity) {
        val headerIcon = holder.getView<RoundedImageView>(R.id.header_icon)
        ImageLoader
                .with(context)
                .load(item.avatar)
                .placeholder(R.drawable.img_default_avatar).into(headerIcon)

        // Each branch sets the visibility of both rank views because rows are recycled. A row that
        // showed the rank 1 medal and is rebound for rank 4 hides the image and shows the text
        // "4".
        when (item.rankNo) {
            1 -> holder.setGone(R.id.rank_img, false).setGone(R.id.rank_text, true).setImageResource(R.id.rank_img, R.drawable.top_one)
            2 -> holder.setGone(R.id.rank_img, false).setGone(R.id.rank_text, true).setImageResource(R.id.rank_img, R.drawable.top_two)
            3 -> holder.setGone(R.id.rank_img, false).setGone(R.id.rank_text, true).setImageResource(R.id.rank_img, R.drawable.top_three)
            else -> holder.setGone(R.id.rank_img, true).setGone(R.id.rank_text, false).setText(R.id.rank_text, item.rankNo.toString())
        }
        holder.setText(R.id.nick_name, item.name)
                .setText(R.id.level, item.level)
                .setText(R.id.value, context.resources.getString(R.string.watch_master_data,PriceFormatter.format(item.value,0,false)))
    }
}
