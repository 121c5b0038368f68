/*
 * Glide bitmap target for product list images. When a bitmap arrives, it stores the entity's
 * pictureUrl under the view's image_load_id tag and then shows the bitmap, so an adapter can tell
 * whether the view already holds that URL.
 */
package com.js.winechainfast.adapter.list

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.js.winechainfast.R
import com.js.winechainfast.entity.ToolProductEntity

/**
 * ==============================================================
 * 商品列表图片target
 *
 * ==============================================================
 */
class ProductImageTarget constructor(private val view: ImageView, private val entity: ToolProductEntity, width: Int, height: Int) : SimpleTarget<Bitmap>(width, height) {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        view.setTag(R.id.image_load_id,entity.pictureUrl)
        view.setImageBitmap(resource)
    }

}
