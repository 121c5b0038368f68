package com.js.winechainfast.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.js.winechainfast.R

/**
 * A centred dialog with an optional title, a message and one or two buttons. A button shows only
 * once it is set; its listener runs on a tap and decides itself whether to dismiss.
 */
class ConfirmDialog(
    context: Context,
    private val message: CharSequence?,
    private val title: CharSequence?
) : Dialog(context, R.style.ConfirmDialog) {

    /** [titleRes] 0 shows no title. */
    constructor(context: Context, message: CharSequence?, @StringRes titleRes: Int) :
        this(context, message, if (titleRes != 0) context.getString(titleRes) else null)

    interface ButtonClickListener {
        fun onClick()
    }

    private var negativeText: CharSequence? = null
    private var negativeListener: ButtonClickListener? = null
    private var positiveText: CharSequence? = null
    private var positiveListener: ButtonClickListener? = null
    private var created = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.confirm_dialog)
        findViewById<TextView>(R.id.tv_confirm_dialog_title).apply {
            text = title
            visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_confirm_dialog_message).text = message
        created = true
        bindButtons()
    }

    /** Shows the buttons set so far; a setter called while the dialog shows takes effect at once. */
    private fun bindButtons() {
        if (!created) return
        val negative = findViewById<TextView>(R.id.tv_confirm_dialog_negative)
        val positive = findViewById<TextView>(R.id.tv_confirm_dialog_positive)
        bindButton(negative, negativeText, negativeListener)
        bindButton(positive, positiveText, positiveListener)
        findViewById<View>(R.id.v_confirm_dialog_button_divider).visibility =
            if (negative.visibility == View.VISIBLE && positive.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }

    private fun bindButton(button: TextView, text: CharSequence?, listener: ButtonClickListener?) {
        if (listener == null && text == null) {
            button.visibility = View.GONE
            return
        }
        button.visibility = View.VISIBLE
        button.text = text
        button.setOnClickListener { listener?.onClick() }
    }

    /** The left button (the only one unless a positive button is set too). */
    fun setNegativeButton(@StringRes textRes: Int, listener: ButtonClickListener) {
        negativeText = context.getString(textRes)
        negativeListener = listener
        bindButtons()
    }

    /** The right, highlighted button. */
    fun setPositiveButton(text: CharSequence?, listener: ButtonClickListener) {
        positiveText = text ?: ""
        positiveListener = listener
        bindButtons()
    }

    /** A single confirming button, in place of the other two. */
    fun setConfirmButton(@StringRes textRes: Int, listener: ButtonClickListener) {
        negativeText = null
        negativeListener = null
        positiveText = context.getString(textRes)
        positiveListener = listener
        bindButtons()
    }
}
