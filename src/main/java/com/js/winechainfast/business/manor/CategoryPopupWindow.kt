package com.js.winechainfast.business.manor

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.GridView
import android.widget.PopupWindow
import com.js.winechainfast.R

/**
 * The manor's "all" menu: every tab title in a grid, the current one checked; a tap picks that
 * tab and closes the window.
 */
class CategoryPopupWindow(context: Context, titles: List<String>) : PopupWindow(
    View.inflate(context, R.layout.popup_manor_category, null),
    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
) {
    interface OnItemClickListener {
        fun onItemClick(index: Int)
    }

    private var listener: OnItemClickListener? = null
    private val grid: GridView = contentView.findViewById(R.id.gv_category)

    init {
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        isOutsideTouchable = true
        grid.adapter = ArrayAdapter(context, R.layout.item_manor_category_grid, titles)
        grid.setOnItemClickListener { _, _, position, _ ->
            listener?.onItemClick(position)
            dismiss()
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /** Shows the grid under [anchor], whose top in the window is [y], with tab [currentIndex] checked. */
    fun show(anchor: View, currentIndex: Int, x: Int, y: Int) {
        grid.setItemChecked(currentIndex, true)
        showAtLocation(anchor, Gravity.TOP or Gravity.START, x, y + anchor.height)
    }
}
