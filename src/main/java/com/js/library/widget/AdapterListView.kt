package com.js.library.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ListAdapter

/** A vertical list that shows every row of its [adapter] at once, for use inside a scrolling row. */
class AdapterListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    var adapter: ListAdapter? = null
        set(value) {
            field = value
            removeAllViews()
            for (i in 0 until (value?.count ?: 0)) addView(value!!.getView(i, null, this))
        }

    init {
        orientation = VERTICAL
    }
}
