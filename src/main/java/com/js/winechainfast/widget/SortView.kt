package com.js.winechainfast.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.js.winechainfast.R

/**
 * The sort bar over a product list, with three columns:
 *
 * | position | column | sortType (the API's SortType) | sortRule (the API's SortRule) |
 * |---|---|---|---|
 * | 1 | 综合 (default order) | 0 | 0 (the callers send neither key) |
 * | 2 | 销量 (sales) | 1 | 1 descending first, 0 ascending |
 * | 3 | 价格 (price) | 2 | 0 ascending first, 1 descending |
 *
 * A tap on another column selects it in its first order; a tap on the selected sales or price
 * column flips its order. Either fires [OnSortChangedListener.onSortChanged].
 */
class SortView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    fun interface OnSortChangedListener {
        fun onSortChanged(position: Int, sortType: Int, sortRule: Int)
    }

    private class Column(val position: Int, val sortType: Int, val firstRule: Int, val view: TextView, val title: String)

    private val columns = ArrayList<Column>()
    private var listener: OnSortChangedListener? = null
    private var selectedPosition = POSITION_DEFAULT
    private var sortRule = RULE_ASC

    init {
        orientation = HORIZONTAL
        addColumn(POSITION_DEFAULT, 0, RULE_ASC, R.string.sort_view_default)
        addColumn(2, 1, RULE_DESC, R.string.sort_view_sales)
        addColumn(3, 2, RULE_ASC, R.string.sort_view_price)
        showSelection()
    }

    private fun addColumn(position: Int, sortType: Int, firstRule: Int, titleRes: Int) {
        val view = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt()
            setPadding(0, padding, 0, padding)
        }
        val column = Column(position, sortType, firstRule, view, context.getString(titleRes))
        view.setOnClickListener { onColumnClick(column) }
        addView(view, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        columns.add(column)
    }

    fun setOnSortChangedListener(listener: OnSortChangedListener) {
        this.listener = listener
    }

    /** Back to the default column, without telling the listener. */
    fun reset() {
        selectedPosition = POSITION_DEFAULT
        sortRule = RULE_ASC
        showSelection()
    }

    private fun onColumnClick(column: Column) {
        if (column.position == selectedPosition) {
            // The default column has no order to flip.
            if (column.position == POSITION_DEFAULT) return
            sortRule = if (sortRule == RULE_ASC) RULE_DESC else RULE_ASC
        } else {
            selectedPosition = column.position
            sortRule = column.firstRule
        }
        showSelection()
        listener?.onSortChanged(column.position, column.sortType, sortRule)
    }

    private fun showSelection() {
        val selectedColor = ContextCompat.getColor(context, R.color.widget_accent)
        val normalColor = ContextCompat.getColor(context, R.color.widget_text_primary)
        columns.forEach {
            val selected = it.position == selectedPosition
            it.view.isSelected = selected
            it.view.setTextColor(if (selected) selectedColor else normalColor)
            it.view.text = when {
                it.position == POSITION_DEFAULT -> it.title
                !selected -> "${it.title} ↕"
                sortRule == RULE_ASC -> "${it.title} ↑"
                else -> "${it.title} ↓"
            }
        }
    }

    private companion object {
        const val POSITION_DEFAULT = 1
        const val RULE_ASC = 0
        const val RULE_DESC = 1
    }
}
