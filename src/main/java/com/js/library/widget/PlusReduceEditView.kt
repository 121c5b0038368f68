/*
 * Builds a "−" button, a number field and a "+" button in code. Each button reads the current
 * value, steps it by one and writes it back through show. show clamps the value and enables a
 * button only while the value can still move in that button's direction. The bounds start at 1 and
 * Int.MAX_VALUE.
 */
package com.js.library.widget

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A quantity stepper: "−", the number (typed or stepped) and "+", kept within
 * [setValueMin]..[setValueMax]; [getValue] is the number shown, brought into those bounds.
 */
class PlusReduceEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private var min = 1
    private var max = Int.MAX_VALUE
    private val reduce = step("−", -1)
    private val edit = EditText(context).apply {
        gravity = Gravity.CENTER
        inputType = InputType.TYPE_CLASS_NUMBER
        setText(min.toString())
    }
    private val plus = step("+", 1)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(reduce, LayoutParams(dp(32), dp(32)))
        addView(edit, LayoutParams(dp(48), LayoutParams.WRAP_CONTENT))
        addView(plus, LayoutParams(dp(32), dp(32)))
    }

    private fun step(label: String, by: Int) = TextView(context).apply {
        text = label
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        // Reads getValue at click time, so a number typed into the field is the base of the step.
        setOnClickListener { show(getValue() + by) }
    }

    private fun dp(value: Int) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    private fun show(value: Int) {
        // If max is below min, min wins: with min 5 and max 3 the range is 5..5 and both buttons
        // end up disabled.
        val shown = value.coerceIn(min, maxOf(min, max))
        edit.setText(shown.toString())
        reduce.isEnabled = shown > min
        plus.isEnabled = shown < max
    }

    fun setValueMin(value: Int) {
        min = value
        show(getValue())
    }

    fun setValueMax(value: Int) {
        max = value
        show(getValue())
    }

    /** The width of the number field, in dp. */
    fun setViewWidth(width: Int) {
        edit.layoutParams = edit.layoutParams.apply { this.width = dp(width) }
    }

    /**
     * Empty or non-numeric text, or a number too large for an Int, counts as min, so "abc" with
     * min 1 gives 1; "12" with max 10 gives 10. The field itself is left as typed.
     */
    fun getValue(): Int = (edit.text.toString().toIntOrNull() ?: min).coerceIn(min, maxOf(min, max))
}
