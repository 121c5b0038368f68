/*
 * Shows one 72 dp square ImageView per URL in a row, each loaded by Glide behind a placeholder; a
 * tap passes the tapped view and its index to whatever listener is set when the tap happens.
 */
package com.js.library.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.js.library.common.util.DensityUtils
import com.js.winechainfast.R

/** A row of square pictures from their URLs; a tap tells which one. */
class MultiImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    fun setList(urls: List<String>) {
        // Clears the row first, so each call replaces the earlier pictures instead of adding to
        // them.
        removeAllViews()
        val size = DensityUtils.dp2px(72f)
        urls.forEachIndexed { position, url ->
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            image.setOnClickListener { listener?.onItemClick(it, position) }
            // The gap after each picture is an eighth of its side in pixels, so a 216 px side
            // gives 27 px.
            addView(image, LayoutParams(size, size).apply { marginEnd = size / 8 })
            Glide.with(context).load(url).placeholder(R.drawable.img_place_holder_230).into(image)
        }
    }
}
