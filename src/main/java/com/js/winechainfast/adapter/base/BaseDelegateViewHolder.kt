package com.js.winechainfast.adapter.base

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/**
 * The holder of [BaseDelegateAdapter]'s rows: finds views by id once and keeps them, with chained
 * setters for the common cases.
 */
open class BaseDelegateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(@IdRes viewId: Int): T {
        val cached = views.get(viewId)
        if (cached != null) return cached as T
        val view = itemView.findViewById<T>(viewId)
            ?: throw IllegalStateException("No view with id $viewId in this row")
        views.put(viewId, view)
        return view
    }

    fun setText(@IdRes viewId: Int, text: CharSequence?): BaseDelegateViewHolder {
        getView<TextView>(viewId).text = text
        return this
    }

    /** Shows the view, or takes it out of the layout (GONE). */
    fun setVisible(@IdRes viewId: Int, visible: Boolean): BaseDelegateViewHolder {
        getView<View>(viewId).visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }
}
