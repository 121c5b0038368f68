/*
 * Binds each ReturnMessageListEntity into a row with avatar, name, date, title and content, an
 * optional express block, a title color chosen by type and an optional picture grid. The quick
 * adapter calls convert for every row it shows. Each optional part is set to visible or gone on
 * every bind, so a recycled row does not keep the last item's state. Tapping a picture opens a
 * full-screen preview through PictureSelector, so the adapter's context must be a
 * ReturnsDetailActivity.
 */
package com.js.winechainfast.adapter.list

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.library.widget.MultiImageView
import com.js.library.widget.discussionavatarview.CircleAvatarTransform
import com.js.winechainfast.R
import com.js.winechainfast.application.GlideImageEngine
import com.js.winechainfast.application.ImageLoader
import com.js.winechainfast.business.order.aftersale.ReturnsDetailActivity
import com.js.winechainfast.entity.ReturnMessageListEntity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import java.util.ArrayList

class ConsultDetailAdapter(layoutResId: Int, data: MutableList<ReturnMessageListEntity>?) :
    BaseQuickAdapter<ReturnMessageListEntity, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: ReturnMessageListEntity) {
        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
        val tvStatus = holder.getView<TextView>(R.id.tv_status)
        val resources = context.resources
        // The avatar is cropped with CircleAvatarTransform, and the default avatar shows while
        // loading and when the load fails.
        ImageLoader.with(context).load(item.avatar).transform(CircleAvatarTransform(context))
            .placeholder(R.drawable.img_default_avatar)
            .error(R.drawable.img_default_avatar).into(ivAvatar)
        holder.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_date, item.time)
            .setText(R.id.tv_status, item.title)
            .setText(R.id.tv_content, item.content)
        // The content text is set above even when empty; this hides the view so an empty entry
        // takes no space.
        if (TextUtils.isEmpty(item.content)) {
            holder.setGone(R.id.tv_content, true)
        } else {
            holder.setGone(R.id.tv_content, false)
        }
        // Without an express number, the divider and the express container are both hidden, so the
        // express name alone never shows.
        if (TextUtils.isEmpty(item.expressNo)) {
            holder.setGone(R.id.divider_line, true).setGone(R.id.rl_express_container, true)
        } else {
            holder.setGone(R.id.divider_line, false).setGone(R.id.rl_express_container, false)
                .setText(
                    R.id.tv_express_company,
                    resources.getString(R.string.express_company, item.expressName)
                )
                .setText(
                    R.id.tv_express_no,
                    resources.getString(R.string.express_no, item.expressNo)
                )
        }
        // Only the title color depends on type: 1 and 3 use ffa128, 2 uses 999999, 10 to 14 use
        // 23a500 and 20 to 24 use ca191f; any other type sets no color here.
        when (item.type) {
            1 -> tvStatus.setTextColor(resources.getColor(R.color.common_color_ffa128))
            2 -> tvStatus.setTextColor(resources.getColor(R.color.common_color_999999))
            3 -> tvStatus.setTextColor(resources.getColor(R.color.common_color_ffa128))
            10, 11, 12, 13, 14 -> tvStatus.setTextColor(
                resources.getColor(
                    R.color.common_color_23a500
                )
            )
            20 -> {
                tvStatus.setTextColor(resources.getColor(R.color.common_color_ca191f))
                tvStatus.setTextColor(resources.getColor(R.color.common_color_ca191f))
            }
            21, 22, 23, 24 -> tvStatus.setTextColor(
                resources.getColor(
                    R.color.common_color_ca191f
                )
            )
        }
        val mivPictures = holder.getView<MultiImageView>(R.id.miv_pictures)
        // A null list hides the grid; a non-null list, even an empty one, shows it.
        item.pictures?.let {
            mivPictures.visibility = View.VISIBLE
            mivPictures.setList(it)
            mivPictures.setOnItemClickListener(object : MultiImageView.OnItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    // The whole list is wrapped as LocalMedia on each click, so the preview opens
                    // at the tapped position and can page through the rest.
                    val list: ArrayList<LocalMedia> = ArrayList()

                    it.forEach { url ->
                        val localMedia = LocalMedia()
                        localMedia.path = url
                        list.add(localMedia)
                    }

                    (context as ReturnsDetailActivity).let {
                        // The cast throws ClassCastException when the adapter's context is any
                        // other class.
                        PictureSelector.create(it)
                            .themeStyle(R.style.picture_default_style) // xml设置主题
                            .isNotPreviewDownload(false)
                            .imageEngine(GlideImageEngine.getInstance())
                            .openExternalPreview(position, list)
                    }
                }
            })
        } ?: kotlin.run {
            mivPictures.visibility = View.GONE
        }
    }
}
