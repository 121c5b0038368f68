package com.js.library.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.js.library.R

/**
 * The pay-password sheet: a close button (`R.id.close_edit_pwd`, wired by the host), a title, a
 * line the host fills (`R.id.need_holy_wine`), six digit cells and its own number pad. When the
 * sixth digit is typed, [strPassword] holds the six digits and the listener's
 * [OnFinishInputListener.onFinishInput] runs; the cells then empty for another try.
 */
class PayPasswordView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnFinishInputListener {
        fun onFinishInput()
    }

    private val input = StringBuilder()
    private val cells = ArrayList<TextView>()
    private var finishInputListener: OnFinishInputListener? = null

    /** The digits typed so far; six of them while [OnFinishInputListener.onFinishInput] runs. */
    var strPassword: String = ""
        private set

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        // Tapping the sheet's empty areas must not reach what lies under it.
        isClickable = true
        View.inflate(getContext(), R.layout.pay_password_view, this)
        buildCells(findViewById(R.id.ll_pay_password_cells))
        buildKeypad(findViewById(R.id.ll_pay_password_keypad))
    }

    fun setOnFinishInput(listener: OnFinishInputListener?) {
        finishInputListener = listener
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    private fun buildCells(container: LinearLayout) {
        for (i in 0 until PASSWORD_LENGTH) {
            val cell = TextView(context).apply {
                gravity = Gravity.CENTER
                setBackgroundResource(R.drawable.pay_password_view_box)
                setTextColor(ContextCompat.getColor(context, R.color.widget_text_primary))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            }
            val params = LayoutParams(dp(44f), LayoutParams.MATCH_PARENT)
            // Neighbouring cells share one border line.
            if (i > 0) params.leftMargin = -dp(1f)
            container.addView(cell, params)
            cells.add(cell)
        }
    }

    private fun buildKeypad(container: LinearLayout) {
        val keys = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", KEY_DELETE)
        var row: LinearLayout? = null
        keys.forEachIndexed { index, key ->
            if (index % 3 == 0) {
                row = LinearLayout(context).apply { orientation = HORIZONTAL }
                container.addView(row, LayoutParams(LayoutParams.MATCH_PARENT, dp(54f)).apply {
                    topMargin = 1
                })
            }
            val keyView = TextView(context).apply {
                gravity = Gravity.CENTER
                setTextColor(ContextCompat.getColor(context, R.color.widget_text_primary))
                when (key) {
                    "" -> setBackgroundColor(ContextCompat.getColor(context, R.color.widget_divider))
                    KEY_DELETE -> {
                        text = context.getString(R.string.pay_password_delete)
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        setBackgroundResource(R.drawable.pay_password_view_key)
                        setOnClickListener { deleteDigit() }
                    }
                    else -> {
                        text = key
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
                        setBackgroundResource(R.drawable.pay_password_view_key)
                        setOnClickListener { typeDigit(key[0]) }
                    }
                }
            }
            row?.addView(keyView, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f).apply {
                if (index % 3 != 0) leftMargin = 1
            })
        }
    }

    private fun typeDigit(digit: Char) {
        if (input.length >= PASSWORD_LENGTH) return
        input.append(digit)
        showInput()
        if (input.length == PASSWORD_LENGTH) {
            finishInputListener?.onFinishInput()
            // Emptied after the listener has read strPassword, so a wrong password can be retyped.
            input.setLength(0)
            showInput()
        }
    }

    private fun deleteDigit() {
        if (input.isEmpty()) return
        input.setLength(input.length - 1)
        showInput()
    }

    private fun showInput() {
        strPassword = input.toString()
        cells.forEachIndexed { i, cell -> cell.text = if (i < input.length) "●" else "" }
    }

    private companion object {
        const val PASSWORD_LENGTH = 6
        const val KEY_DELETE = "delete"
    }
}
