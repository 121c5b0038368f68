/*
 * Shows one page of ten from a shared category list. The name and icon lambdas read each entity,
 * so subclasses only bind an entity type. Clicks and the selection use indices into the whole
 * list, not into this page.
 */
package com.js.winechainfast.adapter.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.js.winechainfast.R
import com.js.winechainfast.application.ImageLoader

/**
 * One page (the [pageIndex]th ten) of a mall's categories, each shown by its [name] and [icon];
 * positions given to the listener and to [setSelectedPosition] index the whole [categories] list.
 */
open class CategoryPageAdapter<T>(
    private val context: Context,
    private val categories: List<T>,
    pageIndex: Int,
    private val name: (T) -> String?,
    private val icon: (T) -> String?
) : RecyclerView.Adapter<CategoryPageAdapter.Holder>() {

    interface OnCategoryClickListener {
        fun onCategoryClick(position: Int)
    }

    /**
     * This is the page's first index in categories, for example 20 for page 2.
     */
    private val first = pageIndex * PAGE_SIZE
    /**
     * -1 matches no index, so no row is highlighted until setSelectedPosition is called.
     */
    private var selected = -1
    private var listener: OnCategoryClickListener? = null

    fun setOnCategoryClickListener(listener: OnCategoryClickListener) {
        this.listener = listener
    }

    /**
     * The position is an index into the whole list. Rebinding every row clears the old highlight
     * as well as drawing the new one.
     */
    fun setSelectedPosition(position: Int) {
        selected = position
        notifyDataSetChanged()
    }

    /**
     * With 23 categories, page 0 has 10 rows, page 2 has 3, and page 3 has 0, because its -7 is
     * coerced up to 0.
     */
    override fun getItemCount() = (categories.size - first).coerceIn(0, PAGE_SIZE)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_sub_category, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val index = first + position
        val category = categories[index]
        holder.name.text = name(category)
        holder.name.setTextColor(ContextCompat.getColor(context, if (index == selected) R.color.widget_accent else R.color.widget_text_primary))
        ImageLoader.with(context).load(icon(category)).placeholder(R.drawable.img_place_holder_230).into(holder.icon)
        // The listener is read at click time, so one set after binding still gets the click, and
        // with none set the click is ignored.
        holder.itemView.setOnClickListener { listener?.onCategoryClick(index) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_category_icon)
        val name: TextView = view.findViewById(R.id.tv_category_name)
    }

    private companion object {
        const val PAGE_SIZE = 10
    }
}
