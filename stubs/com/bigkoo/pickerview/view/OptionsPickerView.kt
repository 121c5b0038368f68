// Stand-in for Android-PickerView's linked options picker (library not served): a dialog with one
// list per level; picking in a list refills the lists after it, "确定" hands the indices on.
package com.bigkoo.pickerview.view

import android.app.AlertDialog
import android.util.TypedValue
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.contrarywind.interfaces.IPickerViewData

class OptionsPickerView<T>(private val builder: OptionsPickerBuilder) {
    private var options1: List<T> = emptyList()
    private var options2: List<List<T>>? = null
    private var options3: List<List<List<T>>>? = null
    private val selected = IntArray(3)

    @JvmOverloads
    fun setPicker(options1: List<T>, options2: List<List<T>>? = null, options3: List<List<List<T>>>? = null) {
        this.options1 = options1
        this.options2 = options2
        this.options3 = options3
    }

    private fun items(level: Int): List<T> = when (level) {
        0 -> options1
        1 -> options2?.getOrNull(selected[0]).orEmpty()
        else -> options3?.getOrNull(selected[0])?.getOrNull(selected[1]).orEmpty()
    }

    fun show() {
        val context = builder.context
        val levels = if (options3 != null) 3 else if (options2 != null) 2 else 1
        val lists = List(levels) { ListView(context).apply { choiceMode = ListView.CHOICE_MODE_SINGLE } }
        fun fill(from: Int) {
            for (level in from until levels) {
                lists[level].adapter = ArrayAdapter(context, android.R.layout.simple_list_item_single_choice,
                    items(level).map { (it as? IPickerViewData)?.pickerViewText ?: it.toString() })
                lists[level].setItemChecked(selected[level], true)
            }
        }
        lists.forEachIndexed { level, list ->
            list.setOnItemClickListener { _, _, position, _ ->
                selected[level] = position
                for (next in level + 1 until 3) selected[next] = 0
                fill(level + 1)
            }
        }
        fill(0)
        val row = LinearLayout(context)
        val height = (240 * context.resources.displayMetrics.density).toInt()
        lists.forEach { row.addView(it, LinearLayout.LayoutParams(0, height, 1f)) }
        val title = TextView(context).apply {
            text = builder.titleText
            setTextColor(builder.titleColor)
            // The title uses contentTextSize here; in Android-PickerView that size is for the
            // wheel items, and the title has its own size.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize.toFloat())
            setPadding(48, 32, 48, 16)
        }
        // This picker is an AlertDialog with list views; the library's picker shows scrolling
        // wheels, by default in a panel at the bottom of the screen.
        AlertDialog.Builder(context).setCustomTitle(title).setView(row)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                builder.listener.onOptionsSelect(selected[0], selected[1], selected[2], null)
            }
            .show().apply {
                getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(builder.cancelColor)
                getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(builder.submitColor)
            }
    }
}
