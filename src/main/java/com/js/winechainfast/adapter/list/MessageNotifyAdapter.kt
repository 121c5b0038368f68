/*
 * Binds one message row with a load-more footer. The picture view is shown and loaded only when
 * the message has a picture URL.
 */
package com.js.winechainfast.adapter.list

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.winechainfast.application.ImageLoader
import com.js.winechainfast.R
import com.js.winechainfast.entity.MessageItemListEntity

/** One message of the message center: its time, title, picture (when it has one) and text. */
class MessageNotifyAdapter(resLayout: Int) :
    BaseQuickAdapter<MessageItemListEntity, BaseViewHolder>(resLayout), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: MessageItemListEntity) {
        // A time of the form "aTb" shows as "a b". setGone runs on every bind, so a recycled row
        // that showed a picture hides it again when this message has none.
        holder.setText(R.id.tv_time, item.time?.replace('T', ' '))
            .setText(R.id.tv_title, item.name)
            .setText(R.id.tv_message, item.message)
            .setGone(R.id.iv_picture, item.pictureUrl.isNullOrEmpty())
        // Null or empty URLs are never handed to the image loader.
        if (!item.pictureUrl.isNullOrEmpty()) {
            ImageLoader.with(context).load(item.pictureUrl).into(holder.getView<ImageView>(R.id.iv_picture))
        }
    }
}
